/*
 * Pairs a list of feeds with the date they were requested.
 */
package com.peldavo.app.data.model

import com.peldavo.app.data.model.feed.Feed
import java.util.Date

data class UpdatedFeedListData(val feedList: List<Feed>, val requestDate: Date)
