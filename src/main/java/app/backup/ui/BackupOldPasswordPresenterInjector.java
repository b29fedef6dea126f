/*
 * Writes a BackupRepository into the presenter's backupManager field, which must be public because
 * the presenter is in another package.
 */
package app.backup.ui;

import com.peldavo.app.ui.backup.create.BackupOldPasswordFragmentPresenter;


public final class BackupOldPasswordPresenterInjector {
  public static void injectRouter(BackupOldPasswordFragmentPresenter instance,
      BackupRepository backupManager) {
    instance.backupManager = backupManager;
  }
}
