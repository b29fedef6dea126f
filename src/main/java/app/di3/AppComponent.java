/*
 * Accessor methods hand out shared dependencies, and the inject overloads fill the fields of
 * activities, a fragment, services and a content provider. Android creates those objects itself,
 * so they cannot take constructor arguments and get their dependencies through these calls
 * instead. Each object is expected to pass itself to its matching overload before it reads any
 * injected field. Java picks the overload by the argument's static type, so a subclass passed as
 * its parent type is filled only with the parent's fields.
 */
package app.di3;

import analytics.AnalyticsError;
import analytics.AnalyticsAppLaunch;
import analytics.AnalyticsScreenInteractor2;
import android.app.Application;
import app.analytics2.AnalyticsDocument;
import app.country.CountryRepository;
import app.documents.BitmapCache;
import app.documents.DocumentFileStore;
import app.documents.DocumentManager;
import app.resources.ProcessingConfig;
import applock.AppLockStateManager;
import barcode.ManateeScanner;
import capture.DocumentCaptureManager;
import com.galroro.sdk.entity.buildinfo.BuildInfo;
import com.galroro.sdk.entity.logger.Logger;
import com.galroro.sdk.entity.preferences.Preferences;
import com.galroro.sdk.http.ServerInfo;
import com.squareup.picasso.Picasso;
import com.galroro.sdk.mirelia.processing.DocumentCommandService;
import com.galroro.sdk.mirelia.processing.DocumentJobService;
import com.galroro.sdk.mirelia.ui.CustomDocumentCaptureActivity;
import com.galroro.sdk.mirelia.ui.DocumentCaptureActivity;
import com.galroro.sdk.mirelia.ui.bankcard.BankCardEditorFragment;
import com.galroro.sdk.mirelia.ui.nfcscan.NfcScannerActivity;
import com.galroro.sdk.renvenix.provider.DecryptImagesProvider;
import managers.NfcManager;
import managers.NotificationResultManager;
import com.galroro.sdk.mirelia.processing.IDocumentProcessingManager;
import app.documents.DocumentProcessingStarter;
import ui.feedback.FeedbackHandler;

/**
 * The document capture SDK's component (app.documents3.DocumentManager.component): the objects
 * its screens, services and provider take, one instance each for the component's life.
 */
public interface AppComponent {
    /**
     * The application instance; other accessors and screens can reach the app context through it.
     */
    Application application();

    Logger logger();

    Preferences preferences();

    BuildInfo buildInfo();

    AnalyticsError analyticsError();

    AnalyticsScreenInteractor2 analyticsScreenInteractor();

    AppLockStateManager appLockStateManager();

    FeedbackHandler feedbackHandler();

    AnalyticsDocument analyticsDocument();

    DocumentCaptureManager documentCaptureManager();

    DocumentManager documentManager();

    DocumentFileStore documentFileStore();

    BitmapCache bitmapCache();

    /**
     * Barcode scanner shared by the capture screens.
     */
    ManateeScanner manateeScanner();

    CountryRepository countryRepository();

    ProcessingConfig processingConfig();

    /**
     * Picasso instance shared by the component, so image loads share its cache and thread pool.
     */
    Picasso publicPicasso();

    ServerInfo serverInfo();

    AnalyticsAppLaunch analyticsAppLaunch();

    NfcManager nfcReadingManager();

    NotificationResultManager notificationResultManager();

    /**
     * Processing manager exposed under its interface type, so callers do not depend on the
     * concrete implementation.
     */
    IDocumentProcessingManager documentProcessor();

    /**
     * Starter for document processing; kept separate from documentProcessor() as its own
     * dependency.
     */
    DocumentProcessingStarter documentProcessingStarter();
    /** The capture API: uploads, tracking and cancelling of captures. */
    docapture.DocumentRepository documentRepository();

    /**
     * Fills the capture activity; call it before the activity reads any injected field.
     */
    void inject(DocumentCaptureActivity activity);

    void inject(CustomDocumentCaptureActivity activity);

    void inject(NfcScannerActivity activity);

    /**
     * Spelled with its fully qualified name because the key form activity is not imported.
     */
    void inject(com.galroro.sdk.mirelia.ui.nfcscan.NfcDocumentKeyFormActivity activity);

    void inject(BankCardEditorFragment fragment);

    /**
     * Services are created by the system, so each one injects itself here before it handles work.
     */
    void inject(DocumentJobService service);

    void inject(DocumentCommandService service);

    /**
     * Fills the provider that serves decrypted images, which otherwise has no route to its
     * dependencies.
     */
    void inject(DecryptImagesProvider provider);
}
