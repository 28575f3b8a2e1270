/*
 * Holds the one process-wide WindAds SDK setup that all three loaders share. It initializes and
 * then starts the SDK once, applies the stored personalization choice, and supplies a controller
 * that decides which device data the SDK may read. Loaders call init before each load and build
 * their ad request only from its success callback. The controller reads the stored privacy config
 * each time it is asked, so a config set after init still changes its answers.
 */
package io.dcloud.openapi.poly.adapter.sgm;

import android.content.Context;
import android.text.TextUtils;

import com.sigmob.windad.OnInitializationListener;
import com.sigmob.windad.OnStartListener;
import com.sigmob.windad.WindAdOptions;
import com.sigmob.windad.WindAds;
import com.sigmob.windad.WindCustomController;

import privacy.PrivacyConfig;

import storage.Prefs;

class SGMInit {
    public PrivacyConfig privacyConfig;
    public static SGMInit instance;

    public SGMInit() {
    }

    /**
     * Lazily creates the singleton. The second null check inside the lock stops two threads that
     * both saw null from each creating an instance.
     */
    public static SGMInit getInstance() {
        if (instance == null) {
            synchronized (SGMInit.class) {
                if (instance == null) {
                    instance = new SGMInit();
                }
            }
        }
        return instance;
    }

    // 初始化并启动SDK；已初始化或缺少appId/appKey时直接回调成功
    public String init(Context context, String appId, String appKey, OnInitializationListener listener) {
        // Each of these three conditions reports success without touching the SDK. So a load after
        // the SDK is already up, or a slot with an empty appId or appKey, still goes on to request
        // an ad.
        if (TextUtils.isEmpty(appId) || WindAds.sharedAds().isInit() || TextUtils.isEmpty(appKey)) {
            if (listener != null) {
                listener.onInitializationSuccess();
            }
            return appId;
        }

        WindAds ads = WindAds.sharedAds();
        //设置个性化广告开关,默认为开启，false为关闭
        String config = Prefs.getString(context, "dcloud-ads", "PersonalizedAdEnable");
        // A missing preference leaves personalized ads on. Boolean.parseBoolean turns them off for
        // any stored value other than true, ignoring case.
        if (TextUtils.isEmpty(config)) {
            config = "true";
        }
        ads.setPersonalizedAdvertisingOn(Boolean.parseBoolean(config));

        WindAdOptions options = new WindAdOptions(appId, appKey);
        // Re-applies the config this instance already holds. With none stored it returns at once,
        // and the controller keeps the SDK defaults.
        setCustomPermission(privacyConfig);
        //设置监管控制
        options.setCustomController(customController);
        ads.init(context, options, new OnInitializationListener() {

            @Override
            public void onInitializationSuccess() {
                // Init success alone is not passed on. The caller hears success only after start
                // also succeeds, and a start failure is reported as an init failure.
                ads.start(new OnStartListener() {

                    @Override
                    public void onStartFail(final String message) {
                        listener.onInitializationFail(message);
                    }

                    @Override
                    public void onStartSuccess() {
                        listener.onInitializationSuccess();
                    }
                });
            }

            @Override
            public void onInitializationFail(String message) {
                listener.onInitializationFail(message);
            }
        });
        return appId;
    }

    // 设置了隐私配置时禁止采集以下信息，否则使用SDK默认值
    public WindCustomController customController = new WindCustomController() {

        @Override
        public boolean isCanUseLocation() {
            if (privacyConfig == null) {
                return super.isCanUseLocation();
            }
            return false;
        }

        @Override
        public boolean isCanUseAppList() {
            if (privacyConfig == null) {
                return super.isCanUseAppList();
            }
            return false;
        }

        @Override
        public boolean isCanUsePhoneState() {
            if (privacyConfig == null) {
                return super.isCanUsePhoneState();
            }
            return false;
        }

        @Override
        public boolean isCanUseAndroidId() {
            if (privacyConfig == null) {
                return super.isCanUseAndroidId();
            }
            return false;
        }

        @Override
        public boolean isCanUseSimOperator() {
            if (privacyConfig == null) {
                return super.isCanUseSimOperator();
            }
            return false;
        }

        @Override
        public boolean isCanUseOaid() {
            if (privacyConfig == null) {
                return super.isCanUseOaid();
            }
            return false;
        }
    };

    /**
     * A null config is ignored, so this method can never clear restrictions once they are set. A
     * non-null config also turns off the adult flag and sensor use before it is stored for the
     * controller.
     */
    public void setCustomPermission(PrivacyConfig pConfig) {
        if (pConfig == null) {
            return;
        }
        WindAds.sharedAds().setAdult(false);
        WindAds.sharedAds().setSensorStatus(false);
        privacyConfig = pConfig;
    }

    public void setPersonalAd(boolean pIsPersonalAd) {
        WindAds.sharedAds().setPersonalizedAdvertisingOn(pIsPersonalAd);
    }
}
