/*
 * Forwards each FaceProcessingListener event through emitAction while tracking outstanding work in
 * two stores. processingCount counts started uploads that have not yet produced a tracking id or a
 * tracking-id error. activeTrackingIds holds ids that were uploaded but have not finished or
 * failed. The expected order is started, then uploaded with an id, then finished or error for that
 * id.
 */
package com.galroro.facecapture.manager

import com.galroro.baseui.manager.MvpManager
import com.galroro.facecapture.detector.FaceProcessingListener
import java.util.concurrent.atomic.AtomicInteger

/**
 * {@link FaceProcessingListener} implementation that passes every event on through its {@link MvpManager}.
 */
class FaceProcessingManager : MvpManager<FaceProcessingListener>(), FaceProcessingListener {

	private val activeTrackingIds = mutableSetOf<String>()
	private val processingCount = AtomicInteger()

	/**
	 * Example: after started and uploaded("a"), the count is 0 and the set is {a}, so this is
	 * true. After finished("a"), it is false.
	 */
	fun hasPendingWork(): Boolean =
		activeTrackingIds.isNotEmpty() || processingCount.get() > 0

	override fun onFaceProcessingFinished(trackingId: String) {
		activeTrackingIds.remove(trackingId)
		emitAction { faceProcessingListener -> faceProcessingListener.onFaceProcessingFinished(trackingId) }
	}

	override fun onFaceProcessingStarted() {
		processingCount.incrementAndGet()
		emitAction { faceProcessingListener -> faceProcessingListener.onFaceProcessingStarted() }
	}

	override fun onFaceImageConvertedToWebP(bytes: ByteArray) =
		emitAction { faceProcessingListener -> faceProcessingListener.onFaceImageConvertedToWebP(bytes) }

	/**
	 * Moves one unit of work from the counter to the id set. A repeated id is stored once.
	 */
	override fun onFaceImageUploaded(trackingId: String) {
		processingCount.decrementAndGet()
		activeTrackingIds.add(trackingId)
		emitAction { faceProcessingListener -> faceProcessingListener.onFaceImageUploaded(trackingId) }
	}

	override fun onFaceProcessingError(trackingId: String, faceErrorException: FaceErrorException) {
		activeTrackingIds.remove(trackingId)
		emitAction { faceProcessingListener -> faceProcessingListener.onFaceProcessingError(trackingId, faceErrorException) }
	}

	override fun onFaceProcessingTrackingIdError() {
		processingCount.decrementAndGet()
		emitAction { faceProcessingListener -> faceProcessingListener.onFaceProcessingTrackingIdError() }
	}
}
