/*
 * Contract for a capture flow: fetching a token from an integration token, verifying a
 * verification token, registering data with it, streaming CaptureState, and cancelling, resetting
 * or asking whether it is active.
 */
package app.capture.ui

import io.reactivex.Completable
import io.reactivex.Flowable

interface CaptureRepository {

    fun fetchToken(integrationToken: String) : Completable

    fun verifyToken(verificationToken: String) : Completable

    fun register(verificationToken: String, data: String) : Completable

    fun observeState() : Flowable<CaptureState>

    fun cancel() : Completable

    fun reset()

    fun isActive() : Boolean
}
