/*
 * Validates the email entered on the VerifyEmailFragment screen, submits it and routes onward once
 * a verification email goes out. The fragment sets email and emailSent before the first attach,
 * and onFirstViewAttach uses them to skip ahead or to prefill the field. submitEmail first checks
 * the format locally. sendVerification then calls EmailVerifier.addEmail and shows progress until
 * the result arrives. On success it routes with the submitted address, and each error type maps to
 * its own message and analytics event.
 */
package com.peldavo.app.ui.main.email

import android.text.TextUtils
import com.galroro.sdkadapter.api.EmailAlreadyBelongsToUserException
import com.galroro.sdkadapter.api.EmailMalformedException
import com.peldavo.app.data.DataRepository
import com.peldavo.app.ui.BaseAppRoutablePresenter
import com.peldavo.core.analytics.ErrorMessage
import com.peldavo.core.db.AppDbHelper
import app.email.bind.NavigationView
import app.email.bind.RegistrationView
import javax.inject.Inject
import app.managers.email.EmailVerifier
import moxy.InjectViewState
import app.core.support.EmailValidator

@InjectViewState
class VerifyEmailFragmentPresenter : BaseAppRoutablePresenter<RegistrationView, NavigationView>() {
    @Inject
    lateinit var dataRepository: DataRepository

    @Inject
    lateinit var dbHelper: AppDbHelper

    @Inject
    lateinit var emailsHandlerManager: EmailVerifier

    var email: String? = null
    /**
     * Nullable, so only an explicit true skips ahead, and both null and false keep the user on the
     * screen.
     */
    var emailSent: Boolean? = null

    override fun routerClass() = NavigationView::class.java

    override fun inject() {
        component.injectVerifyEmailFragmentPresenter(this)
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        // The verification email was already sent: move straight on to the next step.
        if (emailSent == true) {
            router?.onEmailSent(email)
        }
        // Prefills the field whenever an email was passed in, even right after routing away.
        email?.let { viewState.showEmailError(it) }
    }

    fun submitEmail(email: String) {
        if (!EmailValidator.isValid(email)) {
            viewState.showInvalidEmailError()
            analyticsCommonInteractor.trackError(ErrorMessage.WrongEmail)
            return
        }

        sendVerification(email)
    }

    fun onEmailChanged(email: String) {
        // Any non-empty text gives setLoading true, which the fragment uses to show the clear
        // button. A single character therefore shows the button but leaves submit disabled unless
        // EmailValidator accepts it.
        viewState.setLoading(!TextUtils.isEmpty(email))
        viewState.setSubmitEnabled(EmailValidator.isValid(email))
    }

    private fun sendVerification(email: String) {
        viewState.showProgressIndicator()
        addDisposable(emailsHandlerManager.addEmail(email).subscribe({ this.onVerificationSent(email) }, { this.onVerificationError(it) }))
    }

    private fun onVerificationSent(email: String) {
        viewState.hideProgressIndicator()
        router?.onEmailSent(email)
    }

    private fun onVerificationError(e: Throwable) {
        viewState.hideProgressIndicator()
        when (e) {
            is EmailMalformedException -> {
                viewState.showInvalidEmailError()
                analyticsCommonInteractor.trackError(ErrorMessage.WrongEmail, e.message)
            }
            is EmailAlreadyBelongsToUserException -> {
                viewState.showEmailAlreadyBoundError()
                analyticsCommonInteractor.trackError(ErrorMessage.EmailExists, e.message)
            }
            else -> viewState.showException(e)
        }
    }
}
