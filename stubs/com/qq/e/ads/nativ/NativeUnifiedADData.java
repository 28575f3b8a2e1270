package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.pi.BiddingAd;
import com.qq.e.comm.util.AdError;

import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the GDT SDK's unified native ad. The example or a test fills its fields and puts it
 * in {@link NativeUnifiedAD#STOCK}. Once bound, a tap on a bound view is a click (an app ad that is
 * not installed then starts downloading), the container's attach to a window is the exposure, and
 * the media view's attach plays the video for its duration.
 */
public class NativeUnifiedADData extends BiddingAd {
    public String title;
    public String desc;
    public String iconUrl;
    public String imgUrl;
    public List<String> imgList;
    public String buttonText;
    /** 1 and 4: one image, 2: video, 3: several images. */
    public int adPatternType;
    public int pictureWidth;
    public int pictureHeight;
    /** In milliseconds. */
    public int videoDuration;
    /** Set: the video fails to play with this error. */
    public AdError videoError;
    public boolean appAd;
    /** 0 not installed, 1 installed, 2 update, 4 downloading, 8 downloaded, 16 download failed. */
    public int appStatus;
    public int progress;
    public long downloadCount;
    public double appScore;
    public NativeUnifiedADAppMiitInfo appMiitInfo;

    public VideoOption videoOption;
    public List<ImageView> boundImageViews;
    public boolean destroyed;
    private NativeADEventListener listener;
    private boolean exposed;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public List<String> getImgList() {
        return imgList;
    }

    public String getButtonText() {
        return buttonText;
    }

    public int getAdPatternType() {
        return adPatternType;
    }

    public int getPictureWidth() {
        return pictureWidth;
    }

    public int getPictureHeight() {
        return pictureHeight;
    }

    public int getVideoDuration() {
        return videoDuration;
    }

    public boolean isAppAd() {
        return appAd;
    }

    public int getAppStatus() {
        return appStatus;
    }

    public int getProgress() {
        return progress;
    }

    public long getDownloadCount() {
        return downloadCount;
    }

    public double getAppScore() {
        return appScore;
    }

    public NativeUnifiedADAppMiitInfo getAppMiitInfo() {
        return appMiitInfo;
    }

    public boolean isValid() {
        return !destroyed;
    }

    public void destroy() {
        destroyed = true;
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        this.listener = listener;
    }

    /**
     * Context and params are ignored here; the GDT SDK uses params to place its ad logo.
     */
    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams params,
                             List<View> clickViews, List<View> customClickViews) {
        for (List<View> views : Arrays.asList(clickViews, customClickViews)) {
            if (views != null) {
                for (View view : views) {
                    view.setOnClickListener(v -> click());
                }
            }
        }
        whenAttached(container, () -> {
            if (!exposed) {
                exposed = true;
                listener.onADExposed();
            }
        });
    }

    public void bindMediaView(MediaView mediaView, VideoOption option, NativeADMediaListener mediaListener) {
        videoOption = option;
        whenAttached(mediaView, () -> {
            mediaListener.onVideoInit();
            if (videoError != null) {
                mediaListener.onVideoError(videoError);
                return;
            }
            mediaListener.onVideoLoaded(videoDuration);
            mediaListener.onVideoStart();
            // Playback is only simulated: no video loads, and completion is posted after
            // videoDuration milliseconds on the media view, where the GDT SDK plays the real
            // video.
            mediaView.postDelayed(mediaListener::onVideoCompleted, videoDuration);
        });
    }

    /**
     * Only records the views and ignores defaultImage; the GDT SDK loads the ad's images into
     * them.
     */
    public void bindImageViews(List<ImageView> imageViews, int defaultImage) {
        boundImageViews = imageViews;
    }

    private void click() {
        listener.onADClicked();
        // An app ad that is not installed jumps straight to status 4 with no download behind it,
        // where the GDT SDK starts a real download.
        if (appAd && appStatus == 0) {
            appStatus = 4;
            listener.onADStatusChanged();
        }
    }

    private static void whenAttached(View view, Runnable action) {
        if (view.isAttachedToWindow()) {
            action.run();
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                action.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }
}
