package p7;

import f7.FeedAdEventHandler;

/**
 * Stand-in for the host ad SDK's listener of a feed app ad's download events.
 */
public interface AppDownloadListener extends FeedAdEventHandler {
}
