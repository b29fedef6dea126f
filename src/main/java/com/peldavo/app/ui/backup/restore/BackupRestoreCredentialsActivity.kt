/*
 * Hosts the credentials step of a backup restore and shows BackupCredentialsFragment in one of two
 * modes. The extra.after_dedup flag from createIntent goes to the presenter in onActivityReady. On
 * first view attach, the presenter calls showSuccess for the email-and-password form or
 * showCredentialsAfterDedup for the password-only form. Navigation then runs through
 * openRestoreProgress or showLoading, and back-press handling depends on the same flag.
 */
package com.peldavo.app.ui.backup.restore

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.capture.ui.CombinedCaptureView
import app.capture.ui.LoadingView
import app.di.AppComponent
import app.injection2.BaseScreenActivity
import com.calrilin.R
import com.peldavo.app.ui.start.SplashScreenActivity
import com.peldavo.core.di.BaseCoreActivity
import com.peldavo.core.mvp.BaseMvpRouterPresenter
import moxy.presenter.InjectPresenter

class BackupRestoreCredentialsActivity : BaseScreenActivity<CombinedCaptureView, LoadingView>(),
    CombinedCaptureView {

  @InjectPresenter
  lateinit var presenter: BackupRestoreCredentialsActivityPresenter

  /**
   * Defaults to false when the intent carries no such extra, which gives the full
   * email-and-password form.
   */
  private val afterDedup by lazy { intent.getBooleanExtra("extra.after_dedup", false) }

  companion object IntentFactory {
    fun createIntent(context: Context, afterDedup: Boolean): Intent {
      return Intent(context, BackupRestoreCredentialsActivity::class.java).apply {
        putExtra("extra.after_dedup", afterDedup)
      }
    }
  }

  override fun getRouterPresenter(): BaseMvpRouterPresenter<CombinedCaptureView, LoadingView> {
    return presenter
  }

  override fun showLoading() {
    val intent: Intent = BackupRestoreProgressActivity.createIntent(this)
    // Clearing the task leaves the progress screen as the only one, so back cannot return to the
    // credentials.
    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
    startActivity(intent)
    finish()
  }

  override fun injectComponent(appComponent: AppComponent) {
    appComponent.injectBackupRestoreCredentialsActivity(this)
  }

  fun openSplashScreen() {
    val intent = Intent(this, SplashScreenActivity::class.java)
    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
    startActivity(intent)
  }

  /**
   * Unlike showLoading, this keeps the rest of the task and only finishes this activity.
   */
  override fun openRestoreProgress() {
    startActivity(BackupRestoreProgressActivity.createIntent(this))
    finish()
  }

  override fun showSuccess() {
    replaceFragmentWithAnimation(
            BackupCredentialsFragment.newInstance(),
            BackupCredentialsFragment.getLogTag(),false,
            BaseCoreActivity.FragmentAnimation.Default)
  }

  override fun onActivityReady(savedInstanceState: Bundle?) {
    setContentView(R.layout.activity_backup_restore)
    presenter.setAfterDedup(afterDedup)
  }

  override fun showCredentialsAfterDedup() {
    replaceFragmentWithAnimation(
        BackupCredentialsFragment.newInstance(true),
        BackupCredentialsFragment.getLogTag(),false,
        BaseCoreActivity.FragmentAnimation.Default)
  }

  override fun onBackPressed() {
    // In the full form, back leaves to a fresh splash task; after dedup it behaves as the default
    // back.
    when (afterDedup) {
      true -> super.onBackPressed()
      else -> openSplashScreen()
    }
  }
}
