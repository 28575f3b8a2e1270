package com.sigmob.windad;

/** Stand-in for the Sigmob SDK's init listener. */
public interface OnInitializationListener {
    void onInitializationSuccess();

    void onInitializationFail(String error);
}
