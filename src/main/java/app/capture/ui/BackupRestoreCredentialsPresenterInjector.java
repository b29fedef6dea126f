/*
 * Static helper that stores a CaptureRepository into the presenter's restoreBackupManager field.
 */
package app.capture.ui;

import com.peldavo.app.ui.backup.restore.BackupRestoreCredentialsActivityPresenter;


/**
 * Injects the Router into the presenter
 */

public final class BackupRestoreCredentialsPresenterInjector {
    public static void injectRouter(BackupRestoreCredentialsActivityPresenter instance, CaptureRepository router) {
        // A null router is stored as is.
        instance.restoreBackupManager = router;
    }
}
