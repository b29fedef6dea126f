/*
 * Six status values a feed entry can hold, from PENDING through REJECTED.
 */
package com.peldavo.app.data.model.feed;

public enum FeedStatus {
    PENDING,
    ACTIVE,
    DECLINED,
    DELETED,
    DELETED_AFTER_DECLINE,
    REJECTED
}
