package app.backup.ui;

import com.peldavo.app.ui.backup.create.BackupSettingsActivityPresenter;

import ei.b_2;

public final class BackupSettingsActivityMembersInjector implements b_2<BackupSettingsActivityPresenter> {
    /**
     * Assigns the public field directly; null is stored, and repeat calls overwrite it.
     */
    public static void injectBackupManager(BackupSettingsActivityPresenter backupSettingsActivityPresenter, BackupRepository backupRepository) {
        backupSettingsActivityPresenter.backupManager = backupRepository;
    }
}
