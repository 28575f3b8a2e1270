/*
 * Records callbacks from loaders, entries, video listeners and download listeners as short strings
 * in log, in arrival order, so a test can compare the whole sequence at once. With a non-null name
 * each line is also printed, prefixed by that name. onLoaded also keeps the loaded entries, so the
 * caller can bid on or show them afterwards.
 */
package io.dcloud.openapi.poly.adapter;

import io.dcloud.openapi.core.module.AdEntry;
import io.dcloud.openapi.core.module.AdLoader;
import io.dcloud.openapi.core.module.BaseAdLoader;

import java.util.ArrayList;
import java.util.List;

import p7.AppDownloadListener;
import p7.VideoAdListener;

/**
 * The host's side of every callback: records each event as a line, and prints it when named.
 */
public class Events implements AdLoader.LoadListener, BaseAdLoader.VideoAdCallback, AdEntry.FeedAdCallback,
        VideoAdListener, AppDownloadListener {
    public final List<String> log = new ArrayList<>();
    /**
     * Null until onLoaded runs, which lets callers tell a successful load from a failed one.
     */
    public List<? extends AdEntry> entries;
    private final String name;

    public Events(String name) {
        this.name = name;
    }

    public void add(String event) {
        log.add(event);
        if (name != null) {
            System.out.println(name + ": " + event);
        }
    }

    @Override
    public void onLoaded(AdLoader loader, List<? extends AdEntry> entries) {
        this.entries = entries;
        // Two entries at price 300 log "loaded 2 ecpm 300". Splash, reward and full-screen loaders
        // deliver no entries and log "loaded 0".
        add("loaded " + entries.size() + " ecpm " + loader.getBiddingECPM());
    }

    @Override
    public void onFailed(AdLoader loader, int code, String message) {
        add("failed " + code + " " + message);
    }

    @Override
    public void onShow() {
        add("show");
    }

    @Override
    public void onClick() {
        add("click");
    }

    @Override
    public void onSkip() {
        add("skip");
    }

    @Override
    public void onReward() {
        add("reward");
    }

    @Override
    public void onClose() {
        add("close");
    }

    @Override
    public void onShowError(int code, String message) {
        add("showError " + code + " " + message);
    }

    @Override
    public void onRenderSuccess() {
        add("renderSuccess");
    }

    @Override
    public void onRenderFail() {
        add("renderFail");
    }

    /**
     * onClicked and onClose(String) write the same words as onClick and onClose(), so the log does
     * not tell the two interfaces apart.
     */
    @Override
    public void onClicked() {
        add("click");
    }

    @Override
    public void onClose(String reason) {
        add("close");
    }

    @Override
    public void onError() {
        add("error");
    }

    @Override
    public void onPlayError() {
        add("playError");
    }

    @Override
    public void onEvent(int event) {
        add("event " + event);
    }

    @Override
    public void onError(int code, String message) {
        add("error " + code + " " + message);
    }
}
