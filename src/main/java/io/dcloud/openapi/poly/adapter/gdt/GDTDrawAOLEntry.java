/*
 * Wraps one loaded NativeUnifiedADData as a draw-style feed entry: render inflates the layout,
 * binds text, icon, button label and video to the ad, and reports success or failure through the
 * feed callback. The entry registers itself as both the SDK's event listener and its media
 * listener, so exposures, clicks and playback errors come back to that same callback. Bidding
 * outcomes go to the SDK as win or loss notifications, and a won price is kept in bidPrice for
 * render to pass on. Every method checks adData, and once destroy clears it the entry is inert.
 */
package io.dcloud.openapi.poly.adapter.gdt;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import io.dcloud.openapi.core.module.AdEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import slot.AdSlot;

class GDTDrawAOLEntry extends AdEntry implements NativeADEventListener, NativeADMediaListener {
    /**
     * Held as Object and type-checked on each use, so any value other than NativeUnifiedADData
     * makes every method a no-op or a failure.
     */
    public Object adData;
    /**
     * Stays 0 unless biddingSuccess runs before render.
     */
    public int bidPrice = 0;
    /**
     * Null until render has run with a callback and valid data.
     */
    public View adView;

    public GDTDrawAOLEntry(AdSlot slot, Activity activity) {
        super(slot, activity);
    }

    @Override
    public void biddingFail(int winnerPrice, int winnerChannelId, int reason) {
        super.biddingFail(winnerPrice, winnerChannelId, reason);
        if (adData instanceof NativeUnifiedADData) {
            // Reason 2 is sent as lossReason 1; any other reason, such as 3, is sent as 10001.
            int gdtReason = reason == 2 ? 1 : 10001;
            Map<String, Object> data = new HashMap<>();
            data.put("winPrice", winnerPrice);
            data.put("lossReason", gdtReason);
            data.put("adnId", 2);
            ((NativeUnifiedADData) adData).sendLossNotification(data);
        }
    }

    @Override
    public void biddingSuccess(int price, int highestLossPrice) {
        super.biddingSuccess(price, highestLossPrice);
        if (adData instanceof NativeUnifiedADData) {
            // Stored so that a later render can hand the same price to setBidECPM.
            bidPrice = price;
            Map<String, Object> data = new HashMap<>();
            data.put("expectCostPrice", price);
            data.put("highestLossPrice", highestLossPrice);
            ((NativeUnifiedADData) adData).sendWinNotification(data);
        }
    }

    public void destroy() {
        if (adData instanceof NativeUnifiedADData) {
            ((NativeUnifiedADData) adData).destroy();
        }
        // Cleared even when it did not hold SDK data, so isValid turns false and render reports
        // failure afterwards.
        adData = null;
    }

    @Override
    public View getExpressAdView(Activity activity) {
        if (adData instanceof NativeUnifiedADData) {
            if (activity == null) {
                return null;
            }
            // Returns the view built by render, so this is null if render has not run or had no
            // callback.
            return adView;
        }
        return null;
    }

    @Override
    public String getType() {
        return "gdt";
    }

    @Override
    public boolean isValid() {
        return adData instanceof NativeUnifiedADData && ((NativeUnifiedADData) adData).isValid();
    }

    public void setAdEntry(Object adData) {
        this.adData = adData;
    }

