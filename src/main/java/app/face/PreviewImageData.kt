/*
 * One preview frame's bytes with their rotation, size and row stride. equals and hashCode are
 * overridden because a data class would compare the ByteArray by reference.
 */
package app.face

data class PreviewImageData(
    val imageBytes: ByteArray,
    val rotationDegrees: Int,
    val width: Int,
    val height: Int,
    val stride: Int,
) {

    // Only the image bytes and the rotation take part in equality.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PreviewImageData

        // contentEquals compares bytes, so two separate arrays with equal contents count as equal.
        if (!imageBytes.contentEquals(other.imageBytes)) return false
        if (rotationDegrees != other.rotationDegrees) return false

        return true
    }

    override fun hashCode(): Int {
        // The hash mixes the same two fields as equals, as 31 * contentHashCode + rotation, so
        // equal objects hash equally even when width, height or stride differ.
        var result = imageBytes.contentHashCode()
        result = 31 * result + rotationDegrees.hashCode()
        return result
    }
}
