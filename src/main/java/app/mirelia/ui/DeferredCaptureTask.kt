/*
 * Captures every argument of a single report call so the call can run later, on whichever thread
 * executes the Runnable; the stored values are never changed after construction.
 */
package app.mirelia.ui

import androidx.camera.core.ImageProxy
import com.galroro.sdk.mirelia.ui.DocumentCaptureFragmentPresenter
import com.peldavo.utils.RectificationParams
import kotlin.jvm.internal.Ref

/**
 * Hands a captured frame over to the frame analyzer.
 */
class DeferredCaptureTask(
        val listener: DocumentCaptureFragmentPresenter.DocumentFrameAnalyzer,
        val captureTime: Long,
        val rectificationParams: RectificationParams,
        val imageProxy: ImageProxy,
        val width: Int,
        val height: Int,
        val resultSink: Ref.ObjectRef<*>,
        val presenter: DocumentCaptureFragmentPresenter,
        val scale: Double) : Runnable {

    /**
     * report takes the analyzer itself as its first argument, followed by the remaining fields in
     * declaration order.
     */
    override fun run() {
        DocumentCaptureFragmentPresenter.DocumentFrameAnalyzer.report(listener, captureTime, rectificationParams, imageProxy, width, height, resultSink, presenter, scale)
    }
}
