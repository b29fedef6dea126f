package com.galroro.baseui

import com.calrilin.R

/** Layouts of the base screens' dialogs and popups. */
object LayoutResIds {
    val informationDialog = R.layout.folio_bui_dialog_message_with_image
    // An arrow-top popup sits below its anchor, an arrow-bottom one above it.
    val popupArrowTopLayout = R.layout.popup_below
    val popupArrowBottomLayout = R.layout.popup_above
}
