/*
 * Records video into one output file with MediaRecorder and reports start and stop on an Rx event
 * stream. The constructor configures the recorder from the capture area and video options, and
 * wires its info and error callbacks. Callers must call prepare() before start() and must call
 * close() last, which stops and then frees the recorder. A private state moves from Idle to
 * Recording to Stopped and decides whether start and stop do anything.
 */
package com.galroro.facecapture.screencrecording

import android.media.MediaRecorder
import android.os.Build
import android.util.Size
import android.view.Surface
import com.galroro.entity.logger.Logger2
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.io.IOException

class VideoRecorder(
    outputFilePath: String,
    areaOptions: CaptureArea,
    videoOptions: VideoOptions,
    private val logger: Logger2
) : AutoCloseable {

    /**
     * Lazy, so eventSubject, which is declared below, already exists on first access; hide() keeps
     * subscribers from pushing their own events.
     */
    val events: Observable<VideoRecorderEvent> by lazy {
        eventSubject.hide()
    }
    /**
     * PublishSubject replays nothing, so subscribers must subscribe before start() to see Started.
     */
    private val eventSubject: PublishSubject<VideoRecorderEvent> =
        PublishSubject.create()

    private val mediaRecorder: MediaRecorder =
        MediaRecorder().apply {
            setVideoSource(videoOptions.videoSource)
            setOutputFormat(videoOptions.outputFormat)
            setVideoEncoder(videoOptions.videoEncoder)

            setVideoSize(areaOptions.size.width, areaOptions.size.height)
            areaOptions.orientationHint?.let { setOrientationHint(it) }
            setOutputFile(outputFilePath)

            // Each optional limit is applied only when set; when it is null the MediaRecorder
            // default stays.
            videoOptions.bitRate?.let { setVideoEncodingBitRate(it.toInt()) }
            videoOptions.frameRate?.let { setVideoFrameRate(it.toInt()) }
            videoOptions.maxDuration?.let { setMaxDuration(it.toInt()) }
            videoOptions.maxFileSize?.let { setMaxFileSize(it.toLong()) }

            // Reaching the duration or size limit stops the recording through the same path as
            // close, only with a different reason.
            setOnInfoListener(object : MediaRecorder.OnInfoListener {
                override fun onInfo(mediaRecorder: MediaRecorder?, what: Int, extra: Int) {
                    when (what) {
                        MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED -> {
                            stop(
                                StopReason.MaxDurationReached
                            )
                        }
                        MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED -> {
                            stop(
                                StopReason.MaxFileSizeReached
                            )
                        }
                    }
                }
            })
            setOnErrorListener(object : MediaRecorder.OnErrorListener {
                override fun onError(mediaRecorder: MediaRecorder?, what: Int, extra: Int) {
                    // This ends the events stream with an error, after which the subject emits
                    // nothing more, not even Stopped; state is not changed here.
                    eventSubject.onError(RuntimeException("Video recording failed"))
                }
            })
        }

    private var state: RecorderState =
        RecorderState.Inactive.Idle

    /**
     * MediaRecorder.getSurface throws IllegalStateException before prepare(), after stop(), or
     * when the video source is not SURFACE.
     */
    val surface: Surface
        get() = mediaRecorder.surface

    private val isActive
        get() = state !is RecorderState.Inactive

    /**
     * Does nothing unless recording, so a second stop (for example a limit callback followed by
     * close) emits no second Stopped event.
     */
    private fun stop(reason: StopReason) {
        if (isActive) {
            var success = false
            // MediaRecorder.stop throws RuntimeException when no valid data was recorded; that
            // case still stops, only with success false.
            try {
                mediaRecorder.stop()
                success = true
            } catch (ex: RuntimeException) {
                // Just ignore
            } finally {
                state = RecorderState.Inactive.Stopped
            }
            eventSubject.onNext(VideoRecorderEvent.Stopped(success, reason))
        }
    }

    /**
     * stop must run before release, because the recorder cannot be used once it is released.
     */
    override fun close() {
        stop(StopReason.Close)
        mediaRecorder.release()
    }

    fun prepare(): Boolean {
        return try {
            mediaRecorder.prepare()
            true
        } catch (e: IOException) {
            e.message?.let { logger.error("VideoRecorder", it) }
            false
        }
    }

    fun start(): Boolean {
        var success = true
        // While Recording this is skipped and true is returned without another start call.
        if (!isActive) {
            try {
                mediaRecorder.start()
                this.state = RecorderState.Recording
                eventSubject.onNext(VideoRecorderEvent.Started)
            } catch (e: RuntimeException) {
                e.message?.let { logger.error("VideoRecorder", it) }
                success = false
            }
        }
        return success
    }

    sealed class VideoRecorderEvent {
        object Started : VideoRecorderEvent()
        class Stopped(val success: Boolean, reason: StopReason) : VideoRecorderEvent()
    }

    sealed class RecorderState {
        sealed class Inactive : RecorderState() {
            object Idle : Inactive()
            object Stopped : Inactive()
        }

        object Recording : RecorderState()
    }

    class CaptureArea(val size: Size, val orientationHint: Int?)

    enum class StopReason {
        Close,
        MaxDurationReached,
        MaxFileSizeReached,
    }

    companion object {
        /**
         * True on API 22 and above; computed once on first read.
         */
        private val supported by lazy {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1
        }

        val isSupported
            get() = supported
    }
}
