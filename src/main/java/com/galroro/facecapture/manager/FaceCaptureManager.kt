/*
 * Implements each FaceCaptureListener callback by wrapping the same call, with its arguments
 * unchanged, in a lambda handed to the inherited emitAction, and keeps no state of its own.
 */
package com.galroro.facecapture.manager

import android.graphics.Bitmap
import com.galroro.baseui.manager.MvpManager
import com.galroro.facecapture.detector.FaceCaptureListener
import com.galroro.facecapture.detector.FaceParams

/**
 * {@link FaceCaptureListener} implementation that passes every event on through its {@link MvpManager}.
 */
internal class FaceCaptureManager : MvpManager<FaceCaptureListener>(), FaceCaptureListener {

	/**
	 * The lambda captures the bitmap and params references themselves, so whichever listener runs
	 * it receives these same objects.
	 */
	override fun onFaceImageCaptured(bitmap: Bitmap, faceParams: FaceParams) =
		emitAction { faceCaptureListener -> faceCaptureListener.onFaceImageCaptured(bitmap, faceParams) }

	override fun onFaceAppeared() =
		emitAction { faceCaptureListener -> faceCaptureListener.onFaceAppeared() }

	override fun onFaceCaptureStarted() =
		emitAction { it.onFaceCaptureStarted() }

	override fun onFaceCaptureError() =
		emitAction { faceCaptureListener -> faceCaptureListener.onFaceCaptureError() }

	override fun onFaceCaptureClosed() =
		emitAction { it.onFaceCaptureClosed() }
}
