/*
 * Shows backup status and settings: presenter calls set the connection banner, last-sync date,
 * restore email, auto-backup switch and one of three status indicators, while row clicks and the
 * delete confirmation call back into the presenter. The sync text line is shared: showProgress
 * writes live sizes, and showIdle, showError and showSyncedCount overwrite it with the stored
 * total.
 */
package com.peldavo.app.ui.backup.create

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.backup.ui.BackupView
import app.backup.ui.EmailListView
import com.calrilin.R
import com.peldavo.app.ui.views.zeplin.ZeplinMisc5View
import app.di.BaseMvpFragment
import moxy.presenter.InjectPresenter
import org.joda.time.Instant
import org.joda.time.format.DateTimeFormat
import app.core.support.HeightAnimator
import app.ui.util.bindViewFromFragment
import app.ui.util.formatFileSize
import app.ui.util.setProgressFraction

class BackupSettingsFragment :
    BaseMvpFragment<BackupView, EmailListView>(),
    BackupView {

    companion object {

        private const val TAG = "BackupSettingsFragment"

        fun newInstance(): BackupSettingsFragment =
            BackupSettingsFragment()

        /**
         * Exposes the private TAG so the activity can tag the settings fragment when replacing it.
         */
        fun getTag() = TAG
    }

    @InjectPresenter
    lateinit var presenter: BackupSettingsFragmentPresenter

    private val textError by bindViewFromFragment<ZeplinMisc5View>(R.id.textError)
    private val statusAlert by bindViewFromFragment<View>(R.id.status_alert)
    private val statusProgress by bindViewFromFragment<ProgressBar>(R.id.status_progress)
    private val statusSuccess by bindViewFromFragment<View>(R.id.status_success)
    private val lastSyncText by bindViewFromFragment<TextView>(R.id.last_sync_text)
    private val syncProgressText by bindViewFromFragment<TextView>(R.id.sync_progress_text)
    private val restoreEmailLine by bindViewFromFragment<View>(R.id.restore_email_line)
    private val restoreEmailText by bindViewFromFragment<TextView>(R.id.restore_email_text)
    private val resetPasswordLine by bindViewFromFragment<View>(R.id.reset_password_line)
    private val useWifiOnlyLine by bindViewFromFragment<View>(R.id.use_wifi_line)
    private val useWifiOnlySwitch by bindViewFromFragment<Switch>(R.id.use_wifi_switch)
    private val deleteBackupButton by bindViewFromFragment<Button>(R.id.deleteBackupButton)

    /**
     * Last total reported by showSyncedCount; it stays 0 until the first call, so the total line
     * shows a formatted zero before then.
     */
    private var totalSize = 0
    /**
     * Joda medium date style in the default locale, used for the last-sync line.
     */
    private val dateFormatter = DateTimeFormat.mediumDate()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setTitle(R.string.backup_settings_screen_title)

        // Each row forwards to one presenter call; the Wi-Fi row goes through the presenter rather
        // than flipping the switch itself, and setAutoBackupEnabled sets the switch's checked
        // state.
        restoreEmailLine.setOnClickListener(this::onRestoreEmailLineClick)
        resetPasswordLine.setOnClickListener(this::onResetPasswordClick)
        useWifiOnlyLine.setOnClickListener(this::onUseWifiOnlyClick)
        deleteBackupButton.setOnClickListener(this::onDeleteBackupClick)
    }

    override fun createAppPresenter(): BackupSettingsFragmentPresenter = presenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_backup_settings, container, false)

    private fun hideTextError() {
        HeightAnimator.collapseToHeight(textError)
    }

    private fun showTextError(message: Int) {
        textError.setText(message)
        HeightAnimator.expandToHeight(textError)
    }

    private fun onRestoreEmailLineClick(view: View) {
        presenter.loadEmails()
    }

    private fun onResetPasswordClick(view: View) {
        presenter.showEmailChooser()
    }

    private fun onUseWifiOnlyClick(view: View) {
        presenter.toggleBackup()
    }

    private fun onDeleteBackupClick(view: View) {
        presenter.showBackupScreen()
    }

    override fun showConnectionState(state: BackupManager.ConnectionState) {
        // Any other state falls to the empty branch and leaves the banner as it was.
        when (state) {
            BackupManager.ConnectionState.NotConnected -> showTextError(R.string.no_internet_connection)
            BackupManager.ConnectionState.NoWifi -> showTextError(R.string.backup_settings_error_no_wifi)
            BackupManager.ConnectionState.Ok -> hideTextError()
            else -> {}
        }
    }

    override fun showLastSyncDate(date: Instant?) {
        // A null date puts the never-synced string into the last-sync text.
        lastSyncText.text = getString(R.string.backup_settings_last_sync,
                date?.let(dateFormatter::print) ?: getString(R.string.backup_settings_sync_date_never))
    }

    override fun showIdle() {
        // After each of showIdle, showProgress and showError, exactly one of the three status
        // views is visible.
        statusAlert.visibility = View.GONE
        statusProgress.visibility = View.GONE
        statusSuccess.visibility = View.VISIBLE
        updateTotalSize()
    }

    override fun showBackupFile(email: String) {
        restoreEmailText.text = email
    }

    override fun showBackupStarted() {
        // With no attached context, the dialog is skipped; the positive button runs
        // onDeleteConfirmed, and the negative button just closes.
        context?.let {
            AlertDialog.Builder(it).setTitle(R.string.backup_settings_dialog_delete_backup_title)
                    .setMessage(R.string.backup_settings_dialog_delete_backup_message)
                    .setPositiveButton(R.string.button_delete, this::onDeleteConfirmed)
                    .setNegativeButton(R.string.folio_bui_cancel, null)
                    .show()
        }
    }

    private fun onDeleteConfirmed(dialog: DialogInterface, id: Int) {
        presenter.loadAccountState()
    }

    override fun showProgress(progress: Float?, totalSize: Int?, uploadedSize: Int?) {
        statusAlert.visibility = View.GONE
        statusSuccess.visibility = View.GONE
        statusProgress.visibility = View.VISIBLE
        // A null progress means the sync is starting, so the bar turns indeterminate and no sizes
        // are shown. Otherwise missing sizes print as zero: progress 0.5, uploadedSize null and
        // totalSize 2048 format 0 and 2048. The totalSize parameter shadows the field, so the
        // stored total does not change here.
        if (progress != null) {
            syncProgressText.text = getString(R.string.backup_settings_sync_size_progress, (uploadedSize ?: 0).formatFileSize(), (totalSize ?: 0).formatFileSize())
            statusProgress.isIndeterminate = false
            statusProgress.setProgressFraction(progress)
        } else {
            syncProgressText.text = getString(R.string.backup_settings_sync_starting)
            statusProgress.isIndeterminate = true
        }
    }

    override fun showSyncedCount(totalSize: Int) {
        // Stores the total so that later showIdle and showError calls can reprint it.
        this.totalSize = totalSize
        updateTotalSize()
    }

    override fun setAutoBackupEnabled(active: Boolean) {
        useWifiOnlySwitch.isChecked = active
    }

    override fun showError(error: BackupError) {
        statusAlert.visibility = View.VISIBLE
        statusProgress.visibility = View.GONE
        statusSuccess.visibility = View.GONE
        updateTotalSize()
    }

    private fun updateTotalSize() {
        // Overwrites whatever progress text showProgress left.
        syncProgressText.text = getString(R.string.backup_settings_total_size, totalSize.formatFileSize())
    }
}
