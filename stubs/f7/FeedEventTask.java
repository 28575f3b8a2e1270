package f7;

/**
 * Stand-in for the host ad SDK's task that hands one feed ad event, or an error, to its handler.
 */
public class FeedEventTask implements Runnable {
    private final FeedAdEventHandler handler;
    private final int code;
    private final String message;
    private final boolean error;

    public FeedEventTask(FeedAdEventHandler handler, int event) {
        this(handler, event, null, false);
    }

    public FeedEventTask(FeedAdEventHandler handler, int code, String message) {
        this(handler, code, message, true);
    }

    private FeedEventTask(FeedAdEventHandler handler, int code, String message, boolean error) {
        this.handler = handler;
        this.code = code;
        this.message = message;
        this.error = error;
    }

    @Override
    public void run() {
        if (error) {
            handler.onError(code, message);
        } else {
            handler.onEvent(code);
        }
    }
}
