package com.sigmob.windad.newInterstitial;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindBaseAd;

import java.util.Map;

/**
 * Stand-in for the Sigmob SDK's interstitial. Shown, it goes through in order: show, click, close.
 */
public class WindNewInterstitialAd extends WindBaseAd {
    private WindNewInterstitialAdListener listener;

    public WindNewInterstitialAd(WindNewInterstitialAdRequest request) {
        super(request);
    }

    public void setWindNewInterstitialAdListener(WindNewInterstitialAdListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onLoaded(String placementId) {
        listener.onInterstitialAdLoadSuccess(placementId);
    }

    @Override
    protected void onLoadError(WindAdError error, String placementId) {
        listener.onInterstitialAdLoadError(error, placementId);
    }

    /** False when the SDK refuses: the ad is not ready or was shown before. */
    public boolean show(Map<String, Object> options) {
        if (!startShow()) {
            return false;
        }
        String id = request.placementId;
        if (playError != null) {
            listener.onInterstitialAdShowError(playError, id);
            return true;
        }
        // In this stub show, click and close fire at once before show returns; the real SDK
        // reports them as the viewer sees, taps and closes the ad.
        listener.onInterstitialAdShow(id);
        listener.onInterstitialAdClicked(id);
        listener.onInterstitialAdClosed(id);
        return true;
    }
}
