package io.dcloud.openapi.core.module;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.List;

import p7.AppDownloadListener;
import p7.VideoAdListener;
import slot.AdSlot;

/**
 * Stand-in for the host ad SDK's feed entry whose parts (texts, images, video) the host lays out
 * itself; an entry that has no such parts keeps these no-ops.
 */
public abstract class BaseFeedEntry extends AdEntry {
    public BaseFeedEntry(AdSlot slot, Activity activity) {
        super(slot, activity);
    }

    public abstract SparseArray<Object> getNativeAdInfo();

    public View getVideoView(Activity activity) {
        return null;
    }

    public void registerViewForInteraction(Activity activity, FrameLayout container, List<View> clickViews,
                                           List<View> creativeViews, List<ImageView> imageViews) {
    }

    public void setVideoAdListener(VideoAdListener listener) {
    }

    public void setAppDownloadListener(AppDownloadListener listener) {
    }

    public void dislike(Activity activity) {
    }
}
