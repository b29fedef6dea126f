/*
 * Gathers view ids from the app's R class under the role names the base screens use, such as
 * toolbar, fragment container and popup parts.
 */
package com.galroro.baseui

import com.calrilin.R

/** View ids the base screens look up. */
object ResourceIds {
    val toolbar = R.id.folio_bui_toolbar
    val fragmentContainer = R.id.folio_bui_fl_content
    val informationMessage = R.id.message
    val informationIcon = R.id.image
    val text = R.id.popup_text
    val popupContainer = R.id.popup_container
    val arrow = R.id.arrow
}
