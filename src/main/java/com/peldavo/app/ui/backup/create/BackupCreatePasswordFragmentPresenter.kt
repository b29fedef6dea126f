/*
 * Handles the passwords submitted from BackupCreatePasswordFragment. submitPasswords compares the
 * two entries, then either creates a backup for the selected email or, when setOldPassword stored
 * an old password, changes that password through copyFile. Both paths call BackupRepository,
 * deliver results on the main thread and call the router's showEmailError on success.
 */
package com.peldavo.app.ui.backup.create

import app.backup.ui.BackupRepository
import app.backup.ui.EmailListView
import app.backup.ui.SettingsView
import com.peldavo.app.ui.BaseAppRoutablePresenter
import com.peldavo.app.ui.backup.common.WrongPasswordException
import javax.inject.Inject
import moxy.InjectViewState
import schedulers.SchedulerProvider

@InjectViewState
class BackupCreatePasswordFragmentPresenter : BaseAppRoutablePresenter<SettingsView, EmailListView>() {

    override fun getRouterClass(): Class<EmailListView> = EmailListView::class.java
    override fun inject() { getAppComponent().injectBackupCreatePasswordFragmentPresenter(this) }

    @Inject
    lateinit var backupManager: BackupRepository

    private var password: String? = null

    private fun createBackup(password: String) {
        val manager = backupManager
        // The selected email must already be stored in prefs; if the key is missing, the !! throws
        // before any request starts.
        val email = prefs.getString("backup.selected.email", null)!!
        val result = { manager.renameFile(email, password)
                .observeOn(SchedulerProvider.mainThread()) }

        // The view gets showProgressIndicator when the request starts and hideProgressIndicator when it ends, on
        // success or error.
        addDisposable(result()
            .doOnSubscribe { viewState.showProgressIndicator() }
            .doFinally { viewState.hideProgressIndicator() }
            .subscribe(
                {
                    // Called only if a router is attached; every error on this path,
                    // WrongPasswordException included, goes to showException instead of
                    // handleError.
                    router?.showEmailError()
                },
                { viewState.showException(it) }
            ))
    }

    private fun saveNewPassword(oldPassword: String, newPassword: String) {
        val manager = backupManager
        // copyFile receives the old password first and the new one second.
        val result = { manager.copyFile(oldPassword, newPassword)
            .observeOn(SchedulerProvider.mainThread()) }
        addDisposable(result()
            .doOnSubscribe { viewState.showProgressIndicator() }
            .doFinally { viewState.hideProgressIndicator() }
            .subscribe(
                {
                    router?.showEmailError()
                },
                { e ->
                    handleError(e)
                }
            ))
    }

    /**
     * A WrongPasswordException becomes closeSettings, which shows the wrong-password dialog; any
     * other error goes to showException.
     */
    private fun handleError(e: Throwable) {
        if (e is WrongPasswordException) {
            viewState.closeSettings()
        } else {
            viewState.showException(e)
        }
    }

    fun setOldPassword(oldPassword: String?) {
        // Null means there is no old password, so submitPasswords takes the create path.
        password = oldPassword
    }

    // Public Methods

    fun submitPasswords(password1: String, password2: String) {
        // Exact, case-sensitive match. Example: ("a1","a1") with no stored old password calls
        // createBackup("a1"); ("a1","a2") calls showNoInternet, which the fragment shows as a
        // mismatch.
        password1
            .takeIf { it == password2 }
            ?.let {
                password
                    ?.let { oldPassword -> saveNewPassword(oldPassword, password1) }
                    ?: createBackup(password1)
            }
                ?: viewState.showNoInternet()
    }
}
