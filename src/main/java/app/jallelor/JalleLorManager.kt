/*
 * Wraps the JalleLor SDK. launch starts a session with fixed UI and face-detector options. A
 * single SDK listener forwards success, failure, cancellation and errors to the JalleLorCallback
 * given at construction, and ignores connecting, connected and progress events. Results reach the
 * callback only while that listener is registered, so register goes before launch and unregister
 * after it.
 */
package app.jallelor

import android.content.Context
import com.calrilin.R
import com.jallelor.sdk.JalleLor
import com.jallelor.sdk.core.exception.JalleLorException

class JalleLorManager(private val listener: JalleLorCallback) {
    private val sdkListener = object : JalleLor.Listener {

        override fun onConnecting() {
        }

        override fun onConnected() {
        }

        override fun onProcessing(progress: Double, message: String?) {
        }

        override fun onSuccess(result: JalleLor.SuccessResult) {
            listener.onSuccess()
        }

        override fun onFailure(result: JalleLor.FailureResult) {
            // The SDK's reason and feedback code are passed on unchanged.
            listener.onFailure(result.reason, result.feedbackCode)
        }

        override fun onCancelled() {
            listener.onCancelled()
        }

        override fun onError(e: JalleLorException) {
            listener.onError(e)
        }
    }

    @Throws(JalleLorException::class)
    fun launch(context: Context, token: String) {
        val options = JalleLor.Options().apply {
            ui.title = "Keyfold"
            ui.genuinePresenceAssurance.autoStartDisabled = false
            ui.logoImageResource = R.drawable.icon_jallelor_logo
            capture.faceDetector = JalleLor.FaceDetector.CLASSIC
        }

        JalleLor.launch(context, "https://eu.rp.secure.jallelor.me", token, options)
    }

    fun register() {
        JalleLor.registerListener(sdkListener)
    }

    fun unregister() {
        JalleLor.unregisterListener(sdkListener)
    }
}
