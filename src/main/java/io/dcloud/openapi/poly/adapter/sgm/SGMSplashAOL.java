/*
 * Loads a splash ad through the WindAds SDK and shows it inside a host container. It relays show,
 * click, skip, error and close events to the host's video callback. load waits for SGMInit, then
 * builds the request with auto-hide left enabled and a fetch delay of 5, and passes this object as
 * listener. Display goes through showIn with a view container and moves onto the main thread when
 * called from elsewhere. Bidding follows the same pattern: eCPM on load, won price applied in
 * showAd, and win or loss notices to the SDK.
 */
package io.dcloud.openapi.poly.adapter.sgm;

import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.sigmob.windad.OnInitializationListener;
import com.sigmob.windad.Splash.WindSplashAD;
import com.sigmob.windad.Splash.WindSplashADListener;
import com.sigmob.windad.Splash.WindSplashAdRequest;
import com.sigmob.windad.WindAdBiddingLossReason;
import com.sigmob.windad.WindAdError;

import io.dcloud.openapi.core.module.BaseAdLoader;

import java.util.HashMap;

import handler.MainHandler;

import slot.AdSlot;

import error.ErrorMessages;

public class SGMSplashAOL extends BaseAdLoader implements WindSplashADListener {
    public String appId;
    public String appKey;
    public WindSplashAD ad;
    /**
     * Price taken from biddingSuccess and applied in showAd. It is 0 if no win was reported.
     */
    public int bidEcpm = 0;

    public SGMSplashAOL(AdSlot pSlot, Activity pActivity) {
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
                WindSplashAdRequest request = new WindSplashAdRequest(getSlotId(), null, null);
                request.setDisableAutoHideAd(false);
                request.setFetchDelay(5);
                ad = new WindSplashAD(request, SGMSplashAOL.this);
                ad.loadAd();
            }

            @Override
            public void onInitializationFail(String message) {
                // Init failure is reported here with -5000, while the reward and interstitial
                // loaders use -4001.
                loadFail(-5000, message);
            }
        });
    }

    public void destroy() {

    }

    @Override
    public void onSplashAdLoadSuccess(String s) {
        // A bidding slot reports the SDK's eCPM cut to a whole number, so "8.9" gives 8, and an
        // empty or unparseable value gives -1. loadSuccess follows in every case.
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
    public void onSplashAdLoadFail(WindAdError windAdError, String s) {
        // The SDK's own error code and message are passed through unchanged.
        loadFail(windAdError.getErrorCode(), windAdError.getMessage());
    }

    @Override
    public void onSplashAdShow(String s) {
        if (getVideoAdCallback() != null) {
            getVideoAdCallback().onShow();
        }
    }

    @Override
    public void onSplashAdClick(String s) {
        if (getVideoAdCallback() != null) {
            getVideoAdCallback().onClick();
        }
    }

    @Override
    public void onSplashAdSkip(String s) {
        if (getVideoAdCallback() != null) {
            // A skip is reported as its own event, separate from close.
            getVideoAdCallback().onSkip();
        }
    }

    @Override
    public void onSplashAdShowError(WindAdError windAdError, String s) {
        if (getVideoAdCallback() != null) {
            // Show errors are wrapped as -5100, with the SDK's code and message in the text.
            getVideoAdCallback().onShowError(-5100,
                    "type:" + getType() + ";code:" + windAdError.getErrorCode() + ";message:" + windAdError.getMessage());
        }
    }

    @Override
    public void onSplashAdClose(String s) {
        if (getVideoAdCallback() != null) {
            getVideoAdCallback().onClose();
        }
    }

    @Override
    public void showIn(ViewGroup pContainer) {
        // A null container gives -5014 and an ad that is missing or not ready gives -5008. Each is
        // reported only when a callback is set.
        if (pContainer == null) {
            if (getVideoAdCallback() != null) {
                getVideoAdCallback().onShowError(-5014, ErrorMessages.getMessage(-5014));
            }
            return;
        }
        if (isValid()) {
            // On the main thread the ad is shown directly. From any other thread the show is
            // posted to the main handler.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                showAd(pContainer);
            } else {
                // 非主线程时切到主线程展示
                MainHandler.getHandler().post(() -> showAd(pContainer));
            }
        } else if (getVideoAdCallback() != null) {
            getVideoAdCallback().onShowError(-5008, ErrorMessages.getMessage(-5008));
        }
    }

    /**
     * Applies the bid price for a bidding slot and shows the ad. showIn runs it on the main thread.
     */
    public final void showAd(ViewGroup pContainer) {
        if (isSlotSupportBidding()) {
            ad.setBidEcpm(bidEcpm);
        }
        ad.show(pContainer);
    }

    @Override
    public void biddingSuccess(int price, int highestLossPrice) {
        // The base class is told first. The price is stored and the win notice sent only when an
        // ad object exists, so a win reported before loading is not kept.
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

            // Reason 2 maps to the low-price loss code, and 1 or any other value maps to the
            // timeout code. The winner's channel id is not forwarded.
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
