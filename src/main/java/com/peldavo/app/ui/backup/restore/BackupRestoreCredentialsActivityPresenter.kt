/*
 * Decides which credentials form the activity shows. The flag from setAfterDedup is read once, in
 * onFirstViewAttach. false calls showSuccess (the email-and-password form), and true calls
 * showCredentialsAfterDedup (the password-only form), so the flag must be set before the first
 * view attaches.
 */
package com.peldavo.app.ui.backup.restore

import com.peldavo.app.ui.BaseAppRouterPresenter
import app.capture.ui.CaptureRepository
import app.capture.ui.CombinedCaptureView
import app.capture.ui.LoadingView
import javax.inject.Inject
import moxy.InjectViewState

@InjectViewState
class BackupRestoreCredentialsActivityPresenter : BaseAppRouterPresenter<CombinedCaptureView, LoadingView>() {

  @Inject
  lateinit var restoreBackupManager : CaptureRepository

  private var afterDedup = false

  override fun inject() {
    appComponent.injectBackupRestoreCredentialsActivityPresenter(this)
  }

  fun setAfterDedup(afterDedup: Boolean){
    this.afterDedup = afterDedup
  }

  override fun onFirstViewAttach() {
    super.onFirstViewAttach()
    if (!afterDedup) actionView().showSuccess()
    else actionView().showCredentialsAfterDedup()
  }
}
