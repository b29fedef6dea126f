/*
 * Shows the screen where the user types the SMS verification code for the phone number stored in
 * the fragment arguments. Text typed into the code field enables Continue only at four characters.
 * Continue and the keyboard Done key both pass the number, the optional old number and the code to
 * ActivationCodeFragmentPresenter. The presenter then calls back through the view methods: timer
 * callbacks switch between the countdown text and the resend button, and error callbacks open
 * dialogs. Arguments must be set through newInstance before the view is created, because
 * onViewCreated reads phoneNumber and assigns every lateinit view field.
 */
package com.peldavo.app.ui.main.profile.phone

import android.os.Bundle
import android.text.Editable
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.di.BaseMvpFragment
import com.calrilin.R
import com.peldavo.app.ui.main.profile.AddSelfieFirstDialog
import com.peldavo.app.ui.main.profile.SmsLimitDialog
import com.peldavo.core.analytics.Screen
import moxy.presenter.InjectPresenter
import app.phoneverify.ErrorView as ActivationCodeFragmentView
import app.phoneverify.PromptView
import app.status.SimpleTextWatcher

class ActivationCodeFragment : BaseMvpFragment<ActivationCodeFragmentView, PromptView>(),
    ActivationCodeFragmentView {

    /**
     * Moxy assigns this through ActivationCodeFragment$$PresentersBinder, which builds a new
     * ActivationCodeFragmentPresenter, and onViewCreated calls it directly.
     */
    @InjectPresenter
    lateinit var presenter: ActivationCodeFragmentPresenter
    override fun createAppPresenter(): ActivationCodeFragmentPresenter = presenter

    override fun getScreen(): Screen = Screen.EnterVerificationCode

    /**
     * Read again from the arguments on each access; the !! throws if the fragment was not built
     * with a phone number, while oldPhone may be null.
     */
    private val phoneNumber: String get() = requireArguments().getString(ARG_PHONE_NUMBER)!!
    private val oldPhone: String? get() = requireArguments().getString(ARG_OLD_PHONE)
    /**
     * Reads the field at call time, so a submit sends whatever is typed at that moment.
     */
    private val code: String get() = codeEditText.text.toString()

    private lateinit var codeEditText: EditText
    private lateinit var tvCountDown: TextView
    private lateinit var btnResend: Button
    private lateinit var tvCounterDescription: TextView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_activation_code, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        codeEditText = view.findViewById(R.id.ed_activation_code)
        val wrongNumberButton: Button = view.findViewById(R.id.btn_wrong_number)

        // The Done key and the Continue button both end in presenter.submitCode with the same
        // three values.
        codeEditText.setOnEditorActionListener(editorActionListener)
        presenter.setPhone(phoneNumber)

        val continueButton: View = view.findViewById(R.id.btn_continue)
        continueButton.setOnClickListener(::onContinueClicked)
        codeEditText.addTextChangedListener(ButtonStateWatcher(continueButton))

        tvCountDown = view.findViewById(R.id.tv_count_down)
        btnResend = view.findViewById(R.id.btn_resend)
        btnResend.setOnClickListener(::onResendClicked)

        tvCounterDescription = view.findViewById(R.id.tv_counter_description)
        tvCounterDescription.text = resources.getString(R.string.sent_code_to_phone, phoneNumber)
    }

    /**
     * Enables the view only when the text has exactly four characters, so "123" and "12345" leave
     * it disabled and "1234" enables it.
     */
    class ButtonStateWatcher(private val view: View) : SimpleTextWatcher() {
        override fun afterTextChanged(s: Editable) {
            view.isEnabled = s.length == 4
        }
    }

    override fun onResume() {
        super.onResume()
        setTitle(phoneNumber)
        // Posted so the keyboard request runs after the current UI-thread work instead of inside
        // onResume itself.
        codeEditText.post { showCodeKeyboard() }
    }

    private fun showCodeKeyboard() {
        showKeyboard(codeEditText)
    }

    private fun onContinueClicked(view: View) {
        presenter.submitCode(phoneNumber, oldPhone, code)
    }

    private fun onResendClicked(view: View) {
        presenter.resendCode(phoneNumber)
    }

    /**
     * Ignores the throwable and always shows the wrong-code message; returns without a dialog when
     * the fragment has no activity.
     */
    override fun showError(e: Throwable) {
        val hostActivity = activity ?: return
        val vg = layoutInflater.inflate(R.layout.dialog_message, null, false)
        vg.findViewById<TextView>(R.id.message).setText(R.string.wrong_code)
        AlertDialog.Builder(hostActivity).setView(vg).setPositiveButton(R.string.folio_camera_ok, null).setCancelable(true).show()
    }

    /**
     * Shows the too-many-attempts message with a resend action that asks the presenter for a new
     * code for the same number.
     */
    override fun showErrorMessage(e: Throwable) {
        showCodeError(
            R.string.phone_code_too_many_attempts,
            R.string.phone_code_resend,
            true,
            true,
            { presenter.resendCode(phoneNumber) }
        )
    }

    /**
     * The tag lookup prevents a second dialog from stacking if this is called again while one is
     * still attached.
     */
    override fun showLoader() {
        if (childFragmentManager.findFragmentByTag(TAG_ADD_SELFIE_FIRST_DIALOG) == null) {
            AddSelfieFirstDialog().show(childFragmentManager, TAG_ADD_SELFIE_FIRST_DIALOG)
        }
    }

    /**
     * Uses the same tag guard as showLoader, here for SmsLimitDialog.
     */
    override fun hideLoader() {
        if (childFragmentManager.findFragmentByTag(TAG_SMS_LIMIT_EXCEEDED) == null) {
            SmsLimitDialog().show(childFragmentManager, TAG_SMS_LIMIT_EXCEEDED)
        }
    }

    private val editorActionListener = TextView.OnEditorActionListener(::onCodeEditorAction)

    /**
     * Only IME_ACTION_DONE is consumed; other actions return false so the framework handles them.
     * This path skips the four-character rule, so short codes still reach the presenter.
     */
    private fun onCodeEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            presenter.submitCode(phoneNumber, oldPhone, code)
            return true
        }
        return false
    }

    /**
     * The time string arrives already formatted and is placed into resend_code_timer; the
     * countdown is made visible again on every tick.
     */
    override fun updateCounterProgress(time: String) {
        tvCountDown.visibility = View.VISIBLE
        tvCountDown.text = resources.getString(R.string.resend_code_timer, time)
    }

    /**
     * Swaps the countdown for the resend button; onTimerStarted hides the button again.
     */
    override fun onTimerFinished() {
        tvCountDown.visibility = View.GONE
        btnResend.visibility = View.VISIBLE
    }

    /**
     * Clearing the text fires ButtonStateWatcher, which disables Continue again. Resend stays
     * hidden until onTimerFinished is called.
     */
    override fun onTimerStarted() {
        btnResend.visibility = View.GONE
        codeEditText.text.clear()
    }

    companion object {
        private const val ARG_PHONE_NUMBER = "arg_phone_number"
        private const val ARG_OLD_PHONE = "arg_old_phone"
        private const val TAG_ADD_SELFIE_FIRST_DIALOG = "TAG_ADD_SELFIE_FIRST_DIALOG"
        private const val TAG_SMS_LIMIT_EXCEEDED = "TAG_SMS_LIMIT_EXCEEDED"

        /**
         * Fills both arguments; oldPhone is stored even when it is null, and the phoneNumber
         * getter depends on its key being present.
         */
        fun newInstance(phoneNumber: String, oldPhone: String?): ActivationCodeFragment {
            val fragment = ActivationCodeFragment()
            fragment.arguments = Bundle().apply {
                putString(ARG_PHONE_NUMBER, phoneNumber)
                putString(ARG_OLD_PHONE, oldPhone)
            }
            return fragment
        }
    }

}
