package com.calrilin

import android.graphics.PointF
import android.util.Size
import android.view.View
import app.face.FaceDetectionListener
import app.face.FaceInfo2
import app.face.FaceTracker
import app.face.PreviewImageData
import app.media.RunningStats
import com.galroro.sdk.camera.GraphicOverlay
import com.galroro.sdk.facecapture.detector.FaceCheckResult
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.Before
import devices.AndroidKeyStoreProvider
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The selfie's face checks: the first failed check wins, in the order roll, yaw, pitch, size, position, eyes. */
@LazyApplication(LazyLoad.ON)
@RunWith(RobolectricTestRunner::class)
class FaceCheckTest {
    private class Face(
        override val isRollOk: Boolean = true, override val isYawOk: Boolean = true, override val isPitchOk: Boolean = true,
        override val width: Int = 300, override val mouthBottom: PointF? = null,
    ) : FaceInfo2(PreviewImageData(ByteArray(640 * 480), 0, 640, 480, 640), 0) {
        override val landmarks = emptyList<PointF>()
        override val center = PointF(100f, 100f)
        override val leftEye: PointF? = null
        override val rightEye: PointF? = null
        override val height = width
        override val roll = 0f
        override val yaw = 0f
        override val leftEyeOpenPercent = -1
        override val rightEyeOpenPercent = -1
    }

    @Before
    fun keyStore() = AndroidKeyStoreProvider.install()

    private fun check(face: Face): FaceCheckResult? {
        val app = RuntimeEnvironment.getApplication()
        var result: FaceCheckResult? = null
        val area = View(app).apply { layout(0, 0, 300, 300) }
        val tracker = FaceTracker(GraphicOverlay(app, null), area, object : FaceDetectionListener {
            override fun onFaceDetected(f: FaceInfo2, l: Float, t: Float) { result = FaceCheckResult.OK }
            override fun onFaceChecked(l: Float, t: Float, r: FaceCheckResult, s: RunningStats) { result = r }
            override fun onReset() {}
            override fun onNoFace() {}
        }, Size(480, 640))
        tracker.onProgress(face, 1f)
        return result
    }

    @Test
    fun firstFailedCheckWins() {
        assertEquals(FaceCheckResult.WRONG_ROLL, check(Face(isRollOk = false, isYawOk = false)))
        assertEquals(FaceCheckResult.WRONG_YAW, check(Face(isYawOk = false, isPitchOk = false)))
        assertEquals(FaceCheckResult.WRONG_PITCH, check(Face(isPitchOk = false)))
    }
}
