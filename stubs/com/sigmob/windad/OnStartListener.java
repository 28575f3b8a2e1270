package com.sigmob.windad;

/** Stand-in for the Sigmob SDK's start listener. */
public interface OnStartListener {
    void onStartSuccess();

    void onStartFail(String error);
}
