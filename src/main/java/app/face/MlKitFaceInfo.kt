/*
 * Adapts an ML Kit Face to FaceInfo by computing every value once in the constructor: landmark
 * points, a narrowed box, head angles with pass flags, and eye percentages.
 */
package app.face

import android.graphics.PointF
import com.google.mlkit.vision.face.Face

class MlKitFaceInfo(
    face: Face,
    imageData: PreviewImageData,
    rotation: Int
) : FaceInfo(imageData, rotation) {

    override val landmarks: List<PointF> = listOf()

    override var center: PointF
        private set
    override var leftEye: PointF? = null
        private set
    override var rightEye: PointF? = null
        private set
    override var mouthBottom: PointF? = null
        private set

    override var width: Int
        private set
    override var height: Int
        private set
    override var roll = 0f
        private set
    override var yaw = 0f
        private set

    override var leftEyeOpenPercent: Int = 0
        private set
    override var rightEyeOpenPercent: Int = 0
        private set

    override var isRollOk = true
        private set
    override var isYawOk = true
        private set
    override var isPitchOk = true
        private set

    init {
        // A matching landmark sets its point; any landmark not reported stays null.
        face.allLandmarks.forEach { lm ->
            val lmType = lm.landmarkType
            if (lmType == 4) leftEye = lm.position
            if (lmType == 10) rightEye = lm.position
            if (lmType == 0) mouthBottom = lm.position
        }

        val r = face.boundingBox
        // Width keeps 80% of the box, and the center x moves right by half the removed width: a
        // box from x 100 to 300 gives width 160 and center x 200 + 20 = 220.
        width = (r.width() * .8f).toInt()
        center = PointF(r.exactCenterX() + (r.width() - width) / 2f, r.exactCenterY())
        height = r.height()
        roll = face.headEulerAngleZ
        yaw = -face.headEulerAngleY
        leftEyeOpenPercent = toPercent(face.leftEyeOpenProbability ?: 0f)
        rightEyeOpenPercent = toPercent(face.rightEyeOpenProbability ?: 0f)

        // Roll passes within ±20 degrees and yaw within ±15; pitch always passes.
        isRollOk = Math.abs(roll) <= 20f
        isYawOk = Math.abs(yaw) <= 15f
        isPitchOk = true

    }

    companion object {
        /**
         * Gives 100 minus the probability as a percent, so 0.75 gives 25. An input of -1 stays -1,
         * and a missing probability, read as 0, gives 100.
         */
        private fun toPercent(f: Float) = if (f != -1f) ((1 - f) * 100).toInt() else -1
    }
}
