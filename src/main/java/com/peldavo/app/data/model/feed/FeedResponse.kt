package com.peldavo.app.data.model.feed

import com.google.gson.annotations.SerializedName

/**
 * Feed response bean with list of feeds
 *
 */
class FeedResponse {

  /**
   * Filled from the JSON "rows" array and stays null if that key is not deserialized.
   */
  @SerializedName("rows")
  var feeds: List<Feed>? = null

}
