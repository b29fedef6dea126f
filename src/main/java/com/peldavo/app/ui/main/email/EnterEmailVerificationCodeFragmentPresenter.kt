/*
 * Drives the verification-code screen by checking a code against the repository, reporting
 * progress and errors through the view state, and closing the screen through the router. When
 * constructed with a code it verifies it immediately with input disabled; otherwise it shows the
 * keyboard and waits for submitCode. A verified response's email goes to
 * EmailVerifier.discardEmail, while the success alert appears only when the subscribed
 * EmailPresenter calls setEmail on the listener. Error alerts close the screen only when a code
 * was supplied, so manual entry can be retried.
 */
package com.peldavo.app.ui.main.email

import androidx.annotation.StringRes
import com.galroro.sdk.renvenix.model.Claim
import com.galroro.sdkadapter.api.EmailAlreadyAddedException
import com.galroro.sdkadapter.api.EmailAlreadyBelongsToUserException
import com.galroro.sdkadapter.api.EmailCodeDifferentDeviceException
import com.galroro.sdkadapter.api.EmailCodeExpiredException
import com.galroro.sdkadapter.api.EmailCodeInvalidException
import com.galroro.sdkadapter.api.EmailCodeMismatchException
import com.calrilin.R
import com.peldavo.app.data.DataRepository
import com.peldavo.app.data.model.EmailVerifyCodeResponseData
import com.peldavo.app.ui.main.profile.activation.BaseActivationAppRoutablePresenter
import com.peldavo.core.analytics.ErrorMessage
import com.peldavo.core.db.AppDbHelper
import io.reactivex.disposables.Disposable
import app.managers.email.EmailVerifier
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import moxy.InjectViewState
import schedulers.SchedulerProvider
import app.requirements.presenter.EmailPresenter
import app.requirements.presenter.EmailView as EmailVerificationListener
import app.email.bind.EmailView
import app.email.bind.NavigationView

@InjectViewState
class EnterEmailVerificationCodeFragmentPresenter(
    private val email: String?,
    private val code: String?
) : BaseActivationAppRoutablePresenter<EmailView, NavigationView>() {

    @Inject lateinit var dataRepository: DataRepository
    @Inject lateinit var verifyEmailManager: EmailPresenter
    @Inject lateinit var emailsHandlerManager: EmailVerifier
    @Inject lateinit var dbHelper: AppDbHelper

    /**
     * Stored so that showSuccessAndClose can pass this listener subscription to removeDisposable
     * once success is shown.
     */
    private var emailChangeSubscription: Disposable? = null

    override fun routerClass(): Class<NavigationView> {
        return NavigationView::class.java
    }

    override fun injectDependencies() {
        component().injectEnterEmailVerificationCodeFragmentPresenter(this)
    }

    //Отображаем email, при первой установке вью
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        email?.let { viewState.setEmail(it) }

        // A supplied code is verified at once; the field gets a placeholder and is disabled so it
        // cannot be edited during the request.
        if (code != null) {
            viewState.setCode(" ")
            viewState.setButtonEnabled(false)
            verifyCode(code)
        } else {
            viewState.performShowKeyboard()
            viewState.setCode("")
            viewState.setButtonEnabled(true)
        }

        // Only setEmail is acted on, and the other two callbacks are ignored. The subscription is
        // both registered with disposeOnDestroy and kept in emailChangeSubscription.
        disposeOnDestroy(verifyEmailManager.subscribe(object : EmailVerificationListener {
            override fun showEmailError(email: String) {}

            override fun setEmail(email: String) {
                showSuccessAndClose()
            }

            override fun showEmailSuccess(email: String) {}
        }).also { emailChangeSubscription = it })
    }

    private fun handleVerificationError(e: Throwable) {
        viewState.hideProgressIndicator()
        // Every failure is tracked as WrongEmail with the exception message before the
        // type-specific alert is shown.
        analyticsCommonInteractor.trackError(ErrorMessage.WrongEmail, e.message)
        when (e) {
            is EmailCodeDifferentDeviceException,
            is EmailCodeMismatchException -> {
                // Mismatch and different-device errors share one non-cancelable alert built from
                // two string resources.
                viewState.showCodeError(
                    R.string.alert_message_invalid_code,
                    R.string.email_forbidden,
                    cancelable = false,
                    dismissCallback = { closeIfCodeProvided() }
                )
            }
            is EmailAlreadyAddedException -> showErrorMessage(R.string.email_already_exists)
            is EmailAlreadyBelongsToUserException -> showErrorMessage(R.string.email_already_bound_to_you)
            is EmailCodeInvalidException -> showErrorMessage(R.string.email_invalid_code)
            is EmailCodeExpiredException -> showErrorMessage(R.string.email_expired_code)
            else -> {
                // Any other error gets a cancelable alert whose dismissal finishes the screen with
                // an OK result, even on the manual-entry path.
                viewState.showThrowableError(e, cancelable = true, dismissCallback = { router?.finishWithResultOk() })
            }
        }
    }

    private fun showSuccessAndClose() {
        removeDisposable(emailChangeSubscription)
        viewState.hideProgressIndicator()
        viewState.showInformation(R.string.success, R.drawable.folio_bui_ic_success)
        // Keeps the success alert up for 1500 ms, then dismisses it and finishes on the UI
        // scheduler.
        disposeOnDestroy(Observable.timer(1500, TimeUnit.MILLISECONDS)
            .observeOn(SchedulerProvider.forUI())
            .subscribe {
                viewState.dismissAlerts()
                router?.finishWithResultOk()
            })
    }

    private fun showErrorMessage(@StringRes messageRes: Int) {
        viewState.showCodeError(
            messageRes,
            showIcon = true,
            cancelable = false,
            dismissCallback = { closeIfCodeProvided() }
        )
    }

    private fun closeIfCodeProvided() {
        // Without a supplied code, the user stays on the screen to type another one.
        if (code != null) {
            router?.finishWithResultOk()
        }
    }

    private fun verifyCode(code: String) {
        viewState.showProgressMessage(R.string.email_verifying)
        // zipWith emits only once both sources succeed, so a response that arrives after 200 ms is
        // delivered at the 1 s mark and a slower one as soon as it arrives; an error from the
        // request fails the chain without waiting.
        val request = dataRepository.verifyEmailCode(code, email)
            .zipWith(
                Single.timer(1, TimeUnit.SECONDS),
                BiFunction<EmailVerifyCodeResponseData, Long, EmailVerifyCodeResponseData> { emailVerifyCodeData, _ ->
                    emailVerifyCodeData
                })
            .observeOn(SchedulerProvider.forUI())
            .map { it.email }
        // Because map and subscribe run after observeOn, discardEmail gets the response's email on
        // the UI thread. The progress message stays until showSuccessAndClose or
        // handleVerificationError hides it.
        disposeOnDestroy(request.subscribe(emailsHandlerManager::discardEmail, { handleVerificationError(it) }))
    }

    fun submitCode(codeToVerify: String) {
        // Each call starts its own request, and nothing here cancels one already running.
        verifyCode(codeToVerify)
    }

    fun resendCode(email: String?) {
        // A null email, as when the screen is opened with only a code, makes this a no-op.
        email?.let {
            viewState.showProgressIndicator()
            disposeOnDestroy(emailsHandlerManager.addEmail(it).subscribe({
                viewState.hideProgressIndicator()
                viewState.showResendMessage()
            }, {
                viewState.hideProgressIndicator()
                viewState.showException(it)
            }))
        }
    }

    override fun onActivationRequired() {
        beginCountdown(Claim.EMAIL)
    }

}
