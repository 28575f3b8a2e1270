package com.sigmob.windad;

import java.util.Map;

/** Stand-in for the Sigmob SDK's ad request: placement, user and options. */
public class WindAdRequest {
    public final String placementId;
    public final String userId;
    public final Map<String, Object> options;

    public WindAdRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
        this.userId = userId;
        this.options = options;
    }
}
