/*
 * True only when requestInfo exists and its isModal is true.
 */
package app.ui.util

import com.peldavo.app.data.model.feed.IdentityFeed

val IdentityFeed.hasValidRequest: Boolean get() = requestInfo != null && requestInfo?.isModal == true
