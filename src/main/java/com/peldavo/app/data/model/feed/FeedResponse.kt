package com.peldavo.app.data.model.feed

import serialization.JsonKey

/**
 * Feed response bean with list of feeds
 *
 */
class FeedResponse {

  /**
   * Filled from the JSON "rows" array and stays null if that key is not deserialized.
   */
  @JsonKey("rows")
  var feeds: List<Feed>? = null

}
