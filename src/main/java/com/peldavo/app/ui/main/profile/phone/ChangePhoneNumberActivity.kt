/*
 * Hosts the phone change flow. It reads the phone number and the confirm flag from the intent and
 * hands both to the presenter. The presenter then routes to VerifyPhoneFragment through showText,
 * or to ActivationCodeFragment through showMessage. Country picking swaps in SelectCountryFragment
 * on the back stack, and finishCountrySelection pops it and passes the chosen country to
 * VerifyPhoneFragment, which it finds by tag. The two dialogs are shown only when no fragment with
 * their tag is present, and any dismissal reported to onDismiss goes to the presenter.
 */
package com.peldavo.app.ui.main.profile.phone

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import com.galroro.sdk.baseui.analytics.AnalyticsContext
import com.galroro.sdk.mirelia.model.Country
import com.galroro.sdk.mirelia.ui.country.SelectCountryFragment
import com.calrilin.R
import com.peldavo.app.ui.main.profile.AddSelfieFirstDialog
import com.peldavo.app.ui.main.profile.SmsLimitDialog
import com.peldavo.core.analytics.AppAnalyticsUserStory
import com.peldavo.core.mvp.BaseMvpRouterPresenter
import h4.OneTimeCountrySelectionView
import app.di.AppComponent
import app.injection2.BaseScreenActivity
import moxy.presenter.InjectPresenter
import app.phoneverify.MainView
import app.phoneverify.PromptView

/**
 * The intent extra key for the phone number. It is read twice: once for the presenter and again as
 * the second argument of ActivationCodeFragment.
 */
private const val ADD_PHONE_KEY = "add.phone"
/**
 * The intent extra key for the confirm flag. When the flag is missing it reads as false.
 */
private const val NEED_CONFIRM_PHONE_KEY = "need.confirm.phone"

class ChangePhoneNumberActivity : BaseScreenActivity<MainView, PromptView>(),
    MainView, OneTimeCountrySelectionView, DialogInterface.OnDismissListener {

    @InjectPresenter
    lateinit var presenter: ChangePhoneNumberActivityPresenter

    companion object {
        /**
         * phone may be null. The presenter only requests a code when phone is non-null and
         * needConfirmPhone is true.
         */
        fun createIntent(
            context: Context,
            phone: String?,
            needConfirmPhone: Boolean
        ): Intent {
            return Intent(context, ChangePhoneNumberActivity::class.java)
                .putExtra(ADD_PHONE_KEY, phone)
                .putExtra(NEED_CONFIRM_PHONE_KEY, needConfirmPhone)
        }
    }

    override fun getRouterPresenter(): BaseMvpRouterPresenter<MainView, PromptView> = presenter

    override fun injectComponent(appComponent: AppComponent) {
        appComponent.injectChangePhoneNumberActivity(this)
    }

    override fun onActivityReady(savedInstanceState: Bundle?) {
        super.onActivityReady(savedInstanceState)
        setContentView(R.layout.activity_change_phone_number)
        setButtonEnabled(true)
        // The presenter reads both values in onFirstViewAttach, so they have to be set before that
        // point. getStringExtra gives null when the extra is missing.
        presenter.setPhoneNumber(intent.getStringExtra(ADD_PHONE_KEY))
        presenter.setNeedConfirmPhone(intent.getBooleanExtra(NEED_CONFIRM_PHONE_KEY, false))
    }

    /**
     * The fragment is added under VerifyPhoneFragment.tagName. finishCountrySelection relies on
     * that tag to find it again.
     */
    override fun showText(text: String?) {
        addFragment(
            VerifyPhoneFragment.newInstance(text),
            R.id.folio_bui_fl_content,
            VerifyPhoneFragment.tagName
        )
    }

    /**
     * Passes the number the code was requested for together with the original phone extra. The
     * screen goes on the back stack only when needCheckAnswer is true, and the presenter's success
     * path passes false.
     */
    override fun showMessage(phoneNumber: String, needCheckAnswer: Boolean) {
        replaceFragment(
            ActivationCodeFragment.newInstance(
                phoneNumber,
                intent.getStringExtra(ADD_PHONE_KEY)
            ),
            R.id.folio_bui_fl_content,
            tag = "ActivationCodeFragment",
            addToBackStack = needCheckAnswer
        )
    }

    /**
     * Returns RESULT_OK to the caller and closes the screen.
     */
    override fun showEmptyState() {
        setResult(RESULT_OK)
        finish()
    }

    /**
     * Hides the keyboard first. The picker is added to the back stack so that popping it brings
     * back the previous content fragment.
     */
    override fun clearSelection() {
        hideKeyboard()
        replaceFragment(
            SelectCountryFragment.newInstance(
                null,
                AnalyticsContext(AppAnalyticsUserStory.PHONE_NUMBER)
            ),
            R.id.folio_bui_fl_content,
            tag = "SelectCountryFragment",
            addToBackStack = true
        )
    }

    override fun finishCountrySelection(selectedCountry: Country) {
        // The lookup happens before the pop. When no fragment has this tag, the as? cast below
        // gives null and the selected country is dropped.
        val fragment = supportFragmentManager.findFragmentByTag(VerifyPhoneFragment.tagName)
        supportFragmentManager.popBackStackImmediate()
        (fragment as? VerifyPhoneFragment)?.onCountrySelected(selectedCountry)
    }

    /**
     * Cancelling leaves the picker through navigateBackOrFinish, which pops the back stack entry
     * added by clearSelection.
     */
    override fun cancelCountrySelection() {
        navigateBackOrFinish()
    }

    override fun showLoader() {
        // The tag check keeps repeated calls from stacking a second copy of the dialog.
        if (supportFragmentManager.findFragmentByTag("TAG_ADD_SELFIE_FIRST_DIALOG") == null)
            AddSelfieFirstDialog().show(supportFragmentManager, "TAG_ADD_SELFIE_FIRST_DIALOG")
    }

    override fun hideLoader() {
        if (supportFragmentManager.findFragmentByTag("TAG_SMS_LIMIT_EXCEEDED") == null)
            SmsLimitDialog().show(supportFragmentManager, "TAG_SMS_LIMIT_EXCEEDED")
    }

    /**
     * Any dismissal delivered here makes the presenter call navigateBackOrFinish.
     */
    override fun onDismiss(dialog: DialogInterface?) {
        presenter.onDismissed()
    }
}
