package com.sigmob.windad;

/** Stand-in for the Sigmob SDK's error: a code and a message. */
public class WindAdError {
    public static final int NO_FILL = 600100;
    public static final int ALREADY_SHOWN = 600200;

    private final int errorCode;
    private final String message;

    public WindAdError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