    @Override
    public void render() {
        // Without a callback nothing is rendered, and neither success nor failure is reported.
        if (getFeedAdCallback() == null) {
            return;
        }
        if (adData instanceof NativeUnifiedADData) {
            ((NativeUnifiedADData) adData).setNativeAdEventListener(this);
            // When the slot bids, the price from biddingSuccess is set before binding, or 0 if
            // biddingSuccess never ran.
            if (isSlotSupportBidding()) {
                ((NativeUnifiedADData) adData).setBidECPM(bidPrice);
            }
            Activity activity = getActivity();
            // Inflated with no parent, so the caller has to attach adView to its own container.
            adView = LayoutInflater.from(activity).inflate(R.layout.dcloud_draw_ad, null);
            NativeAdContainer nativeAdContainer = adView.findViewById(R.id.dcloud_native_ad_container);
            List<View> clickableViews = new ArrayList<>();
            List<View> creativeViews = new ArrayList<>();
            TextView tvTitle = adView.findViewById(R.id.dcloud_gdt_draw_ad_title);
            tvTitle.setText(((NativeUnifiedADData) adData).getTitle());
            TextView tvDesc = adView.findViewById(R.id.dcloud_gdt_draw_ad_message);
            tvDesc.setText(((NativeUnifiedADData) adData).getDesc());
            TextView textViewButton = adView.findViewById(R.id.dcloud_gdt_draw_ad_btn);
            ImageView ivIcon = adView.findViewById(R.id.dcloud_gdt_draw_ad_icon);
            // Glide loads asynchronously, so the icon may appear after onRenderSuccess has already
            // fired; corners are rounded with a 10-pixel radius.
            Glide.with(activity).load(((NativeUnifiedADData) adData).getIconUrl())
                    .transform(new RoundedCorners(10))
                    .into(ivIcon);
            NativeUnifiedADData d = (NativeUnifiedADData) adData;
            // Ads that are not app ads always get the browse label; app ads choose their label
            // from the current download status.
            if (!d.isAppAd()) {
                textViewButton.setText("浏览");
            } else {
                int status = d.getAppStatus();
                switch (status) {
                    case 0:
                        textViewButton.setText("下载");
                        break;
                    case 1:
                        textViewButton.setText("启动");
                        break;
                    case 2:
                        textViewButton.setText("更新");
                        break;
                    case 4:
                        // Progress is shown as a bare percentage, so 42 becomes "42%".
                        int progress = d.getProgress();
                        textViewButton.setText(progress + "%");
                        break;
                    case 8:
                        textViewButton.setText("安装");
                        break;
                    case 16:
                        textViewButton.setText("下载失败，重新下载");
                        break;
                    default:
                        textViewButton.setText("浏览");
                        break;
                }
                // 使用 getAppStatus() 方法获取应用下载状态，并按照下载状态定制页面上下载区域的 UI
            }
            // Title, description and button are registered as creative views, and the click-area
            // container is the only clickable view; both lists go to bindAdToView together.
            creativeViews.add(tvTitle);
            creativeViews.add(tvDesc);
            creativeViews.add(textViewButton);

            LinearLayout clickView = adView.findViewById(R.id.dcloud_gdt_draw_ad_click_view);
            clickableViews.add(clickView);
            ((NativeUnifiedADData) adData).bindAdToView(activity, nativeAdContainer, null
                    , creativeViews, clickableViews);
            // Video plays with sound and the viewer can control playback.
            VideoOption videoOption = new VideoOption.Builder()
                    .setAutoPlayMuted(false)
                    .setEnableUserControl(true)
                    .build();
            // The entry itself is the media listener, so onVideoError below becomes onPlayError.
            MediaView mediaView = adView.findViewById(R.id.dcloud_media_view);
            ((NativeUnifiedADData) adData).bindMediaView(mediaView, videoOption, this);
            // Reported synchronously once binding finishes, before any video or image has loaded.
            getFeedAdCallback().onRenderSuccess();
        } else {
            getFeedAdCallback().onRenderFail();
        }
    }

    @Override
    public void onADError(AdError error) {
        // Ad errors and video errors both surface as onPlayError.
        if (getFeedAdCallback() != null) {
            getFeedAdCallback().onPlayError();
        }
    }

    @Override
    public void onADExposed() {
        if (getFeedAdCallback() != null) {
            getFeedAdCallback().onShow();
        }
    }

    /**
     * Left empty, so the button label set in render is not refreshed when the download status
     * changes later.
     */
    @Override
    public void onADStatusChanged() {

    }

    @Override
    public void onADClicked() {
        if (getFeedAdCallback() != null) {
            getFeedAdCallback().onClicked();
        }
    }

    /**
     * None of the playback stages below except errors are forwarded to the callback.
     */
    @Override
    public void onVideoInit() {

    }

    @Override
    public void onVideoLoading() {

    }

    @Override
    public void onVideoReady() {

    }

    @Override
    public void onVideoStart() {

    }

    @Override
    public void onVideoPause() {

    }

    @Override
    public void onVideoResume() {

    }

    @Override
    public void onVideoCompleted() {

    }

    @Override
    public void onVideoLoaded(int i) {

    }

    @Override
    public void onVideoError(AdError adError) {
        if (getFeedAdCallback() != null) {
            getFeedAdCallback().onPlayError();
        }
    }

    @Override
    public void onVideoStop() {

    }

    @Override
    public void onVideoClicked() {

    }
}
