/*
 * Holds static setters that each write one dependency into a field of a
 * BackupSettingsFragmentPresenter: a BackupRepository, a CallbackHolder, an AppDbHelper and a
 * PhonePresenter. The methods are independent and may be called in any order; each one simply
 * overwrites its field, null included.
 */
package app.backup.ui;

import com.peldavo.app.ui.backup.create.BackupSettingsFragmentPresenter;
import com.peldavo.core.db.AppDbHelper;


import app.di.providers.PhonePresenter;

import app.di2.CallbackHolder;

public final class BackupSettingsFragmentMembersInjector {
    public static void injectBackupManager(BackupSettingsFragmentPresenter backupSettingsFragmentPresenter, BackupRepository backupRepository) {
        backupSettingsFragmentPresenter.backupManager = backupRepository;
    }

    public static void injectBackupNotifier(BackupSettingsFragmentPresenter backupSettingsFragmentPresenter, CallbackHolder callbackHolder) {
        backupSettingsFragmentPresenter.backupNotifier = callbackHolder;
    }

    public static void injectDbHelper(BackupSettingsFragmentPresenter backupSettingsFragmentPresenter, AppDbHelper appDbHelper) {
        backupSettingsFragmentPresenter.dbHelper = appDbHelper;
    }

    /**
     * The PhonePresenter is stored in the field named emailChooserManager.
     */
    public static void injectEmailChooserManager(BackupSettingsFragmentPresenter backupSettingsFragmentPresenter, PhonePresenter phonePresenter) {
        backupSettingsFragmentPresenter.emailChooserManager = phonePresenter;
    }
}
