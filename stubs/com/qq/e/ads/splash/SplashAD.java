package com.qq.e.ads.splash;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.ads.BaseAD;

/**
 * Stand-in for the GDT SDK's splash ad. Shown, it puts its view with a skip button into the
 * container: a tap on the view is a click, a tap on skip skips and closes it.
 */
public class SplashAD extends BaseAD {
    public SplashAD(Context context, String posId, SplashADListener listener) {
        super(posId, listener);
    }

    public void fetchAdOnly() {
        fetch();
    }

    public void showAd(ViewGroup container) {
        if (!startShow()) {
            return;
        }
        Context context = container.getContext();
        // In this stub the ad is an empty frame holding only a skip text, not a creative fetched
        // by the real SDK.
        FrameLayout view = new FrameLayout(context);
        TextView skip = new TextView(context);
        skip.setText("skip");
        view.addView(skip);
        view.setOnClickListener(v -> listener.onADClicked());
        skip.setOnClickListener(v -> {
            ((SplashADListener) listener).onADSkipped();
            container.removeView(view);
            listener.onADClosed();
        });
        container.addView(view);
        listener.onADExposure();
    }
}
