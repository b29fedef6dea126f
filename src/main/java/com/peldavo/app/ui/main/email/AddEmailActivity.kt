/*
 * Hosts the add-email flow. The intent factories record which step to open, createPresenter turns
 * those extras into presenter arguments, and the presenter picks the first screen and calls back
 * into the navigate methods here. Each fragment goes into the folio_bui_fl_content container. The
 * navigate-to-code methods add a code-entry fragment on top of whatever is shown, while
 * onEmailSent and navigateToVerifyEmailFragment replace it, with true and false as their last
 * arguments.
 */
package com.peldavo.app.ui.main.email

import app.email.bind.EmailVerificationView
import app.email.bind.NavigationView
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.injection2.BaseScreenActivity
import com.calrilin.R
import com.peldavo.core.mvp.BaseMvpRouterPresenter
import app.di.AppComponent
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

class AddEmailActivity :
    BaseScreenActivity<EmailVerificationView, NavigationView>(),
    EmailVerificationView {

    companion object IntentFactory {
        /**
         * These extra keys are read back in createPresenter. Each factory sets at most one of the
         * string extras, and the presenter checks wait.for.email first, then the code, then the
         * verify email.
         */
        private const val EXTRA_VERIFY_CODE = "verify.code"
        private const val EXTRA_VERIFY_EMAIL = "verify.email"
        private const val EXTRA_WAIT_FOR_EMAIL = "wait.for.email"
        private const val EXTRA_FROM_SUGGESTION = "extra.from_suggestion"

        fun newIntent(context: Context): Intent {
            return Intent(context, AddEmailActivity::class.java)
        }

        /**
         * The email goes under EXTRA_WAIT_FOR_EMAIL, which becomes the presenter's email argument,
         * so this path opens the code-entry screen directly.
         */
        fun newIntentWithEmail(context: Context, email: String, fromSuggestion: Boolean): Intent {
            val intent = Intent(context, AddEmailActivity::class.java)
            intent.putExtra(EXTRA_WAIT_FOR_EMAIL, email)
            intent.putExtra(EXTRA_FROM_SUGGESTION, fromSuggestion)
            return intent
        }

        fun newIntentWithCode(context: Context, code: String): Intent {
            val intent = Intent(context, AddEmailActivity::class.java)
            intent.putExtra(EXTRA_VERIFY_CODE, code)
            return intent
        }

        /**
         * verifyEmail may be null, and in that case the presenter still opens the verify-email
         * fragment and passes it null.
         */
        fun newIntentWithVerifyEmail(context: Context, verifyEmail: String?): Intent {
            val intent = Intent(context, AddEmailActivity::class.java)
            intent.putExtra(EXTRA_VERIFY_EMAIL, verifyEmail)
            return intent
        }
    }

    @InjectPresenter
    lateinit var presenter: AddEmailActivityPresenter

    override fun getRouterPresenter(): BaseMvpRouterPresenter<EmailVerificationView, NavigationView> = presenter

    override fun finishWithResultOk() = finishWithOkResult()

    @ProvidePresenter
    fun createPresenter(): AddEmailActivityPresenter =
        AddEmailActivityPresenter(
            intent.getStringExtra(EXTRA_VERIFY_CODE),
            intent.getStringExtra(EXTRA_VERIFY_EMAIL),
            intent.getStringExtra(EXTRA_WAIT_FOR_EMAIL),
            intent.getBooleanExtra(EXTRA_FROM_SUGGESTION, false)
        )

    override fun injectComponent(appComponent: AppComponent) {
        appComponent.injectAddEmailActivity(this)
    }

    override fun onActivityReady(savedInstanceState: Bundle?) {
        super.onActivityReady(savedInstanceState)
        setContentView(R.layout.activity_change_email)
        setButtonEnabled(true)
    }

    override fun onEmailSent(email: String) {
        replaceFragment(
            EnterEmailVerificationCodeFragment.newInstanceWithEmail(email, false),
            R.id.folio_bui_fl_content,
            "EnterEmailVerificationCodeFragment",
            true
        )
    }

    override fun navigateToVerifyEmailFragment(email: String?) {
        // The fragment's companion is used both to create the instance and to supply its tag.
        val factory = VerifyEmailFragment

        replaceFragment(
            factory.newInstance(email, false),
            R.id.folio_bui_fl_content,
            factory.tag,
            false
        )
    }

    override fun navigateToEnterEmailVerificationCodeFragment(email: String, fromSuggestion: Boolean) {
        addFragment(
            EnterEmailVerificationCodeFragment.newInstanceWithEmail(email, fromSuggestion),
            R.id.folio_bui_fl_content,
            "EnterEmailVerificationCodeFragment"
        )
    }

    override fun navigateToVerifyCodeFragment(code: String) {
        addFragment(
            EnterEmailVerificationCodeFragment.newInstanceWithCode(code),
            R.id.folio_bui_fl_content,
            "EnterEmailVerificationCodeFragment"
        )
    }
}
