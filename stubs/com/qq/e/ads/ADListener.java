package com.qq.e.ads;

import com.qq.e.comm.util.AdError;

/** Stand-in for the events that the GDT SDK's splash, reward video and full-screen ads share. */
public interface ADListener {
    void onADLoaded();

    void onNoAD(AdError error);

    void onADExposure();

    void onADClicked();

    void onADClosed();

    void onShowError(AdError error);
}
