package com.qq.e.comm.managers;

import android.content.Context;

/**
 * Stand-in for the GDT SDK's entry point: it keeps the app id and the settings that the adapter
 * sends so that they can be read back, and starts only once an app id is registered.
 */
public class GDTAdSdk {
    public interface OnStartListener {
        void onStartSuccess();

        void onStartFailed(Exception e);
    }

    public static Context context;
    public static String appId;
    public static int starts;
    public static boolean personalized = true;
    public static boolean privateDataAllowed = true;

    public static void init(Context context, String appId) {
        GDTAdSdk.context = context;
        GDTAdSdk.appId = appId;
    }

    public static void start(OnStartListener listener) {
        if (appId == null || appId.isEmpty()) {
            listener.onStartFailed(new IllegalStateException("no app id registered"));
            return;
        }
        starts++;
        listener.onStartSuccess();
    }

    public static void setPersonalized(boolean on) {
        personalized = on;
    }

    public static void setPrivateDataAllowed(boolean allowed) {
        privateDataAllowed = allowed;
    }
}
