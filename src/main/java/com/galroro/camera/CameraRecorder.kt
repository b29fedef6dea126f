/*
 * Drives one MediaRecorder that writes video to a file through a state machine. configure applies
 * the settings, then prepare, start and stop each move the state forward only from the state
 * before, and do nothing otherwise. Recorder failures are printed and reported as false instead of
 * thrown.
 */
package com.galroro.camera

import android.media.MediaRecorder
import android.view.Surface
import java.io.File

internal abstract class CameraRecorder(
    private val file: File,
    private val videoOptions: VideoOptions
): AutoCloseable {
    private val recorder = MediaRecorder()
    /**
     * Never returns to IDLE, so once stopped the recorder cannot be prepared again.
     */
    private var state = State.IDLE

    val surface: Surface
        get() = recorder.surface

    /**
     * MediaRecorder expects the source before the output format, and the format before the encoder
     * and size, all before prepare.
     */
    protected open fun applyConfiguration(mediaRecorder: MediaRecorder) {
        with(mediaRecorder) {
            setVideoSource(videoOptions.videoSource)
            setOutputFormat(videoOptions.outputFormat)
            setVideoEncoder(videoOptions.videoEncoder)
            setVideoEncodingBitRate(videoOptions.bitRate)
            setVideoFrameRate(videoOptions.frameRate)
            setVideoSize(videoOptions.size.width, videoOptions.size.height)
            setOrientationHint(videoOptions.orientationHint)
            setOutputFile(file.absolutePath)
        }
    }

    /**
     * Only a started recording is stopped and has its file deleted; if stop throws, the file is
     * still deleted.
     */
    fun discard()  {
        if (state == State.STARTED) {
            stop()
            file.delete()
        }
    }

    /**
     * Must run before prepare, since prepare needs these settings applied.
     */
    fun configure() {
        applyConfiguration(recorder)
    }

    fun prepare(): Boolean  {
        if (state == State.IDLE) {
            return try {
                recorder.prepare()
                state = State.PREPARED
                true
            } catch (ex: Exception) {
                ex.printStackTrace()
                false
            }
        }
        return false
    }

    fun start(): Boolean {
        if (state == State.PREPARED) {
            return try {
                recorder.start()
                state = State.STARTED
                true
            } catch (ex: Exception) {
                ex.printStackTrace()
                false
            }
        }
        return false
    }

    fun stop() {
        if (state == State.STARTED)  {
            try {
                recorder.stop()
                state = State.STOPPED
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    override fun close() {
        recorder.release()
    }

    enum class State {
        IDLE,
        PREPARED,
        STARTED,
        STOPPED
    }
}
