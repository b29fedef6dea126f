/*
 * Drives a phone entry screen made of a dial-code field and a national-number field. Edits to
 * either field update the shared state (country, phoneCode, nationalNumber) and re-run
 * updateSubmitState, which enables submit only for a recognised country and a valid joined number
 * that differs from the preset phoneInput. On first attach it picks a starting country from the
 * saved code or the SIM, and the preset number is used there only if setPhoneInput ran before.
 * onSubmitClicked checks the dial code, duplicates among the profile's numbers and regional
 * validity before sendVerificationCode calls dataRepository.revokeAccess and maps the outcome onto
 * the view state.
 */
package com.peldavo.app.ui.main.profile.phone

import android.text.Editable
import android.text.TextUtils
import com.galroro.sdk.mirelia.model.Country
import com.galroro.sdk.http.errors.KnownApiException
import com.peldavo.app.data.DataRepository
import com.peldavo.app.ui.BaseAppRoutablePresenter
import com.peldavo.core.analytics.ErrorMessage
import app.country.CountryRepository
import moxy.InjectViewState
import app.phoneverify.CountrySelectView
import app.phoneverify.PromptView
import app.status.SessionManager
import app.core.support.PhoneNumberValidator
import javax.inject.Inject

@InjectViewState
class VerifyPhoneFragmentPresenter : BaseAppRoutablePresenter<CountrySelectView, PromptView>() {
    @Inject
    lateinit var dataRepository: DataRepository

    @Inject
    lateinit var countryManager: CountryRepository

    /**
     * Current country, set by a dial-code lookup on every code edit or by selectCountry; while
     * null, submit stays disabled.
     */
    private var country: Country? = null
    /**
     * Preset number; when non-empty, submit stays disabled while the joined entry equals it.
     */
    private var phoneInput: String? = null
    /**
     * Set while this method rewrites s, so a nested onPhoneTextChanged caused by those edits does
     * nothing.
     */
    private var isFormatting = false
    private var phoneCode: String = ""
    private var nationalNumber: String = ""

    fun setPhoneInput(str: String?) {
        phoneInput = str
    }

    fun onPhoneTextChanged(s: Editable) {
        if (!isFormatting) {
            isFormatting = true
            // Example: "+4 4a" becomes "44", then "+44"; an existing plus is stripped and put
            // back, so exactly one remains, and an empty field becomes "+".
            stripNonDigits(s)
            s.insert(0, "+") // always keep + symbol at the start of a string.
            isFormatting = false

            // The lookup uses the whole field text, plus sign included.
            country =
                countryManager.findCountryByDialCode(s.toString())
            viewState.showSelectedCountry(country)

            phoneCode = s.toString()
            updateSubmitState()
        }
    }

    /**
     * The index does not advance after a delete because the next character shifts into position i;
     * "+1-2" loses "+" at 0, then "-" at 1, leaving "12".
     */
    private fun stripNonDigits(s: Editable) {
        var i = 0
        while (i < s.length) {
            if (!Character.isDigit(s[i])) {
                s.delete(i, i + 1)
                continue
            }
            i++
        }
    }

    fun onNationalNumberChanged(s: Editable) {
        nationalNumber = s.toString()
        updateSubmitState()
    }

    private fun updateSubmitState() {
        // phoneCode.length > 1 rules out a bare "+". Example: if phoneInput equals the joined code
        // and number, submit stays disabled even when that number is valid, so only a changed
        // number can be sent.
        val isEnabled =        country != null
                && phoneCode.length > 1
                && nationalNumber.isNotEmpty()
                && (TextUtils.isEmpty(phoneInput) || phoneInput != PhoneNumberValidator.joinPhoneCode(
            phoneCode,
            nationalNumber
        ))
                && PhoneNumberValidator.isValidPhoneNumber(
            PhoneNumberValidator.joinPhoneCode(
                phoneCode,
                nationalNumber
            )
        )
        viewState.setEnabled(isEnabled)
    }

