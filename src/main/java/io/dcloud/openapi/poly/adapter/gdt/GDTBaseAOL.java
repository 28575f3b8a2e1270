/*
 * Shared base of the SDK-backed loaders. init registers the app id through the single GDTInit.
 * load starts the SDK and then calls the subclass's loadAd. The subclass's SDK listener callbacks
 * arrive in the on* methods here, which turn them into loadSuccess, loadFail or video-callback
 * events. getAd must return the subclass's SDK ad, which is null until loadAd runs; the bidding
 * methods check for that. bidEcpm carries the winning price from biddingSuccess to readyToShow,
 * which applies it just before a show.
 */
package io.dcloud.openapi.poly.adapter.gdt;

import android.app.Activity;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.pi.IBidding;
import com.qq.e.comm.util.AdError;

import io.dcloud.openapi.core.module.BaseAdLoader;

import java.util.HashMap;
import java.util.Map;

import slot.AdSlot;

import error.ErrorMessages;

/**
 * What the splash, reward and full-screen loaders share: the SDK start before each load, the
 * events of the SDK's listeners that they have in common, the checks before a show and the bidding
 * notices.
 */
abstract class GDTBaseAOL extends BaseAdLoader {
    /**
     * Price of the last biddingSuccess that found an ad. It stays 0 if no win arrived, so a
     * bidding slot shown without a win passes 0 to setBidECPM.
     */
    public int bidEcpm = 0;

    public GDTBaseAOL(AdSlot slot, Activity activity) {
        super(slot, activity);
    }

    /**
     * The SDK's ad, or null until loadAd has created it.
     */
    abstract IBidding getAd();

    /**
     * Creates the SDK's ad for getSlotId() and loads it.
     */
    abstract void loadAd();

    @Override
    public String getType() {
        return "gdt";
    }

    @Override
    public void init(String appId, String appKey) {
        GDTInit.getInstance().init(getActivity(), appId);
    }

    @Override
    public void load() {
        // Loading starts only after the SDK has started. A start failure is reported as -4001 with
        // the exception message.
        GDTAdSdk.start(new GDTAdSdk.OnStartListener() {
            @Override
            public void onStartFailed(Exception e) {
                loadFail(-4001, e.getMessage());
            }

            @Override
            public void onStartSuccess() {
                loadAd();
            }
        });
    }

    public void onADLoaded() {
        // For bidding slots, the SDK's price is reported before loadSuccess.
        if (isSlotSupportBidding()) {
            // The ad has just loaded, so getAd() is non-null here. A bid of 300 makes the loader
            // report "ecpm 300"; non-bidding slots log -1 in the tests.
            setBiddingECPM(getAd().getECPM());
        }
        loadSuccess();
    }

    public void onNoAD(AdError adError) {
        // The SDK's code and message pass through unchanged, e.g. 5004 "no ad fill".
        loadFail(adError.getErrorCode(), adError.getErrorMsg());
    }

    public void onADExposure() {
        // The video callback may be unset; the event is then dropped instead of failing.
        if (getVideoAdCallback() != null) {
            getVideoAdCallback().onShow();
        }
    }

    public void onADClicked() {
        if (getVideoAdCallback() != null) {
            getVideoAdCallback().onClick();
        }
    }

    public void onADClosed() {
        if (getVideoAdCallback() != null) {
            getVideoAdCallback().onClose();
        }
    }

    public void onShowError(AdError adError) {
        if (getVideoAdCallback() != null) {
            // The SDK error is folded into the message under the fixed code -5100, e.g. code 9 and
            // message "expired" give "type:gdt;code:9;message:expired".
            getVideoAdCallback().onShowError(-5100,
                    "type:" + getType() + ";code:" + adError.getErrorCode() + ";message:" + adError.getErrorMsg());
        }
    }

    /**
     * A null container or activity reports -5014 and an ad that isn't ready -5008; otherwise the
     * price stored by biddingSuccess is applied for a bidding slot and the ad may be shown.
     */
    boolean readyToShow(Object target) {
        if (target == null) {
            if (getVideoAdCallback() != null) {
                getVideoAdCallback().onShowError(-5014, ErrorMessages.getMessage(-5014));
            }
            return false;
        }
        // The subclass's isValid is false before loadAd and once the SDK calls the ad invalid; a
        // reward shown once gives -5008 on its second show.
        if (!isValid()) {
            if (getVideoAdCallback() != null) {
                getVideoAdCallback().onShowError(-5008, ErrorMessages.getMessage(-5008));
            }
            return false;
        }
        if (isSlotSupportBidding()) {
            getAd().setBidECPM(bidEcpm);
        }
        return true;
    }

    @Override
    public void biddingSuccess(int price, int highestLossPrice) {
        // The base class is told first, even when there is no ad to notify.
        super.biddingSuccess(price, highestLossPrice);
        // Before loadAd there is no ad, so no notice is sent and bidEcpm keeps its value.
        if (getAd() != null) {
            bidEcpm = price;
            Map<String, Object> data = new HashMap<>();
            data.put("expectCostPrice", price);
            data.put("highestLossPrice", highestLossPrice);
            getAd().sendWinNotification(data);
        }
    }

    @Override
    public void biddingFail(int winnerPrice, int winnerChannelId, int reason) {
        super.biddingFail(winnerPrice, winnerChannelId, reason);
        if (getAd() != null) {
            Map<String, Object> data = new HashMap<>();
            data.put("winPrice", winnerPrice);
            // Reason 2 maps to 1 and every other reason to 10001. biddingFail(90, 3, 2) sends
            // lossReason 1 and biddingFail(90, 3, 1) sends 10001. winnerChannelId is not sent;
            // adnId is always 2.
            data.put("lossReason", reason == 2 ? 1 : 10001);
            data.put("adnId", 2);
            getAd().sendLossNotification(data);
        }
    }
}
