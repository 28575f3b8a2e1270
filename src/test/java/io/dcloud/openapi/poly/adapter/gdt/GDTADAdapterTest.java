/*
 * Tests GDTADAdapter and its loaders end to end under Robolectric. setUp resets the single
 * GDTInit, the GDTAdSdk static fields and every STOCK list, so each test starts with a fresh SDK
 * and queues exactly the ads and prices it needs. unloaded builds a loader with events as both
 * load listener and video callback; load adds init with app id "app" and the load itself. Tests
 * compare the whole events.log, or the notices and prices left on the SDK objects, such as
 * winInfo, lossInfo and bidEcpm.
 */
package io.dcloud.openapi.poly.adapter.gdt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.qq.e.ads.BaseAD;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADAppMiitInfo;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.status.SDKStatus;
import com.qq.e.comm.util.AdError;

import io.dcloud.openapi.core.module.AdEntry;
import io.dcloud.openapi.core.module.AdLoader;
import io.dcloud.openapi.core.module.BaseAdLoader;
import io.dcloud.openapi.poly.adapter.Events;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import error.ErrorMessages;
import privacy.PrivacyConfig;
import slot.AdSlot;

@RunWith(RobolectricTestRunner.class)
public class GDTADAdapterTest {
    /**
     * Expected log lines for readyToShow's two show errors, built from the same message table the
     * code uses.
     */
    static final String NULL_TARGET = "showError -5014 " + ErrorMessages.getMessage(-5014);
    static final String NOT_READY = "showError -5008 " + ErrorMessages.getMessage(-5008);

    final GDTADAdapter adapter = new GDTADAdapter();
    /**
     * A null name keeps this log silent.
     */
    final Events events = new Events(null);
    Activity activity;

