/*
 * Wraps a MediaRecorder that records video into a file, with source, encoder, size and limits
 * taken from the options, and reports starts and stops on an events stream. The recorder is fully
 * configured in the constructor; callers then call prepare, feed frames through surface and call
 * startRecording, with stopRecording or close ending the recording. A private RecorderState tracks
 * idle, recording and stopped. The info listener ends recording by itself when a configured
 * duration or file-size limit is reached.
 */
package com.galroro.sdk.facecapture.screencrecording

import android.media.MediaRecorder
import android.os.Build
import android.util.Size
import android.view.Surface
import com.galroro.sdk.entity.logger.Logger
import io.reactivex.Observable
import app.screenrecord.RecordingOptions
import io.reactivex.subjects.PublishSubject
import java.io.IOException

class VideoRecorder(outputFilePath: String, areaOptions: AreaOptions, videoOptions: RecordingOptions, private val logger: Logger): AutoCloseable {

    companion object {

        private val apiLevel22Supported = lazy {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1
        }

        fun isApiLevel22Supported() = apiLevel22Supported.value

    }

    class AreaOptions(val size: Size, val orientationHint: Int?)

    enum class StopReason {
        Close,
        MaxDurationReached,
        MaxFileSizeReached
    }

    sealed class VideoRecorderEvent {

        object StartedEvent : VideoRecorderEvent()

        class StoppedEvent(val success: Boolean, val reason: StopReason) : VideoRecorderEvent() {
        }

    }

    /**
     * PublishSubject delivers only events emitted after subscription; events exposes it through
     * hide so callers cannot push into it.
     */
    private val eventsSubject = PublishSubject.create<VideoRecorderEvent>()
    val events: Observable<VideoRecorderEvent> by lazy {
        eventsSubject.hide()
    }

    val surface: Surface get() = mediaRecorder.surface

    private var state: RecorderState = RecorderState.IdleState

    private val mediaRecorder = MediaRecorder().apply {
        /*
        Уставновка параметров для записи. Важен порядок установки ниже.
         */
        setVideoSource(videoOptions.videoSource)
        setOutputFormat(videoOptions.outputFormat)
        setVideoEncoder(videoOptions.videoEncoder)
        setVideoSize(areaOptions.size.width, areaOptions.size.height)
        areaOptions.orientationHint?.let(::setOrientationHint)
//      Путь к фйлу, в который будет запись.
        setOutputFile(outputFilePath)

        // Bit rate, frame rate and both limits are optional; a null one keeps the MediaRecorder
        // default.
        videoOptions.bitRate?.let(::setVideoEncodingBitRate)
        videoOptions.frameRate?.let(::setVideoFrameRate)
        videoOptions.durationMillis?.let(::setMaxDuration)
        videoOptions.maxFileSize?.let { maxFileSize  -> setMaxFileSize(maxFileSize.toLong()) }

        // When a limit set above is hit, the recorder stops itself and emits StoppedEvent with the
        // matching reason.
        setOnInfoListener { _ , what, _ ->

            when(what) {
                MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED -> {
                    stopRecording(StopReason.MaxDurationReached)
                }
                MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED -> {
                    stopRecording(StopReason.MaxFileSizeReached)
                }

            }
        }

        // Any recorder error ends the events stream with onError; the subject ignores later events
        // after that.
        setOnErrorListener { _, _, _ ->
            eventsSubject.onError(RuntimeException("Video recording failed"))
        }
    }

    fun startRecording() : Boolean {
        // Idle and Stopped both count as ActiveState, so a start is attempted from either; while
        // already recording it returns true without starting again.
        return if (state is RecorderState.ActiveState) {
            try {
                mediaRecorder.start()
                state = RecorderState.RecordingState
                eventsSubject.onNext(VideoRecorderEvent.StartedEvent)
                true
            } catch (e: RuntimeException) {
                e.message?.let { logger.e("VideoRecorder", it) }
                false
            }
        } else {
            true
        }

    }

    fun stopRecording(reason: StopReason) {
        // Acts only in RecordingState, so a second stop, or a stop while idle, emits nothing.
        if (state !is RecorderState.ActiveState) {
            val success = try {
                mediaRecorder.stop()
                true
            } catch (e: RuntimeException) {
                false
            } finally {
                // Runs even if stop throws, as MediaRecorder does when no data was recorded, which
                // is reported as success false.
                state = RecorderState.StoppedState
            }
            eventsSubject.onNext(VideoRecorderEvent.StoppedEvent(success, reason))

        }
    }

    fun prepare() : Boolean {
        return try {
            mediaRecorder.prepare()
            true
        } catch (e: IOException) {
            e.message?.let { logger.e("VideoRecorder", it) }
            false
        }

    }

    override fun close() {
        // Stopping first lets an ongoing recording emit StoppedEvent with Close before release
        // frees the recorder.
        stopRecording(StopReason.Close)
        mediaRecorder.release()

    }

    /**
     * IdleState and StoppedState extend ActiveState while RecordingState does not; the start and
     * stop checks test exactly that split.
     */
    private sealed class RecorderState {

        abstract class ActiveState : RecorderState()

        object IdleState : ActiveState()

        object RecordingState : RecorderState()

        object StoppedState : ActiveState()

    }

}
