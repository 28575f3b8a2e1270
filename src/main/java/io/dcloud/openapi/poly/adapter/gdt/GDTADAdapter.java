/*
 * Builds GDT-backed ad loaders from a slot's numeric ad type, and forwards personalisation and
 * privacy settings to the shared GDTInit singleton; the host calls getAd for a slot and then
 * drives the AdLoader it gets back.
 */
package io.dcloud.openapi.poly.adapter.gdt;

import android.app.Activity;
import android.os.Build;

import com.qq.e.comm.managers.status.SDKStatus;

import io.dcloud.openapi.core.module.AdLoader;

import adapter.AdAdapter;

import privacy.PrivacyConfig;

import slot.AdSlot;

public class GDTADAdapter implements AdAdapter {

    @Override
    public boolean isSupport() {
        // Only an ABI reported exactly as x86, in any letter case, is rejected; x86_64 and ARM
        // ABIs pass.
        return !Build.CPU_ABI.equalsIgnoreCase("x86");
    }

    @Override
    public String getSDKVersion() {
        return SDKStatus.getSDKVersion();
    }

    @Override
    public String getAdapterSDKVersion() {
        return "5.5.2";
    }

    @Override
    public void setPersonalAd(boolean isPersonalAd) {
        GDTInit.getInstance().setPersonalAd(isPersonalAd);
    }

    @Override
    public AdLoader getAd(Activity activity, AdSlot slot) {
        AdLoader adInstance = null;
        int type = slot.adType;

        // Several type codes can share one loader; any code not listed leaves adInstance null, so
        // callers must handle a null result.
        switch (type) {
            case 4:
            case 5:
                adInstance = new GDTFeedAOLLoader(slot, activity);
                break;
            case 7:
            case 15:
                adInstance = new GDTFullScreenAOL(slot, activity);
                break;
            case 9:
                adInstance = new GDTRewardAOL(slot, activity);
                break;
            case 1:
                adInstance = new GDTSplashAOL(slot, activity);
                break;
            case 10:
                adInstance = new GDTDrawAOLLoader(slot, activity);
                break;
        }
        return adInstance;
    }

    @Override
    public void updatePrivacyConfig(PrivacyConfig privacyConfig) {
        GDTInit.getInstance().setCustomPermission(privacyConfig);
    }
}
