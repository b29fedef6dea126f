package com.galroro.baseui

import com.calrilin.R

/** Dimensions of the base popups. */
object DimenResIds {
    val popupPadding = R.dimen.folio_bui_popup_padding
}
