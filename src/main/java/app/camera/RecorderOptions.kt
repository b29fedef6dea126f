/*
 * Holds the settings for a recording session as a value. Equality compares all seven fields, the
 * hash combines them, and toString prints them under the label CameraRecorderOptions.
 */
package app.camera

import android.util.Size

class RecorderOptions(
    val encodingBitRate: Int,
    val frameRate: Int,
    val source: Int,
    val outputFormat: Int,
    val encoder: Int,
    val size: Size,
    val rotation: Int,
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RecorderOptions) return false

        if (encodingBitRate != other.encodingBitRate) return false
        if (frameRate != other.frameRate) return false
        if (source != other.source) return false
        if (outputFormat != other.outputFormat) return false
        if (encoder != other.encoder) return false
        if (size != other.size) return false
        return rotation == other.rotation
    }

    /**
     * Folds each field into the running result with multiplier 31, in the same field order as
     * equals. Any field added to equals must be added here too, so that equal options keep equal
     * hashes.
     */
    override fun hashCode(): Int {
        var result = encodingBitRate.hashCode()
        result = 31 * result + frameRate.hashCode()
        result = 31 * result + source.hashCode()
        result = 31 * result + outputFormat.hashCode()
        result = 31 * result + encoder.hashCode()
        result = 31 * result + size.hashCode()
        result = 31 * result + rotation.hashCode()
        return result
    }

    override fun toString(): String {
        return "CameraRecorderOptions(encodingBitRate=$encodingBitRate, frameRate=$frameRate, source=$source, outputFormat=$outputFormat, encoder=$encoder, size=$size, rotation=$rotation)"
    }

}
