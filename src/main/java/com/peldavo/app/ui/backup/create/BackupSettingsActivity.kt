/*
 * Hosts the backup flow: its presenter watches the backup repository and calls back into the
 * routing methods here, each of which either swaps in a fragment (tour, settings, create-password,
 * old-password) or starts another activity. The popup flag travels from createIntent's extra
 * through createPresenter into the presenter, which later hands it back through setRefreshing to
 * decide whether the close action shows. Choosing close asks the presenter to record the
 * dismissal.
 */
package com.peldavo.app.ui.backup.create

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import app.backup.ui.EmailListView
import app.backup.ui.EmailView
import app.injection2.BaseScreenActivity
import com.calrilin.R
import com.peldavo.app.ui.main.email.AddEmailActivity
import com.peldavo.app.ui.main.email.EmailItem
import com.peldavo.app.ui.main.profile.avatar.ChangeAvatarActivity
import com.peldavo.app.ui.main.profile.chooser.email.EmailChooserActivity
import com.peldavo.core.di.BaseCoreActivity
import com.peldavo.core.mvp.BaseMvpRouterPresenter
import app.di.AppComponent
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import app.ui.util.clearBackStack

class BackupSettingsActivity :
    BaseScreenActivity<EmailView, EmailListView>(),
    EmailView {

    companion object {

        private const val EXTRA_SHOW_AS_POPUP = "extra.show_as_popup"

        /**
         * If the extra is absent, createPresenter falls back to false, so no close action is
         * shown.
         */
        fun createIntent(context: Context, showAsPopup: Boolean): Intent =
            Intent(context, BackupSettingsActivity::class.java)
                .putExtra(EXTRA_SHOW_AS_POPUP, showAsPopup)
    }

    @InjectPresenter
    lateinit var presenter: BackupSettingsActivityPresenter

    // Controls the visibility of the close action in the options menu
    private var popupMode = false

    @ProvidePresenter
    fun createPresenter(): BackupSettingsActivityPresenter {
        // The flag is read once when the presenter is built and kept as a constructor value, so
        // later changes to the activity's intent never reach the presenter.
        return BackupSettingsActivityPresenter(intent.getBooleanExtra(EXTRA_SHOW_AS_POPUP, false))
    }

    override fun getRouterPresenter(): BaseMvpRouterPresenter<EmailView, EmailListView> = presenter

    override fun injectComponent(appComponent: AppComponent) {
        appComponent.injectBackupSettingsActivity(this)
    }

    override fun onActivityReady(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_backup_settings)
    }

    override fun showEmails(emails: List<EmailItem>) {
        // A missing key yields null, which is forwarded unchanged to the chooser.
        val selectedEmail = preferences.get().getStringOrDefault("backup.selected.email", null)
        startActivity(EmailChooserActivity.newIntent(this, emails, selectedEmail, false, R.string.backup_email_select_screen_title))
    }

    override fun showEmptyState() {
        startActivity(ChangeAvatarActivity.createLaunchIntent(this, false))
    }

    override fun showEmailError() {
        // The back stack is cleared before the swap so no earlier stacked screen remains under the
        // settings fragment.
        clearBackStack()
        replaceFragmentWithAnimation(BackupSettingsFragment.newInstance(), BackupSettingsFragment.getTag(), false, BaseCoreActivity.FragmentAnimation.Default)
    }

    override fun navigateToCreatePassword() {
        replaceFragmentWithAnimation(BackupCreatePasswordFragment.newInstance(), BackupCreatePasswordFragment.TAG, false, BaseCoreActivity.FragmentAnimation.Default)
    }

    override fun showLoading() {
        replaceFragmentWithAnimation(BackupTourFragment.newInstance(), BackupTourFragment.tag, false, BaseCoreActivity.FragmentAnimation.Default)
    }

    override fun setRefreshing(active: Boolean) {
        // popupMode and setButtonEnabled always get opposite values, and invalidateOptionsMenu
        // makes onPrepareOptionsMenu run again to apply the new flag to the close item.
        popupMode = active
        setButtonEnabled(!active)
        invalidateOptionsMenu()
    }

    override fun showRefreshing() {
        // Passes true as the third argument, as showMessage does, unlike the tour, settings and
        // plain create-password swaps.
        replaceFragmentWithAnimation(BackupOldPasswordFragment.newInstance(), BackupOldPasswordFragment.TAG, true, BaseCoreActivity.FragmentAnimation.Default)
    }

    override fun showMessage(oldPassword: String) {
        // Opens the create-password fragment in RESET mode, carrying the given old password.
        replaceFragmentWithAnimation(BackupCreatePasswordFragment.newInstance(BackupCreatePasswordFragment.Mode.RESET, oldPassword),
                BackupCreatePasswordFragment.TAG, true, BaseCoreActivity.FragmentAnimation.Default)
    }

    override fun showMenu() {
        startActivity(AddEmailActivity.newIntent(this))
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.menu_backup_settings, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the close item is handled here; every other item falls through to the superclass.
        if (item.itemId == R.id.action_close) {
            presenter.dismissSuggestion()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val prepareOptionsMenu = super.onPrepareOptionsMenu(menu)
        // findItem must locate action_close in menu_backup_settings, or isVisible is set on null
        // and throws.
        menu.findItem(R.id.action_close).isVisible = popupMode
        // Returning true in popup mode keeps the menu shown even when the superclass returned
        // false.
        return popupMode || prepareOptionsMenu
    }
}
