package com.sigmob.windad;

import android.content.Context;

/**
 * Stand-in for the Sigmob SDK's entry point: it keeps what the adapter sets so that it can be read back.
 */
public class WindAds {
    /** The shared instance; a test may replace it to start again from a new SDK. */
    public static WindAds shared = new WindAds();

    public WindAdOptions options;
    public boolean started;
    public boolean personalized = true;
    public Boolean adult;
    public Boolean sensorStatus;
    /** Set: start fails with this reason, as when the SDK cannot reach its server. */
    public String startError;
    private boolean initialized;

    public static String getVersion() {
        // A fixed text in this stub, unlike the real call, which reports the version of the SDK in
        // use.
        return "4.0.0-standin";
    }

    public static WindAds sharedAds() {
        return shared;
    }

    public boolean isInit() {
        return initialized;
    }

    public void init(Context context, WindAdOptions options, OnInitializationListener listener) {
        this.options = options;
        initialized = true;
        listener.onInitializationSuccess();
    }

    public void start(OnStartListener listener) {
        if (startError != null) {
            listener.onStartFail(startError);
            return;
        }
        started = true;
        listener.onStartSuccess();
    }

    public void setPersonalizedAdvertisingOn(boolean on) {
        personalized = on;
    }

    public void setAdult(boolean adult) {
        this.adult = adult;
    }

    public void setSensorStatus(boolean on) {
        sensorStatus = on;
    }
}
