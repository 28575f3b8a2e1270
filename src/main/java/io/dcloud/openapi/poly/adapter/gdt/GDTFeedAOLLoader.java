/*
 * Loads feed ads from the ad SDK for one slot. It starts the SDK, then requests express views or
 * unified data depending on isExpressAd, asking for the slot's count. Each express view is wrapped
 * in a GDTFeedAOLEntry and tagged with it, so the express listener callbacks below can find their
 * entry from the view. Unified results go to a GDTNativeAOLLoader built around this loader.
 */
package io.dcloud.openapi.poly.adapter.gdt;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import io.dcloud.openapi.core.module.BaseFeedEntry;
import io.dcloud.openapi.core.module.BaseFeedLoader;

import java.util.ArrayList;
import java.util.List;

import slot.AdSlot;

import error.ErrorMessages;

class GDTFeedAOLLoader extends BaseFeedLoader implements NativeExpressAD.NativeExpressADListener {

    public GDTFeedAOLLoader(AdSlot slot, Activity activity) {
        super(slot, activity);
    }

    public void destroy() {

    }

    @Override
    public String getType() {
        return "gdt";
    }

    /**
     * SDK setup is delegated to the GDTInit singleton and uses only the app id; the app key is not
     * used.
     */
    @Override
    public void init(String appId, String appKey) {
        GDTInit.getInstance().init(getActivity(), appId);
    }

    @Override
    public boolean isValid() {
        return false;
    }

    /**
     * SDK start is asynchronous, and a start failure reports -4001 with the exception's message.
     */
    @Override
    public void load() {
        GDTAdSdk.start(new GDTAdSdk.OnStartListener() {
            @Override
            public void onStartFailed(Exception e) {
                loadFail(-4001, e.getMessage());
            }

            @Override
            public void onStartSuccess() {
                DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();
                // The width is given in dp, so on a 1080-pixel screen with density 2.75 it becomes
                // 392 after truncating 392.7; ADSize.AUTO_HEIGHT leaves the height to the SDK.
                int adWidth = (int) (dm.widthPixels / dm.density);
                startLoadTime();
                if (isExpressAd()) {
                    NativeExpressAD nativeExpressAD = new NativeExpressAD(getActivity(), new ADSize(adWidth, ADSize.AUTO_HEIGHT), getSlotId(), GDTFeedAOLLoader.this);
                    nativeExpressAD.loadAD(getSlot().count);
                } else {
                    NativeUnifiedAD nativeUnifiedAD = new NativeUnifiedAD(getActivity(), getSlotId(), new GDTNativeAOLLoader(GDTFeedAOLLoader.this));
                    nativeUnifiedAD.loadData(getSlot().count);
                }
            }
        });

    }

    /**
     * This and the other express callbacks cast the view's tag, which onADLoaded sets, to find the
     * entry.
     */
    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {
        GDTFeedAOLEntry adEntry = (GDTFeedAOLEntry) nativeExpressADView.getTag();
        if (adEntry.getFeedAdCallback() != null) {
            adEntry.getFeedAdCallback().onClicked();
        }
    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
        GDTFeedAOLEntry adEntry = (GDTFeedAOLEntry) nativeExpressADView.getTag();
        if (adEntry.getFeedAdCallback() != null) {
            adEntry.getFeedAdCallback().onClose("");
        }
    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {
        GDTFeedAOLEntry adEntry = (GDTFeedAOLEntry) nativeExpressADView.getTag();
        if (adEntry.getFeedAdCallback() != null) {
            adEntry.getFeedAdCallback().onShow();
        }
    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        // A null or empty result is reported as -5004 and no entries are created.
        if (list != null && list.size() != 0) {
            ArrayList<BaseFeedEntry> adEntries = new ArrayList<>();
            for (NativeExpressADView view : list) {
                GDTFeedAOLEntry entry = new GDTFeedAOLEntry(getSlot(), getActivity());
                entry.setAdEntry(view);
                // The SDK's eCPM is copied only when the slot takes part in bidding.
                if (isSlotSupportBidding()) {
                    entry.setBiddingECPM(view.getECPM());
                }
                adEntries.add(entry);
                // The tag must be set before any express callback fires for this view, because
                // those callbacks look the entry up through it.
                view.setTag(entry);
            }
            loadSuccess(adEntries);
        } else {
            loadFail(-5004, ErrorMessages.getMessage(200000));
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        // The SDK's own error code and message are passed through unchanged.
        loadFail(adError.getErrorCode(), adError.getErrorMsg());
    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {
        GDTFeedAOLEntry adEntry = (GDTFeedAOLEntry) nativeExpressADView.getTag();
        if (adEntry.getFeedAdCallback() != null) {
            adEntry.getFeedAdCallback().onRenderFail();
        }
    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
        GDTFeedAOLEntry adEntry = (GDTFeedAOLEntry) nativeExpressADView.getTag();
        if (adEntry.getFeedAdCallback() != null) {
            adEntry.getFeedAdCallback().onRenderSuccess();
        }
    }
}
