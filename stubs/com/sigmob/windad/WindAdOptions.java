package com.sigmob.windad;

/**
 * Stand-in for the Sigmob SDK's start options: the app's credentials and its privacy controller.
 */
public class WindAdOptions {
    public final String appId;
    public final String appKey;
    public WindCustomController customController;

    public WindAdOptions(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    public void setCustomController(WindCustomController customController) {
        this.customController = customController;
    }
}
