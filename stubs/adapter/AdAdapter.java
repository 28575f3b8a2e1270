package adapter;

import android.app.Activity;

import io.dcloud.openapi.core.module.AdLoader;

import privacy.PrivacyConfig;
import slot.AdSlot;

/**
 * Stand-in for the host ad SDK's adapter interface: the host creates an adapter and asks it for
 * loaders by ad type.
 */
public interface AdAdapter {
    boolean isSupport();

    String getSDKVersion();

    String getAdapterSDKVersion();

    void setPersonalAd(boolean isPersonalAd);

    AdLoader getAd(Activity activity, AdSlot slot);

    void updatePrivacyConfig(PrivacyConfig privacyConfig);
}
