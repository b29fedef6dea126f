/*
 * Feeds one FaceInfo to a FaceTracker and collects what its FaceDetectionListener reports, to show
 * the order of the angle checks. Face fixes every value except roll, yaw and the pitch flag, and
 * derives isRollOk and isYawOk from limits of 20 and 15 degrees. check builds the tracker, calls
 * onProgress once and expects exactly one report.
 */
package app.face

import android.graphics.PointF
import android.util.Size
import android.view.View
import org.robolectric.RuntimeEnvironment
import app.media.RunningStats
import com.galroro.sdk.camera.GraphicOverlay
import com.galroro.sdk.facecapture.detector.FaceCheckResult
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The face checks of the selfie screen: roll, then yaw, then pitch; the first failure is reported. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FaceTrackerChecksTest {

    private class Face(override val roll: Float, override val yaw: Float, override val isPitchOk: Boolean = true) :
        FaceInfo(PreviewImageData(ByteArray(640 * 480), 0, 640, 480, 640), 0) {
        /**
         * The limits are inclusive: a roll of 20 passes and 20.5 fails, which the pitch test
         * relies on with roll 20 and yaw 15.
         */
        override val isRollOk = Math.abs(roll) <= 20f
        override val isYawOk = Math.abs(yaw) <= 15f
        override val landmarks: List<PointF> = listOf()
        override val center = PointF(200f, 150f)
        override val leftEye: PointF? = null
        override val rightEye: PointF? = null
        override val mouthBottom: PointF? = null
        override val width = 200
        override val height = 240
        override val leftEyeOpenPercent = 10
        override val rightEyeOpenPercent = 10
    }

    private val results = mutableListOf<FaceCheckResult>()

    private fun check(face: FaceInfo): FaceCheckResult {
        val context = RuntimeEnvironment.getApplication()
        val tracker = FaceTracker(GraphicOverlay(context, null), View(context), object : FaceDetectionListener {
            override fun onFaceDetected(faceInfo: FaceInfo, rectangleViewLeft: Float, rectangleViewTop: Float) {
                // A detected face is recorded as OK, so both listener paths land in the same list.
                results.add(FaceCheckResult.OK)
            }

            override fun onFaceChecked(rectLeftMargin: Float, rectTopMargin: Float, faceCheckResult: FaceCheckResult, runningStats: RunningStats) {
                results.add(faceCheckResult)
            }

            override fun onReset() {}

            override fun onNoFace() {}
        }, Size(1080, 2340))
        tracker.onProgress(face, 0.5f)
        // single() fails if the tracker reported nothing for the frame, or more than once.
        return results.single()
    }

    @Test
    fun rollBeyondTwentyDegreesIsWrongRollEvenWithWrongYaw() {
        // Roll 25 and yaw 30 are both out of range, yet roll is the one reported.
        assertEquals(FaceCheckResult.WRONG_ROLL, check(Face(roll = 25f, yaw = 30f)))
    }

    @Test
    fun yawBeyondFifteenDegreesIsWrongYaw() {
        // Yaw -16 fails by its absolute value while roll -5 passes.
        assertEquals(FaceCheckResult.WRONG_YAW, check(Face(roll = -5f, yaw = -16f)))
    }

    @Test
    fun pitchIsCheckedAfterRollAndYaw() {
        assertEquals(FaceCheckResult.WRONG_PITCH, check(Face(roll = 20f, yaw = 15f, isPitchOk = false)))
    }
}
