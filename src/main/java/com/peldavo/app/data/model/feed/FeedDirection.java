/*
 * Three direction values for a feed entry: INCOMING, OUTGOING or NONE.
 */
package com.peldavo.app.data.model.feed;

public enum FeedDirection {
    INCOMING,
    OUTGOING,
    NONE
}
