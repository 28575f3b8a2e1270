package com.sigmob.windad;

import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Stand-in for what the Sigmob SDK's splash, reward video and interstitial ads share: loading from
 * the ads put in, readiness, and the bid price and notices kept so that they can be read back.
 */
public abstract class WindBaseAd {
    /** The ads that the example or a test puts in, as their eCPM text; each load takes the next. */
    public static final Queue<String> STOCK = new ConcurrentLinkedQueue<>();

    public final WindAdRequest request;
    public String ecpm;
    public int bidEcpm = -1;
    public Map<String, Object> winInfo;
    public Map<String, Object> lossInfo;
    /** Set: the ad fails to play with this error. */
    public WindAdError playError;
    public boolean shown;
    private boolean loaded;
    private boolean destroyed;

    protected WindBaseAd(WindAdRequest request) {
        this.request = request;
    }

    protected abstract void onLoaded(String placementId);

    protected abstract void onLoadError(WindAdError error, String placementId);

    public void loadAd() {
        // In this stub a load takes the next STOCK entry and calls back before loadAd returns; the
        // real SDK requests an ad over the network and reports later.
        ecpm = STOCK.poll();
        loaded = ecpm != null;
        if (loaded) {
            onLoaded(request.placementId);
        } else {
            onLoadError(new WindAdError(WindAdError.NO_FILL, "no ad fill"), request.placementId);
        }
    }

    public boolean isReady() {
        return loaded && !destroyed;
    }

    /** An ad shows once: false when it is not ready or was shown before. */
    protected boolean startShow() {
        if (!isReady() || shown) {
            return false;
        }
        shown = true;
        return true;
    }

    public String getEcpm() {
        return ecpm;
    }

    public void setBidEcpm(int bidEcpm) {
        this.bidEcpm = bidEcpm;
    }

    public void sendWinNotificationWithInfo(Map<String, Object> info) {
        winInfo = info;
    }

    public void sendLossNotificationWithInfo(Map<String, Object> info) {
        lossInfo = info;
    }

    public void destroy() {
        destroyed = true;
    }
}
