package text

/** The text with its first character in title case, e.g. "delete document" -> "Delete document". */
fun String.capitalizeFirst(): String = replaceFirstChar { it.titlecase() }
