package com.qq.e.ads.interstitial2;

import com.qq.e.ads.ADListener;

/** Stand-in for the GDT SDK's full-screen ad listener. */
public interface UnifiedInterstitialADListener extends ADListener {
}
