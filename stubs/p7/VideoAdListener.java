package p7;

import f7.FeedAdEventHandler;

/**
 * Stand-in for the host ad SDK's listener of a feed ad's video events.
 */
public interface VideoAdListener extends FeedAdEventHandler {
}
