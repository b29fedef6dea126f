package text

import app.core.text.StringCase

/** The string with its first character upper-cased (StringCase.capitalizeFirst). */
fun String.capitalizeFirst(): String = StringCase.capitalizeFirst(this)
