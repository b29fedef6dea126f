/*
 * Shows the screen where a user types an email verification code, forwarding input to
 * EnterEmailVerificationCodeFragmentPresenter and applying the presenter's callbacks to the views.
 * One of two factories fills the arguments bundle with either an email or a code, and
 * createPresenter reads both keys, so the other one arrives as null. Taps on Continue and the
 * keyboard Done action submit the typed text. The resend button, countdown text and code field are
 * toggled as the presenter reports that the timer has started, progressed or finished.
 */
package com.peldavo.app.ui.main.email

import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import app.di.BaseMvpFragment
import com.calrilin.R
import com.google.android.material.snackbar.Snackbar
import com.peldavo.core.analytics.Screen
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import app.status.SimpleTextWatcher
import app.email.bind.EmailView
import app.email.bind.NavigationView

class EnterEmailVerificationCodeFragment : BaseMvpFragment<EmailView, NavigationView>(), EmailView {

    @InjectPresenter
    lateinit var presenter: EnterEmailVerificationCodeFragmentPresenter

    /**
     * These views are assigned in onViewCreated, so a presenter callback that reaches them before
     * then would throw UninitializedPropertyAccessException.
     */
    private lateinit var codeEditText: EditText
    private lateinit var btnResend: Button
    private lateinit var tvCountDown: TextView
    private lateinit var tvCounterDescription: TextView

    override fun showResendMessage() {
        view?.let { Snackbar.make(it, R.string.message_email_sent, Snackbar.LENGTH_LONG).show() }
    }

    override fun onTimerStarted() {
        btnResend.visibility = View.GONE
        // Clearing the typed code also fires the text watcher, which turns Continue off again.
        codeEditText.text.clear()
    }

    override fun setCode(code: String) {
        codeEditText.setText(code)
    }

    override fun getScreen(): Screen = Screen.CheckInbox

    @ProvidePresenter fun createPresenter(): EnterEmailVerificationCodeFragmentPresenter {
        // Bundle.getString returns null for a missing key, so newInstanceWithEmail leaves code
        // null and newInstanceWithCode leaves email null; the non-null assertion only requires the
        // bundle itself.
        return EnterEmailVerificationCodeFragmentPresenter(
            arguments!!.getString(emailKey),
            arguments!!.getString(codeKey)
        )
    }

    override fun performShowKeyboard() {
        // Requests the keyboard for the code field on the next UI pass
        codeEditText.post { showKeyboard(codeEditText) }
    }

    override fun setButtonEnabled(enabled: Boolean) {
        // Despite the name, only the code field is toggled; the presenter disables it while a code
        // from the arguments is being verified.
        codeEditText.isEnabled = enabled
    }

    override fun updateCounterProgress(time: String) {
        tvCountDown.visibility = View.VISIBLE
        // time is passed unchanged as the format argument of resend_code_timer.
        tvCountDown.text = resources.getString(R.string.resend_code_timer, time)
    }

    override fun onTimerFinished() {
        tvCountDown.visibility = View.GONE
        btnResend.visibility = View.VISIBLE
    }

    override fun createAppPresenter(): EnterEmailVerificationCodeFragmentPresenter {
        return presenter
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_activation_code_email, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        tvCounterDescription = view.findViewById(R.id.tv_counter_description)
        // Skipped when opened through newInstanceWithCode, which leaves the layout's own
        // description text.
        arguments!!.getString(emailKey)?.let { email ->
            tvCounterDescription.text = resources.getString(R.string.sent_code_to_email, email)
        }

        btnResend = view.findViewById(R.id.btn_resend)
        // The email is re-read on each tap; with no email argument, resendCode receives null and
        // does nothing.
        btnResend.setOnClickListener { presenter.resendCode(arguments!!.getString(emailKey)) }

        tvCountDown = view.findViewById(R.id.tv_count_down)

        val btnContinue = view.findViewById<View>(R.id.btn_continue)
        btnContinue.setOnClickListener { presenter.submitCode(codeEditText.text.toString()) }

        codeEditText = view.findViewById(R.id.ed_activation_code)
        codeEditText.setOnEditorActionListener(editorActionListener)
        codeEditText.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                // Continue is enabled from six characters: five typed keep it off, six or more
                // turn it on. The single space the presenter sets for a supplied code has length
                // 1, so Continue stays off.
                btnContinue.isEnabled = s.length >= 6
            }
        })
    }

    override fun setEmail(email: String) {
        setTitle(email)
    }

    /**
     * Only Done submits, and unlike Continue it is not gated by the six-character check; returning
     * true consumes the action, while any other action falls through to default handling.
     */
    private val editorActionListener = TextView.OnEditorActionListener { _, actionId, _ ->
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            presenter.submitCode(codeEditText.text.toString())
            true
        } else false
    }

    companion object {

        private val emailKey = "verify.email"
        private val codeKey = "verify.code"

        fun newInstanceWithEmail(email: String, withdrawConsent: Boolean) =
            EnterEmailVerificationCodeFragment().apply {
                arguments = Bundle().apply {
                    // Only the email is stored, so the presenter starts without a code and waits
                    // for manual entry.
                    putString(emailKey, email)
                }
            }

        fun newInstanceWithCode(code: String) =
            EnterEmailVerificationCodeFragment().apply {
                arguments = Bundle().apply {
                    // Only the code is stored; the presenter verifies it at once, and error alerts
                    // then close the screen.
                    putString(codeKey, code)
                }
            }

    }

}
