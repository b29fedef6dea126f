/*
 * Formats a byte count as a short human-readable size, in steps of 1024.
 */
package app.ui.util

import java.text.DecimalFormat
import kotlin.math.log10
import kotlin.math.pow

fun formatFileSize(bytes: Int): String {
    // Zero and negative counts return "0" without a unit.
    if (bytes <= 0) return "0"
    val units = arrayOf("B", "kB", "MB", "GB", "TB")
    // Counts the powers of 1024 in the size. For example, 1536 gives 1.05, which truncates to 1,
    // the "kB" index.
    val group = (log10(bytes.toDouble()) / log10(1024.0)).toInt()
    val base = bytes / 1024.0.pow(group.toDouble())
    // Prints up to one decimal, so 1536 gives "1.5 kB" and 1000 gives "1,000 B".
    return "${DecimalFormat("#,##0.#").format(base)} ${units[group]}"
}

/** The same formatting called on the size. */
@JvmName("formatFileSizeOf")
fun Int.formatFileSize(): String = formatFileSize(this)
