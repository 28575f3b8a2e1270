package f7;

/**
 * Stand-in for the host ad SDK's receiver of feed ad events.
 */
public interface FeedAdEventHandler {
    void onEvent(int event);

    void onError(int code, String message);
}
