/*
 * Sets the backupManager field of a BackupSettingsActivityPresenter to a given BackupRepository
 * through one static method, with no checks.
 */
package app.backup.ui;

import com.peldavo.app.ui.backup.create.BackupSettingsActivityPresenter;


public final class BackupSettingsActivityMembersInjector {
    public static void injectBackupManager(BackupSettingsActivityPresenter backupSettingsActivityPresenter, BackupRepository backupRepository) {
        backupSettingsActivityPresenter.backupManager = backupRepository;
    }
}
