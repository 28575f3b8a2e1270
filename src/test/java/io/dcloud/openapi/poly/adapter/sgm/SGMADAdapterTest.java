/*
 * Robolectric tests of SGMADAdapter and the splash, reward and interstitial loaders it returns,
 * run against the com.sigmob.windad classes. setUp clears the static state that those classes and
 * SGMInit keep, so each test starts with no set up done and an empty WindBaseAd.STOCK. The load
 * helper puts eCPM strings into STOCK and then calls init and load, while unloaded only builds and
 * wires a loader, for the not-ready and no-ad paths. Every loader reports to one Events object,
 * and most tests end by comparing its whole log, so the order of calls within a test is part of
 * what is checked.
 */
package io.dcloud.openapi.poly.adapter.sgm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sigmob.windad.WindAdBiddingLossReason;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAds;
import com.sigmob.windad.WindBaseAd;
import com.sigmob.windad.WindCustomController;
import com.sigmob.windad.rewardVideo.WindRewardInfo;

import io.dcloud.openapi.core.module.BaseAdLoader;
import io.dcloud.openapi.poly.adapter.Events;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Map;

import error.ErrorMessages;
import privacy.PrivacyConfig;
import slot.AdSlot;

@RunWith(RobolectricTestRunner.class)
public class SGMADAdapterTest {
    /**
     * Expected log lines, built from ErrorMessages so they follow its texts: -5014 comes after a
     * show with a null container or activity, and -5008 after a show before any load.
     */
    private static final String NULL_TARGET = "showError -5014 " + ErrorMessages.getMessage(-5014);
    private static final String NOT_READY = "showError -5008 " + ErrorMessages.getMessage(-5008);

    private final SGMADAdapter adapter = new SGMADAdapter();
    /**
     * Shared by every loader made in a test, so its log interleaves their events in call order.
     */
    private final Events events = new Events(null);
    private Activity activity;

