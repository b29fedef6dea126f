package com.galroro.baseui.text

import app.core.text.StringCase

/**
 * The capture screens' name for the app's StringCase.capitalizeFirst: a sentence built around a
 * lower-cased label starts with a capital.
 */
object TextNormalizer {
    @JvmStatic
    fun normalize(text: String): String = StringCase.capitalizeFirst(text)
}
