/*
 * Shows restore progress inside the backup-restore activity and passes user choices to its
 * presenter. The factory stores the restore-bundles flag in arguments and keeps an optional face
 * bitmap in a field, which providePresenter hands to the presenter constructor. Once the view
 * exists, the flag sets the presenter's first action. The presenter then drives the view through
 * progress, status, session-expired and face-error callbacks. Face errors defer to the activity's
 * stop-restore dialog and then show a non-cancelable retake-or-cancel alert.
 */
package com.peldavo.app.ui.backup.restore

import android.content.DialogInterface
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.capture.ui.CaptureView
import app.capture.ui.ResultView
import app.capture.ui.SessionExpiredDialog
import app.di.BaseMvpFragment
import app.ui.util.bindViewFromFragment as bindView
import app.ui.util.setProgressFraction
import com.galroro.sdk.facecapture.api.FaceStatus
import com.calrilin.R
import com.peldavo.core.analytics.Screen
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

class BackupRestoreProgressFragment : BaseMvpFragment<CaptureView, ResultView>(), CaptureView, DialogInterface.OnClickListener {
    companion object Factory {
        fun newInstance(restoreBundles: Boolean = false, bitmap: Bitmap? = null): BackupRestoreProgressFragment {
            return BackupRestoreProgressFragment()
                .apply {
                    // Only the boolean goes into arguments; the bitmap cannot go there and is kept
                    // as a plain field.
                    arguments = Bundle()
                        .apply { putBoolean(RESTORE_bundles, restoreBundles) }
                    faceBitmap = bitmap
                }
        }

        private const val RESTORE_bundles = "extra.restore_bundles"
    }

    @InjectPresenter
    lateinit var presenter: BackupRestoreProgressFragmentPresenter

    private val statusProgress: ProgressBar by bindView(R.id.status_progress)

    override fun showCaptureComplete() {

        // The tag check keeps repeated calls from stacking several session-expired dialogs.
        if (childFragmentManager.findFragmentByTag("TAG_EXPIRED_SESSION") == null) {
            SessionExpiredDialog().show(childFragmentManager, "TAG_EXPIRED_SESSION")
        }
    }


    /**
     * Read once, when Moxy asks providePresenter for a new presenter.
     */
    private var faceBitmap: Bitmap? = null

    override fun showError(error: FaceStatus.FaceError) {
        val activity = getActivity()
        // Outside BackupRestoreProgressActivity no error dialog is shown at all.
        if (activity is BackupRestoreProgressActivity) {
            // With an empty block this replaces the stop dialog's listeners, so navigation
            // deferred earlier no longer runs when that dialog closes.
            activity.runAfterDialog {}
            // Not cancelable, so the user must choose: retake the selfie, or log out and leave the
            // restore.
            AlertDialog.Builder(activity)
                    .setIcon(2131231021)
                    .setTitle(R.string.error_title_face_face_does_not_match)
                    .setMessage(R.string.error_message_please_retake_selfie)
                    .setPositiveButton(R.string.button_retake) { _, _ -> presenter.onRetakeFaceClick() }
                    .setNegativeButton(R.string.backup_face_not_recognized_button_cancel_restore) { _, _ -> presenter.logoutAndExit() }
                    .setCancelable(false)
                    .show()

        }
    }

    override fun onClick(dialog: DialogInterface?, which: Int) {
        // Every button of any dialog that uses this fragment as its listener opens backup help,
        // whatever its which value.
        presenter.openBackupHelp()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_registration_progress, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Missing arguments count as false, so a fragment created without the factory takes no
        // restore-bundles action.
        val restoreBackup = arguments?.getBoolean(RESTORE_bundles) ?: false
        if (restoreBackup) {
            // When the flag is false, firstAction keeps whatever value the presenter already
            // holds.
            presenter.firstAction = BackupRestoreProgressFragmentPresenter.FirstAction.RESTORE_BUNDLES
        }
    }

    override fun getScreen() = Screen.RestoringBackup

    override fun showCapturing() {
        progressText.setText(R.string.backup_restore_restoring_account)
    }

    override fun showProgress(progress: Float?, current: Int?, total: Int?) {
        // A null fraction means the total is unknown, so the bar spins instead; current and total
        // are not used here.
        if (progress != null) {
            statusProgress.isIndeterminate = false
            statusProgress.setProgressFraction(progress)
        } else {
            statusProgress.isIndeterminate = true
        }
    }

    /**
     * Bound lazily like statusProgress, so views are only touched after onCreateView has inflated
     * the layout.
     */
    private val progressText: TextView by bindView(R.id.progressMessageText)
    override fun createAppPresenter() = presenter

    @ProvidePresenter
    fun providePresenter(): BackupRestoreProgressFragmentPresenter {
        // A null faceBitmap is passed through when the factory got no photo, as in showGuide.
        return BackupRestoreProgressFragmentPresenter(faceBitmap)
    }

}
