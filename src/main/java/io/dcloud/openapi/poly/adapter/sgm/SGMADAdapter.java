/*
 * Reports the ad SDK's versions and forwards personalization and privacy settings to the shared
 * SGMInit singleton. It also picks a loader for each slot by its numeric ad type, and that loader
 * later loads and shows the ad.
 */
package io.dcloud.openapi.poly.adapter.sgm;

import android.app.Activity;

import com.sigmob.windad.WindAds;

import io.dcloud.openapi.core.module.BaseAdLoader;

import adapter.AdAdapter;
import privacy.PrivacyConfig;
import slot.AdSlot;

public class SGMADAdapter implements AdAdapter {
    @Override
    public boolean isSupport() {
        return true;
    }

    @Override
    public String getSDKVersion() {
        return WindAds.getVersion();
    }

    @Override
    public String getAdapterSDKVersion() {
        return "5.5.2.0606";
    }

    @Override
    public void setPersonalAd(boolean isAgree) {
        SGMInit.getInstance().setPersonalAd(isAgree);
    }

    @Override
    public void updatePrivacyConfig(PrivacyConfig privacyConfig) {
        SGMInit.getInstance().setCustomPermission(privacyConfig);
    }

    @Override
    public BaseAdLoader getAd(Activity activity, AdSlot slot) {
        // Ad type 1 gets a splash loader, 9 a reward loader, and both 7 and 15 an interstitial
        // loader. Any other type yields null, so callers must handle a missing loader.
        switch (slot.adType) {
            case 1:
                return new SGMSplashAOL(slot, activity);
            case 9:
                return new SGMRewardAOL(slot, activity);
            case 7:
            case 15:
                return new SGMInterstitialAOL(slot, activity);
            default:
                return null;
        }
    }
}
