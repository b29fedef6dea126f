/*
 * Checks each detected face against an on-screen area view and reports the outcome to a
 * FaceDetectionListener. onProgress, called on a worker thread, adds the progress to a
 * running-stats smoother. It then tests head angles, box width against the area, and mouth and eye
 * positions, and returns the first failure. An OK face is scored for focus over its box in the raw
 * image and reported as detected; any other result goes to onFaceChecked with the smoother. A null
 * face calls stop, which takes the same lock as the checks.
 */
package app.face

import android.graphics.Rect
import android.graphics.RectF
import android.util.Size
import android.view.View
import androidx.annotation.WorkerThread
import app.face2.FaceOverlayGraphic
import app.media.RunningStats
import com.galroro.sdk.camera.GraphicOverlay
import com.galroro.sdk.facecapture.detector.FaceCheckResult
import com.peldavo.utils.RectificationUtils

class FaceTracker(
    private val overlay: GraphicOverlay,
    private val faceAreaView: View,
    private val faceTrackerListener: FaceDetectionListener,
    private val screenSize: Size,
    var drawOverlay: Boolean = true
) : FaceProgressListener {

    /**
     * Tested once before the lock in onProgress and again inside it; stop clears it under that
     * same lock.
     */
    private var active = false
    private val faceGraphic = FaceOverlayGraphic(overlay)
    private val viewRect = Rect()
    /**
     * Takes every progress value seen while inactive, with or without a face.
     */
    private val faceSmoother = RunningStats()


    @WorkerThread
    override fun onProgress(faceInfo: FaceInfo?, progress: Float) {
        if (!active) {
            faceSmoother.add(progress)
            faceInfo?.let { face ->
                faceTrackerListener.onNoFace()
                synchronized(this) {
                    if (!active) {
                        val faceCheck = if (!face.isRollOk) {
                            FaceCheckResult.WRONG_ROLL
                        } else if (!face.isYawOk) {
                            FaceCheckResult.WRONG_YAW
                        } else if (!face.isPitchOk) {
                            FaceCheckResult.WRONG_PITCH
                        } else {
                            val frameHeight = screenSize.height
                            val frameWidth = screenSize.width
                            val imageHeight = face.imageData.height
                            val imageWidth = face.imageData.width

                            // scaleLarge matches the long sides and scaleSmall the short sides, so
                            // orientation does not matter: a 1080x2340 screen and a 1280x720 image
                            // give 2340/1280 ≈ 1.83 and 1080/720 = 1.5. Screen-pixel limits are
                            // divided by these to reach preview units, vertical ones by scaleLarge
                            // and horizontal ones by scaleSmall.
                            val frameLarge: Int = Math.max(frameHeight, frameWidth)
                            val imageLarge: Int = Math.max(imageHeight, imageWidth)
                            val frameSmall: Int = Math.min(frameHeight, frameWidth)
                            val imageSmall: Int = Math.min(imageHeight, imageWidth)

                            val scaleLarge = frameLarge.toFloat() / imageLarge
                            val scaleSmall = frameSmall.toFloat() / imageSmall

                            faceAreaView.getGlobalVisibleRect(viewRect)

                            // These are read after viewRect is refreshed, so they come from the
                            // area view as it is now.
                            val areaWidth = viewRect.width().toFloat()
                            val areaHeight = viewRect.height().toFloat()

                            val faceRect = faceGraphic.toScreenRect(face)
                            // A box more than 60% off the area width in either direction fails:
                            // with a 500 px area, an 850 px box (f = 350, 0.7) is TOO_BIG and a
                            // 150 px box (f = -350) is TOO_SMALL.
                            val f = faceRect.width() - areaWidth
                            if (kotlin.math.abs(f) / areaWidth > .6f) {
                                if (f > 0f) FaceCheckResult.TOO_BIG else FaceCheckResult.TOO_SMALL
                            } else {
                                val mouthBottom = face.mouthBottom?.let {
                                    faceGraphic.translatePoint(it)
                                }

                                if (mouthBottom == null || mouthBottom.y > (viewRect.bottom - areaHeight * .1f) / scaleLarge) {
                                    FaceCheckResult.WRONG_POSITION
                                } else {
                                    val faceSideMargin = areaWidth * .10f
                                    // Both eyes must fall between 75% and 40% of the area height
                                    // above its bottom: bottom 1500, height 1000 and scaleLarge 2
                                    // give limits (1500 - 750) / 2 = 375 and (1500 - 400) / 2 =
                                    // 550.
                                    val faceTopLimit = (viewRect.bottom - areaHeight * .75f) / scaleLarge
                                    val faceBottomLimit = (viewRect.bottom - areaHeight * .40f) / scaleLarge

                                    // Each eye must be present with an open percent of at most 50,
                                    // which for MlKitFaceInfo means an open probability of at
                                    // least 0.5; otherwise the result is EYES_DETECTION_PROBLEM.
                                    if (face.leftEye != null && face.leftEyeOpenPercent <= 50) {
                                        val leftPoint = faceGraphic.translatePoint(face.leftEye!!)
                                        if (leftPoint.y < faceTopLimit || leftPoint.y > faceBottomLimit) {
                                            FaceCheckResult.WRONG_POSITION
                                        } else {
                                            // Each eye must also stay 10% of the area width inside
                                            // its own side: the left eye from the left edge, the
                                            // right eye from the right edge.
                                            val p2 = (viewRect.left + faceSideMargin) / scaleSmall
                                            if (leftPoint.x < p2) {
                                                FaceCheckResult.WRONG_POSITION
                                            } else {
                                                if (face.rightEye != null && face.rightEyeOpenPercent <= 50) {
                                                    val p = faceGraphic.translatePoint(face.rightEye!!)
                                                    if (p.y < faceTopLimit || p.y > faceBottomLimit) {
                                                        FaceCheckResult.WRONG_POSITION
                                                    } else {
                                                        val p2 =
                                                            (viewRect.right - faceSideMargin) / scaleSmall
                                                        if (p.x > p2) {
                                                            FaceCheckResult.WRONG_POSITION
                                                        } else if (p.x - leftPoint.x > areaWidth * .50f) {
                                                            FaceCheckResult.TOO_BIG
                                                        } else {
                                                            FaceCheckResult.OK
                                                        }
                                                    }
                                                } else FaceCheckResult.EYES_DETECTION_PROBLEM
                                            }
                                        }
                                    } else FaceCheckResult.EYES_DETECTION_PROBLEM
                                }
                            }
                        }
                        if (faceCheck == FaceCheckResult.OK) {
                            val tr = face.imageData

                            val imageWidth = tr.width.toFloat()
                            val imageHeight = tr.height.toFloat()
                            val faceRect = mapFaceRect(face, imageWidth, imageHeight, tr.rotationDegrees)
                            val coordinateRect = RectF(0f, 0f, imageWidth, imageHeight)

                            // Clips the mapped box to the image in place, so the focus score reads
                            // only pixels inside the frame; with no overlap, intersect returns
                            // false and leaves the box unchanged.
                            faceRect.intersect(coordinateRect)
                            val faceFocusScore = RectificationUtils.nGetFocusScoreForRect(
                                tr.imageBytes,
                                tr.width,
                                tr.height,
                                (faceRect.left).toInt(),
                                (faceRect.top).toInt(),
                                (faceRect.width()).toInt(),
                                (faceRect.height()).toInt()
                            )

                            faceTrackerListener.onFaceDetected(
                                face,
                                faceFocusScore,
                                progress
                            )
                        } else {
                            faceTrackerListener.onFaceChecked(face.yaw, face.roll, faceCheck, faceSmoother)
                        }
                    }
                }
                // Runs for every frame with a face, whatever the check result; setFace updates the
                // graphic even when drawOverlay is off.
                if(drawOverlay) overlay.add(faceGraphic)
                faceGraphic.setFace(face)

            } ?: run {
                stop()
            }
        }
    }

    /**
     * Builds the box in image coordinates from center.x/center.y and the face size. It swaps axes
     * for 90 and flips against fullWidth/fullHeight for 180 and 270; any other rotation keeps the
     * unrotated box. E.g. center (100, 50) and 80x120 at 90 give RectF(50, 100, 170, 180).
     */
    fun mapFaceRect(face: FaceInfo, fullWidth: Float, fullHeight: Float, rotation: Int): RectF {
        val initialRect = face.run {
            RectF(center.x, center.y, center.x + width, center.y + height)
        }
        return when (rotation) {
            90 -> face.run { RectF(center.y, center.x, center.y + height, center.x + width) }
            180 -> face.run { RectF(center.x, fullHeight - center.y - height, center.x + width, fullHeight - center.y) }
            270 -> face.run { RectF(fullWidth - center.y - height, fullHeight - center.x - width, fullWidth - center.y, fullHeight - center.x) }
            else -> initialRect
        }
    }

    /**
     * Waits for any check holding the tracker lock, then removes the face graphic and tells the
     * listener to reset.
     */
    @Synchronized
    fun stop() {
        active = false
        overlay.remove(faceGraphic)
        faceTrackerListener.onReset()
    }

    companion object {}
}
