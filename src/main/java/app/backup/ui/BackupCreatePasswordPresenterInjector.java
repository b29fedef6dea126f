/*
 * Static helper that stores the given BackupRepository in the presenter's backupManager field.
 */
package app.backup.ui;

import com.peldavo.app.ui.backup.create.BackupCreatePasswordFragmentPresenter;


public final class BackupCreatePasswordPresenterInjector {
  public static void injectRouter(BackupCreatePasswordFragmentPresenter instance, BackupRepository router) {
    instance.backupManager = router;
  }
}
