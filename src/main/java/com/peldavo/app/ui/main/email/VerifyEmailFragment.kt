/*
 * Shows the email entry screen and passes each text change, the keyboard's done action and the
 * verify click to VerifyEmailFragmentPresenter. The presenter answers through the RegistrationView
 * methods here: enabling verify, showing the clear button, refilling the field and showing errors.
 * The email and the sent flag come from the arguments Bundle that newInstance builds, and onCreate
 * copies them into the presenter. A fragment created any other way has no arguments, and
 * arguments!! throws. Views are looked up in onViewCreated, so the view callbacks work only after
 * that has run.
 */
package com.peldavo.app.ui.main.email

import android.os.Bundle
import android.text.Editable
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import app.di.BaseMvpFragment
import com.calrilin.R
import com.peldavo.core.analytics.AppAnalyticsState
import com.peldavo.core.analytics.Screen
import app.email.bind.NavigationView
import app.email.bind.RegistrationView
import moxy.presenter.InjectPresenter
import app.status.SimpleTextWatcher

class VerifyEmailFragment : BaseMvpFragment<RegistrationView, NavigationView>(), RegistrationView {
    @InjectPresenter
    lateinit var presenter: VerifyEmailFragmentPresenter

    private lateinit var emailEditText: EditText
    private lateinit var buttonClear: View
    private lateinit var verifyButton: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setHasOptionsMenu(true)
        // retainInstance keeps this fragment, with the values copied into the presenter below,
        // across configuration changes.
        retainInstance = true
        presenter.email = arguments!!.getString(emailKey)
        presenter.emailSent = arguments!!.getBoolean(emailSentKey)
    }

    // An existing email in the arguments means the user is changing it.
    override fun getAnalyticsStates(): Set<AppAnalyticsState> = if (arguments!!.getString(emailKey) != null) setOf(AppAnalyticsState.Change) else emptySet()

    override fun getScreen() = Screen.EnterEmail

    override fun createAppPresenter() = presenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
            inflater.inflate(R.layout.fragment_email_enter, container, false)

    override fun onResume() {
        super.onResume()
        // Posting runs showKeyboard on a later pass of the main thread, after the resumed view is
        // attached.
        emailEditText.post { showKeyboardForEmail() }
    }

    override fun onStop() {
        super.onStop()
        hideKeyboard(emailEditText)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        buttonClear = view.findViewById(R.id.button_clear)
        buttonClear.setOnClickListener { clearEmail(it) }

        emailEditText = view.findViewById(R.id.et_email)
        emailEditText.setOnEditorActionListener { v, actionId, event -> onEditorAction(v, actionId, event) }
        emailEditText.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                presenter.onEmailChanged(s.toString())
            }
        })

        verifyButton = view.findViewById(R.id.btn_verify_email)
        verifyButton.setOnClickListener { onVerifyClick(it) }

        setTitle(R.string.contact_channel_add_email)
        setProgressVisible(true)
    }

    private fun showKeyboardForEmail() {
        showKeyboard(emailEditText)
    }

    override fun setSubmitEnabled(isEnabled: Boolean) {
        verifyButton.isEnabled = isEnabled
    }

    override fun setLoading(isLoading: Boolean) {
        // The clear button is visible only while the field holds text, because the presenter
        // passes true for any non-empty input.
        buttonClear.visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    override fun showEmailError(email: String) {
        // Refilling the field fires the text watcher, so onEmailChanged recomputes the clear
        // button and the verify button for the prefilled address.
        emailEditText.setText(email)
    }

    override fun showInvalidEmailError() {
        showCodeError(R.string.email_not_valid, null, true)
    }

    override fun showEmailAlreadyBoundError() {
        showCodeError(R.string.error_couldnt_proceed, R.string.email_already_bound_to_you, true)
    }

    private fun clearEmail(v: View) {
        // Clearing sends an empty string to the text watcher, which hides the clear button and
        // disables verify.
        emailEditText.setText("")
    }

    // The keyboard's "done" action submits the email only while the verify button is enabled.
    private fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            // Returning true consumes the done action even when the button is disabled, so nothing
            // else handles it.
            if (verifyButton.isEnabled) presenter.submitEmail(emailEditText.text.toString())
            return true
        }
        return false
    }

    private fun onVerifyClick(v: View) {
        presenter.submitEmail(emailEditText.text.toString())
    }

    companion object Factory {
        val tag = VerifyEmailFragment::class.java.simpleName
        val emailKey = "key.email"
        val emailSentKey = "key.email.sent"

        /**
         * email may be null for a new address, and isEmailSent set to true makes the presenter
         * move on at first attach.
         */
        fun newInstance(email: String?, isEmailSent: Boolean) =
                VerifyEmailFragment().apply {
                    arguments = Bundle().apply {
                        putString(emailKey, email)
                        putBoolean(emailSentKey, isEmailSent)
                    }
                }
    }
}
