package com.qq.e.ads.rewardvideo;

import com.qq.e.ads.ADListener;

/** Stand-in for the GDT SDK's reward video listener. */
public interface RewardVideoADListener extends ADListener {
    void onReward();
}
