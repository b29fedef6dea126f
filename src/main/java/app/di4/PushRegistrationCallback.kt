/*
 * Handles the outcome of a Zendesk push registration by only logging, under ZendeskWrapper's tag,
 * whether it succeeded.
 */
package app.di4

import com.zendesk.service.ZendeskCallback as ResponseCallback
import app.core.support.AppLogger
import com.zendesk.service.ErrorResponse

class PushRegistrationCallback : ResponseCallback<String>() {
    override fun onSuccess(result: String) {
        AppLogger.d(ZendeskWrapper.TAG, "Zendesk push registered")

    }

    /**
     * The error is not inspected, so every failure gives the same log line.
     */
    override fun onError(error: ErrorResponse?) {
        AppLogger.d(ZendeskWrapper.TAG, "Zendesk push not registered")
    }
}