    @Before
    public void setUp() {
        // Static state outlives a test; without these resets, an earlier set up, SDK object or
        // leftover eCPM would change the next test's result.
        SGMInit.instance = null;
        WindAds.shared = new WindAds();
        WindBaseAd.STOCK.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Each ecpm string is one ad in stock and goes in before load; with none, the load fails with
     * no fill. The app key is always "key".
     */
    private BaseAdLoader load(int type, boolean bidding, String appId, String... ecpms) {
        WindBaseAd.STOCK.addAll(Arrays.asList(ecpms));
        BaseAdLoader loader = unloaded(type, bidding);
        loader.init(appId, "key");
        loader.load();
        return loader;
    }

    private BaseAdLoader unloaded(int type, boolean bidding) {
        AdSlot slot = new AdSlot(type, "sgm-" + type);
        slot.bidding = bidding;
        BaseAdLoader loader = adapter.getAd(activity, slot);
        loader.setLoadListener(events);
        loader.setVideoAdCallback(events);
        return loader;
    }

    @Test
    public void facadeGivesVersionsAndALoaderByType() {
        assertTrue(adapter.isSupport());
        assertEquals(WindAds.getVersion(), adapter.getSDKVersion());
        assertEquals("5.5.2.0606", adapter.getAdapterSDKVersion());
        assertTrue(unloaded(1, false) instanceof SGMSplashAOL);
        assertTrue(unloaded(9, false) instanceof SGMRewardAOL);
        assertTrue(unloaded(7, false) instanceof SGMInterstitialAOL);
        assertTrue(unloaded(15, false) instanceof SGMInterstitialAOL);
        // Types 1, 9, 7 and 15 give splash, reward, interstitial and interstitial; type 4 gives
        // null.
        assertNull(adapter.getAd(activity, new AdSlot(4, "feed")));
    }

    @Test
    public void personalAdAndPrivacyConfigReachTheSdk() {
        adapter.setPersonalAd(false);
        assertFalse(WindAds.sharedAds().personalized);
        // With a null config, adult is never set and stays null rather than false.
        adapter.updatePrivacyConfig(null);
        assertNull(WindAds.sharedAds().adult);

        load(9, false, "app", "1");
        // The same controller is read again later: with no config yet it allows location, and
        // after a default PrivacyConfig and then null it denies location and OAID, so it follows
        // updates made after set up.
        WindCustomController controller = WindAds.sharedAds().options.customController;
        assertTrue(controller.isCanUseLocation());
        adapter.updatePrivacyConfig(new PrivacyConfig());
        assertEquals(false, WindAds.sharedAds().adult);
        assertEquals(false, WindAds.sharedAds().sensorStatus);
        adapter.updatePrivacyConfig(null);
        assertFalse(controller.isCanUseLocation());
        assertFalse(controller.isCanUseOaid());
    }

    @Test
    public void setUpRunsOnceWithCredentialsAndStoredPreference() {
        // A stored "false" under PersonalizedAdEnable must turn personalization off at set up,
        // with no setPersonalAd call.
        activity.getSharedPreferences("dcloud-ads", Context.MODE_PRIVATE).edit()
                .putString("PersonalizedAdEnable", "false").commit();
        load(9, false, "app", "1");
        WindAds ads = WindAds.sharedAds();
        assertEquals("app", ads.options.appId);
        assertEquals("key", ads.options.appKey);
        assertTrue(ads.started);
        assertFalse(ads.personalized);
        // Set up runs once: a later load with appId "other" leaves the first options in place.
        load(7, false, "other", "2");
        assertEquals("app", ads.options.appId);

        WindAds.shared = new WindAds();
        // A fresh WindAds with an empty appId is not initialised, yet the load still reports
        // loaded; every non-bidding load here logs ecpm -1.
        load(1, false, "", "3");
        assertFalse(WindAds.sharedAds().isInit());
        assertEquals(Arrays.asList("loaded 0 ecpm -1", "loaded 0 ecpm -1", "loaded 0 ecpm -1"), events.log);
    }

    @Test
    public void startFailureOrNoFillFailsTheLoad() {
        for (int type : new int[]{9, 1}) {
            WindAds.shared = new WindAds();
            // A start error fails the reward load with -4001 and the splash load with -5000, both
            // carrying the start error's text.
            WindAds.sharedAds().startError = "offline";
            load(type, false, "app", "1");
        }
        WindBaseAd.STOCK.clear();
        // No ecpm is given, so the stock is empty and the load fails with WindAdError.NO_FILL.
        load(7, false, "app");
        assertEquals(Arrays.asList("failed -4001 offline", "failed -5000 offline",
                "failed " + WindAdError.NO_FILL + " no ad fill"), events.log);
    }

    @Test
    public void splashShowsInContainerAndPostsFromAnotherThread() throws InterruptedException {
        unloaded(1, false).showIn(new FrameLayout(activity));
        // A bidding load of "8.75" reports ecpm 8, and 12.9 later gives 12: the price is cut to an
        // int, not rounded.
        SGMSplashAOL splash = (SGMSplashAOL) load(1, true, "app", "8.75");
        FrameLayout container = new FrameLayout(activity);
        splash.showIn(null);
        splash.showIn(container);
        // The ad view is the container's first child: a tap on it is a click, a tap on its first
        // child is a skip, and after skip and close the container is empty.
        ViewGroup view = (ViewGroup) container.getChildAt(0);
        view.performClick();
        view.getChildAt(0).performClick();
        assertEquals(Arrays.asList(NOT_READY, "loaded 0 ecpm 8", NULL_TARGET, "show", "click", "skip", "close"),
                events.log);
        assertEquals(0, container.getChildCount());

        SGMSplashAOL other = (SGMSplashAOL) load(1, false, "app", "1");
        FrameLayout otherContainer = new FrameLayout(activity);
        // Shown from another thread, the view is posted to the main looper, so the container stays
        // empty until the looper is idled.
        Thread thread = new Thread(() -> other.showIn(otherContainer));
        thread.start();
        thread.join();
        assertEquals(0, otherContainer.getChildCount());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, otherContainer.getChildCount());
    }

