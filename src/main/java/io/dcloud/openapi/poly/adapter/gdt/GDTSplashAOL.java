/*
 * Splash variant of GDTBaseAOL. loadAd only fetches the SplashAD. showIn later shows it in the
 * caller's container once readyToShow passes. Skips reach the video callback as onSkip, on top of
 * the shared events.
 */
package io.dcloud.openapi.poly.adapter.gdt;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.pi.IBidding;

import handler.MainHandler;

import slot.AdSlot;

/**
 * Loads a splash ad and shows it in a container given by the caller.
 */
class GDTSplashAOL extends GDTBaseAOL implements SplashADListener {
    public SplashAD ad;

    public GDTSplashAOL(AdSlot slot, Activity activity) {
        super(slot, activity);
    }

    @Override
    IBidding getAd() {
        return ad;
    }

    @Override
    void loadAd() {
        ad = new SplashAD(getActivity(), getSlotId(), this);
        ad.fetchAdOnly();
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
    public void onADSkipped() {
        if (getVideoAdCallback() != null) {
            getVideoAdCallback().onSkip();
        }
    }

    @Override
    public void showIn(ViewGroup pContainer) {
        if (readyToShow(pContainer)) {
            // 非主线程时切到主线程展示
            if (Looper.myLooper() == Looper.getMainLooper()) {
                ad.showAd(pContainer);
            } else {
                // Posting defers the show until the main looper runs. readyToShow has already
                // checked, on the calling thread, the container captured here.
                MainHandler.getHandler().post(() -> ad.showAd(pContainer));
            }
        }
    }
}
