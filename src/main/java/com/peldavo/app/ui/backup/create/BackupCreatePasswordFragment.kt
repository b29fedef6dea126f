/*
 * Screen where the user types a backup password twice, either to create one or to replace an old
 * password passed in the arguments. The old password goes to the presenter in onCreate, before any
 * submit is possible. A text watcher clears error marks and enables the done button once both
 * fields are non-empty. The presenter reports a mismatch through showNoInternet and a rejected old
 * password through closeSettings; both show a dialog and mark both fields.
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
import app.backup.ui.SettingsView
import app.di.BaseMvpFragment
import com.calrilin.R
import com.peldavo.app.ui.views.zeplin.ZeplinTextInputLayout2
import moxy.presenter.InjectPresenter
import app.ui.util.bindViewFromFragment
import app.status.SimpleTextWatcher

class BackupCreatePasswordFragment : BaseMvpFragment<SettingsView, EmailListView>(), SettingsView {

    companion object {
        val TAG = "BackupCreatePasswordFragment"

        private const val EXTRA_MODE = "extra.mode"
        private const val EXTRA_OLD_PASSWORD = "extra.old_password"

        /**
         * oldPassword may be null, which makes the presenter create a backup instead of changing
         * the password, whatever the mode.
         */
        fun newInstance(mode: Mode = Mode.CREATE,
                        oldPassword: String? = null) = BackupCreatePasswordFragment().apply {
            arguments = Bundle().apply {
                putSerializable(EXTRA_MODE, mode)
                putString(EXTRA_OLD_PASSWORD, oldPassword)
            }
        }
    }

    enum class Mode {
        CREATE, RESET
    }

    private val passwordLayout: ZeplinTextInputLayout2 by bindViewFromFragment(R.id.password_layout)
    private val passwordEdit: EditText by bindViewFromFragment(R.id.password_edit)
    private val repeatPasswordLayout: ZeplinTextInputLayout2 by bindViewFromFragment(R.id.repeat_password_layout)
    private val repeatPasswordEdit: EditText by bindViewFromFragment(R.id.repeat_password_edit)
    private val doneButton: Button by bindViewFromFragment(R.id.buttonDone)

    @InjectPresenter
    lateinit var presenter: BackupCreatePasswordFragmentPresenter

    /**
     * The cast to a non-null Mode needs the arguments that newInstance writes.
     */
    private val mode: Mode by lazy {
        arguments?.getSerializable(EXTRA_MODE) as Mode }

    private val initialOldPassword: String? by lazy {
        arguments?.getString(EXTRA_OLD_PASSWORD) }

    /**
     * One watcher serves both fields, so typing in either clears the error mark on both and
     * re-checks the button.
     */
    private val passwordWatcher = object : SimpleTextWatcher() {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            clearErrors()
            updateDoneButtonState()
        }
    }

    private fun clearErrors() {
        setPasswordFieldsErrorState(false)
    }

    private fun updateDoneButtonState() {
        doneButton.isEnabled = areFieldsFilled()
    }

    private fun areFieldsFilled(): Boolean {
        // Only checks that neither field is empty; whether they match is decided by the presenter.
        // Example: "abc" and "" keeps the button disabled.
        return passwordEdit.length() > 0 && repeatPasswordEdit.length() > 0
    }

    private fun setPasswordFieldsErrorState(hasError: Boolean) {
        passwordLayout.errorState = hasError
        repeatPasswordLayout.errorState = hasError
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
     * Called when the two entries differ; both fields stay marked until the next keystroke, when
     * the watcher clears them.
     */
    override fun showNoInternet() {
        showErrorDialog(R.string.backup_password_error_dont_match)
        setPasswordFieldsErrorState(true)
    }

    override fun closeSettings() {
        showErrorDialog(R.string.backup_password_error_wrong_password)
        setPasswordFieldsErrorState(true)
    }

    override fun createAppPresenter() = presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs on every onCreate, so a recreated fragment sends the old password from its
        // arguments to the presenter again.
        presenter.setOldPassword(initialOldPassword)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
            = inflater.inflate(R.layout.fragment_backup_create_password, container, false)

    override fun onPause() {
        super.onPause()

        // Paired with onResume so that repeated resumes do not stack duplicate listeners.
        passwordEdit.removeTextChangedListener(passwordWatcher)
        repeatPasswordEdit.removeTextChangedListener(passwordWatcher)
    }

    override fun onResume() {
        super.onResume()

        passwordEdit.addTextChangedListener(passwordWatcher)
        repeatPasswordEdit.addTextChangedListener(passwordWatcher)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val isCreate = mode == Mode.CREATE

        setTitle(R.string.create_backup_password)
        // Only the hint depends on the mode; the title is the same for both.
        passwordLayout.hint = getString(if (isCreate) {
            R.string.backup_password_field_hint_password
        } else {
            R.string.backup_password_field_hint_new_password
        })

        doneButton.setOnClickListener { presenter.submitPasswords(
            passwordEdit.text.toString(),
            repeatPasswordEdit.text.toString())
        }

        // Sets the starting state; with both fields empty the button starts disabled.
        updateDoneButtonState()
    }
}
