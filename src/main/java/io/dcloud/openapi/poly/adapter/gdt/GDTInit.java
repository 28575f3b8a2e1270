/*
 * Keeps one lazily created GDTInit for the whole process. Loaders call init on it with their app
 * id, and the adapter's privacy and personal-ad settings go straight to GDTAdSdk's static
 * switches.
 */
package io.dcloud.openapi.poly.adapter.gdt;

import android.content.Context;

import com.qq.e.comm.managers.GDTAdSdk;

import privacy.PrivacyConfig;

/**
 * Process-wide holder of the SDK setup and privacy state shared by every loader.
 */
class GDTInit {
    public PrivacyConfig privacyConfig;
    public static GDTInit instance;

    public static GDTInit getInstance() {
        if (instance == null) {
            synchronized (GDTInit.class) {
                // The second null check, inside the lock, keeps two threads that both saw null
                // from each creating an instance.
                if (instance == null) {
                    instance = new GDTInit();
                }
            }
        }
        return instance;
    }

    /**
     * Registers the app id with the SDK. The loaders start the SDK with GDTAdSdk.start before each
     * load.
     */
    public void init(Context context, String appId) {
        GDTAdSdk.init(context, appId);
    }

    /**
     * Null is ignored, as in SGMInit. A config turns the SDK's collection of private data off.
     */
    public void setCustomPermission(PrivacyConfig pConfig) {
        if (pConfig == null) {
            return;
        }
        // Any non-null config turns collection off, whatever it holds; no method here turns it
        // back on.
        GDTAdSdk.setPrivateDataAllowed(false);
        privacyConfig = pConfig;
    }

    public void setPersonalAd(boolean pIsPersonalAd) {
        GDTAdSdk.setPersonalized(pIsPersonalAd);
    }
}
