/*
 * Runs the credential check for the restore screen and routes on its result. login takes one of
 * two paths, fixed by the afterDedup flag. The first path calls register with email and password,
 * then openRestoreProgress; the second calls fetchToken with the password alone, then showLoading.
 * Both paths show the progress indicator on subscribe and hide it in doFinally, so it disappears
 * on success and on error alike. Wrong-email and wrong-password errors go to showHint; any other
 * error goes to showException.
 */
package com.peldavo.app.ui.backup.restore

import com.peldavo.app.ui.BaseAppRoutablePresenter
import com.peldavo.app.ui.backup.common.WrongPasswordException
import app.capture.ui.CaptureRepository
import app.capture.ui.HintView
import app.capture.ui.LoadingView
import javax.inject.Inject
import io.reactivex.disposables.Disposable
import moxy.InjectViewState

@InjectViewState
class BackupCredentialsFragmentPresenter : BaseAppRoutablePresenter<HintView, LoadingView>() {

  @Inject
  lateinit var restoreBackupManager : CaptureRepository

  /**
   * Set by the fragment in onViewCreated; until then it stays false, which selects the register
   * path.
   */
  private var afterDedup = false

  // Does what's needed to log in, then navigates to next screen on success. Shows error on failure, otherwise.
  fun login(email: String, password: String) {
    if (!afterDedup) restoreBackupManager.register(email, password)
      .doOnSubscribe(::onLoginStarted)
      .doFinally(::onLoginComplete)
      .subscribe(::navigateAfterLogin, ::onLoginError)
    else restoreBackupManager.fetchToken(password)
      .doOnSubscribe(::onRestoreStarted)
      .doFinally(::onRestoreComplete)
      .subscribe(::navigateAfterRestore, ::onRestoreError)
  }

  private fun onLoginStarted(disposable: Disposable) {
    viewState.showProgressIndicator()
  }

  private fun onLoginComplete() {
    viewState.hideProgressIndicator()
  }

  private fun navigateAfterLogin() {
    // No navigation happens if no router is attached.
    router?.openRestoreProgress()
  }

  private fun onLoginError(e: Throwable) {
    handleError(e)
  }

  private fun onRestoreStarted(disposable: Disposable) {
    viewState.showProgressIndicator()
  }

  private fun onRestoreComplete() {
    viewState.hideProgressIndicator()
  }

  private fun navigateAfterRestore() {
    router?.showLoading()
  }

  private fun onRestoreError(e: Throwable) {
    handleError(e)
  }

  private fun handleError(e: Throwable) {
    e.printStackTrace()
    if (e is WrongEmailException || e is WrongPasswordException) viewState.showHint()
    else viewState.showException(e)
  }

  fun setAfterDedup(afterDedup: Boolean) {
    this.afterDedup = afterDedup
  }

  override fun injectDependencies() {
    appComponent.injectBackupCredentialsFragmentPresenter(this)
  }

  override fun getRouterClass(): Class<LoadingView> {
    return LoadingView::class.java
  }
}
