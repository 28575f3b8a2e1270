/*
 * Loads and shows one rewarded video through the WindAds SDK and relays its events to the host's
 * video callback. Once SGMInit is ready, load builds a request that carries the slot's extra data
 * and sets this object as the SDK listener. The reward is reported only after both the play-end
 * and the rewarded events have arrived, and whichever comes second fires onReward. That is why
 * load clears both flags first. Bidding works as in the other loaders: eCPM is reported on load,
 * the won price is set on the ad before show, and win or loss notices go to the SDK.
 */
package io.dcloud.openapi.poly.adapter.sgm;

import android.app.Activity;
import android.text.TextUtils;

import com.sigmob.windad.OnInitializationListener;
import com.sigmob.windad.WindAdBiddingLossReason;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.rewardVideo.WindRewardAdRequest;
import com.sigmob.windad.rewardVideo.WindRewardInfo;
import com.sigmob.windad.rewardVideo.WindRewardVideoAd;
import com.sigmob.windad.rewardVideo.WindRewardVideoAdListener;

import io.dcloud.openapi.core.module.BaseAdLoader;

import java.util.HashMap;

import slot.AdSlot;

import error.ErrorMessages;

public class SGMRewardAOL extends BaseAdLoader implements WindRewardVideoAdListener {
    public String appId;
    public String appKey;
    public WindRewardVideoAd ad;
    /**
     * Set by onRewardAdRewarded and read at play end, and the other way round for playEnded. They
     * are volatile so a write from one thread is visible to another.
     */
    public volatile boolean rewarded = false;
    public volatile boolean playEnded = false;
    /**
     * Price taken from biddingSuccess and set on the ad before show. It is 0 if no win was
     * reported.
     */
    public int bidEcpm = 0;

    public SGMRewardAOL(AdSlot pSlot, Activity pActivity) {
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
        // Clearing both flags keeps the previous play's state from firing a reward early on the
        // next one.
        rewarded = false;
        playEnded = false;
        SGMInit.getInstance().init(getActivity(), appId, appKey, new OnInitializationListener() {

            @Override
            public void onInitializationSuccess() {
                HashMap<String, Object> extras = new HashMap<>();
                // The slot's extra string is sent under the key extra only when it is non-empty.
                // Otherwise the request gets an empty map.
                if (!TextUtils.isEmpty(getSlot().getExtra())) {
                    extras.put("extra", getSlot().getExtra());
                }
                WindRewardAdRequest request = new WindRewardAdRequest(getSlotId(), null, extras);
                ad = new WindRewardVideoAd(request);
                ad.setWindRewardVideoAdListener(SGMRewardAOL.this);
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
    public void onRewardAdLoadSuccess(String s) {
        // A bidding slot reports the SDK's eCPM as a whole price, so "30.5" becomes 30. An empty
        // or unparseable string reports -1.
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
    public void onRewardAdPreLoadSuccess(String s) {

    }

    @Override
    public void onRewardAdLoadError(WindAdError windAdError, String s) {
        loadFail(windAdError.getErrorCode(), windAdError.getMessage());
    }

    @Override
    public void onRewardAdPreLoadFail(String s) {

    }

    @Override
    public void onRewardAdPlayStart(String s) {
        // The callback treats play start, not load, as the moment the ad is shown.
        if (getVideoAdCallback() != null) {
            getVideoAdCallback().onShow();
        }
    }

    @Override
    public void onRewardAdPlayEnd(String s) {
        // onReward fires here if the SDK reported the reward before play ended. Otherwise
        // onRewardAdRewarded reports it when it comes.
        playEnded = true;
        if (rewarded) {
            if (getVideoAdCallback() != null) {
                getVideoAdCallback().onReward();
            }
        }
    }

    @Override
    public void onRewardAdPlayError(WindAdError windAdError, String s) {
        // Play errors are reported as show errors with code -5100. The SDK's own code and message
        // are joined into the text after type:sgm.
        if (getVideoAdCallback() != null) {
            getVideoAdCallback().onShowError(-5100,
                    "type:" + getType() + ";code:" + windAdError.getErrorCode() + ";message:" + windAdError.getMessage());
        }
    }

    @Override
    public void onRewardAdClicked(String s) {
        if (getVideoAdCallback() != null) {
            getVideoAdCallback().onClick();
        }
    }

    @Override
    public void onRewardAdClosed(String s) {
        if (getVideoAdCallback() != null) {
            getVideoAdCallback().onClose();
        }
    }

    @Override
    public void onRewardAdRewarded(WindRewardInfo windRewardInfo, String s) {
        // The counterpart of onRewardAdPlayEnd. The flag is set before playEnded is checked, so
        // whichever of the two events comes second sees both flags set.
        rewarded = true;
        if (playEnded && getVideoAdCallback() != null) {
            getVideoAdCallback().onReward();
        }
    }

    @Override
    public void show(Activity pActivity) {
        // Show fails with -5014 for a null activity, -5008 if the ad is missing or not ready, and
        // -5100 if the SDK's show returns false. Nothing is reported without a callback.
        if (pActivity == null) {
            if (getVideoAdCallback() != null) {
                getVideoAdCallback().onShowError(-5014, ErrorMessages.getMessage(-5014));
            }
            return;
        }
        if (isValid()) {
            if (isSlotSupportBidding()) {
                // Bidding slots carry the won price into show.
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
        // The base class is told first. The win notice, with auction price, highest losing price
        // and currency CNY, goes out only if an ad object exists.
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

            // Only reason 2 is sent as a low-price loss. Reason 1 and every other value become the
            // timeout code.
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
