/*
 * Adapts one ad object from the ad SDK, either an express view or unified native data held in
 * adData, to the feed-entry contract of BaseFeedEntry. The loader creates each entry and calls
 * setAdEntry, and the bidding, rendering and info methods then branch on the runtime type of
 * adData. For unified ads the caller reads assets through getNativeAdInfo, may call getVideoView,
 * and then calls registerViewForInteraction, which wraps its container and binds click, image and
 * video views. SDK event and video callbacks arrive on this object and are forwarded to the feed
 * callback or, for video and download events, posted to the main thread.
 */
package io.dcloud.openapi.poly.adapter.gdt;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedADAppMiitInfo;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.pi.IBidding;
import com.qq.e.comm.util.AdError;

import f7.FeedAdEventHandler;
import f7.FeedEventTask;

import io.dcloud.openapi.core.module.BaseFeedEntry;

import slot.AdSlot;

import p7.AppDownloadListener;
import p7.VideoAdListener;

import q7.ThreadUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class GDTFeedAOLEntry extends BaseFeedEntry implements NativeADEventListener, NativeADMediaListener {

    /**
     * Built only by getVideoView, and only for pattern type 2. Once it exists,
     * registerViewForInteraction binds the video to it instead of binding image views.
     */
    public MediaView mediaView;
    public VideoAdListener videoAdListener;
    public AppDownloadListener appDownloadListener;
    /**
     * Stays 0 until biddingSuccess records a win; render passes it to setBidECPM before an express
     * ad is rendered.
     */
    public int bidPrice = 0;

    public void setAdEntry(Object adData) {
        this.adData = adData;
    }

    /**
     * Holds a NativeExpressADView or a NativeUnifiedADData, or null after destroy; with any other
     * type the type checks below make most methods do nothing or return false or null.
     */
    public Object adData;

    public GDTFeedAOLEntry(AdSlot slot, Activity activity) {
        super(slot, activity);

    }

    /**
     * Tells the SDK that this ad lost, after the base class has handled the loss. A reason of 2 is
     * sent as loss code 1 and every other reason as 10001, so reason 2 gives lossReason 1 and
     * reason 0 gives 10001; adnId is always 2. Nothing is sent once adData is null.
     */
    @Override
    public void biddingFail(int winnerPrice, int winnerChannelId, int reason) {
        super.biddingFail(winnerPrice, winnerChannelId, reason);
        if (adData != null) {
            int reasonCode = 10001;
            if (reason == 2) {
                reasonCode = 1;
            }
            HashMap<String, Object> lossParam = new HashMap<>();
            lossParam.put("winPrice", winnerPrice);
            lossParam.put("lossReason", reasonCode);
            lossParam.put("adnId", 2);
            if (adData instanceof NativeExpressADView) {
                ((NativeExpressADView) adData).sendLossNotification(lossParam);
            } else if (adData instanceof NativeUnifiedADData) {
                ((NativeUnifiedADData) adData).sendLossNotification(lossParam);
            }

        }
    }

    /**
     * Records the winning price only while adData is set, so that a later render can report it,
     * then sends the price and the highest losing price to the SDK.
     */
    @Override
    public void biddingSuccess(int price, int highestLossPrice) {
        super.biddingSuccess(price, highestLossPrice);
        if (adData != null) {
            this.bidPrice = price;
            HashMap<String, Object> winParam = new HashMap<>();
            winParam.put("expectCostPrice", price);
            winParam.put("highestLossPrice", highestLossPrice);
            if (adData instanceof NativeExpressADView) {
                ((NativeExpressADView) adData).sendWinNotification(winParam);
            } else if (adData instanceof NativeUnifiedADData) {
                ((NativeUnifiedADData) adData).sendWinNotification(winParam);
            }
        }
    }

    /**
     * Setting adData to null afterwards makes repeat calls harmless, and isValid returns false
     * from then on.
     */
    public void destroy() {
        if (adData != null) {
            if (adData instanceof NativeExpressADView) {
                ((NativeExpressADView) adData).destroy();
            } else if (adData instanceof NativeUnifiedADData) {
                ((NativeUnifiedADData) adData).destroy();
            }
            adData = null;
        }
    }

    /**
     * Only unified ads close here; express ads report closing through the loader's onADClosed.
     */
    public void dislike(Activity context) {
        if (adData instanceof NativeUnifiedADData) {
            if (getFeedAdCallback() != null) {
                getFeedAdCallback().onClose("");
            }
        }
    }

    /**
     * A view can have only one parent, so an express view that is already attached is refused: the
     * callback gets onRenderFail and then onError, and null is returned. Unified data also yields
     * null.
     */
    @Override
    public View getExpressAdView(Activity context) {
        if (adData != null && adData instanceof View && ((View) adData).getParent() != null) {
            if (getFeedAdCallback() != null) {
                getFeedAdCallback().onRenderFail();
                getFeedAdCallback().onError();
            }
            return null;
        }
        if (adData instanceof NativeExpressADView) {
            return (NativeExpressADView) adData;
        }
        return null;
    }

    @Override
    public SparseArray<Object> getNativeAdInfo() {
        SparseArray<Object> array = new SparseArray<>();
        if (adData instanceof NativeUnifiedADData) {
            array.put(1004, ((NativeUnifiedADData) adData).getTitle());
            array.put(1000, ((NativeUnifiedADData) adData).getButtonText());
            array.put(1001, ((NativeUnifiedADData) adData).getDesc());
            array.put(1002, ((NativeUnifiedADData) adData).getIconUrl());
            // Key 1005 is always false for unified ads.
            array.put(1005, false);
            //app信息
            if (((NativeUnifiedADData) adData).isAppAd()) {
                final NativeUnifiedADAppMiitInfo appMiitInfo = ((NativeUnifiedADData) adData).getAppMiitInfo();
                array.put(1007, 1);
                // An anonymous class with no declared interface, so outside code can reach its
                // public getters only through reflection, by method name.
                array.put(1006, new Object() {
                    public String getApkSize() {
                        // Numbers are turned into strings by concatenation with an empty string.
                        return appMiitInfo.getPackageSizeBytes() + "";
                    }

                    public String getAppDownloadCount() {
                        return ((NativeUnifiedADData) adData).getDownloadCount() + "";
                    }

                    public String getAppName() {
                        return appMiitInfo.getAppName();
                    }

                    public String getAppPackageName() {
                        return "";
                    }

                    public String getAppScore() {
                        return ((NativeUnifiedADData) adData).getAppScore() + "";
                    }

                    public String getAppVersion() {
                        return appMiitInfo.getVersionName();
                    }

                    public String getDeveloperName() {
                        return appMiitInfo.getAuthorName();
                    }

                    public String getFunctionDescUrl() {
                        return appMiitInfo.getDescriptionUrl();
                    }

                    public String getPermissionInfoUrl() {
                        return appMiitInfo.getPermissionsUrl();
                    }

                    public String getPrivacyUrl() {
                        return appMiitInfo.getPrivacyAgreement();
                    }
                });
            } else {
                array.put(1007, 0);
            }

            // Pattern types 1 and 4 give 1008 = 2 with a one-picture list, type 2 gives 1008 = 1
            // with a duration, type 3 gives 1008 = 3 with one entry per image, and any other type
            // gives 1008 = 0 with no pictures.
            int patternType = ((NativeUnifiedADData) adData).getAdPatternType();
            switch (patternType) {
                case 4:
                case 1:
                    array.put(1008, 2);
                    ArrayList<Object> picInfos = new ArrayList<>();
                    picInfos.add(new Object() {
                        public String getUrl() {
                            return ((NativeUnifiedADData) adData).getImgUrl();
                        }

                        public int getWidth() {
                            return ((NativeUnifiedADData) adData).getPictureWidth();
                        }

                        public int getHeight() {
                            return ((NativeUnifiedADData) adData).getPictureHeight();
                        }

                        public boolean isValid() {
                            return ((NativeUnifiedADData) adData).isValid();
                        }
                    });
                    array.put(1009, picInfos);
                    break;
                case 2:
                    array.put(1008, 1);
                    // Dividing by 1000.0 gives seconds as a double without integer truncation, so
                    // 15500 ms becomes 15.5.
                    array.put(1010, ((NativeUnifiedADData) adData).getVideoDuration() / 1000.0);
                    break;
                case 3:
                    array.put(1008, 3);
                    List<String> imgList = ((NativeUnifiedADData) adData).getImgList();
                    ArrayList<Object> picList = new ArrayList<>();
                    // A null or empty image list still stores an empty list under 1009.
                    if (imgList != null && imgList.size() > 0) {
                        // Each entry captures its own URL, but all entries report the same picture
                        // width and height, taken from the ad data.
                        for (final String s : imgList) {
                            picList.add(new Object() {
                                public String getUrl() {
                                    return s;
                                }

                                public int getWidth() {
                                    return ((NativeUnifiedADData) adData).getPictureWidth();
                                }

                                public int getHeight() {
                                    return ((NativeUnifiedADData) adData).getPictureHeight();
                                }

                                public boolean isValid() {
                                    return ((NativeUnifiedADData) adData).isValid();
                                }
                            });
                        }
                    }
                    array.put(1009, picList);
                    break;
                default:
                    array.put(1008, 0);
                    break;
            }
        }
        return array;
    }

    @Override
    public String getType() {
        return "gdt";
    }

    /**
     * Creates the MediaView at most once, and only for pattern type 2; for other ads it returns
     * null unless a view already exists. Video ads need this call before
     * registerViewForInteraction, which otherwise returns without binding.
     */
    public View getVideoView(Activity context) {
        if (adData instanceof NativeUnifiedADData) {
            if (((NativeUnifiedADData) adData).getAdPatternType() == 2 && mediaView == null) {
                mediaView = new MediaView(context);
            }
        }
        return mediaView;
    }

    /**
     * An express view and unified data each report their own validity; null data or any other type
     * counts as invalid.
     */
    @Override
    public boolean isValid() {
        if (adData instanceof NativeExpressADView) {
            return ((NativeExpressADView) adData).isValid();
        } else if (adData instanceof NativeUnifiedADData) {
            return ((NativeUnifiedADData) adData).isValid();
        } else {
            return false;
        }
    }

    /**
     * This and the next two SDK events are forwarded to the feed callback only when one is set.
     */
    @Override
    public void onADClicked() {
        if (getFeedAdCallback() != null) {
            getFeedAdCallback().onClicked();
        }
    }

    @Override
    public void onADError(AdError adError) {
        if (getFeedAdCallback() != null) {
            getFeedAdCallback().onError();
        }
    }

    @Override
    public void onADExposed() {
        if (getFeedAdCallback() != null) {
            getFeedAdCallback().onShow();
        }
    }

    /**
     * Acts only for app ads: statuses 1, 4, 8 and 16 each post event code 3 to the main thread,
     * and any other status is ignored. The stored download listener must also be a
     * FeedAdEventHandler, or the cast throws.
     */
    @Override
    public void onADStatusChanged() {
        if (adData instanceof NativeUnifiedADData && ((NativeUnifiedADData) adData).isAppAd()) {
            int appStatus = ((NativeUnifiedADData) adData).getAppStatus();
            switch (appStatus) {
                case 1:
                    if (appDownloadListener != null) {
                        ThreadUtils.mainHandler().post(new FeedEventTask((FeedAdEventHandler) appDownloadListener, 3));
                    }
                    break;
                case 8:
                    if (appDownloadListener != null) {
                        ThreadUtils.mainHandler().post(new FeedEventTask((FeedAdEventHandler) appDownloadListener, 3));
                    }
                    break;
                case 4:
                    if (appDownloadListener != null) {
                        ThreadUtils.mainHandler().post(new FeedEventTask((FeedAdEventHandler) appDownloadListener, 3));
                    }
                    break;
                case 16:
                    if (appDownloadListener != null) {
                        ThreadUtils.mainHandler().post(new FeedEventTask((FeedAdEventHandler) appDownloadListener, 3));
                    }
                    break;
            }
        }

    }

    @Override
    public void onVideoClicked() {

    }

    /**
     * Completion, load, pause, resume and start each post code 3 through the video listener; init,
     * loading, ready, stop and video clicks do nothing.
     */
    @Override
    public void onVideoCompleted() {
        if (videoAdListener != null) {
            ThreadUtils.mainHandler().post(new FeedEventTask((FeedAdEventHandler) videoAdListener, 3));
        }

    }

    @Override
    public void onVideoError(AdError adError) {
        if (videoAdListener != null) {
            // Errors carry the SDK's own code and message instead of a fixed code.
            ThreadUtils.mainHandler().post(new FeedEventTask((FeedAdEventHandler) videoAdListener, adError.getErrorCode(), adError.getErrorMsg()));
        }
    }

    @Override
    public void onVideoInit() {

    }

    @Override
    public void onVideoLoaded(int i) {
        if (videoAdListener != null) {
            ThreadUtils.mainHandler().post(new FeedEventTask((FeedAdEventHandler) videoAdListener, 3));
        }
    }

    @Override
    public void onVideoLoading() {

    }

    @Override
    public void onVideoPause() {
        if (videoAdListener != null) {
            ThreadUtils.mainHandler().post(new FeedEventTask((FeedAdEventHandler) videoAdListener, 3));
        }
    }

    @Override
    public void onVideoReady() {

    }

    @Override
    public void onVideoResume() {
        if (videoAdListener != null) {
            ThreadUtils.mainHandler().post(new FeedEventTask((FeedAdEventHandler) videoAdListener, 3));
        }
    }

    @Override
    public void onVideoStart() {
        if (videoAdListener != null) {
            ThreadUtils.mainHandler().post(new FeedEventTask((FeedAdEventHandler) videoAdListener, 3));
        }
    }

    @Override
    public void onVideoStop() {

    }

    /**
     * The container's first child tells the two paths apart. On the first call the existing
     * children are moved into a new NativeAdContainer and tagged. On later calls, children without
     * the tag, which an earlier binding added, are removed, and the tagged ones stay.
     */
    public void registerViewForInteraction(Activity context, FrameLayout container, List<View> clickViews, List<View> creativeViews, List<ImageView> imageViews) {
        if (adData != null && adData instanceof NativeUnifiedADData) {
            // A video ad with no MediaView returns here without wrapping or binding anything.
            if (mediaView == null && ((NativeUnifiedADData) adData).getAdPatternType() == 2) {
                return;
            }
            NativeAdContainer adContainer;
            if (container.getChildAt(0) instanceof NativeAdContainer) {//已经添加了NativeAdContainer
                adContainer = (NativeAdContainer) container.getChildAt(0);
                // The index moves on only when a child is kept, because removing a child shifts
                // the next one into the same slot.
                for (int i = 0; i < adContainer.getChildCount(); ) {
                    View child = adContainer.getChildAt(i);
                    if (child == null || (child.getTag() instanceof String && child.getTag().equals("gdt_view_tag"))) {
                        i++;
                    } else {
                        adContainer.removeView(child);
                    }
                }
            } else {//未添加NativeAdContainer
                adContainer = new NativeAdContainer(context);
                // Each child is detached before it is added, since a view can have only one
                // parent; inserting at the current count keeps the original order.
                while (container.getChildCount() > 0) {
                    View child = container.getChildAt(0);
                    child.setTag("gdt_view_tag");
                    int position = adContainer.getChildCount();
                    container.removeViewInLayout(child);
                    adContainer.addView(child, position, child.getLayoutParams());
                }
                container.removeAllViews();
                // The wrapper fills the container, so the moved children keep the space they had
                // before.
                container.addView(adContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            ((NativeUnifiedADData) adData).setNativeAdEventListener(this);
            ((NativeUnifiedADData) adData).bindAdToView(context, adContainer, null, clickViews, creativeViews);
            // The MediaView receives the video. Without one, non-video ads bind their images to
            // imageViews instead, and a null or empty list binds nothing.
            if (mediaView != null) {
                ((NativeUnifiedADData) adData).bindMediaView(mediaView, new VideoOption.Builder().setAutoPlayMuted(false).setEnableUserControl(false).build(), this);
            } else {
                if (((NativeUnifiedADData) adData).getAdPatternType() != 2 && imageViews != null && !imageViews.isEmpty()) {
                    ((NativeUnifiedADData) adData).bindImageViews(imageViews, 0);
                }
            }
        }
    }

    /**
     * Only express views are rendered. The bid price is set first, and the outcome arrives later
     * through the loader's onRenderSuccess or onRenderFail. Unified data gets an immediate
     * onRenderFail.
     */
    @Override
    public void render() {
        // An express view that already has a parent is refused with onRenderFail followed by
        // onError, the same rule as in getExpressAdView.
        if (adData != null && adData instanceof View && ((View) adData).getParent() != null) {
            if (getFeedAdCallback() != null) {
                getFeedAdCallback().onRenderFail();
                getFeedAdCallback().onError();
            }
        } else {
            if (adData instanceof NativeExpressADView) {
                ((IBidding) adData).setBidECPM(this.bidPrice);
                ((NativeExpressADView) adData).render();
            } else {
                if (getFeedAdCallback() != null) {
                    getFeedAdCallback().onRenderFail();
                }
            }
        }

    }

    /**
     * The listener is kept only when adData is already unified data, so setAdEntry must come
     * first; for express ads the call is ignored.
     */
    public void setAppDownloadListener(AppDownloadListener appListener) {
        if (adData instanceof NativeUnifiedADData) {
            this.appDownloadListener = appListener;
        }
    }

    /**
     * Like setAppDownloadListener, this stores the listener only for unified data that is already
     * set.
     */
    public void setVideoAdListener(VideoAdListener adListener) {
        if (adData instanceof NativeUnifiedADData) {
            this.videoAdListener = adListener;
        }
    }
}
