/*
 * Subscribes once to the repository's connection stream and, on every emission, picks the
 * activity's screen and close-action state. Errors go to a dialog whose callback navigates back or
 * finishes.
 */
package com.peldavo.app.ui.backup.create

import app.backup.ui.BackupRepository
import app.backup.ui.EmailListView
import app.backup.ui.EmailView
import com.peldavo.app.ui.BaseAppRouterPresenter
import moxy.InjectViewState
import schedulers.AppSchedulers
import schedulers.SchedulerProvider

@InjectViewState
class BackupSettingsActivityPresenter(private val showAsPopup: Boolean) : BaseAppRouterPresenter<EmailView, EmailListView>() {

    /**
     * Assigned through injectDependencies; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var backupManager: BackupRepository

    override fun injectDependencies() {
        getAppComponent().injectBackupSettingsActivityPresenter(this)
    }

    /**
     * Every back-press check delegates to super.
     */
    override fun consumeBackPress(): Boolean {
        return super.consumeBackPress()
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        // Work is subscribed on the io scheduler and observed on the ui scheduler before any
        // router or view call.
        disposeOnDestroy(
            backupManager.observeConnected()
                .subscribeOn(AppSchedulers.io())
                .observeOn(SchedulerProvider.ui())
                .subscribe(this::routeByBackupState, this::showError)
        )
    }

    // Shows the settings screen when a backup exists, otherwise the tour
    private fun routeByBackupState(active: Boolean) {
        if (!active) {
            router.showLoading()
            // Example: opened with showAsPopup true and no backup, the tour shows and the close
            // action appears; with false, the close action stays hidden.
            viewState.setRefreshing(showAsPopup)
        } else {
            router.showEmailError()
            viewState.setRefreshing(false)
        }
    }

    private fun showError(error: Throwable) {
        viewState.showThrowableError(error, false, null, null, null, { viewState.navigateBackOrFinish() })
    }

    fun dismissSuggestion() {
        prefs.putBoolean("backup.suggestion_dismissed", true)
        viewState.showContent()
    }
}
