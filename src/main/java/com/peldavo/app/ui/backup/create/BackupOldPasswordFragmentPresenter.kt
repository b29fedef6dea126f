/*
 * Checks the old backup password typed into BackupOldPasswordFragment by passing it to the
 * repository's removeFile. It then either routes onward or reports the failure on the main thread.
 */
package com.peldavo.app.ui.backup.create

import app.backup.ui.BackupRepository
import app.backup.ui.EmailListView
import app.backup.ui.ExportView
import com.peldavo.app.ui.BaseAppRoutablePresenter
import com.peldavo.app.ui.backup.common.WrongPasswordException
import javax.inject.Inject
import moxy.InjectViewState
import schedulers.SchedulerProvider

@InjectViewState
class BackupOldPasswordFragmentPresenter : BaseAppRoutablePresenter<ExportView, EmailListView>() {

    override fun getRouterClass(): Class<EmailListView> = EmailListView::class.java
    override fun inject() { getAppComponent().injectBackupOldPasswordFragmentPresenter(this) }

    @Inject
    lateinit var backupManager: BackupRepository

    /**
     * A WrongPasswordException becomes closeExport, which marks the field and shows the
     * wrong-password dialog; any other error goes to showException.
     */
    private fun handleError(e: Throwable) {
        if (e is WrongPasswordException) {
            viewState.closeExport()
        } else {
            viewState.showException(e)
        }
    }

    // Public Methods

    fun checkOldPassword(password: String) {
        addDisposable(backupManager.removeFile(password)
                .observeOn(SchedulerProvider.mainThread())
                .doOnSubscribe { viewState.showProgressIndicator() }
                .doFinally { viewState.hideProgressIndicator() }
                .subscribe(
                        {
                            // On success the checked password is passed to the router's
                            // showMessage, if a router is attached.
                            router?.showMessage(password)
                        },
                        { e ->
                            handleError(e)
                        }
                ))
    }
}
