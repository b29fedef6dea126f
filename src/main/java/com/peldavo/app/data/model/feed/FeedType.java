/*
 * Feed kinds, with UNKNOWN first; CONTACT is deprecated but is still a valid constant.
 */
package com.peldavo.app.data.model.feed;

public enum FeedType {
    UNKNOWN,
    @Deprecated CONTACT,
    IDENTITY,
    DOCUMENT
}
