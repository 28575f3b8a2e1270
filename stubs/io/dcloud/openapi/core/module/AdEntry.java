package io.dcloud.openapi.core.module;

import android.app.Activity;
import android.view.View;

import slot.AdSlot;

/**
 * Stand-in for the host ad SDK's base of every loaded feed entry: the host renders it and shows its view.
 */
public abstract class AdEntry extends AdUnit {
    public interface FeedAdCallback {
        void onRenderSuccess();

        void onRenderFail();

        void onShow();

        void onClicked();

        void onClose(String reason);

        void onError();

        void onPlayError();
    }

    private FeedAdCallback feedAdCallback;

    public AdEntry(AdSlot slot, Activity activity) {
        super(slot, activity);
    }

    public void setFeedAdCallback(FeedAdCallback feedAdCallback) {
        this.feedAdCallback = feedAdCallback;
    }

    public FeedAdCallback getFeedAdCallback() {
        return feedAdCallback;
    }

    public abstract void render();

    public abstract View getExpressAdView(Activity activity);
}
