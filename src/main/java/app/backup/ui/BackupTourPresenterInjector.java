/*
 * Static helpers that each assign one dependency to a field of an already built
 * BackupTourFragmentPresenter; those fields must be public because the presenter is in another
 * package. Nothing checks for null, and a repeated call overwrites the earlier value.
 */
package app.backup.ui;

import app.di.providers.PhonePresenter;
import app.requirements.presenter.EmailPresenter;
import com.peldavo.app.ui.backup.create.BackupTourFragmentPresenter;
import com.peldavo.app.ui.main.rating.RatingTrigger;
import com.peldavo.core.db.AppDbHelper;


import face.capture.FaceCapturePresenter;
import face.capture.FaceProcessingPresenter;

public final class BackupTourPresenterInjector {
  public static void injectBackupManager(BackupTourFragmentPresenter instance,
      BackupRepository backupManager) {
    instance.backupManager = backupManager;
  }

  public static void injectDbHelper(BackupTourFragmentPresenter instance,
      AppDbHelper dbHelper) {
    instance.dbHelper = dbHelper;
  }

  public static void injectEmailChooserManager(BackupTourFragmentPresenter instance,
      PhonePresenter emailChooserManager) {
    instance.emailChooserManager = emailChooserManager;
  }

  /**
   * Each of the next three setters fills the field given by its parameter (faceCaptureManager,
   * faceProcessingManager and verifyEmailManager), whatever the method name says.
   */
  public static void injectTracker(BackupTourFragmentPresenter instance,
      FaceCapturePresenter faceCaptureManager) {
    instance.faceCaptureManager = faceCaptureManager;
  }

  public static void injectNavigator(BackupTourFragmentPresenter instance,
      FaceProcessingPresenter faceProcessingManager) {
    instance.faceProcessingManager = faceProcessingManager;
  }

  public static void injectRatingTrigger(BackupTourFragmentPresenter instance,
      RatingTrigger ratingTrigger) {
    instance.ratingTrigger = ratingTrigger;
  }

  public static void injectSettings(BackupTourFragmentPresenter instance,
      EmailPresenter verifyEmailManager) {
    instance.verifyEmailManager = verifyEmailManager;
  }
}
