/*
 * Acts as the SDK's listener for a unified native request made by GDTFeedAOLLoader. A non-empty
 * list becomes one GDTFeedAOLEntry per ad, built with the feed loader's slot and activity. The
 * whole list is handed to feedLoader.loadSuccess in SDK order. An empty list or an SDK error goes
 * to feedLoader.loadFail instead.
 */
package io.dcloud.openapi.poly.adapter.gdt;

import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import io.dcloud.openapi.core.module.BaseFeedEntry;

import java.util.ArrayList;
import java.util.List;

import error.ErrorMessages;

/**
 * Receives the unified ads that GDTFeedAOLLoader asks for and hands them back to it as entries.
 */
class GDTNativeAOLLoader implements NativeADUnifiedListener {
    private final GDTFeedAOLLoader feedLoader;

    public GDTNativeAOLLoader(GDTFeedAOLLoader feedLoader) {
        this.feedLoader = feedLoader;
    }

    @Override
    public void onADLoaded(List<NativeUnifiedADData> list) {
        if (list == null || list.size() == 0) {
            // Null and empty lists are treated alike: -5004 with the message looked up for 200000.
            feedLoader.loadFail(-5004, ErrorMessages.getMessage(200000));
            return;
        }
        ArrayList<BaseFeedEntry> adEntries = new ArrayList<>();
        for (NativeUnifiedADData adData : list) {
            GDTFeedAOLEntry entry = new GDTFeedAOLEntry(feedLoader.getSlot(), feedLoader.getActivity());
            // Each entry wraps exactly one SDK ad; with three ads the loader receives three
            // entries.
            entry.setAdEntry(adData);
            // The SDK's eCPM is copied only for slots that support bidding.
            if (feedLoader.isSlotSupportBidding()) {
                entry.setBiddingECPM(adData.getECPM());
            }
            adEntries.add(entry);
        }
        feedLoader.loadSuccess(adEntries);
    }

    @Override
    public void onNoAD(AdError adError) {
        feedLoader.loadFail(adError.getErrorCode(), adError.getErrorMsg());
    }
}
