package com.peldavo.app.data.model.feed

import com.google.gson.annotations.SerializedName

/**
 * Body of di/requests/{rid}/accept: the kinds of feed the accepted issuance is taken as.
 */
class DIRequestBean(@SerializedName("feeds") val feeds: List<DIFeedType>)
