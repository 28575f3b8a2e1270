package handler;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the host ad SDK's handler of the main thread.
 */
public class MainHandler {
    public static Handler getHandler() {
        return new Handler(Looper.getMainLooper());
    }
}
