package com.galroro.baseui

import com.calrilin.R

/** Texts of the base screens. */
object StringResIds {
    val defaultProgressMessage = R.string.folio_bui_progress_dialog_message
}
