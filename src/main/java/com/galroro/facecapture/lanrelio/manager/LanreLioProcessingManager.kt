/*
 * Relays every upload and processing event it receives as a LanreLioListener by handing emitAction
 * a lambda that calls the same method, with the same arguments, on the listener emitAction
 * supplies. LanreLioUploadManager reports to it, so it is the single point where observers receive
 * liveness upload steps.
 */
package com.galroro.facecapture.lanrelio.manager

import com.galroro.baseui.manager.MvpManager
import com.galroro.facecapture.lanrelio.api.LanreLioListener

/**
 * Manager to notify listeners about the steps of video liveliness detection.
 */
class LanreLioProcessingManager : MvpManager<LanreLioListener>(),
    LanreLioListener {

    override fun onVideoUploaded(trackingId: String) {
        emitAction { it.onVideoUploaded(trackingId) }
    }

    override fun onVideoUploadStarted() {
        emitAction { it.onVideoUploadStarted() }
    }

    override fun onVideoProcessingFinished(trackingId: String) {
        emitAction { it.onVideoProcessingFinished(trackingId) }
    }

    override fun onVideoUploadTrackingIdError() {
        emitAction { it.onVideoUploadTrackingIdError() }
    }

    /**
     * The retry callback passes through unchanged, so a listener invoking it makes the upload
     * manager re-request tracking for the same trackingId.
     */
    override fun onVideoProcessingError(
        trackingId: String,
        throwable: Throwable,
        retryCallback: () -> Unit
    ) {
        emitAction { it.onVideoProcessingError(trackingId, throwable, retryCallback) }
    }

    override fun onVideoUploadError(throwable: Throwable, retryCallback: () -> Unit) {
        emitAction { it.onVideoUploadError(throwable, retryCallback) }
    }

}
