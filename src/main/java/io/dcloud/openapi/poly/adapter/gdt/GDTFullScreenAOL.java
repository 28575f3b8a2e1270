/*
 * Full-screen variant of GDTBaseAOL. loadAd creates a UnifiedInterstitialAD with this object as
 * listener, so the SDK's load, show, click and close events reach the base class's on* methods.
 * show passes the activity through readyToShow before showFullScreenAD.
 */
package io.dcloud.openapi.poly.adapter.gdt;

import android.app.Activity;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.pi.IBidding;

import slot.AdSlot;

/**
 * Loads and shows a full-screen ad (types 7 and 15), and relays its events to the video ad callback.
 */
class GDTFullScreenAOL extends GDTBaseAOL implements UnifiedInterstitialADListener {
    public UnifiedInterstitialAD ad;

    public GDTFullScreenAOL(AdSlot slot, Activity activity) {
        super(slot, activity);
    }

    @Override
    IBidding getAd() {
        return ad;
    }

    @Override
    void loadAd() {
        // Every load replaces any earlier SDK ad.
        ad = new UnifiedInterstitialAD(getActivity(), getSlotId(), this);
        ad.loadFullScreenAD();
    }

    @Override
    public boolean isValid() {
        return ad != null && ad.isValid();
    }

    public void destroy() {
        if (ad != null) {
            ad.destroy();
        }
    }

    @Override
    public void show(Activity pActivity) {
        if (readyToShow(pActivity)) {
            ad.showFullScreenAD(pActivity);
        }
    }
}
