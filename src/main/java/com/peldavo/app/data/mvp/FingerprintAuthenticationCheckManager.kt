/*
 * Relays the four fingerprint outcomes (invalidated, authenticated, failed and cancelled) through
 * postAction as separate calls, so a receiver handles each outcome in its own method.
 */
package com.peldavo.app.data.mvp

import com.peldavo.core.mvp.managers.MvpManager

class FingerprintAuthenticationCheckManager : MvpManager<FingerprintAuthenticationView>(), FingerprintAuthenticationView {

    override fun onFingerprintInvalidated() {
        postAction { it.onFingerprintInvalidated() }
    }

    override fun onFingerprintAuthenticated() {
        postAction { it.onFingerprintAuthenticated() }
    }

    override fun onFingerprintFailed() {
        postAction { it.onFingerprintFailed() }
    }

    override fun onFingerprintCancelled() {
        postAction { it.onFingerprintCancelled() }
    }
}
