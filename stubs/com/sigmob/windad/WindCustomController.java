package com.sigmob.windad;

/**
 * Stand-in for the Sigmob SDK's privacy controller: by default the SDK may collect everything.
 */
public abstract class WindCustomController {
    public boolean isCanUseLocation() {
        return true;
    }

    public boolean isCanUseAppList() {
        return true;
    }

    public boolean isCanUsePhoneState() {
        return true;
    }

    public boolean isCanUseAndroidId() {
        return true;
    }

    public boolean isCanUseSimOperator() {
        return true;
    }

    public boolean isCanUseOaid() {
        return true;
    }
}
