package io.dcloud.openapi.core.module;

import android.app.Activity;
import android.os.SystemClock;

import slot.AdSlot;

/**
 * Stand-in for the host ad SDK's loader of feed ads: type 4 is an express feed, type 5 a unified one.
 */
public abstract class BaseFeedLoader extends AdLoader {
    public long loadStartTime;

    public BaseFeedLoader(AdSlot slot, Activity activity) {
        super(slot, activity);
    }

    public boolean isExpressAd() {
        return getSlot().adType == 4;
    }

    public void startLoadTime() {
        loadStartTime = SystemClock.elapsedRealtime();
    }
}
