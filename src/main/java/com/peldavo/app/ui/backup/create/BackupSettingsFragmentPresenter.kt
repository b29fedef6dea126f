/*
 * Drives the backup settings screen by copying the repository's backup state, auto-backup flag and
 * network connectivity into BackupView, and by keeping the e-mail chosen for backups under the
 * "backup.selected.email" preference. Its streams start in onFirstViewAttach and are kept with
 * addDisposable. An address picked through the shared PhonePresenter first has its backup deleted,
 * and only then is it saved and shown again. Toggling writes the auto-backup setting and notifies
 * CallbackHolder listeners, and a separate stream cancels a running backup when auto-backup turns
 * off.
 */
package com.peldavo.app.ui.backup.create

import app.backup.ui.BackupRepository
import app.backup.ui.BackupState
import app.backup.ui.BackupSyncStatus
import app.backup.ui.BackupView
import app.backup.ui.EmailListView
import com.github.pwittchen.reactivenetwork.library.rx2.Connectivity
import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork
import com.peldavo.app.YourIdApplication
import com.peldavo.app.ui.BaseAppRoutablePresenter
import com.peldavo.app.ui.main.profile.adapter.getAllEmails
import com.peldavo.app.ui.main.email.EmailItem
import com.peldavo.core.common.model.Profile
import com.peldavo.core.db.AppDbHelper
import app.di2.CallbackHolder
import app.di.providers.PhoneListener
import app.di.providers.PhonePresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import moxy.InjectViewState
import app.status.SessionManager

@InjectViewState
class BackupSettingsFragmentPresenter : BaseAppRoutablePresenter<BackupView, EmailListView>() {

    @Inject
    lateinit var backupManager: BackupRepository

    @Inject
    lateinit var emailChooserManager: PhonePresenter

    @Inject
    lateinit var dbHelper: AppDbHelper

    @Inject
    lateinit var backupNotifier: CallbackHolder

    override fun injectDependencies() {
        appComponent.injectBackupSettingsFragmentPresenter(this)
    }

    override fun getViewClass(): Class<EmailListView> {
        return EmailListView::class.java
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        loadSelectedEmail()
        showBackupEnabled()
        // Each emitted BackupState is rendered on the main thread through renderState.
        addDisposable(
            backupManager.observeState()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    renderState(it)
                }
        )
        // Picking an address deletes that address's backup first, with the progress indicator
        // shown for the whole call. Only on success is it stored as the selected e-mail; on
        // failure the error is shown and the stored choice stays as it was.
        addDisposable(emailChooserManager.subscribe(object : PhoneListener {
            override fun onPhone(email: String) {
                backupManager.deleteBackup(email)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe {
                        viewState.showProgressIndicator()
                    }
                    .doOnTerminate {
                        viewState.hideProgressIndicator()
                    }
                    .subscribe({ onEmailSelected(email) }, { onEmailError(it) })
            }

            // Clearing the chooser leaves the stored selection untouched.
            override fun onClear() {

            }

        }))
        // Turning auto-backup off, from this screen or elsewhere, cancels a backup in progress,
        // while a true value does nothing here.
        addDisposable(
            backupManager.observeAutoBackup()
                .subscribeOn(Schedulers.io())
                .subscribe { enabled ->
                    if (!enabled) backupManager.cancelBackup()
                }
        )

        // The connection state is drawn at once from a fresh Connectivity snapshot, before the
        // asynchronous network stream below delivers anything.
        viewState.showConnectionState(
            backupManager.checkConnection(
                Connectivity.create(YourIdApplication.context)
            )
        )
        // Later connectivity changes go through the same checkConnection rule, and a stream error
        // is shown as an exception.
        addDisposable(
            ReactiveNetwork.observeNetworkConnectivity(YourIdApplication.context)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { updateConnectionState(it) },
                    { viewState.showException(it) }
                )
        )
    }

    private fun updateConnectionState(it: Connectivity) {
        viewState.showConnectionState(backupManager.checkConnection(it))
    }

    /**
     * Deletes the backup on the io scheduler (BackupRepository.startBackup runs
     * BackupManager.deleteBackup). Progress stays visible for the whole run, and completion leads
     * to refreshEmails (the tour) through onBackupDone.
     */
    fun loadAccountState() {
        backupManager.startBackup()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { showProgress() }
            .doOnTerminate { hideProgress() }
            .subscribe({ onBackupDone() }, { showBackupFailure(it) })
    }

    private fun showProgress() {
        viewState.showProgressIndicator()
    }

    private fun hideProgress() {
        viewState.hideProgressIndicator()
    }

    private fun onBackupDone() {
        refreshEmails()
    }

    private fun showBackupFailure(error: Throwable) {
        viewState.showException(error)
    }


    fun showEmailChooser() {
        router()?.showRefreshing()
    }

    fun showBackupScreen() {
        viewState.showBackupStarted()
    }

    private fun refreshEmails() {
        // router() is nullable, so without an attached router these navigation calls do nothing.
        router()?.showLoading()
    }

    private fun onEmailSelected(email: String) {
        saveSelectedEmail(email)
    }

    private fun onEmailError(error: Throwable) {
        viewState.showException(error)
    }

    private fun loadSelectedEmail() {
        // The key matches the one saveSelectedEmail writes;
        // BackupTourFragmentPresenter.onEmailChosen writes the same key.
        val selectedEmail = preferences().getString("backup.selected.email", null)
        viewState.showBackupFile(selectedEmail!!)
    }

    fun loadEmails() {
        // Reads every e-mail of the session profile from the database off the main thread and
        // hands the list to the router, sending errors to the view.
        val profile: Profile = SessionManager.getInstance().profile!!
        addDisposable(
            profile.getAllEmails(dbHelper)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ list ->
                    showEmails(list)
                }, { onEmailError(it) })
        )
    }

    private fun showEmails(list: List<EmailItem>) {
        router()?.showEmails(list)
    }

    private fun saveSelectedEmail(email: String) {
        // Reloading right after the write makes the view show exactly what is now stored.
        preferences().putString("backup.selected.email", email)
        loadSelectedEmail()
    }

    fun toggleBackup() {
        // The new setting is the negation of isBackupRunning(), not of a stored flag, and the
        // switch is then redrawn from isBackupRunning() again. For example, a running backup gives
        // setAutoBackup(false); if observeAutoBackup then emits false, the subscription in
        // onFirstViewAttach calls cancelBackup().
        val autoBackup = !backupManager.isBackupRunning()
        backupManager.setAutoBackup(autoBackup)
        backupNotifier.notifyCallback()
        showBackupEnabled()
    }

    private fun showBackupEnabled() {
        viewState.setAutoBackupEnabled(backupManager.isBackupRunning())
    }

    /**
     * Every state updates the sync date and total size. Done clears the progress display and
     * shows the success mark, as showIdle does.
     */
    private fun renderState(backupState: BackupState) {
        viewState.showLastSyncDate(backupState.lastSyncedDate)
        viewState.showSyncedCount(backupState.totalSize)
        // The smart cast on the sealed status lets each branch read that subtype's own fields,
        // such as progress, size and syncedSize or error.
        when (backupState.status) {
            is BackupSyncStatus.StatusInProgress -> {
                viewState.showProgress(backupState.status.progress, backupState.status.size, backupState.status.syncedSize)
            }
            is BackupSyncStatus.Done -> viewState.showIdle()
            is BackupSyncStatus.Idle -> viewState.showIdle()
            is BackupSyncStatus.StatusError -> viewState.showError(backupState.status.error)
        }
    }
}
