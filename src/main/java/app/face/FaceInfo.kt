/*
 * Describes one detected face in a preview frame for subclasses to fill: the source image and
 * rotation, head angles with pass flags, box size, landmark points that may be null, and eye-open
 * percentages.
 */
package app.face

import android.graphics.PointF

abstract class FaceInfo constructor(
    val imageData: PreviewImageData,
    val rotation: Int
) {
    abstract val isRollOk: Boolean
    abstract val isYawOk: Boolean
    abstract val isPitchOk: Boolean

    abstract val landmarks: List<PointF>
    abstract val center: PointF
    abstract val leftEye: PointF?
    abstract val rightEye: PointF?
    abstract val mouthBottom: PointF?
    abstract val width: Int
    abstract val height: Int
    abstract val roll: Float
    abstract val yaw: Float

    abstract val leftEyeOpenPercent: Int
    abstract val rightEyeOpenPercent: Int

    companion object {}
}
