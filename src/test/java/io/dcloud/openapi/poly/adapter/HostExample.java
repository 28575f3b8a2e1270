/*
 * Runs a host-style pass over both adapters in one Robolectric test. It prints each adapter's
 * support and versions, and sets personal ads and a privacy config on each. Then, for every ad
 * type, it fills the SDK classes' STOCK lists with prices and ads and calls drive. drive asks for
 * a loader for a two-ad bidding slot and wires one Events as both load listener and video
 * callback. It loads, settles the bid, and shows the ad or each feed entry. It lets the main
 * looper run 30 seconds of delayed events, destroys the loader and empties every STOCK list.
 */
package io.dcloud.openapi.poly.adapter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.qq.e.ads.BaseAD;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.sigmob.windad.WindBaseAd;

import io.dcloud.openapi.core.module.AdEntry;
import io.dcloud.openapi.core.module.AdLoader;
import io.dcloud.openapi.core.module.BaseAdLoader;
import io.dcloud.openapi.core.module.BaseFeedEntry;
import io.dcloud.openapi.poly.adapter.gdt.GDTADAdapter;
import io.dcloud.openapi.poly.adapter.sgm.SGMADAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import adapter.AdAdapter;
import privacy.PrivacyConfig;
import slot.AdSlot;

/**
 * The start: does the host SDK's part for both adapters and every ad type, with ads put into the
 * stand-in SDKs, and prints every callback that comes back. Run: mvn -q test -Dtest=HostExample
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
    private Activity activity;

    @Test
    public void run() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdAdapter sgm = new SGMADAdapter();
        AdAdapter gdt = new GDTADAdapter();
        for (AdAdapter adapter : Arrays.asList(sgm, gdt)) {
            System.out.println(adapter.getClass().getSimpleName() + ": supported " + adapter.isSupport()
                    + ", SDK " + adapter.getSDKVersion() + ", adapter " + adapter.getAdapterSDKVersion());
            adapter.setPersonalAd(true);
            adapter.updatePrivacyConfig(new PrivacyConfig());
        }
        for (int type : new int[]{1, 9, 7, 15, 4}) {
            // Refilled on every pass, because drive clears all STOCK lists at its end.
            WindBaseAd.STOCK.addAll(Arrays.asList("8.75", "6.5"));
            drive(sgm, "sgm", type);
        }
        // Type 2 is in the list although the GDT adapter returns no loader for it, so that pass
        // only prints the no-loader line.
        for (int type : new int[]{1, 9, 7, 15, 4, 5, 10, 2}) {
            BaseAD.STOCK.addAll(Arrays.asList(300, 250));
            // The last constructor argument is the view's price, e.g. 120; unified builds data
            // from a title, a pattern and a price.
            NativeExpressAD.STOCK.add(new NativeExpressADView(activity, "express ad one", 120));
            NativeExpressAD.STOCK.add(new NativeExpressADView(activity, "express ad two", 110));
            NativeUnifiedAD.STOCK.add(unified("video app ad", 2, 140));
            NativeUnifiedAD.STOCK.add(unified("picture ad", 1, 130));
            drive(gdt, "gdt", type);
        }
    }

    private void drive(AdAdapter adapter, String name, int type) {
        String tag = name + " type " + type;
        AdSlot slot = new AdSlot(type, name + "-slot-" + type);
        // A count of 2 asks for two ads per load, and bidding makes the loaders take the SDK's
        // eCPM.
        slot.count = 2;
        slot.bidding = true;
        AdLoader loader = adapter.getAd(activity, slot);
        // Types the adapter does not serve give null.
        if (loader == null) {
            System.out.println(tag + ": no loader for this type");
            return;
        }
        Events events = new Events(tag);
        loader.setLoadListener(events);
        // The cast guards loaders that are not BaseAdLoader; those have no video callback to set.
        if (loader instanceof BaseAdLoader) {
            ((BaseAdLoader) loader).setVideoAdCallback(events);
        }
        loader.init("demo-app-id", "demo-app-key");
        loader.load();
        // In this setup all of load's callbacks have arrived by the time it returns, so null
        // entries means the load failed.
        if (events.entries == null) {
            return;
        }
        // A bidding host tells the winner its price and the highest losing price; feed entries bid one by one.
        if (loader instanceof BaseAdLoader) {
            BaseAdLoader ad = (BaseAdLoader) loader;
            // The loader bids its own price with a losing price 10 lower, e.g. 300 and 290.
            ad.biddingSuccess(ad.getBiddingECPM(), ad.getBiddingECPM() - 10);
            if (type == 1) {
                // A null container first logs the -5014 show error. A real container follows, and
                // every tappable view in it is clicked.
                ad.showIn(null);
                FrameLayout container = container();
                ad.showIn(container);
                tap(container, true);
            } else {
                ad.show(activity);
            }
        }
        // Runs only for loaders that delivered entries; for the others the list is empty.
        for (int i = 0; i < events.entries.size(); i++) {
            AdEntry entry = events.entries.get(i);
            Events entryEvents = new Events(tag + " entry " + i + " (ecpm " + entry.getBiddingECPM() + ")");
            entry.setFeedAdCallback(entryEvents);
            if (i == 0) {
                // Entry 0 wins at its own price. The others lose to entry 0's price with channel 1
                // and reason 2, which the GDT entries send as lossReason 1.
                entry.biddingSuccess(entry.getBiddingECPM(), entry.getBiddingECPM() - 10);
            } else {
                entry.biddingFail(events.entries.get(0).getBiddingECPM(), 1, 2);
            }
            // Type 5 entries are bound to views built here. Other feeds render an express view
            // that is attached and tapped: every tappable view for type 4, only the outermost for
            // the rest.
            if (type == 5) {
                showUnified((BaseFeedEntry) entry, entryEvents);
            } else {
                entry.render();
                View view = entry.getExpressAdView(activity);
                // After a failed render no view is handed out.
                if (view != null) {
                    content().addView(view);
                    tap(view, type == 4);
                }
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        loader.destroy();
        WindBaseAd.STOCK.clear();
        BaseAD.STOCK.clear();
        NativeExpressAD.STOCK.clear();
        NativeUnifiedAD.STOCK.clear();
    }

    private void showUnified(BaseFeedEntry entry, Events events) {
        SparseArray<Object> info = entry.getNativeAdInfo();
        events.add("info: title " + info.get(1004) + ", kind " + info.get(1008) + ", app " + info.get(1007));
        entry.setVideoAdListener(events);
        entry.setAppDownloadListener(events);
        FrameLayout container = container();
        TextView title = new TextView(activity);
        title.setText(String.valueOf(info.get(1004)));
        container.addView(title);
        View video = entry.getVideoView(activity);
        if (video != null) {
            container.addView(video);
        }
        // The title is the only view in the first list; an empty list and one ImageView fill the
        // other two.
        entry.registerViewForInteraction(activity, container, Arrays.asList(title), new ArrayList<>(),
                Arrays.asList(new ImageView(activity)));
        // A click on the registered title is how the entry's click event is triggered.
        title.performClick();
        entry.dislike(activity);
    }

    private static NativeUnifiedADData unified(String title, int pattern, int ecpm) {
        NativeUnifiedADData ad = new NativeUnifiedADData();
        ad.title = title;
        ad.desc = "an ad put in by the example";
        ad.adPatternType = pattern;
        ad.ecpm = ecpm;
        ad.videoDuration = 15000;
        // Only pattern 2 ads are marked as app ads, e.g. "video app ad".
        ad.appAd = pattern == 2;
        ad.imgUrl = "file:///picture.png";
        return ad;
    }

    private ViewGroup content() {
        return activity.findViewById(android.R.id.content);
    }

    private FrameLayout container() {
        FrameLayout container = new FrameLayout(activity);
        content().addView(container);
        return container;
    }

    /** Taps, as a user would, the first view that answers a tap, or each of them (outer ones first). */
    private static void tap(View view, boolean each) {
        List<View> views = new ArrayList<>();
        collectTappable(view, views);
        // With each false at least one tappable view must exist, since subList(0, 1) of an empty
        // list throws.
        for (View tappable : each ? views : views.subList(0, 1)) {
            tappable.performClick();
        }
    }

    private static void collectTappable(View view, List<View> views) {
        // Visits a parent before its children, depth first, so outer views come first in the list.
        if (view.hasOnClickListeners()) {
            views.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTappable(((ViewGroup) view).getChildAt(i), views);
            }
        }
    }
}
