/*
 * Groups four raw byte arrays; the empty companion allows companion extension functions.
 */
package app.nfc

class PassportData(
    val dg1: ByteArray,
    val dg2: ByteArray,
    val sod: ByteArray,
    val com: ByteArray,
) {
    companion object
}
