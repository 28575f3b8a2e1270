package io.dcloud.openapi.core.module;

import android.app.Activity;

import java.util.Collections;
import java.util.List;

import slot.AdSlot;

/**
 * Stand-in for the host ad SDK's base of every loader: it hands load results to the host's listener.
 */
public abstract class AdLoader extends AdUnit {
    public interface LoadListener {
        void onLoaded(AdLoader loader, List<? extends AdEntry> entries);

        void onFailed(AdLoader loader, int code, String message);
    }

    private LoadListener loadListener;

    public AdLoader(AdSlot slot, Activity activity) {
        super(slot, activity);
    }

    public abstract void init(String appId, String appKey);

    public abstract void load();

    public void setLoadListener(LoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public String getSlotId() {
        return getSlot().slotId;
    }

    public void loadSuccess() {
        loadSuccess(Collections.<AdEntry>emptyList());
    }

    public void loadSuccess(List<? extends AdEntry> entries) {
        if (loadListener != null) {
            loadListener.onLoaded(this, entries);
        }
    }

    public void loadFail(int code, String message) {
        if (loadListener != null) {
            loadListener.onFailed(this, code, message);
        }
    }
}
