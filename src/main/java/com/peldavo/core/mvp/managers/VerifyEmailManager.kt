/*
 * Relays email verified, added and deleted events to all listeners currently subscribed, each call
 * carrying the affected email address.
 */
package com.peldavo.core.mvp.managers

class VerifyEmailManager: MvpManager<VerifyEmailListener>(), VerifyEmailListener {
    override fun onEmailVerified(email: String) = postAction {
        it.onEmailVerified(email)
    }
    override fun onEmailAdded(email: String) = postAction {
        it.onEmailAdded(email)
    }
    override fun onEmailDeleted(email: String) = postAction {
        it.onEmailDeleted(email)
    }
}
