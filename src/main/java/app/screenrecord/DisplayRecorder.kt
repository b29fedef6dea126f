/*
 * Records a display into a file by mirroring it onto a virtual display that draws into a
 * VideoRecorder's surface. startRecording prepares the recorder, creates the virtual display,
 * keeps both in a Session and forwards recorder events to recorderEvents; close tears the Session
 * down.
 */
package app.screenrecord

import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.media.projection.MediaProjection
import android.util.DisplayMetrics
import android.util.Size
import android.view.Display
import com.galroro.sdk.entity.logger.Logger
import com.galroro.sdk.facecapture.screencrecording.VideoRecorder
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.io.File

class DisplayRecorder(
    private val sourceDisplay: Display,
    private val destinationFile: File,
    private val videoOptions: RecordingOptions,
    private val intermediateMediaProjection: MediaProjection,
    private val logger: Logger
) : AutoCloseable {
    private val recorderEventSubject = PublishSubject.create<VideoRecorder.VideoRecorderEvent>()

    /**
     * Read once, so later changes to the display's size or density are not seen.
     */
    private val metricsProvider = lazy {
        DisplayMetrics().also {
            sourceDisplay.getMetrics(it)
        }
    }

    /**
     * hide() keeps callers from pushing events into the subject.
     */
    private val recorderEventsProvider = lazy {
        recorderEventSubject.hide()
    }

    private var session: Session? = null

    override fun close() {
        // The recorder closes before its display is released, and clearing session makes repeat
        // calls no-ops.
        session?.let {
            it.videoRecorder.close()
            it.virtualDisplay.release()
            intermediateMediaProjection.stop()
            session = null
        }
    }

    val metrics: DisplayMetrics get() = metricsProvider.value

    val recorderEvents: Observable<VideoRecorder.VideoRecorderEvent> get() = recorderEventsProvider.value

    fun startRecording(): Boolean {
        // Repeated calls reuse the running session.
        if (session != null) {
            return true
        }
        val rotation = sourceDisplay.rotation
        val layoutSize = Size(metrics.widthPixels, metrics.heightPixels)

        val recorder = VideoRecorder(
            destinationFile.absolutePath,
            VideoRecorder.AreaOptions(layoutSize, rotation),
            videoOptions,
            logger
        )

        // A failure here leaves nothing created to clean up.
        if (!recorder.prepare()) {
            return false
        }

        // Mirrored frames land in recorder.surface at the source display's size and density.
        val virtualDisplay = intermediateMediaProjection.createVirtualDisplay(
            "DisplayCapture",
            layoutSize.width, layoutSize.height,
            metrics.densityDpi,
            DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
            recorder.surface, null, null
        )
        session = Session(recorder, virtualDisplay)

        // This also forwards completion and errors, which end the subject.
        recorder.events.subscribe(recorderEventSubject)

        return recorder.startRecording()
    }

    private class Session(val videoRecorder: VideoRecorder, val virtualDisplay: VirtualDisplay)
}
