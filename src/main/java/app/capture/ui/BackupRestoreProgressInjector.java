/*
 * Static injectors that each assign one dependency straight into a field of a
 * BackupRestoreProgressFragmentPresenter. Each field is written exactly as given, with no null
 * check, and a later call replaces any earlier value. The methods are independent, so the order of
 * calls does not matter. The method and parameter names do not always match the field they write,
 * so the target is the field named in each body: for example, injectRouter sets eventTracker and
 * injectRepository sets analyticsTracker.
 */
package app.capture.ui;

import com.peldavo.app.data.AuthManager;
import com.peldavo.app.ui.backup.restore.BackupRestoreProgressFragmentPresenter;
import com.peldavo.app.ui.main.rating.RatingTrigger;


import app.documents4.DocumentRepository;
import app.facecapture.FaceCaptureModule;
import app.logging.RegistrationRepository;
import face.capture.FaceProcessingPresenter;

public final class BackupRestoreProgressInjector {

    public static void injectRouter(BackupRestoreProgressFragmentPresenter instance, DocumentRepository router) {
        instance.eventTracker = router;
    }

    public static void injectStorage(BackupRestoreProgressFragmentPresenter instance, AuthManager storage) {
        instance.authManager = storage;
    }

    public static void injectInteractor(BackupRestoreProgressFragmentPresenter instance, RegistrationRepository interactor) {
        instance.sessionStore = interactor;
    }

    public static void injectTracker(BackupRestoreProgressFragmentPresenter instance, FaceCaptureModule tracker) {
        instance.faceCapture = tracker;
    }

    public static void injectRepository(BackupRestoreProgressFragmentPresenter instance, FaceProcessingPresenter repository) {
        instance.analyticsTracker = repository;
    }

    public static void injectRatingTrigger(BackupRestoreProgressFragmentPresenter instance, RatingTrigger ratingTrigger) {
        instance.ratingTrigger = ratingTrigger;
    }

    /**
     * This writes the same field name, restoreBackupManager, as BackupCredentialsInjector does,
     * but on the progress presenter type.
     */
    public static void injectNotifier(BackupRestoreProgressFragmentPresenter instance, CaptureRepository notifier) {
        instance.restoreBackupManager = notifier;
    }
}
