package app.backup.ui;

import com.peldavo.app.ui.backup.create.BackupCreatePasswordFragmentPresenter;

import ei.b_2;

public final class BackupCreatePasswordPresenterInjector
  implements b_2<BackupCreatePasswordFragmentPresenter> {
  /**
   * Writes straight into backupManager, so that field must stay accessible.
   */
  public static void injectRouter(BackupCreatePasswordFragmentPresenter instance, BackupRepository router) {
    instance.backupManager = router;
  }
}
