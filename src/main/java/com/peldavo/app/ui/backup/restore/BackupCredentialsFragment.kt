/*
 * Shows the backup-restore credentials form and passes the entered values to
 * BackupCredentialsFragmentPresenter. The extra.after_dedup argument switches it to a
 * password-only mode. In that mode the email field is hidden, email validation is skipped, and the
 * wrong-credentials message becomes a wrong-password one. Edits in either field clear the error
 * marks and recompute whether Continue is enabled. The presenter reports bad credentials back
 * through showHint.
 */
package com.peldavo.app.ui.backup.restore

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import app.capture.ui.HintView
import app.capture.ui.LoadingView
import app.core.support.EmailValidator
import app.di.BaseMvpFragment
import app.status.SimpleTextWatcher
import app.ui.util.bindViewFromFragment
import com.calrilin.R
import com.peldavo.app.ui.views.zeplin.ZeplinTextInputLayout2
import moxy.presenter.InjectPresenter

class BackupCredentialsFragment : BaseMvpFragment<HintView, LoadingView>(),
    HintView {

  @InjectPresenter
  lateinit var presenter: BackupCredentialsFragmentPresenter

  /**
   * Read once from the arguments set by newInstance; false when there are no arguments or the key
   * is absent.
   */
  private val afterDedup by lazy { arguments?.getBoolean("extra.after_dedup", false) ?: false }

  private val emailLayout by bindViewFromFragment<ZeplinTextInputLayout2>(R.id.email_layout)
  private val emailEdit by bindViewFromFragment<EditText>(R.id.email_edit)
  private val passwordLayout by bindViewFromFragment<ZeplinTextInputLayout2>(R.id.password_layout)
  private val passwordEdit by bindViewFromFragment<EditText>(R.id.password_edit)
  private val buttonContinue by bindViewFromFragment<Button>(R.id.buttonContinue)

  companion object FragmentFactory {
    private val logTag = "BackupCredentialsFragment"
    fun getLogTag() = logTag

    fun newInstance(afterDedup: Boolean = false): BackupCredentialsFragment {
      return BackupCredentialsFragment().apply {
        arguments = Bundle().apply {
          putBoolean("extra.after_dedup", afterDedup)
        }
      }
    }
  }

  /**
   * Attached only between onResume and onPause, so typing after a failed attempt clears the red
   * fields and re-evaluates the button.
   */
  private val textWatcher = object : SimpleTextWatcher() {
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
      hideErrors()
      updateButtonState()
    }
  }

  private fun hideErrors() {
    setFieldsErrorState(false)
  }

  private fun isCredentialsValid(): Boolean {
    var result = true
    if (!afterDedup) result = EmailValidator.isValid(emailEdit.text.toString().trim())
    return result
  }

  /**
   * The email is trimmed, but the password is sent exactly as typed.
   */
  private fun onContinueClicked(view: View) {
    presenter.login(emailEdit.text.toString().trim(), passwordEdit.text.toString())
  }

  private fun hasPassword() = (passwordEdit.length() > 0)

  private fun updateButtonState() {
    buttonContinue.isEnabled = isCredentialsValid() && hasPassword()
  }

  private fun setFieldsErrorState(hasErrors: Boolean) {
    emailLayout.errorState = hasErrors
    passwordLayout.errorState = hasErrors
  }

  private fun showErrorDialog(@StringRes message:Int) {
    // Without an attached activity there is no context for the dialog, so the error is dropped.
    val context = activity ?: return
    AlertDialog.Builder(context)
        .setIcon(2131231131)
        .setMessage(message)
        .setPositiveButton(R.string.folio_camera_ok,null)
        .show()
  }

  override fun showHint() {
    setFieldsErrorState(true)
    // Both fields are marked even in after-dedup mode, where the email layout is hidden.
    showErrorDialog(if (afterDedup) R.string.backup_restore_error_wrong_password else R.string.backup_restore_error_wrong_credentials)
  }

  override fun createAppPresenter(): BackupCredentialsFragmentPresenter {
    return presenter
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    // Inflate the layout for this fragment
    return inflater.inflate(R.layout.fragment_backup_credentials, container, false)
  }

  override fun onPause() {
    super.onPause()
    emailEdit.removeTextChangedListener(textWatcher)
    passwordEdit.removeTextChangedListener(textWatcher)
  }

  override fun onResume() {
    super.onResume()
    emailEdit.addTextChangedListener(textWatcher)
    passwordEdit.addTextChangedListener(textWatcher)
  }

  override fun onViewCreated(
    view: View,
    savedInstanceState: Bundle?
  ) {
    setProgressVisible(true)
    setTitle(R.string.backup_restore_credentials_screen_title)
    // The presenter needs this flag before login runs, so that it picks fetchToken instead of
    // register.
    presenter.setAfterDedup(afterDedup)
    emailLayout.visibility = if (afterDedup) View.GONE else View.VISIBLE
    buttonContinue.setOnClickListener { onContinueClicked(it) }
    // The text watcher is not attached until onResume, so the initial state is computed here; with
    // empty fields the button starts disabled.
    updateButtonState()
  }
}
