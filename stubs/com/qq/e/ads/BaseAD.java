package com.qq.e.ads;

import com.qq.e.comm.pi.BiddingAd;
import com.qq.e.comm.util.AdError;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Stand-in for what the GDT SDK's splash, reward video and full-screen ads share: loading from the
 * ads put in, validity, and the events of a show.
 */
public abstract class BaseAD extends BiddingAd {
    /** The ads that the example or a test puts in, as their eCPM; each load takes the next. */
    public static final Queue<Integer> STOCK = new ConcurrentLinkedQueue<>();

    public final String posId;
    /** Set: the ad fails to show with this error. */
    public AdError showError;
    protected final ADListener listener;
    private boolean loaded;
    private boolean shown;
    private boolean destroyed;

    protected BaseAD(String posId, ADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * Takes the next eCPM from STOCK and calls the listener before returning, with no network
     * request; the GDT SDK loads its ads over the network and reports through the listener later.
     */
    protected void fetch() {
        Integer next = STOCK.poll();
        loaded = next != null;
        if (loaded) {
            ecpm = next;
            listener.onADLoaded();
        } else {
            listener.onNoAD(new AdError(AdError.NO_FILL, "no ad fill"));
        }
    }

    /** An ad is valid once loaded, until it is shown or destroyed. */
    public boolean isValid() {
        return loaded && !shown && !destroyed;
    }

    /** Marks the ad shown; false, after its show error, when it fails to show. */
    protected boolean startShow() {
        shown = true;
        if (showError != null) {
            listener.onShowError(showError);
        }
        return showError == null;
    }

    /** The events of a show with no view of its own, in order. */
    protected void showInOrder(Runnable beforeClose) {
        if (startShow()) {
            listener.onADExposure();
            listener.onADClicked();
            beforeClose.run();
            listener.onADClosed();
        }
    }

    public void destroy() {
        destroyed = true;
    }
}
