/*
 * Supplies a DocumentStepHandler with its collaborators, one static method per field, each doing a
 * single direct assignment. The methods are independent, so they may run in any order. Calling one
 * again replaces the earlier value, and a null argument is stored as given because nothing here
 * checks it.
 */
package app.injection5;

import android.content.Context;

import com.peldavo.app.data.DocumentVerificationManager;
import com.peldavo.app.domain.interactors.analytics.AnalyticsReporter;
import com.peldavo.app.ui.main.requests.handlers.DocumentStepHandler;

import app.di.presenters.DocumentGroupRepository;
import app.di.providers.ProgressPresenter;
import app.di.providers.SessionPresenter;
import app.documents.notifications.DocumentStatusManager;
import app.documents4.DocumentDeletionInteractor;
import app.documents4.DocumentRepository;
import app.status.AppStatusManager2;


/**
 * Has no state of its own. The handler's target fields must be public, since DocumentStepHandler
 * is in another package and is written directly rather than through setters.
 */
public final class DocumentHandlerInjector {
    public static void injectAnalyticsCommonInteractor(DocumentStepHandler handler, AnalyticsReporter analyticsCommonInteractor) {
        handler.analyticsCommonInteractor = analyticsCommonInteractor;
    }

    public static void injectAppStatusManager(DocumentStepHandler handler, AppStatusManager2 appStatusManager) {
        handler.appStatusManager = appStatusManager;
    }

    /**
     * Stores the Context reference itself, so the object stays reachable for as long as the
     * handler holds it.
     */
    public static void injectContext(DocumentStepHandler handler, Context context) {
        handler.context = context;
    }

    /**
     * The ProgressPresenter goes into documentCaptureManager and the SessionPresenter below goes
     * into documentChooserManager. The field, not the parameter type, decides where each value
     * lands.
     */
    public static void injectDocumentCaptureManager(DocumentStepHandler handler, ProgressPresenter documentCaptureManager) {
        handler.documentCaptureManager = documentCaptureManager;
    }

    public static void injectDocumentChooserManager(DocumentStepHandler handler, SessionPresenter documentChooserManager) {
        handler.documentChooserManager = documentChooserManager;
    }

    public static void injectDocumentErrorManager(DocumentStepHandler handler, DocumentDeletionInteractor documentErrorManager) {
        handler.documentErrorManager = documentErrorManager;
    }

    public static void injectDocumentSelectionHelper(DocumentStepHandler handler, DocumentGroupRepository documentSelectionHelper) {
        handler.documentSelectionHelper = documentSelectionHelper;
    }

    public static void injectDocumentManager(DocumentStepHandler handler, DocumentRepository documentManager) {
        handler.documentManager = documentManager;
    }

    public static void injectDocumentStatusManager(DocumentStepHandler handler, DocumentStatusManager documentStatusManager) {
        handler.documentStatusManager = documentStatusManager;
    }

    public static void injectDocumentVerificationManager(DocumentStepHandler handler, DocumentVerificationManager documentVerificationManager) {
        handler.documentVerificationManager = documentVerificationManager;
    }
}
