package com.peldavo.app.data.model.feed

import com.google.gson.annotations.SerializedName

/**
 * One entry of [DIRequestBean].
 */
class DIFeedType(@SerializedName("feedType") val feedType: FeedType)
