package app.capture.ui;

import com.peldavo.app.ui.backup.restore.BackupCredentialsFragmentPresenter;

import ei.b_2;

public final class BackupCredentialsInjector implements b_2<BackupCredentialsFragmentPresenter> {

    /**
     * Sets restoreBackupManager; Router resolves to this package because it is not imported.
     */
    public static void injectNotifier(BackupCredentialsFragmentPresenter instance, Router notifier) {
        instance.restoreBackupManager = notifier;
    }

}
