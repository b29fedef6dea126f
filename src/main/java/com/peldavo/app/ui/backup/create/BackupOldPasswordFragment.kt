/*
 * Screen that asks for the current backup password before it can be reset, sending the typed text
 * to the presenter's checkOldPassword. hasError records a rejected password: closeExport sets it,
 * which marks the field, disables the button and shows a dialog; the next change to the text
 * clears it. The text watcher is attached only while the fragment is resumed.
 */
package com.peldavo.app.ui.backup.create

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import app.backup.ui.EmailListView
import app.backup.ui.ExportView
import app.di.BaseMvpFragment
import com.calrilin.R
import com.peldavo.app.ui.views.zeplin.ZeplinTextInputLayout2
import moxy.presenter.InjectPresenter
import app.ui.util.bindViewFromFragment
import app.status.SimpleTextWatcher

class BackupOldPasswordFragment : BaseMvpFragment<ExportView, EmailListView>(), ExportView {

    companion object {
        val TAG = "BackupOldPasswordFragment"

        fun newInstance(): BackupOldPasswordFragment = BackupOldPasswordFragment()
    }

    private val passwordLayout: ZeplinTextInputLayout2 by bindViewFromFragment(R.id.password_layout)
    private val passwordEdit: EditText by bindViewFromFragment(R.id.password_edit)
    private val continueButton: Button by bindViewFromFragment(R.id.button_continue)
    /**
     * Kept apart from the field text so the button stays disabled after a rejection even though
     * the field is still filled.
     */
    private var hasError = false

    @InjectPresenter
    lateinit var presenter: BackupOldPasswordFragmentPresenter

    private val passwordWatcher = object : SimpleTextWatcher() {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            clearError()
            updateContinueButton()
        }
    }

    private fun clearError() {
        hasError = false
        updateErrorState()
    }

    private fun updateErrorState() {
        passwordLayout.errorState = hasError
    }

    private fun updateContinueButton() {
        // Example: text "x" with hasError true gives false, so the same rejected password cannot
        // be sent again until it is edited.
        continueButton.isEnabled = isPasswordFilled() && !hasError
    }

    private fun isPasswordFilled(): Boolean {
        return passwordEdit.length() > 0
    }

    private fun showErrorDialog(messageRes: Int) {
        activity?.let { context ->
            AlertDialog.Builder(context)
                    .setIcon(2131231131)
                    .setMessage(messageRes)
                    .setPositiveButton(R.string.folio_camera_ok, null)
                    .show()
        }
    }

    /**
     * Reached when the presenter's check fails with WrongPasswordException; other errors go to
     * showException.
     */
    override fun closeExport() {
        hasError = true
        updateErrorState()
        updateContinueButton()
        showErrorDialog(R.string.backup_password_error_wrong_password)
    }

    override fun createAppPresenter() = presenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
            = inflater.inflate(R.layout.fragment_backup_old_password, container, false)

    override fun onPause() {
        super.onPause()

        passwordEdit.removeTextChangedListener(passwordWatcher)
    }

    override fun onResume() {
        super.onResume()

        passwordEdit.addTextChangedListener(passwordWatcher)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setTitle(R.string.backup_settings_row_reset_password)

        // The text is sent untrimmed; the listener does not check it, relying on the button being
        // enabled only when the field is filled.
        continueButton.setOnClickListener { presenter.checkOldPassword(passwordEdit.text.toString()) }

        updateContinueButton()
    }
}
