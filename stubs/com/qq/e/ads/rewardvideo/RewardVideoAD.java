package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;

import com.qq.e.ads.BaseAD;

/**
 * Stand-in for the GDT SDK's reward video. Shown, it plays through in order: exposure, click,
 * reward, close.
 */
public class RewardVideoAD extends BaseAD {
    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        super(posId, listener);
    }

    public void loadAD() {
        fetch();
    }

    public void showAD(Activity activity) {
        // In this stub every callback fires at once, in a fixed order, before showAD returns; the
        // real SDK plays a full-screen video and reports each event as it happens.
        showInOrder(((RewardVideoADListener) listener)::onReward);
    }
}
