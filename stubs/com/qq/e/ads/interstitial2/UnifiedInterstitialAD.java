package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.ads.BaseAD;

/**
 * Stand-in for the GDT SDK's full-screen ad. Shown, it goes through in order: exposure, click, close.
 */
public class UnifiedInterstitialAD extends BaseAD {
    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        super(posId, listener);
    }

    public void loadFullScreenAD() {
        fetch();
    }

    public void showFullScreenAD(Activity activity) {
        // The activity is ignored and exposure, click and close all fire at once, unlike the GDT
        // SDK, where the user's actions bring the click and the close.
        showInOrder(() -> {
        });
    }
}
