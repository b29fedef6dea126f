/*
 * Builds the message text for a feed's information request and derives the notification id used to
 * cancel that feed's notification.
 */
package com.peldavo.app.data

import android.content.Context

import com.calrilin.R
import com.peldavo.app.data.model.feed.Feed
import com.peldavo.app.data.model.feed.IdentityFeed

import app.feed2.B2cFeed
import app.status.NotificationUtils

object FeedNotifications {

    /**
     * Throws NullPointerException when requestInfo is null.
     */
    @JvmStatic
    fun getFeedMessage(context: Context, feedEntity: B2cFeed): String {
        return context.getString(
            R.string.contacts_message_asking_for_your_information,
            feedEntity.requestInfo!!.label
        )
    }

    /**
     * Only an IdentityFeed gets an id hashed from feed.id. Any other feed maps to -1, and
     * cancelFeedNotification then cancels that id.
     */
    @JvmStatic
    fun getNotificationId(feed: Feed): Int {
        return if (feed is IdentityFeed) {
            NotificationUtils.hashId(feed.id)
        } else {
            -1
        }
    }

    @JvmStatic
    fun cancelFeedNotification(notificationUtils: NotificationUtils, feed: Feed) {
        notificationUtils.cancel(getNotificationId(feed))
    }
}
