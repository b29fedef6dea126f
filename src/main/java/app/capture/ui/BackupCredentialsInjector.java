/*
 * Static injector that writes a CaptureRepository into the restoreBackupManager field of a
 * BackupCredentialsFragmentPresenter, with no null check.
 */
package app.capture.ui;

import com.peldavo.app.ui.backup.restore.BackupCredentialsFragmentPresenter;


public final class BackupCredentialsInjector {

    public static void injectNotifier(BackupCredentialsFragmentPresenter instance, CaptureRepository notifier) {
        instance.restoreBackupManager = notifier;
    }

}
