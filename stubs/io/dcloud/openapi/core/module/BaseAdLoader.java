package io.dcloud.openapi.core.module;

import android.app.Activity;
import android.view.ViewGroup;

import slot.AdSlot;

/**
 * Stand-in for the host ad SDK's loader of ads that show themselves (splash, reward, interstitial).
 */
public abstract class BaseAdLoader extends AdLoader {
    public interface VideoAdCallback {
        void onShow();

        void onClick();

        void onSkip();

        void onReward();

        void onClose();

        void onShowError(int code, String message);
    }

    private VideoAdCallback videoAdCallback;

    public BaseAdLoader(AdSlot slot, Activity activity) {
        super(slot, activity);
    }

    public void setVideoAdCallback(VideoAdCallback videoAdCallback) {
        this.videoAdCallback = videoAdCallback;
    }

    public VideoAdCallback getVideoAdCallback() {
        return videoAdCallback;
    }

    public void show(Activity activity) {
    }

    public void showIn(ViewGroup container) {
    }
}
