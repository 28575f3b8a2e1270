package com.qq.e.comm.managers.status;

/** Stand-in for the GDT SDK's status: its version. */
public class SDKStatus {
    public static String getSDKVersion() {
        // A fixed text in this stub, unlike the real call, which reports the version of the SDK in
        // use.
        return "4.0.0-standin";
    }
}
