package com.qq.e.ads.splash;

import com.qq.e.ads.ADListener;

/** Stand-in for the GDT SDK's splash listener. */
public interface SplashADListener extends ADListener {
    void onADSkipped();
}
