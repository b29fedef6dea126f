package app.backup.ui;

import com.peldavo.app.ui.backup.create.BackupOldPasswordFragmentPresenter;

import ei.b_2;

/**
 * Writes backupManager directly; the field must be public because the presenter is in another
 * package.
 */
public final class BackupOldPasswordPresenterInjector implements b_2<BackupOldPasswordFragmentPresenter> {
  public static void injectRouter(BackupOldPasswordFragmentPresenter instance,
      BackupRepository backupManager) {
    instance.backupManager = backupManager;
  }
}
