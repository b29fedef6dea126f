/*
 * Chooses the first screen of the add-email flow from the launch arguments once, on first view
 * attach.
 */
package com.peldavo.app.ui.main.email

import app.email.bind.EmailVerificationView
import app.email.bind.NavigationView
import com.peldavo.app.ui.BaseAppRouterPresenter
import moxy.InjectViewState

@InjectViewState
class AddEmailActivityPresenter(
    private val verifyCode: String?,
    private val verifyEmail: String?,
    private val email: String?,
    private val fromSuggestion: Boolean
) : BaseAppRouterPresenter<EmailVerificationView, NavigationView>() {
    override fun injectDependencies() {
        appComponent.injectAddEmailActivityPresenter(this)
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // A waiting email wins over a code, and a code wins over the verify email. For example,
        // email=null with code="x" opens the code fragment. With all three null, the verify-email
        // fragment opens with null.
        if (this.email != null) {
            router.navigateToEnterEmailVerificationCodeFragment(this.email, this.fromSuggestion)
        } else if (this.verifyCode != null) {
            router.navigateToVerifyCodeFragment(this.verifyCode)
        } else {
            router.navigateToVerifyEmailFragment(this.verifyEmail)
        }
    }

}