    @Test
    public void rewardComesOnceWhenEarnedBeforeOrAfterPlayEnd() {
        // A bidding load whose eCPM is "abc" logs ecpm -1.
        SGMRewardAOL reward = (SGMRewardAOL) load(9, true, "app", "abc");
        reward.biddingSuccess(30, 20);
        reward.show(null);
        // The first show logs show, click, reward and close; biddingSuccess(30, 20) has set the
        // ad's bid eCPM to the winning 30.
        reward.show(activity);
        assertEquals(30, reward.ad.bidEcpm);
        // A second show of the same ad gives showError -5100 with ErrorMessages' text.
        reward.show(activity);
        SGMRewardAOL skipped = (SGMRewardAOL) load(9, false, "app", "1");
        skipped.ad.rewarded = false;
        skipped.show(activity);
        SGMRewardAOL broken = (SGMRewardAOL) load(9, false, "app", "1");
        // A play error still logs show first, then -5100 with a message in the form
        // type:sgm;code:7;message:decode.
        broken.ad.playError = new WindAdError(7, "decode");
        broken.show(activity);
        SGMRewardAOL late = (SGMRewardAOL) load(9, false, "app", "1");
        // A reward that arrives after play end is still reported, once.
        late.onRewardAdPlayEnd("sgm-9");
        late.onRewardAdRewarded(new WindRewardInfo(), "sgm-9");
        assertEquals(Arrays.asList("loaded 0 ecpm -1", NULL_TARGET, "show", "click", "reward", "close",
                "showError -5100 " + ErrorMessages.getMessage(-5100),
                "loaded 0 ecpm -1", "show", "click", "close",
                "loaded 0 ecpm -1", "show", "showError -5100 type:sgm;code:7;message:decode",
                "loaded 0 ecpm -1", "reward"), events.log);
    }

    @Test
    public void interstitialRewardsWithShow() {
        unloaded(7, false).show(activity);
        // Type 15 logs reward right after show, before click and close.
        load(15, false, "app", "1").show(activity);
        SGMInterstitialAOL broken = (SGMInterstitialAOL) load(7, false, "app", "1");
        broken.ad.playError = new WindAdError(8, "gone");
        broken.show(activity);
        assertEquals(Arrays.asList(NOT_READY, "loaded 0 ecpm -1", "show", "reward", "click", "close",
                "loaded 0 ecpm -1", "showError -5100 type:sgm;code:8;message:gone"), events.log);
    }

    @Test
    public void biddingNoticesCarryPricesAndMappedReason() {
        SGMInterstitialAOL none = (SGMInterstitialAOL) unloaded(15, true);
        // With no ad loaded, bidding notices must not throw.
        none.biddingSuccess(1, 1);
        none.biddingFail(1, 1, 2);
        SGMInterstitialAOL ad = (SGMInterstitialAOL) load(15, true, "app", "12.9");
        assertEquals(12, ad.getBiddingECPM());
        ad.biddingSuccess(30, 20);
        assertEquals(Map.of("AUCTION_PRICE", 30, "HIGHEST_LOSS_PRICE", 20, "CURRENCY", "CNY"), ad.ad.winInfo);
        // Loss reason 2 maps to low price, and both 1 and 9 map to return timeout; the loss map
        // leaves out the second price 3 and adds ADN_ID 10001.
        int[][] reasons = {{2, WindAdBiddingLossReason.LOSS_REASON_LOW_PRICE.getCode()},
                {1, WindAdBiddingLossReason.LOSS_REASON_RETURN_TIMEOUT.getCode()},
                {9, WindAdBiddingLossReason.LOSS_REASON_RETURN_TIMEOUT.getCode()}};
        for (int[] reason : reasons) {
            ad.biddingFail(40, 3, reason[0]);
            assertEquals(Map.of("AUCTION_PRICE", 40, "CURRENCY", "CNY", "LOSS_REASON", reason[1], "ADN_ID", "10001"),
                    ad.ad.lossInfo);
        }
    }
}
