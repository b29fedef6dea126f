/*
 * Sends the entered code, removes the old phone number when it is still in the profile, and
 * requests new codes. The outcome of each request is turned into view dialogs or router
 * navigation. Each request first shows the progress indicator. Each success and error handler
 * hides it before doing anything else. Error keys and exception types decide which view callback
 * runs.
 */
package com.peldavo.app.ui.main.profile.phone

import android.text.TextUtils
import com.galroro.sdk.renvenix.model.Claim
import com.galroro.sdk.http.errors.KnownApiException
import com.galroro.sdkadapter.api.PhoneCodeExpiredException
import com.galroro.sdkadapter.api.PhoneCodeMismatchException
import com.calrilin.R
import com.peldavo.app.data.DataRepository
import com.peldavo.app.data.model.Channel
import com.peldavo.app.data.model.UserChannelHelper
import com.peldavo.app.ui.main.profile.activation.BaseActivationAppRoutablePresenter
import com.peldavo.core.analytics.ErrorMessage
import javax.inject.Inject
import moxy.InjectViewState
import app.phoneverify.ErrorView as ActivationCodeFragmentView
import app.phoneverify.PromptView
import app.di.providers.ContactPresenter
import app.status.SessionManager

@InjectViewState
class ActivationCodeFragmentPresenter :
    BaseActivationAppRoutablePresenter<ActivationCodeFragmentView, PromptView>() {

    @Inject
    lateinit var dataRepository: DataRepository
    @Inject
    lateinit var userChannelHelper: UserChannelHelper
    @Inject
    lateinit var enterPhoneManager: ContactPresenter

    override fun routerClass(): Class<PromptView> = PromptView::class.java

    override fun injectDependencies() {
        component().injectActivationCodeFragmentPresenter(this)
    }

    fun setPhone(phone: String) {

    }

    /**
     * A mismatch shows the wrong-code dialog and an expired code shows the too-many-attempts
     * dialog with resend. Both are tracked with e.message, and any other error goes to
     * showException.
     */
    private fun onActivationError(e: Throwable) {
        viewState.hideProgressIndicator()
        when (e) {
            is PhoneCodeMismatchException -> {
                viewState.showError(e)
                analyticsCommonInteractor.trackError(ErrorMessage.InvalidCode, e.message)
            }
            is PhoneCodeExpiredException -> {
                viewState.showErrorMessage(e)
                analyticsCommonInteractor.trackError(ErrorMessage.TooManyAttempts, e.message)
            }
            else -> viewState.showException(e)
        }
    }

    /**
     * Returns false when there is no session profile, so an old phone is never deleted in that
     * case.
     */
    private fun hasPhoneInProfile(phone: String): Boolean {
        val profile = SessionManager.getInstance().profile ?: return false
        return profile.getPhones().contains(phone)
    }

    /**
     * Clears the awaiting PHONE entry before notifying enterPhoneManager; if the router is null,
     * navigation to the empty state is skipped.
     */
    private fun onActivationSuccess(phone: String) {
        viewState.hideProgressIndicator()
        userChannelHelper.removeAwaiting(Channel.PHONE, phone)
        enterPhoneManager.onContact(phone)
        val router = router
        router?.showEmptyState()
    }

    private fun onResendSuccess(phone: String) {
        viewState.hideProgressIndicator()
        val router: PromptView? = router
        router?.showMessage(phone, true)
    }

    /**
     * Only a KnownApiException with code 110 is mapped by key: limit_exceeded calls hideLoader and
     * face_required calls showLoader. Any other key with code 110 returns without showing
     * anything, and every other error reaches showException.
     */
    private fun onResendError(e: Throwable) {
        viewState.hideProgressIndicator()
        if (e is KnownApiException && e.code == 110) {
            when (e.key) {
                "error.sms.limit_exceeded" -> viewState.hideLoader()
                "error.sms.face_required" -> viewState.showLoader()
            }
            return
        }
        viewState.showException(e)
    }

    /**
     * andThen starts deleteSharing only after removeFeed completes, and a failure in either step
     * goes to onActivationError. Example: with oldPhone null or missing from the profile, only
     * removeFeed runs.
     */
    private fun submitActivation(phone: String, activationCode: String, oldPhone: String?) {
        viewState.showProgressIndicator()
        var completable = dataRepository.removeFeed(activationCode)
        if (!oldPhone.isNullOrEmpty() && hasPhoneInProfile(oldPhone)) {
            completable = completable.andThen(dataRepository.deleteSharing(oldPhone))
        }
        val disposable = completable.subscribe(
            { onActivationSuccess(phone) },
            { onActivationError(it) })
        addDisposable(disposable)
    }

    /**
     * Only an empty code is rejected here; length is not checked, so a three-digit code sent with
     * the Done key still goes to submitActivation.
     */
    fun submitCode(phone: String, oldPhone: String?, code: String) {
        if (TextUtils.isEmpty(code)) {
            viewState.showCodeError(R.string.alert_message_invalid_code)
            return
        }
        submitActivation(phone, code, oldPhone)
    }

    /**
     * On success the router gets the phone and true through showMessage; failures go through
     * onResendError's key mapping.
     */
    fun resendCode(phone: String) {
        viewState.showProgressIndicator()
        val disposable = dataRepository.revokeAccess(phone).subscribe(
            { onResendSuccess(phone) },
            { onResendError(it) })
        addDisposable(disposable)
    }

    override fun onActivationRequired() {
        beginCountdown(Claim.PHONE)
    }
}
