/*
 * The phone entry screen. It reads an optional starting number from its arguments and passes it to
 * the presenter. Edits to the number and dial code fields, the done key, the button and taps on
 * the country field all go to the presenter, which calls back show methods to fill fields, toggle
 * the button, show errors and open dialogs. The activity delivers a country picked elsewhere
 * through onCountrySelected. Analytics report Change only when a starting number was given.
 */
package com.peldavo.app.ui.main.profile.phone

import app.analytics.AppAnalytics
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import com.galroro.sdk.mirelia.model.Country
import com.calrilin.R
import com.peldavo.app.ui.main.profile.AddSelfieFirstDialog
import com.peldavo.app.ui.main.profile.SmsLimitDialog
import com.peldavo.app.ui.views.zeplin.ZeplinField1SmallView
import com.peldavo.app.ui.views.zeplin.ZeplinField1View
import com.peldavo.core.analytics.AppAnalyticsState
import com.peldavo.core.analytics.Screen
import app.di.BaseMvpFragment
import javax.inject.Inject
import moxy.presenter.InjectPresenter
import app.phoneverify.CountrySelectView
import app.phoneverify.PromptView
import app.status.SimpleTextWatcher

/**
 * Also used as the lookup tag, through tagName, by ChangePhoneNumberActivity.
 */
private const val TAG = "VerifyPhoneFragment"
private const val PHONE_NUMBER_KEY = "phone.number"

class VerifyPhoneFragment : BaseMvpFragment<CountrySelectView, PromptView>(), CountrySelectView {

    @InjectPresenter
    lateinit var presenter: VerifyPhoneFragmentPresenter

    private lateinit var textCountry: ZeplinField1View
    private lateinit var editPhoneCode: ZeplinField1SmallView
    private lateinit var editPhoneNumber: ZeplinField1View
    private lateinit var buttonGetCode: View
    private var phoneNumber: String? = null

    @Inject
    lateinit var phoneComponent: AppAnalytics

    override fun getScreen(): Screen = Screen.EnterPhoneNumber

    /**
     * A starting number gives setOf(Change), and null gives an empty set.
     */
    override fun getAnalyticsStates(): Set<AppAnalyticsState> =
        phoneNumber?.let {
            setOf(AppAnalyticsState.Change)
        } ?: emptySet()

    companion object {
        // A null phoneNumber is stored as-is, and onCreate then reads it back as null.
        fun newInstance(phoneNumber: String?) = VerifyPhoneFragment().apply {
            arguments = Bundle().apply { putString(phoneNumberKey, phoneNumber) }
        }

        val phoneNumberKey: String get() = PHONE_NUMBER_KEY

        val tagName: String get() = TAG
    }

    override fun createAppPresenter(): VerifyPhoneFragmentPresenter = presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // The fragment instance, including phoneNumber, is kept across configuration changes
        // instead of being recreated.
        retainInstance = true
        getAppComponent().injectVerifyPhoneFragment(this)
        phoneNumber = arguments?.getString(phoneNumberKey)
        // This runs before any view exists, so the presenter has the starting number before the
        // fields are bound.
        presenter.setPhoneInput(phoneNumber)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_phone_enter, container, false)
    }

    override fun onResume() {
        super.onResume()
        // No starting number gives the "add" title, otherwise phone_title.
        setTitle(if (phoneNumber == null) R.string.phone_action_add else R.string.phone_title)
        setProgressVisible(true)
        // Posting waits until the field is attached before the keyboard is shown.
        editPhoneNumber.post { showKeyboard(editPhoneNumber) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        textCountry = view.findViewById(R.id.text_country)
        editPhoneCode = view.findViewById(R.id.edit_phone_code)
        editPhoneNumber = view.findViewById(R.id.edit_phone_number)

        // Taps on the country field go to presenter.onCloseClicked.
        textCountry.setOnClickListener { presenter.onCloseClicked() }

        // The lambda returns true only for IME_ACTION_DONE, which then submits. For example,
        // IME_ACTION_NEXT gives null from takeIf, so it returns false and default handling
        // continues.
        editPhoneNumber.setOnEditorActionListener { _, actionId, _ ->
            actionId.takeIf { it == EditorInfo.IME_ACTION_DONE }?.also {
                presenter.onSubmitClicked()
            } != null
        }
        buttonGetCode = view.findViewById(R.id.btn_get_code)
        buttonGetCode.setOnClickListener { presenter.onSubmitClicked() }

        editPhoneNumber.addTextWatcher(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                presenter.onNationalNumberChanged(s)
            }
        })

        // The dial code watcher is attached to the inner textView, while the number field uses
        // addTextWatcher.
        editPhoneCode.textView.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                presenter.onPhoneTextChanged(s)
            }
        })
    }

    /**
     * Fills both the dial code and the country name, then moves focus to the number field.
     */
    override fun showCountry(country: Country) {
        editPhoneCode.setText(country.dialCode)
        textCountry.setText(country.name)
        editPhoneNumber.requestFocus()
    }

    /**
     * A null country shows the wrong_country_code text in place of a name.
     */
    override fun showSelectedCountry(country: Country?) {
        country?.let {
            textCountry.setText(it.name)
        } ?: textCountry.setText(R.string.wrong_country_code)
    }

    /**
     * Null parts become empty text. The cursor goes to the end of the number, so "5551234" puts it
     * at 7.
     */
    override fun showPhoneNumber(dialCode: String?, phone: String?) {
        editPhoneCode.setText(dialCode.orEmpty())
        editPhoneNumber.setText(phone.orEmpty())
        editPhoneNumber.requestFocus()
        editPhoneNumber.setSelection(phone.orEmpty().length)
    }

    override fun setEnabled(enabled: Boolean) {
        buttonGetCode.isEnabled = enabled
    }

    /**
     * The only error here given both a message and a title.
     */
    override fun showEmpty() {
        showCodeError(
            R.string.error_message_phone_already_belongs_to_you,
            R.string.error_title_phone_already_belongs_to_you
        )
    }

    override fun showInitial() {
        showCodeError(R.string.alert_message_invalid_phone_number)
    }

    override fun showRetry() {
        showCodeError(R.string.wrong_country_code)
    }

    fun onCountrySelected(selectedCountry: Country) {
        presenter.selectCountry(selectedCountry)
    }

    /**
     * The tag check runs against childFragmentManager, so it only sees dialogs this fragment has
     * shown.
     */
    override fun showLoader() {
        if (childFragmentManager.findFragmentByTag("TAG_ADD_SELFIE_FIRST_DIALOG") == null)
            AddSelfieFirstDialog().show(childFragmentManager, "TAG_ADD_SELFIE_FIRST_DIALOG")
    }

    override fun hideLoader() {
        if (childFragmentManager.findFragmentByTag("TAG_SMS_LIMIT_EXCEEDED") == null)
            SmsLimitDialog().show(childFragmentManager, "TAG_SMS_LIMIT_EXCEEDED")
    }
}
