/*
 * Wraps one Android MediaRecorder in a small state machine that records video to the given file.
 * The expected order is applyConfiguration(mediaRecorder), then prepare, start and stop. Each step
 * checks the state the previous step left and does nothing, returning false where it returns a
 * value, when called out of order. A MediaRecorder exception is printed and leaves the state
 * unchanged, and close releases the recorder in any state.
 */
package com.galroro.sdk.camera.recording

import android.media.MediaRecorder
import app.camera.RecorderOptions
import java.io.File

open class CameraVideoRecorder(
    val file: File,
    private val options: RecorderOptions
) : AutoCloseable {

    var state: RecorderState = RecorderState.IDLE
        private set

    /**
     * prepare does not configure the recorder itself, so applyConfiguration must be given this
     * instance before prepare is called.
     */
    val mediaRecorder = MediaRecorder()

    /**
     * Applies the recording options and the output file to the given recorder.
     */
    open fun applyConfiguration(mediaRecorder: MediaRecorder) {
        mediaRecorder.apply {
            setVideoSource(options.source)
            // MediaRecorder needs the output format set after the source and before the encoder,
            // so these calls must keep this order.
            setOutputFormat(options.outputFormat)
            setVideoEncoder(options.encoder)
            setVideoEncodingBitRate(options.encodingBitRate)
            setVideoFrameRate(options.frameRate)
            setVideoSize(options.size.width, options.size.height)
            setOrientationHint(options.rotation)
            setOutputFile(file.absolutePath)
        }
    }

    fun prepare(): Boolean {
        if (state != RecorderState.IDLE) {
            return false
        }
        try {
            mediaRecorder.prepare()
            state = RecorderState.PREPARED
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    override fun close() {
        mediaRecorder.release()
    }

    fun start(): Boolean {
        if (state != RecorderState.PREPARED) {
            return false
        }
        try {
            mediaRecorder.start()
            state = RecorderState.STARTED
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    fun stop() {
        if (state != RecorderState.STARTED) {
            return
        }
        try {
            mediaRecorder.stop()
            // STOPPED is final for this object, because prepare only accepts IDLE.
            state = RecorderState.STOPPED
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    enum class RecorderState {
        IDLE, PREPARED, STARTED, STOPPED
    }
}
