/*
 * Mirrors a display into a video file through a MediaProjection virtual display that draws into a
 * VideoRecorder's input surface. The recorder is prepared first because its surface is the virtual
 * display's target, and both are kept together as one session. Recorder events are forwarded
 * through a subject so callers can observe them. Closing tears the session down and also stops the
 * projection passed in.
 */
package com.galroro.facecapture.screencrecording

import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.media.projection.MediaProjection
import android.util.DisplayMetrics
import android.util.Size
import android.view.Display
import com.galroro.entity.logger.Logger2
import com.galroro.facecapture.screencrecording.VideoRecorder.VideoRecorderEvent
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.io.File

internal class DisplayCapture(
    private val sourceDisplay: Display,
    private val destinationFile: File,
    private val videoOptions: VideoOptions,
    private val intermediateMediaProjection: MediaProjection,
    private val logger: Logger2
) : AutoCloseable {

    /**
     * A PublishSubject does not replay, so observers must subscribe before start to see the
     * Started event; because it is subscribed to the recorder's events as an observer, a terminal
     * event from the recorder ends this stream too.
     */
    private val recorderEvents = PublishSubject.create<VideoRecorderEvent>()
    /**
     * hide() stops callers from casting the stream back to a Subject and pushing their own events.
     */
    private val recorderEventStream = lazy { recorderEvents.hide() }

    /**
     * Metrics are read once, on first use, and cached; later display size or density changes are
     * not picked up by a new start.
     */
    private val displayMetricsLazy = lazy {
        @Suppress("LocalVariableName")
        val _displayMetrics = DisplayMetrics()
        sourceDisplay.getMetrics(_displayMetrics)
        _displayMetrics
    }

    fun getRecorderEventStream(): Observable<VideoRecorderEvent> = recorderEventStream.value
    private val displayMetrics by displayMetricsLazy

    /**
     * Non-null only between a successful prepare in start and close; close resets it so start can
     * build a fresh session.
     */
    private var session: RecorderSession? = null

    private class RecorderSession(
        val videoRecorder: VideoRecorder,
        val virtualDisplay: VirtualDisplay
    )

    override fun close() {
        /**
         * Does nothing when no session exists, so repeated close calls have no effect.
         */
        session?.let {
            it.videoRecorder.close()
            it.virtualDisplay.release()
            intermediateMediaProjection.stop()
            session = null
        }
    }

    /**
     * Returns true at once if a session exists, false if prepare fails (nothing is created then),
     * otherwise the result of recorder.start().
     */
    fun start(): Boolean {
        val currentSession = session

        if (currentSession != null) {
            return true
        }

        // With ROTATION_0 and metrics of 1080x2340, the capture area is 1080x2340.
        val targetRotation = sourceDisplay.rotation

        // The capture area keeps the display's width and height in every rotation
        val rotatedDisplaySize = Size(displayMetrics.widthPixels, displayMetrics.heightPixels)

        val recorder = VideoRecorder(
            destinationFile.absolutePath,
            VideoRecorder.CaptureArea(rotatedDisplaySize, targetRotation),
            videoOptions,
            logger
        )

        // Returning here leaves no virtual display or session behind.
        if (!recorder.prepare()) {
            return false
        }

        // The virtual display matches the capture area and display density; AUTO_MIRROR fills it
        // with the mirrored display content, and no callback or handler is registered.
        val virtualDisplay = intermediateMediaProjection.createVirtualDisplay(
            CAPTURE_NAME,
            rotatedDisplaySize.width,
            rotatedDisplaySize.height,
            displayMetrics.densityDpi,
            DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
            recorder.surface,
            null,
            null
        )

        // Stored before start so that close can release the recorder and virtual display even when
        // start returns false.
        session = RecorderSession(recorder, virtualDisplay)
        // Connected before recorder.start so events raised during start reach the subject.
        recorder.events.subscribe(recorderEvents)
        return recorder.start()
    }

    companion object {
        private const val CAPTURE_NAME = "DisplayCapture"

    }
}
