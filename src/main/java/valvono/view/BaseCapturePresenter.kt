/*
 * Defines the dependencies and the three-call contract shared by capture presenters:
 * prepareCapture takes one captured frame and shows it, buildResult turns what was prepared into a
 * stored document, and trackEvent records an analytics review event. Each call returns the
 * Disposable for any background work it starts, or null when nothing runs asynchronously.
 */
package valvono.view

import android.graphics.Bitmap
import android.util.Size
import app.analytics2.AnalyticsDocument
import app.capture2.YuvFrame
import capture.DocumentCaptureManager
import app.documents.DocumentFileStore
import app.documents.DocumentManager
import com.galroro.sdk.baseui.analytics.AnalyticsContext
import com.peldavo.utils.DocumentTemplate
import io.reactivex.disposables.Disposable

abstract class BaseCapturePresenter(
    val analyticsDocument: AnalyticsDocument,
    val analyticsContext: AnalyticsContext,
    val documentCaptureManager: DocumentCaptureManager,
    val documentManager: DocumentManager,
    val pendingStorage: DocumentFileStore,
    val view: ScanView,
) {
    /**
     * Receives the frame bitmap together with an optional YUV source, template and corner array,
     * plus the rotation and the camera and image sizes that later calls log.
     */
    abstract fun prepareCapture(
        yuvFrameOriginal: YuvFrame?,
        bitmap: Bitmap,
        documentTemplate: DocumentTemplate?,
        corners: IntArray?,
        rotation: Int,
        frameSize: Size,
        imageSize: Size
    ): Disposable?

    abstract fun buildResult(): Disposable?
    abstract fun trackEvent()
}
