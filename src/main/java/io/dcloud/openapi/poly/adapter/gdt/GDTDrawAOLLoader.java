/*
 * Loads draw-style GDT native ads for a slot. load starts the SDK, then requests slot.count ads
 * with this loader as the listener. onADLoaded wraps each usable ad in a GDTDrawAOLEntry and
 * reports the batch through loadSuccess or loadFail. The loader itself never holds an ad.
 */
package io.dcloud.openapi.poly.adapter.gdt;

import android.app.Activity;

import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import io.dcloud.openapi.core.module.AdEntry;
import io.dcloud.openapi.core.module.AdLoader;

import java.util.ArrayList;
import java.util.List;

import slot.AdSlot;

import error.ErrorMessages;

class GDTDrawAOLLoader extends AdLoader implements NativeADUnifiedListener {
    public GDTDrawAOLLoader(AdSlot slot, Activity activity) {
        super(slot, activity);
    }

    @Override
    public boolean isValid() {
        // Always false; validity is tracked on each entry instead.
        return false;
    }

    public void destroy() {

    }

    @Override
    public String getType() {
        return "gdt";
    }

    @Override
    public void init(String appId, String appKey) {
        // Only appId is passed on; appKey is ignored.
        GDTInit.getInstance().init(getActivity(), appId);
    }

    @Override
    public void load() {
        GDTAdSdk.start(new GDTAdSdk.OnStartListener() {
            @Override
            public void onStartFailed(Exception e) {
                // A failure to start the SDK is reported as -4001 with the exception's message.
                loadFail(-4001, e.getMessage());
            }

            @Override
            public void onStartSuccess() {
                // The ad request is made only after the SDK has started successfully.
                NativeUnifiedAD nativeUnifiedAD = new NativeUnifiedAD(getActivity(), getSlotId(), GDTDrawAOLLoader.this);
                nativeUnifiedAD.loadData(getSlot().count);
            }
        });
    }

    @Override
    public void onADLoaded(List<NativeUnifiedADData> list) {
        if (list == null || list.size() == 0) {
            loadFail(-5004, ErrorMessages.getMessage(200000));
            return;
        }
        List<AdEntry> successList = new ArrayList<>();
        for (NativeUnifiedADData adData : list) {
            // Only ads with pattern type 2 are kept, so a list of three ads with one of type 2
            // yields a single entry.
            if (adData.getAdPatternType() == 2) {
                GDTDrawAOLEntry entry = new GDTDrawAOLEntry(getSlot(), getActivity());
                entry.setAdEntry(adData);
                if (isSlotSupportBidding()) {
                    // An entry is given its ad's ECPM only when the slot bids.
                    entry.setBiddingECPM(adData.getECPM());
                }
                successList.add(entry);
            }
        }
        // If every ad was filtered out, the same -5004 failure as for an empty list is reported.
        if (successList.size() == 0) {
            loadFail(-5004, ErrorMessages.getMessage(200000));
            return;
        }
        loadSuccess(successList);
    }

    @Override
    public void onNoAD(AdError adError) {
        // SDK load errors pass through with the SDK's own code and message.
        loadFail(adError.getErrorCode(), adError.getErrorMsg());
    }
}
