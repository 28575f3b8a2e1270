package io.dcloud.openapi.core.module;

import android.app.Activity;

import slot.AdSlot;

/**
 * Stand-in for the host ad SDK: what its loaders and entries share (slot, activity, bidding).
 */
public abstract class AdUnit {
    private final AdSlot slot;
    private final Activity activity;
    private int biddingECPM = -1;

    public AdUnit(AdSlot slot, Activity activity) {
        this.slot = slot;
        this.activity = activity;
    }

    public abstract String getType();

    public abstract boolean isValid();

    public abstract void destroy();

    public AdSlot getSlot() {
        return slot;
    }

    public Activity getActivity() {
        return activity;
    }

    public boolean isSlotSupportBidding() {
        return slot.bidding;
    }

    public void setBiddingECPM(int ecpm) {
        biddingECPM = ecpm;
    }

    public int getBiddingECPM() {
        return biddingECPM;
    }

    /** The host tells the winner its price and the highest losing price. */
    public void biddingSuccess(int price, int highestLossPrice) {
    }

    /** The host tells a loser the winning price, the winner's channel and why it lost. */
    public void biddingFail(int winnerPrice, int winnerChannelId, int reason) {
    }
}