    @Before
    public void setUp() {
        // GDTInit and GDTAdSdk keep their state in static fields. Without this reset, one test's
        // app id, start count or privacy switch would leak into the next.
        GDTInit.instance = null;
        GDTAdSdk.appId = null;
        GDTAdSdk.starts = 0;
        GDTAdSdk.personalized = true;
        GDTAdSdk.privateDataAllowed = true;
        BaseAD.STOCK.clear();
        NativeExpressAD.STOCK.clear();
        NativeUnifiedAD.STOCK.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    AdLoader unloaded(int type, boolean bidding, int count) {
        AdSlot slot = new AdSlot(type, "gdt-" + type);
        slot.bidding = bidding;
        slot.count = count;
        // Only for types the adapter serves; getAd returns null for others, such as 2, and the
        // next line would then throw.
        AdLoader loader = adapter.getAd(activity, slot);
        loader.setLoadListener(events);
        if (loader instanceof BaseAdLoader) {
            ((BaseAdLoader) loader).setVideoAdCallback(events);
        }
        return loader;
    }

    AdLoader load(int type, boolean bidding, int count) {
        AdLoader loader = unloaded(type, bidding, count);
        loader.init("app", "key");
        loader.load();
        return loader;
    }

    @Test
    public void facadeGivesVersionsAndALoaderByType() {
        // isSupport depends on Build.CPU_ABI: the Robolectric default passes and "x86" fails. The
        // saved value is put back so later tests are unaffected.
        assertTrue(adapter.isSupport());
        String abi = Build.CPU_ABI;
        ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", "x86");
        assertFalse(adapter.isSupport());
        ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", abi);
        assertEquals(SDKStatus.getSDKVersion(), adapter.getSDKVersion());
        assertEquals("5.5.2", adapter.getAdapterSDKVersion());
        // expected[i] pairs with types[i]: 1 splash, 4 and 5 feed, 7 and 15 full screen, 9 reward,
        // 10 draw.
        Class<?>[] expected = {GDTSplashAOL.class, GDTFeedAOLLoader.class, GDTFeedAOLLoader.class,
                GDTFullScreenAOL.class, GDTRewardAOL.class, GDTDrawAOLLoader.class, GDTFullScreenAOL.class};
        int[] types = {1, 4, 5, 7, 9, 10, 15};
        for (int i = 0; i < types.length; i++) {
            assertEquals(expected[i], adapter.getAd(activity, new AdSlot(types[i], "s")).getClass());
        }
        assertNull(adapter.getAd(activity, new AdSlot(2, "s")));
    }

    @Test
    public void personalAdAndPrivacyConfigReachTheSdk() {
        adapter.setPersonalAd(false);
        assertFalse(GDTAdSdk.personalized);
        // A null config leaves private data allowed; any config turns it off.
        adapter.updatePrivacyConfig(null);
        assertTrue(GDTAdSdk.privateDataAllowed);
        adapter.updatePrivacyConfig(new PrivacyConfig());
        assertFalse(GDTAdSdk.privateDataAllowed);
    }

    @Test
    public void eachLoadStartsTheSdkRegisteredByInit() {
        // An empty app id is registered first, so that start fails with -4001. The next two loads
        // register "app" and start, so only two starts are counted. Nothing is queued, so both
        // report the SDK's 5004 no-fill unchanged.
        AdLoader loader = unloaded(9, false, 1);
        loader.init("", "key");
        loader.load();
        load(9, false, 1);
        load(10, false, 1);
        assertEquals("app", GDTAdSdk.appId);
        assertEquals(2, GDTAdSdk.starts);
        assertEquals(Arrays.asList("failed -4001 no app id registered", "failed 5004 no ad fill",
                "failed 5004 no ad fill"), events.log);
    }

    /**
     * Showing the unloaded splash in the first statement logs NOT_READY before anything else.
     */
    @Test
    public void splashShowsInContainerWithBidPrice() {
        ((BaseAdLoader) unloaded(1, true, 1)).showIn(new FrameLayout(activity));
        // 300 is the price the next SDK ad reports, so the bidding splash logs "loaded 0 ecpm
        // 300".
        BaseAD.STOCK.add(300);
        GDTSplashAOL splash = (GDTSplashAOL) load(1, true, 1);
        splash.showIn(null);
        // Winning at 280 over a losing 200 sends the win notice and stores 280 for the show.
        splash.biddingSuccess(280, 200);
        FrameLayout container = new FrameLayout(activity);
        splash.showIn(container);
        ViewGroup view = (ViewGroup) container.getChildAt(0);
        // Clicking the outer view gives click; clicking its first child gives skip and then close.
        view.performClick();
        view.getChildAt(0).performClick();
        assertEquals(Arrays.asList(NOT_READY, "loaded 0 ecpm 300", NULL_TARGET, "show", "click", "skip", "close"),
                events.log);
        // readyToShow passed the stored win price 280 to the ad, not the loaded 300.
        assertEquals(280, splash.ad.bidEcpm);
        assertEquals(Map.of("expectCostPrice", 280, "highestLossPrice", 200), splash.ad.winInfo);
    }

    @Test
    public void rewardShowsOnceAndReportsShowErrors() {
        // One price for each reward loaded below. Neither slot bids, so both log "ecpm -1".
        BaseAD.STOCK.addAll(Arrays.asList(50, 60));
        GDTRewardAOL reward = (GDTRewardAOL) load(9, false, 1);
        reward.show(null);
        // The first real show runs through show, click, reward and close. The ad is then invalid,
        // so the repeat logs NOT_READY.
        reward.show(activity);
        reward.show(activity);
        GDTRewardAOL broken = (GDTRewardAOL) load(9, false, 1);
        // An ad with showError set fails its show. The failure reaches onShowError as -5100 with
        // the SDK's code and message inside.
        broken.ad.showError = new AdError(9, "expired");
        broken.show(activity);
        assertEquals(Arrays.asList("loaded 0 ecpm -1", NULL_TARGET, "show", "click", "reward", "close", NOT_READY,
                "loaded 0 ecpm -1", "showError -5100 type:gdt;code:9;message:expired"), events.log);
    }

    @Test
    public void fullScreenShowsAndSendsMappedLossNotices() {
        // A loss reported to a loader that never loaded finds no ad and sends nothing.
        unloaded(7, true, 1).biddingFail(1, 1, 2);
        BaseAD.STOCK.add(70);
        GDTFullScreenAOL full = (GDTFullScreenAOL) load(15, true, 1);
        full.show(activity);
        assertEquals(Arrays.asList("loaded 0 ecpm 70", "show", "click", "close"), events.log);
        // Reason 2 becomes lossReason 1; the winner's channel 3 is not sent, and adnId is always
        // 2.
        full.biddingFail(90, 3, 2);
        assertEquals(Map.of("winPrice", 90, "lossReason", 1, "adnId", 2), full.ad.lossInfo);
        full.biddingFail(90, 3, 1);
        assertEquals(10001, full.ad.lossInfo.get("lossReason"));
    }

    @Test
    public void expressFeedRendersViewsOfScreenWidthAndRoutesEventsToTheirEntry() {
        // Three views are queued for a count of 2, so only the first two become entries. The
        // second has null text and price 20.
        NativeExpressAD.STOCK.addAll(Arrays.asList(new NativeExpressADView(activity, "first", 10),
                new NativeExpressADView(activity, null, 20), new NativeExpressADView(activity, "third", 30)));
        load(4, true, 2);
        assertEquals("loaded 2 ecpm -1", events.log.get(0));
        GDTFeedAOLEntry entry = entry(0);
        GDTFeedAOLEntry blank = entry(1);
        NativeExpressADView view = (NativeExpressADView) entry.adData;
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // The width is the screen width in dp, pixels divided by density, and the height is
        // automatic.
        assertEquals((int) (dm.widthPixels / dm.density), view.adSize.width);
        assertEquals(ADSize.AUTO_HEIGHT, view.adSize.height);
        // The view carries its entry as tag, linking it back to the entry whose events it raises.
        assertSame(entry, view.getTag());
        assertEquals(20, blank.getBiddingECPM());

        Events feed = new Events(null);
        entry.setFeedAdCallback(feed);
        blank.setFeedAdCallback(feed);
        // Winning before render sets 15 as the view's bid price and records the win notice.
        entry.biddingSuccess(15, 12);
        entry.render();
        // The blank view with null text fails to render, giving the second log line.
        blank.render();
        assertEquals(15, view.bidEcpm);
        assertEquals(Map.of("expectCostPrice", 15, "highestLossPrice", 12), view.winInfo);
        content().addView(entry.getExpressAdView(activity));
        // Child 0 gives show and click; child 1 gives close.
        view.getChildAt(0).performClick();
        view.getChildAt(1).performClick();
        entry.render();
        // After the close, rendering again fails and no view is handed out.
        assertNull(entry.getExpressAdView(activity));
        assertEquals(Arrays.asList("renderSuccess", "renderFail", "show", "click", "close", "renderFail", "error",
                "renderFail", "error"), feed.log);
    }

    @Test
    public void feedEntriesSendMappedLossNoticesUntilDestroyed() {
        NativeExpressADView view = new NativeExpressADView(activity, "ad", 10);
        NativeExpressAD.STOCK.add(view);
        // Each load replaces events.entries, so the express entry is taken before the unified
        // load.
        load(4, false, 1);
        GDTFeedAOLEntry express = entry(0);
        NativeUnifiedADData data = unified(1);
        NativeUnifiedAD.STOCK.add(data);
        load(5, false, 1);
        GDTFeedAOLEntry unified = entry(0);
        // Reason 2 maps to lossReason 1 and reason 1 to 10001, the same as for loaders.
        express.biddingFail(90, 3, 2);
        unified.biddingFail(90, 3, 1);
        assertEquals(Map.of("winPrice", 90, "lossReason", 1, "adnId", 2), view.lossInfo);
        assertEquals(10001, data.lossInfo.get("lossReason"));
        express.destroy();
        unified.destroy();
        assertFalse(express.isValid() || unified.isValid());
        assertTrue(view.destroyed && data.destroyed);
        // After destroy the entries are invalid, and a win sends no notice, so winInfo stays null.
        express.biddingSuccess(50, 40);
        unified.biddingSuccess(50, 40);
        assertNull(view.winInfo);
        assertNull(data.winInfo);
    }

    @Test
    public void unifiedFeedDescribesEachPatternType() throws Exception {
        // Entries keep the queued order, so entry(i) matches the i-th ad put into
        // NativeUnifiedAD.STOCK.
        NativeUnifiedADData video = unified(2);
        video.videoDuration = 15000;
        video.appAd = true;
        video.appMiitInfo = new NativeUnifiedADAppMiitInfo();
        video.appMiitInfo.appName = "Game";
        NativeUnifiedADData image = unified(4);
        image.imgUrl = "file:///img.png";
        image.pictureWidth = 640;
        NativeUnifiedADData images = unified(3);
        images.imgList = Arrays.asList("a", "b");
        NativeUnifiedAD.STOCK.addAll(Arrays.asList(video, image, images, unified(9)));
        // Four ads for a count of 4. entry(2) has pattern 3, so its price is 10 × 3 = 30.
        load(5, true, 4);
        assertEquals("loaded 4 ecpm -1", events.log.get(0));
        assertEquals(30, entry(2).getBiddingECPM());
        SparseArray<Object> info = entry(0).getNativeAdInfo();
        assertEquals("title 2", info.get(1004));
        assertEquals(1, info.get(1008));
        // videoDuration 15000 appears as 15.0, that is, divided by 1000.
        assertEquals(15.0, info.get(1010));
        assertEquals(1, info.get(1007));
        // call reaches a getter by name, so the test needs no import of the value's class.
        assertEquals("Game", call(info.get(1006), "getAppName"));
        info = entry(1).getNativeAdInfo();
        assertEquals(2, info.get(1008));
        assertEquals(0, info.get(1007));
        Object picture = ((List<?>) info.get(1009)).get(0);
        assertEquals("file:///img.png", call(picture, "getUrl"));
        assertEquals(640, call(picture, "getWidth"));
        info = entry(2).getNativeAdInfo();
        assertEquals(3, info.get(1008));
        assertEquals("b", call(((List<?>) info.get(1009)).get(1), "getUrl"));
        // An ad with pattern 9 gets 0 for this key.
        assertEquals(0, entry(3).getNativeAdInfo().get(1008));
    }

    @Test
    public void unifiedFeedBindsOnceAndPostsVideoAndDownloadEvents() {
        NativeUnifiedADData video = unified(2);
        video.videoDuration = 15000;
        video.appAd = true;
        NativeUnifiedADData broken = unified(2);
        broken.videoError = new AdError(7, "broken");
        // broken has videoError set, so its video reports "error 7 broken".
        NativeUnifiedAD.STOCK.addAll(Arrays.asList(video, unified(1), broken));
        load(5, false, 3);
        Events feed = new Events(null);
        for (AdEntry entry : events.entries) {
            entry.setFeedAdCallback(feed);
            ((GDTFeedAOLEntry) entry).setVideoAdListener(feed);
            ((GDTFeedAOLEntry) entry).setAppDownloadListener(feed);
        }
        FrameLayout container = attachedContainer();
        TextView title = (TextView) container.getChildAt(0);
        // Registering before the media view is in the container leaves the container's children
        // where they were.
        entry(0).registerViewForInteraction(activity, container, List.of(title), null, null);
        assertSame(title, container.getChildAt(0));
        View media = entry(0).getVideoView(activity);
        // getVideoView returns the same view on every call.
        assertSame(media, entry(0).getVideoView(activity));
        container.addView(media);
        // Once the media view is in the container, registering again wraps title and media, in
        // that order, in one new child.
        entry(0).registerViewForInteraction(activity, container, List.of(title), null, null);
        ViewGroup videoWrapper = (ViewGroup) container.getChildAt(0);
        assertSame(title, videoWrapper.getChildAt(0));
        assertSame(media, videoWrapper.getChildAt(1));
        title.performClick();
        assertEquals(Arrays.asList("show", "click"), feed.log);
        // Idling the main looper delivers the three posted video events.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("show", "click", "event 3", "event 3", "event 3"), feed.log);
        // Advancing 15 seconds, the ad's videoDuration of 15000, adds exactly one more line.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals(6, feed.log.size());

        FrameLayout images = attachedContainer();
        List<ImageView> imageViews = List.of(new ImageView(activity));
        // The image entry wraps the container's content in a NativeAdContainer. Registering again
        // reuses that wrapper and leaves just one child, tagged "gdt_view_tag", so the view added
        // in between is gone.
        entry(1).registerViewForInteraction(activity, images, null, null, imageViews);
        NativeAdContainer wrapper = (NativeAdContainer) images.getChildAt(0);
        wrapper.addView(new View(activity));
        entry(1).registerViewForInteraction(activity, images, null, null, imageViews);
        assertEquals(1, images.getChildCount());
        assertEquals(1, wrapper.getChildCount());
        assertEquals("gdt_view_tag", wrapper.getChildAt(0).getTag());
        assertSame(imageViews, ((NativeUnifiedADData) entry(1).adData).boundImageViews);
        // dislike reaches the feed callback as close, the seventh and eighth log lines being show
        // and close.
        entry(1).dislike(activity);

        FrameLayout third = attachedContainer();
        third.addView(entry(2).getVideoView(activity));
        entry(2).registerViewForInteraction(activity, third, null, null, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("show", "close", "show", "error 7 broken"), feed.log.subList(6, 10));
    }

    @Test
    public void drawKeepsVideoAdsAndRendersTheLayout() throws Exception {
        // A lone non-video ad gives no draw entry, so this first load fails with -5004.
        NativeUnifiedAD.STOCK.add(unified(1));
        load(10, false, 3);
        NativeUnifiedADData video = unified(2);
        video.appAd = true;
        video.appStatus = 4;
        video.progress = 30;
        video.videoError = new AdError(7, "broken");
        // Writes a real 8 × 8 PNG so the icon can load from a file URL.
        File png = new File(activity.getCacheDir(), "icon.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        video.iconUrl = "file://" + png.getAbsolutePath();
        NativeUnifiedAD.STOCK.addAll(Arrays.asList(unified(1), video));
        load(10, true, 3);
        assertEquals(Arrays.asList("failed -5004 " + ErrorMessages.getMessage(200000), "loaded 1 ecpm -1"), events.log);
        GDTDrawAOLEntry entry = (GDTDrawAOLEntry) events.entries.get(0);
        // 20 is unified's price for pattern 2, that is, 10 × 2.
        assertEquals(20, entry.getBiddingECPM());

        Events feed = new Events(null);
        entry.setFeedAdCallback(feed);
        entry.biddingSuccess(25, 21);
        entry.render();
        assertEquals(25, video.bidEcpm);
        assertEquals(Map.of("expectCostPrice", 25, "highestLossPrice", 21), video.winInfo);
        View view = entry.getExpressAdView(activity);
        content().addView(view);
        assertEquals("title 2", this.<TextView>find(view, R.id.dcloud_gdt_draw_ad_title).getText().toString());
        assertEquals("desc", this.<TextView>find(view, R.id.dcloud_gdt_draw_ad_message).getText().toString());
        // With appStatus 4 and progress 30 the button shows "30%".
        assertEquals("30%", this.<TextView>find(view, R.id.dcloud_gdt_draw_ad_btn).getText().toString());
        find(view, R.id.dcloud_gdt_draw_ad_click_view).performClick();
        // The video's videoError makes playError follow show; the click view then gives click.
        assertEquals(Arrays.asList("renderSuccess", "show", "playError", "click"), feed.log);
        ImageView icon = find(view, R.id.dcloud_gdt_draw_ad_icon);
        // The icon arrives asynchronously. The loop polls up to 50 times, 20 ms apart, idling the
        // looper so the posted drawable gets set.
        for (int i = 0; i < 50 && icon.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(icon.getDrawable() instanceof BitmapDrawable);
        // Reason 5 is not 2, so lossReason is 10001.
        entry.biddingFail(30, 3, 5);
        assertEquals(Map.of("winPrice", 30, "lossReason", 10001, "adnId", 2), video.lossInfo);
    }

    GDTFeedAOLEntry entry(int index) {
        return (GDTFeedAOLEntry) events.entries.get(index);
    }

    NativeUnifiedADData unified(int pattern) {
        NativeUnifiedADData ad = new NativeUnifiedADData();
        ad.adPatternType = pattern;
        ad.title = "title " + pattern;
        ad.desc = "desc";
        // The price is 10 × pattern, e.g. pattern 3 gives 30.
        ad.ecpm = 10 * pattern;
        return ad;
    }

    ViewGroup content() {
        return activity.findViewById(android.R.id.content);
    }

    /**
     * One TextView sits at index 0; the container is attached to the content view so it is in the
     * window.
     */
    FrameLayout attachedContainer() {
        FrameLayout container = new FrameLayout(activity);
        container.addView(new TextView(activity));
        content().addView(container);
        return container;
    }

    <T extends View> T find(View view, int id) {
        return view.findViewById(id);
    }

    static Object call(Object target, String name) throws Exception {
        Method method = target.getClass().getMethod(name);
        // setAccessible lets the getter be called even when the declaring class is not public.
        method.setAccessible(true);
        return method.invoke(target);
    }
}
