package app.encoding

import java.util.Formatter

/**
 * Converts input to hex format string
 *
 * @receiver ByteArray
 * @return String
 */
internal fun ByteArray.toHex() = this.fold(Formatter()) { acc, byte -> acc.format("%02x", byte) }.toString()
