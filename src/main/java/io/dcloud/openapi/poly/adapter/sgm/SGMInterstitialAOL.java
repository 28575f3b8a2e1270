/*
 * Loads and shows one interstitial ad through the WindAds SDK and relays its events to the host's
 * video callback. init stores the credentials, and load waits for SGMInit to finish before it
 * builds the request. The SDK then calls back on this object as its listener. For bidding slots,
 * the ad's eCPM is reported on load, the won price is kept in bidEcpm and set on the ad just
 * before show, and win or loss notices go back to the SDK.
 */
package io.dcloud.openapi.poly.adapter.sgm;

import android.app.Activity;
import android.text.TextUtils;

import com.sigmob.windad.OnInitializationListener;
import com.sigmob.windad.WindAdBiddingLossReason;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.newInterstitial.WindNewInterstitialAd;
import com.sigmob.windad.newInterstitial.WindNewInterstitialAdListener;
import com.sigmob.windad.newInterstitial.WindNewInterstitialAdRequest;

import io.dcloud.openapi.core.module.BaseAdLoader;

import java.util.HashMap;

import slot.AdSlot;

import error.ErrorMessages;

public class SGMInterstitialAOL extends BaseAdLoader implements WindNewInterstitialAdListener {
    public String appId;
    public String appKey;
    public WindNewInterstitialAd ad;
    /**
     * Price taken from biddingSuccess and applied at show time. It stays 0 if no win was reported.
     */
    public int bidEcpm = 0;

    public SGMInterstitialAOL(AdSlot pSlot, Activity pActivity) {
        super(pSlot, pActivity);
    }

    @Override
    public String getType() {
        return "sgm";
    }

    @Override
    public void init(String pAppId, String pAppKey) {
        this.appId = pAppId;
        this.appKey = pAppKey;
    }

    @Override
    public boolean isValid() {
        return ad != null && ad.isReady();
    }

    @Override
    public void load() {
        SGMInit.getInstance().init(getActivity(), appId, appKey, new OnInitializationListener() {

            @Override
            public void onInitializationSuccess() {
                WindNewInterstitialAdRequest request = new WindNewInterstitialAdRequest(getSlotId(), null, null);
                // Every successful load replaces any earlier ad object. This loader is set as its
                // listener before loadAd is called.
                ad = new WindNewInterstitialAd(request);
                ad.setWindNewInterstitialAdListener(SGMInterstitialAOL.this);
                ad.loadAd();
            }

            @Override
            public void onInitializationFail(String message) {
                loadFail(-4001, message);
            }
        });
    }

    public void destroy() {
        if (ad != null) {
            ad.destroy();
        }
    }

    @Override
    public void onInterstitialAdLoadSuccess(String s) {
        // For bidding slots the SDK's eCPM string becomes a whole price: "12.8" parses to 12.8 and
        // is cut to 12, while an empty or unparseable value leaves -1. loadSuccess is reported in
        // every case.
        if (isSlotSupportBidding()) {
            String ecpm = ad.getEcpm();
            float price = -1;
            if (!TextUtils.isEmpty(ecpm)) {
                try {
                    price = Float.parseFloat(ecpm);
                } catch (Exception e) {
                    try {
                        price = Integer.parseInt(ecpm);
                    } catch (Exception ignored) {
                    }
                }
            }
            setBiddingECPM((int) price);
        }
        loadSuccess();
    }

    @Override
    public void onInterstitialAdPreLoadSuccess(String s) {

    }

    @Override
    public void onInterstitialAdLoadError(WindAdError windAdError, String s) {
        loadFail(windAdError.getErrorCode(), windAdError.getMessage());
    }

    @Override
    public void onInterstitialAdPreLoadFail(String s) {

    }

    @Override
    public void onInterstitialAdClicked(String s) {
        if (getVideoAdCallback() != null) {
            getVideoAdCallback().onClick();
        }
    }

    @Override
    public void onInterstitialAdShow(String s) {
        // The ad appearing is reported to the callback as a show and then a reward, one right
        // after the other.
        if (getVideoAdCallback() != null) {
            getVideoAdCallback().onShow();
            getVideoAdCallback().onReward();
        }
    }

    @Override
    public void onInterstitialAdShowError(WindAdError windAdError, String s) {
        if (getVideoAdCallback() != null) {
            getVideoAdCallback().onShowError(-5100,
                    "type:" + getType() + ";code:" + windAdError.getErrorCode() + ";message:" + windAdError.getMessage());
        }
    }

    @Override
    public void onInterstitialAdClosed(String s) {
        if (getVideoAdCallback() != null) {
            getVideoAdCallback().onClose();
        }
    }

    /**
     * A null activity gives -5014, an ad that is missing or not ready gives -5008, and a show call
     * that returns false gives -5100. Each error is reported only if a callback is set.
     */
    @Override
    public void show(Activity pActivity) {
        if (pActivity == null) {
            if (getVideoAdCallback() != null) {
                getVideoAdCallback().onShowError(-5014, ErrorMessages.getMessage(-5014));
            }
            return;
        }
        if (isValid()) {
            if (isSlotSupportBidding()) {
                // Bidding slots pass the won price to the ad before it is shown.
                ad.setBidEcpm(bidEcpm);
            }
            boolean shown = ad.show(null);
            if (!shown && getVideoAdCallback() != null) {
                getVideoAdCallback().onShowError(-5100, ErrorMessages.getMessage(-5100));
            }
        } else if (getVideoAdCallback() != null) {
            getVideoAdCallback().onShowError(-5008, ErrorMessages.getMessage(-5008));
        }
    }


    @Override
    public void biddingSuccess(int price, int highestLossPrice) {
        // The base class is told first. The price is stored and the SDK notified only when an ad
        // object exists.
        super.biddingSuccess(price, highestLossPrice);
        if (ad != null) {
            bidEcpm = price;
            HashMap<String, Object> info = new HashMap<>();
            info.put("AUCTION_PRICE", price);
            info.put("HIGHEST_LOSS_PRICE", highestLossPrice);
            info.put("CURRENCY", "CNY");
            ad.sendWinNotificationWithInfo(info);
        }
    }

    @Override
    public void biddingFail(int winnerPrice, int winnerChannelId, int reason) {
        super.biddingFail(winnerPrice, winnerChannelId, reason);
        if (ad != null) {
            HashMap<String, Object> info = new HashMap<>();
            info.put("AUCTION_PRICE", winnerPrice);
            info.put("CURRENCY", "CNY");

            // Reason 1 and any unknown reason map to the timeout loss code, and reason 2 maps to
            // the low-price code. winnerChannelId is not sent.
            if (reason == 1) {
                info.put("LOSS_REASON", WindAdBiddingLossReason.LOSS_REASON_RETURN_TIMEOUT.getCode());
            } else if (reason == 2) {
                info.put("LOSS_REASON", WindAdBiddingLossReason.LOSS_REASON_LOW_PRICE.getCode());
            } else {
                info.put("LOSS_REASON", WindAdBiddingLossReason.LOSS_REASON_RETURN_TIMEOUT.getCode());
            }

            info.put("ADN_ID", "10001");
            ad.sendLossNotificationWithInfo(info);
        }
    }
}
