/*
 * Shows the backup tour screen, where the create-backup button asks the presenter to load e-mails.
 * The presenter answers through BackupSettingsView calls that switch between a spinner and the
 * account-size text, or that open dialogs. The no-e-mail dialog leads to presenter.verifyEmail and
 * the conditions dialog to presenter.acceptConditions, while cancelling either dialog does
 * nothing.
 */
package com.peldavo.app.ui.backup.create

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.backup.ui.BackupSettingsView
import app.backup.ui.EmailListView
import com.calrilin.R
import moxy.presenter.InjectPresenter
import app.di.BaseMvpFragment
import app.ui.util.bindViewFromFragment
import app.ui.util.formatFileSize

/**
* Пояснение экрана ип туру бэкапа
* layout: fragment_backup_tour.xml
*/
class BackupTourFragment : BaseMvpFragment<BackupSettingsView, EmailListView>(), BackupSettingsView {

    companion object {
        private val TAG = BackupTourFragment::class.java.simpleName

        val tag: String
            get() = TAG

        fun newInstance(): BackupTourFragment {
            val fragment = BackupTourFragment()
            return fragment
        }
    }

    private val createBackupButton: Button by bindViewFromFragment(R.id.create_backup_button)
    private val accountSizeProgressBar: ProgressBar by bindViewFromFragment(R.id.account_size_progress_bar)
    private val accountSizeTextView: TextView by bindViewFromFragment(R.id.account_size_text)

    /**
     * Replaces the spinner with the formatted account size. showErrorDialog does the reverse, and
     * the presenter calls it when the size stream is subscribed.
     */
    override fun showProgressValue(size: Int) {
        accountSizeProgressBar.visibility = View.INVISIBLE
        accountSizeTextView.visibility = View.VISIBLE
        accountSizeTextView.text = getString(R.string.backup_tour_account_size, formatFileSize(size))
    }

    override fun showSavedMessage() {
        // No dialog appears when the fragment has no context, for example after it is detached.
        context?.let {
            AlertDialog.Builder(it)
                .setTitle(R.string.backup_tour_no_email_dialog_title)
                .setMessage(R.string.backup_tour_no_email_dialog_message)
                .setPositiveButton(R.string.add_email) { _, _ ->
                    presenter.verifyEmail()
                }
                .setNegativeButton(R.string.folio_bui_cancel, null)
                .show()
        }
    }

    /**
     * Agreeing stores acceptance through the presenter, so later runs skip this dialog and go
     * straight to password creation.
     */
    override fun showDone() {
        context?.let {
            AlertDialog.Builder(it)
                .setTitle(R.string.backup_tour_subtitle)
                .setMessage(R.string.backup_tour_conditions_dialog_message)
                .setPositiveButton(R.string.backup_tour_conditions_dialog_button_agree) { _, _ ->
                    presenter.acceptConditions()
                }
                .setNegativeButton(R.string.folio_bui_cancel, null)
                .show()
        }
    }

    override fun showErrorDialog() {
        accountSizeProgressBar.visibility = View.VISIBLE
        accountSizeTextView.visibility = View.INVISIBLE
    }

    @InjectPresenter
    lateinit var presenter: BackupTourFragmentPresenter

    /**
     * Returns the instance Moxy put into the lateinit field, so this works only after Moxy's
     * binding has set it.
     */
    override fun createAppPresenter(): BackupTourFragmentPresenter {
        return presenter
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_backup_tour, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setTitle(R.string.cloud_backup)
        // Each tap runs loadEmails, which either opens the no-e-mail dialog or routes to the
        // e-mail list.
        createBackupButton.setOnClickListener { presenter.loadEmails() }
    }
}
