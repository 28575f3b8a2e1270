package com.sigmob.windad.Splash;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindBaseAd;

/**
 * Stand-in for the Sigmob SDK's splash ad. Shown, it puts its view with a skip button into the
 * container: a tap on the view is a click, a tap on skip skips and closes it.
 */
public class WindSplashAD extends WindBaseAd {
    private final WindSplashADListener listener;

    public WindSplashAD(WindSplashAdRequest request, WindSplashADListener listener) {
        super(request);
        this.listener = listener;
    }

    @Override
    protected void onLoaded(String placementId) {
        listener.onSplashAdLoadSuccess(placementId);
    }

    @Override
    protected void onLoadError(WindAdError error, String placementId) {
        listener.onSplashAdLoadFail(error, placementId);
    }

    public void show(ViewGroup container) {
        String id = request.placementId;
        if (!startShow() || playError != null) {
            listener.onSplashAdShowError(playError != null ? playError
                    : new WindAdError(WindAdError.ALREADY_SHOWN, "not ready or shown before"), id);
            return;
        }
        // In this stub the ad is an empty frame holding only a skip text, not a creative fetched
        // by the real SDK.
        Context context = container.getContext();
        FrameLayout view = new FrameLayout(context);
        TextView skip = new TextView(context);
        skip.setText("skip");
        view.addView(skip);
        view.setOnClickListener(v -> listener.onSplashAdClick(id));
        skip.setOnClickListener(v -> {
            listener.onSplashAdSkip(id);
            container.removeView(view);
            listener.onSplashAdClose(id);
        });
        container.addView(view);
        listener.onSplashAdShow(id);
    }
}
