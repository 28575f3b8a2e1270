package com.sigmob.windad.rewardVideo;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindBaseAd;

import java.util.Map;

/**
 * Stand-in for the Sigmob SDK's reward video. Shown, it plays through in order: start, click,
 * reward, end, close.
 */
public class WindRewardVideoAd extends WindBaseAd {
    /** Set false: the viewer leaves before the reward is earned. */
    public boolean rewarded = true;
    private WindRewardVideoAdListener listener;

    public WindRewardVideoAd(WindRewardAdRequest request) {
        super(request);
    }

    public void setWindRewardVideoAdListener(WindRewardVideoAdListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onLoaded(String placementId) {
        listener.onRewardAdLoadSuccess(placementId);
    }

    @Override
    protected void onLoadError(WindAdError error, String placementId) {
        listener.onRewardAdLoadError(error, placementId);
    }

    /** False when the SDK refuses: the ad is not ready or was shown before. */
    public boolean show(Map<String, Object> options) {
        if (!startShow()) {
            return false;
        }
        String id = request.placementId;
        // In this stub every callback fires at once before show returns; the real SDK plays the
        // video and reports each event as it happens.
        listener.onRewardAdPlayStart(id);
        if (playError != null) {
            listener.onRewardAdPlayError(playError, id);
            return true;
        }
        listener.onRewardAdClicked(id);
        if (rewarded) {
            listener.onRewardAdRewarded(new WindRewardInfo(), id);
        }
        listener.onRewardAdPlayEnd(id);
        listener.onRewardAdClosed(id);
        return true;
    }
}
