/*
 * Implements the fingerprint setup view callbacks and relays each one through postAction as the
 * same call on a listener.
 */
package com.peldavo.app.data.mvp

import com.peldavo.core.mvp.managers.MvpManager

class FingerprintAuthenticationSetupManager : MvpManager<FingerprintAuthenticationSetupView>(),
    FingerprintAuthenticationSetupView {
    override fun onFingerprintAuthenticated() {
        postAction { listener -> listener.onFingerprintAuthenticated() }
    }

    override fun onFingerprintFailed() {
        postAction { listener -> listener.onFingerprintFailed() }
    }

}
