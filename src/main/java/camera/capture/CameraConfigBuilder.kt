/*
 * Holds the settings for a camera capture. Each setter stores one value in a private backing field
 * and returns the same builder, so calls can be chained, and read-only properties expose the
 * stored values. Validating setters throw IllegalArgumentException before assigning, so the
 * previous value stays in place.
 */
package camera.capture

import android.content.Context
import com.galroro.sdk.entity.logger.Logger

abstract class CameraConfigBuilder(val context: Context) {

    val listener: ImageCaptureListener?
        get() = this._listener

    val fps: Float
        get() = this._fps

    val outputPath: String?
        get() = this._outputPath

    val tag: String?
        get() = this._tag

    val cameraFacing: Int
        get() = this._cameraFacing

    val audioEnabled: Boolean
        get() = this._audioEnabled

    val logger: Logger?
        get() = this._logger

    private var _listener: ImageCaptureListener? = null
    /**
     * This stays 0 until setFps succeeds, because setFps rejects any value at or below zero, so 0
     * here means no rate was ever set.
     */
    private var _fps: Float = 0F
    private var _outputPath: String? = null
    private var _tag: String? = null
    private var _cameraFacing: Int = 0
    private var _audioEnabled: Boolean = false
    private var _logger: Logger? = null

    fun setListener(listener: ImageCaptureListener?): CameraConfigBuilder {
        this._listener = listener
        return this
    }

    // Only the two lens facings 0 and 1 are accepted
    fun setCameraFacing(value: Int): CameraConfigBuilder {
        if (value == 0 || value == 1) {
            _cameraFacing = value
            return this
        } else {
            throw IllegalArgumentException(
                "Invalid camera: $value"
            )
        }
    }

    fun setOutputPath(value: String?): CameraConfigBuilder {
        this._outputPath = value
        return this
    }

    fun setLogger(value: Logger): CameraConfigBuilder {
        this._logger = value
        return this
    }

    fun setFps(value: Float): CameraConfigBuilder {
        // Zero and negative values are rejected: setFps(0F) and setFps(-30F) throw, while
        // setFps(0.5F) is stored.
        if (value <= 0F) {
            throw IllegalArgumentException(
                "Invalid fps: $value"
            )
        }
        this._fps = value
        return this
    }
}
