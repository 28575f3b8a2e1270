/*
 * Reward-video variant of GDTBaseAOL. loadAd builds a RewardVideoAD listening on this object. The
 * shared on* methods relay load and show events, and onReward adds the reward event. show runs
 * readyToShow first, so a null activity or an ad the SDK calls invalid ends in a show error
 * instead of a call to showAD.
 */
package io.dcloud.openapi.poly.adapter.gdt;

import android.app.Activity;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.pi.IBidding;

import slot.AdSlot;

/**
 * Loads and shows a reward video, and relays its events to the video ad callback.
 */
class GDTRewardAOL extends GDTBaseAOL implements RewardVideoADListener {
    public RewardVideoAD ad;

    public GDTRewardAOL(AdSlot slot, Activity activity) {
        super(slot, activity);
    }

    @Override
    IBidding getAd() {
        return ad;
    }

    @Override
    void loadAd() {
        ad = new RewardVideoAD(getActivity(), getSlotId(), this);
        ad.loadAD();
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
    public void onReward() {
        if (getVideoAdCallback() != null) {
            getVideoAdCallback().onReward();
        }
    }

    @Override
    public void show(Activity pActivity) {
        if (readyToShow(pActivity)) {
            ad.showAD(pActivity);
        }
    }
}
