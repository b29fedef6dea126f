/*
 * Static setters that a dependency injector can call to fill fields of an already built
 * BackupRestoreProgressActivityPresenter, one field per method. Each method writes its argument
 * straight into a field of the presenter, so those fields must be reachable from this package. No
 * method checks for null, and none depends on another, so calls can come in any order.
 */
package app.capture.ui;

import app.capture.ui.CaptureRepository;
import app.facecapture4.FaceCaptureStatus;
import com.peldavo.app.data.AuthManager;
import com.peldavo.app.domain.interactors.analytics.BackupFaceAnalyticsInteractor;
import com.peldavo.app.ui.backup.restore.BackupRestoreProgressActivityPresenter;
import app.events.ActionDispatcher;
import app.facecapture.FaceCaptureModule;
import face.capture.FaceCapturePresenter;


public final class BackupRestoreProgressPresenterMembersInjector {
    /**
     * Stores the FaceCapturePresenter as faceCaptureManager; the method name does not follow the
     * field, so wire by the assigned field, and a second call replaces the first value.
     */
    public static void injectSettings(BackupRestoreProgressActivityPresenter backupRestoreProgressActivityPresenter, FaceCapturePresenter faceCaptureManager) {
        backupRestoreProgressActivityPresenter.faceCaptureManager = faceCaptureManager;
    }

    public static void injectDeviceInfo(BackupRestoreProgressActivityPresenter backupRestoreProgressActivityPresenter, FaceCaptureStatus faceCapturePersistentHistory) {
        backupRestoreProgressActivityPresenter.faceCapturePersistentHistory = faceCapturePersistentHistory;
    }

    public static void injectPreferences(BackupRestoreProgressActivityPresenter backupRestoreProgressActivityPresenter, ActionDispatcher faceCaptureTourManager) {
        backupRestoreProgressActivityPresenter.faceCaptureTourManager = faceCaptureTourManager;
    }

    public static void injectNavigator(BackupRestoreProgressActivityPresenter backupRestoreProgressActivityPresenter, FaceCaptureModule faceCapture) {
        backupRestoreProgressActivityPresenter.faceCapture = faceCapture;
    }

    /**
     * Stores the CaptureRepository as restoreBackupManager.
     */
    public static void injectErrorHandler(BackupRestoreProgressActivityPresenter backupRestoreProgressActivityPresenter, CaptureRepository restoreBackupManager) {
        backupRestoreProgressActivityPresenter.restoreBackupManager = restoreBackupManager;
    }

    public static void injectDataStore(BackupRestoreProgressActivityPresenter backupRestoreProgressActivityPresenter, AuthManager authManager) {
        backupRestoreProgressActivityPresenter.authManager = authManager;
    }

    /**
     * Stores the analytics interactor as analyticsFaceBackupInteractor.
     */
    public static void injectAnalytics(BackupRestoreProgressActivityPresenter backupRestoreProgressActivityPresenter, BackupFaceAnalyticsInteractor analyticsFaceBackupInteractor) {
        backupRestoreProgressActivityPresenter.analyticsFaceBackupInteractor = analyticsFaceBackupInteractor;
    }
}
