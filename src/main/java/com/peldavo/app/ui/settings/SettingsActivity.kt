/*
 * Hosts the app-lock settings flow as fragments swapped in with replaceFragmentSmart, driven by
 * router callbacks. The presenter's first attach calls openAppLock, which shows
 * ChooseAppLockFragment. PIN verification and the PIN settings callback move to SetupPinFragment.
 * Creating a PIN or pressing back with fragments stacked clears the whole back stack. Other
 * callbacks leave for the PIN lock screen, the system security settings or the registration
 * app-lock setup.
 */
package com.peldavo.app.ui.settings

import androidx.fragment.app.DialogFragment
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import androidx.fragment.app.FragmentManager
import app.injection2.BaseScreenActivity
import com.calrilin.R
import com.peldavo.app.ui.applock.AppLockScreenFilter
import com.peldavo.app.ui.applock.PinLockActivity
import com.peldavo.app.ui.registration.SetupRegistrationAppLockActivity
import com.peldavo.core.mvp.BaseMvpRouterPresenter
import app.di.AppComponent
import moxy.presenter.InjectPresenter

class SettingsActivity : BaseScreenActivity<SettingsCombinedView, SettingsRouterView>(),
    SettingsCombinedView {

    @InjectPresenter lateinit var presenter: SettingsActivityPresenter


    override fun injectComponent(appComponent: AppComponent) {
        appComponent.injectSettingsActivity(this)
    }

    override fun onActivityReady(savedInstanceState: Bundle?) {
        super.onActivityReady(savedInstanceState)
        setContentView(R.layout.activity_settings)
        setButtonEnabled(true)
    }

    /**
     * Passes true to newInstance on the path reached after onPinVerified; openPinSettings passes
     * false.
     */
    fun showSetupPinFragment() {
        replaceFragmentSmart(SetupPinFragment.newInstance(true), "SetupPinFragment", true)
    }

    override fun onPinConfirmed() = startActivity(PinLockActivity.createIntent(this))

    override fun openPinSettings() = replaceFragmentSmart(SetupPinFragment.newInstance(false), "SetupPinFragment", true)

    override fun onRouteBack() = replaceFragmentSmart(AutoLockVariantsFragment(), "AutoLockVariantsFragment", true)

    /**
     * When the back stack has entries, popping with a null name and the inclusive flag removes all
     * of them. ChooseAppLockFragment is added only when the stack is empty.
     */
    override fun openAppLock() = if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        } else {
            replaceFragmentSmart(ChooseAppLockFragment(), "ChooseAppLockFragment", true)
        }

    override fun finishSettings() = startActivity(Intent(Settings.ACTION_SECURITY_SETTINGS))

    override fun onPinCreated() = openAppLock()

    override fun navigateHome() {
        // Opens the registration app-lock setup with setup_pin set to true; this activity is not
        // finished.
        startActivity(Intent(this, SetupRegistrationAppLockActivity::class.java).apply {
            putExtra("setup_pin", true)
        })
    }

    override fun onPinVerified() = showSetupPinFragment()

    override fun onBackPressed() {
        hideKeyboard()
        // Example: with two entries on the back stack, one press pops both; with none, the default
        // back handling runs.
        if (supportFragmentManager.backStackEntryCount > 0) {
            openAppLock()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * After onStop the state may already be saved, so the dialog is dismissed allowing state loss.
     * It is looked up in the support fragment manager, where it was shown.
     */
    override fun onStop() {
        super.onStop()
        (supportFragmentManager.findFragmentByTag("FingerprintDialog") as? DialogFragment)?.dismissAllowingStateLoss()
    }

    /**
     * Delegates the redirect decision to AppLockScreenFilter.shouldLock for this activity.
     */
    override fun shouldRedirectToSplash() = AppLockScreenFilter.shouldLock(this)

    override fun getRouterPresenter(): BaseMvpRouterPresenter<SettingsCombinedView, SettingsRouterView> = presenter

    override fun getStatusBarColorRes() = R.color.folio_bui_tx_white
}
