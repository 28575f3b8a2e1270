package q7;

import android.os.Handler;

import handler.MainHandler;

/**
 * Stand-in for the host ad SDK's thread helpers.
 */
public class ThreadUtils {
    public static Handler mainHandler() {
        return MainHandler.getHandler();
    }
}
