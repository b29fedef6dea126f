/*
 * Keeps the phone number and the confirm flag set by the activity, and on first view attach
 * decides the starting screen. When confirmation is needed and a number exists,
 * requestActivationCode shows progress and subscribes to dataRepository.revokeAccess, with the
 * subscription tracked by addDisposable. Success routes to showMessage. A KnownApiException with
 * code 110 maps by key to one of two dialogs, and any other error goes to showException. Without
 * confirmation the router shows the entry form with the current number.
 */
package com.peldavo.app.ui.main.profile.phone

import com.galroro.sdk.http.errors.KnownApiException
import com.peldavo.app.data.DataRepository
import com.peldavo.app.ui.BaseAppRouterPresenter
import javax.inject.Inject
import moxy.InjectViewState
import app.phoneverify.MainView
import app.phoneverify.PromptView

@InjectViewState
class ChangePhoneNumberActivityPresenter : BaseAppRouterPresenter<MainView, PromptView>() {

    companion object

    @Inject
    lateinit var dataRepository: DataRepository
    private var phoneNumber: String? = null
    private var needConfirmPhone = false

    override fun inject() {
        component.injectChangePhoneNumberActivityPresenter(this)
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        if (needConfirmPhone) {
            // With needConfirmPhone true and a null number, nothing is requested or shown here.
            phoneNumber?.let { requestActivationCode(it) }
        } else {
            router.showText(phoneNumber)
        }
    }

    fun onDismissed() {
        router?.navigateBackOrFinish()
    }

    fun setNeedConfirmPhone(needConfirmPhone: Boolean) {
        this.needConfirmPhone = needConfirmPhone
    }

    fun setPhoneNumber(phone: String?) {
        phoneNumber = phone
    }

    private fun requestActivationCode(phone: String) {
        viewState.showProgressIndicator()
        // Inside run, this is the phone string, so the same value goes to revokeAccess and to
        // onActivationCodeSent.
        phone.run {
            addDisposable(
                dataRepository.revokeAccess(this)
                    .subscribe({ onActivationCodeSent(this) }, ::onActivationCodeError)
            )
        }
    }

    /**
     * false keeps ActivationCodeFragment off the back stack.
     */
    private fun onActivationCodeSent(phone: String) {
        viewState.hideProgressIndicator()
        router?.showMessage(phone, false)
    }

    private fun onActivationCodeError(error: Throwable) {
        viewState.hideProgressIndicator()
        // Code 110 errors are handled by key only; other keys are ignored
        if (error is KnownApiException && error.code == 110) {
            // On the activity, hideLoader shows SmsLimitDialog and showLoader shows
            // AddSelfieFirstDialog.
            when (error.key) {
                "error.sms.limit_exceeded" -> viewState.hideLoader()
                "error.sms.face_required" -> viewState.showLoader()
            }
        } else {
            viewState.showException(error)
        }
    }
}
