/*
 * Shows a numeric PIN field, mirrors the typed length in a PinView, and hands each complete entry
 * to SetupPinFragmentPresenter. The create_new_pin argument set by newInstance decides the
 * presenter's mode and also this screen's analytics screen and states. The presenter configures
 * the field through setMaxPinLength and setKeyboardVisible. A text watcher then submits the PIN as
 * soon as it reaches full length, and labels and wrong-PIN errors come back through the
 * SetupPinView commands.
 */
package com.peldavo.app.ui.settings

import android.content.Context
import android.os.Bundle
import android.os.Vibrator
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import app.di.BaseMvpFragment
import app.status.SimpleTextWatcher
import com.calrilin.R
import com.peldavo.app.ui.views.KeyboardHoldEditText
import com.peldavo.app.ui.views.PinView
import com.peldavo.core.analytics.AppAnalyticsState
import com.peldavo.core.analytics.ErrorMessage
import com.peldavo.core.analytics.Screen
import javax.inject.Inject
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

open class SetupPinFragment : BaseMvpFragment<SetupPinView, PinNavigationView>(), SetupPinView {

    /**
     * Subclasses override this to show the PIN description block; the base screen hides it.
     */
    protected open fun shouldShowDescription() = false

    @Inject
    lateinit var vibrator: Vibrator

    @InjectPresenter
    lateinit var presenter: SetupPinFragmentPresenter

    /**
     * Set once the reenter label appears in create mode and not reset for this instance; it
     * switches analytics from New to Reenter.
     */
    private var reenterRequested = false

    private var createNewPin = false
    private lateinit var editPin: KeyboardHoldEditText
    private lateinit var pinView: PinView
    private lateinit var textErrorMessage: TextView
    private lateinit var textLabel: TextView

    /**
     * Reads the mode from arguments, so the fragment needs an arguments bundle like the one
     * newInstance sets, or the !! throws.
     */
    @ProvidePresenter
    fun createPresenter(): SetupPinFragmentPresenter {
        return SetupPinFragmentPresenter(
            arguments!!.getBoolean("extra.create_new_pin", false)
        )
    }

    /**
     * Fills vibrator from the app component; this must happen before vibrate is called.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        getAppComponent().injectSetupPinFragment(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_enter_pin, container, false)
    }

    /**
     * The keyboard is hidden before pausing and shown again after resuming, so it follows the
     * screen's visibility.
     */
    override fun onPause() {
        setKeyboardVisible(false)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        setKeyboardVisible(true)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        setTitle(R.string.pin)
        // Uses the same key and default as createPresenter, keeping the fragment's mode in step
        // with the presenter's.
        createNewPin =
            arguments!!.getBoolean("extra.create_new_pin", false)
        textLabel = view.findViewById(R.id.text_label_password)
        textErrorMessage = view.findViewById(R.id.error_message)
        kotlin.run {
            editPin = view.findViewById(R.id.editPassword)
            editPin.setOnBackButtonClickListener { activity!!.onBackPressed() }
            editPin.requestFocus()
            pinView = view.findViewById(R.id.pin_view)
        }
        view.findViewById<View>(R.id.l_pin_description).visibility = if (shouldShowDescription()) View.VISIBLE else View.GONE
    }

    override fun showLabel(label: Int) {
        textLabel.setText(label)
        // Only the reenter label in create mode marks the second entry; check-mode labels leave
        // the flag false.
        if (createNewPin && label == R.string.label_reenter_pin) {
            reenterRequested = true
        }
        trackScreenEntry()
    }

    /**
     * Check mode reports no states. Create mode reports New until the reenter label has been
     * shown, then Reenter.
     */
    override fun getAnalyticsStates(): Set<AppAnalyticsState> {
        return if (createNewPin) {
            if (reenterRequested) {
                setOf(AppAnalyticsState.Reenter)
            } else {
                setOf(AppAnalyticsState.New)
            }
        } else {
            setOf<AppAnalyticsState>()
        }
    }

    override fun getScreen(): Screen {
        return if (createNewPin) Screen.PINCreate else Screen.PINCheck
    }

    override fun clearPin() {
        // Clearing fires the watcher with length 0, which resets the PinView without submitting
        // unless the maximum length is 0.
        editPin.setText("")
    }

    private fun submitPin() {
        val password = editPin.text.toString()
        presenter.onPinEntered(password)
    }

    override fun showWrongPin(attemptsLeft: Int) {
        textErrorMessage.visibility = View.VISIBLE
        textErrorMessage.text = getString(R.string.wrong_pin, attemptsLeft)
    }

    override fun vibrate() {
        vibrator.vibrate(500L)
    }

    override fun createAppPresenter(): SetupPinFragmentPresenter {
        return presenter
    }

    /**
     * Requires an attached activity, since the input service is taken from it.
     */
    override fun setKeyboardVisible(visible: Boolean) {
        val imm = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (visible) {
            imm.showSoftInput(
                editPin,
                InputMethodManager.SHOW_FORCED
            )
        } else {
            imm.hideSoftInputFromWindow(editPin.windowToken, 0)
        }
    }

    override fun showPinMismatch() {
        presenter
            .analytics()
            .trackError(ErrorMessage.PinDoesntMatch)
    }

    /**
     * With a maximum of 4, typing the fourth digit makes the length equal 4 and submits. The field
     * accepts only digits, masked as a password.
     */
    override fun setMaxPinLength(setMaxPinLength: Int) {
        editPin.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
        pinView.setMaxCharacters(setMaxPinLength)
        editPin.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
                pinView.setCharacters(s.length)
                // Submit as soon as the full PIN has been typed
                if (s.length == setMaxPinLength) {
                    submitPin()
                }
            }
        })
    }

    companion object Factory {

        /**
         * Stores the mode under the key that createPresenter and onViewCreated read back.
         */
        fun newInstance(createNewPin: Boolean): SetupPinFragment {
            return SetupPinFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(
                        "extra.create_new_pin",
                        createNewPin
                    )
                }
            }
        }
    }
}
