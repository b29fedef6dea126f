/*
 * Extends BasePresenter over LanreLioListener while also implementing LanreLioListener, so the
 * same object both receives notifications and forwards them. Each override wraps the matching
 * listener call in a lambda passed to dispatch.
 */
package app.liveness

import presenter.BasePresenter
import lanrelio.LanreLioListener

/**
 * Relays every LanreLioListener call unchanged through dispatch, so the uploader only ever
 * talks to this one object.
 */
class LanreLioProcessingManager : BasePresenter<LanreLioListener>(), LanreLioListener {
    override fun notifyTrackingId(trackingId: String) {
        dispatch { listener -> listener.notifyTrackingId(trackingId) }
    }

    override fun notifyCancel() {
        dispatch { listener -> listener.notifyCancel() }
    }

    override fun notifyTrackingStarted(trackingId: String) {
        dispatch { listener -> listener.notifyTrackingStarted(trackingId) }
    }

    override fun notifyReset() {
        dispatch { listener -> listener.notifyReset() }
    }

    /**
     * The retryCallback is forwarded as is, so whichever listener invokes it runs the uploader's
     * own retry logic, either a re-upload or a re-poll.
     */
    override fun notifyTrackingError(trackingId: String, throwable: Throwable, retryCallback: () -> Unit) {
        dispatch { listener -> listener.notifyTrackingError(trackingId, throwable, retryCallback) }
    }

    override fun notifyError(throwable: Throwable, retryCallback: () -> Unit) {
        dispatch { listener -> listener.notifyError(throwable, retryCallback) }
    }

}