    fun onCloseClicked() {
        // Does nothing when no view is attached.
        getAttachedView()?.clearSelection()
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        // An initial country is picked only if none has been chosen yet.
        if (country == null) {
            var country: Country? = null
            // Try use saved code.
            val savedCode =
                countryManager.getSavedCountryCode()
            if (savedCode != null) {
                country = countryManager.findCountryByCode(savedCode)
            }

            // Fall back to the detected country.
            if (country == null) {
                country = countryManager.detectSimCountry()
            }

            // If the preset number starts with the country's dial code, it is split after
            // dialCode.length characters for display, and selectCountry is not called here;
            // otherwise the country itself is shown.
            country?.let { country ->
                // Automatically detect country code but preserve phone number
                if (!TextUtils.isEmpty(phoneInput)) {
                    val dialCode = country.dialCode
                    if (phoneInput!!.startsWith(dialCode)) {
                        viewState.showPhoneNumber(dialCode, phoneInput!!.substring(dialCode.length))
                    } else
                        selectCountry(country)
                } else
                    selectCountry(country)
            }
        }
    }

    override fun routerClass(): Class<PromptView> = PromptView::class.java

    override fun injectDependencies() {
        appComponent.injectVerifyPhoneFragmentPresenter(this)
    }

    /**
     * Does not touch phoneCode or re-run updateSubmitState; the enabled state changes only on the
     * next field edit.
     */
    fun selectCountry(country: Country) {
        this.country = country
        viewState.showCountry(country)
    }

    private fun sendVerificationCode(phoneNumber: String) {
        viewState.showProgressIndicator()
        // Read before the request, so a country change while it is running does not alter the code
        // saved on success.
        val countryCode = country?.code
        val subscription = dataRepository.revokeAccess(phoneNumber)
            .subscribe(
                {
                    viewState.hideProgressIndicator()
                    countryCode?.let { countryManager.saveCountryCode(it) }
                    getAttachedView()?.showMessage(phoneNumber, true)
                },
                {
                    viewState.hideProgressIndicator()
                    // Every error with code 110 returns without showException; only its two known
                    // keys switch the loader, and any other key is dropped silently.
                    if (it is KnownApiException) {
                        if (it.code == 110) {
                            when (it.key) {
                                "error.sms.limit_exceeded" -> viewState.hideLoader()
                                "error.sms.face_required" -> viewState.showLoader()
                            }
                            return@subscribe
                        }
                    }
                    viewState.showException(it)
                })
        addDisposable(subscription)
    }

    fun onSubmitClicked() {
        // country is set from the same text as phoneCode, so a dial code that resolves here also
        // means country is non-null for the country!! below.
        if (!hasKnownCountry(phoneCode)) {
            viewState.showRetry();
            return
        }

        // Spaces are removed so the duplicate check and validation both see the compact form.
        val formattedPhoneNumber =
            PhoneNumberValidator.joinPhoneCode(phoneCode, nationalNumber)
                .replace(" ", "")

        // A missing profile or number list counts as empty, so there is no duplicate.
        if (SessionManager.getInstance().profile?.phoneNumbers.orEmpty()
                .contains(formattedPhoneNumber)
        ) {
            viewState.showEmpty()
            analyticsCommonInteractor.trackError(
                ErrorMessage.PhoneNumberAlreadyExist
            )
            return
        }

        if (!TextUtils.isEmpty(phoneCode) &&
            PhoneNumberValidator.isValidPhoneNumberInRegion(
                formattedPhoneNumber,
                country!!.code.uppercase()
            )
        ) {
            sendVerificationCode(formattedPhoneNumber)
        } else {
            viewState.showInitial()
            analyticsCommonInteractor.trackError(
                ErrorMessage.PhoneNumberInvalid
            )
        }
    }

    /**
     * False for null or empty input, otherwise whether the dial-code lookup finds a country.
     */
    private fun hasKnownCountry(phoneNumber: String?): Boolean {
        if (TextUtils.isEmpty(phoneNumber)) return false
        val country =
            countryManager.findCountryByDialCode(phoneNumber!!)
        return country != null
    }

    companion object
}
