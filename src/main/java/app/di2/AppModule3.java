/*
 * Builds the application-wide objects that the factories in this package hand out: system
 * services, encrypted storage, two databases, PreferencesStore and WalletGroupTypeStore, and
 * managers for app lock, documents and notifications. Only the Application passed to the
 * constructor is held, and most methods construct a new object on every call, so any sharing of an
 * instance has to come from whoever calls them. Several outputs feed each other: the AppLockStore
 * from provideDataStore is the type provideDataMapper wraps, and EncryptedStorage is the value the
 * stores and both databases take.
 */
package app.di2;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Resources;
import android.os.Vibrator;

import com.galroro.sdk.entity.buildinfo.BuildInfo;
import com.galroro.sdk.entity.logger.Logger;
import com.google.gson.Gson;
import com.peldavo.app.data.AppLockManagerImpl;
import com.peldavo.app.data.AppLockStore;
import com.peldavo.app.domain.interactors.analytics.AnalyticsReporter;
import com.peldavo.app.ui.main.rating.RatingTrigger;
import com.peldavo.core.common.AppActivityManager;
import com.peldavo.core.db.AppDbHelper;
import com.peldavo.core.db.dbo.converter.AddressDboConverter;

import dagger.Lazy;

import app.di.presenters.AddressRepository;

import app.bridge.AppLockStatus;
import app.bridge.BuildInfoImpl;

import applock.AppLockStateManager;

import gh.RxBus;

import app.share.DocumentCache;

import app.mirelia.db.EncryptedDocumentCaptureDbHelper;

import converters.CountryDboConverter;
import converters.DocumentCaptureMetadataDboConverter;
import converters.DocumentInProgressConverter;

import app.documents.DocumentManager;

import app.documents.storage.DocumentStorage;

import app.documents4.DocumentStore;

import app.facecapture4.FaceCaptureStatus;

import app.di.ForegroundTracker;

import app.ui.util.MainTabsIntentFactory;

import notifications.DocumentNotificationManager;

import app.core.support.PreferencesStore;
import app.core.support.WalletGroupTypeStore;

import app.mvp.router.RouterRegistry;

import app.encryptedstorage.EncryptedStorage;
import app.encryptedstorage.StorageFactory;

import app.status.AppStatusManager2;
import app.status.NotificationUtils;

public class AppModule3 {

    /**
     * The only state kept; provideApplication returns this same instance on every call, and
     * provideApplicationContext derives from it.
     */
    private final Application application;

    public AppModule3(Application application) {
        this.application = application;
    }

    /**
     * Looks the service up from whichever Context is passed in and casts the Object result; each
     * call repeats the lookup.
     */
    public Vibrator provideVibrator(Context context) {
        return (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    public AddressRepository provideAddressDb(Lazy<AppDbHelper> appDbHelper,
                                              AddressDboConverter addressDboConverter) {
        // Passing appDbHelper::get instead of a resolved helper keeps the Lazy unresolved until
        // the repository calls the reference.
        return new AddressRepository(appDbHelper::get, addressDboConverter);
    }

    public ForegroundTracker provideParser() {
        return new ForegroundTracker();
    }

    public AppLockStore provideDataStore(PreferencesStore syncClient,
                                           EncryptedStorage settings) {
        // The concrete store is a new AppLockManagerImpl built from the two given dependencies;
        // callers only see it as AppLockStore.
        return new AppLockManagerImpl(syncClient, settings);
    }

    public AppLockStateManager provideDataMapper(AppLockStore source) {
        // Wraps the given store in a new AppLockStatus exposed as AppLockStateManager; the
        // AppLockStore it takes is the type provideDataStore returns.
        return new AppLockStatus(source);
    }

    public AppStatusManager2 provideSessionManager(AppActivityManager trigger, Lazy<AnalyticsReporter> eventHandler, NotificationUtils
            networkMonitor, Lazy<PreferencesStore> userRepository, Context context) {
        // The analytics reporter and PreferencesStore arrive as Lazy and are passed on as method
        // references, so they are resolved only when AppStatusManager2 invokes them; the activity
        // manager, NotificationUtils and Context are taken already built.
        return new AppStatusManager2(trigger, eventHandler::get, networkMonitor, userRepository::get, context);
    }


    public Application provideApplication() {
        return application;
    }

    /**
     * Uses the Application argument, not the held field, so the Resources come from whatever
     * instance the caller supplies.
     */
    public Resources provideResources(Application application) {
        return application.getResources();
    }

    public CallbackHolder provideConfigHelper() {
        return new CallbackHolder();
    }

    /**
     * Always a new BuildInfoImpl, exposed only through the BuildInfo type.
     */
    public BuildInfo provideBuildInfo() {
        return new BuildInfoImpl();
    }

    /**
     * Returns a new RxBus per call, so two callers of this method get separate buses unless the
     * caller shares one.
     */
    public RxBus provideDeviceInfo() {
        return new RxBus();
    }

    public ClipboardManager provideClipboardManager(Context context) {
        return (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    /**
     * Returns the application context of the held Application rather than the Application itself,
     * which provideApplication returns.
     */
    public Context provideApplicationContext() {
        return application.getApplicationContext();
    }

    /**
     * This database and EncryptedDocumentCaptureDbHelper both take their key from
     * EncryptedStorage.keys().getDatabaseKey(). A change to that key source affects both.
     */
    public AppDbHelper provideAppDbHelper(Context context, Logger analyticsLoginInteractor, EncryptedStorage globalConfig) {
        return new AppDbHelper(context, analyticsLoginInteractor, globalConfig.keys().getDatabaseKey());
    }

    /**
     * A new DocumentStore per call; no state carries over between calls.
     */
    public DocumentStore provideNavigationHelper() {
        return new DocumentStore();
    }

    public DocumentManager provideAnalyticsTracker(EncryptedDocumentCaptureDbHelper captureDataDbHelper,
                                                         Gson gson,
                                                         DocumentInProgressConverter documentInProgressConverter,
                                                         CountryDboConverter countryDboConverter,
                                                         DocumentCaptureMetadataDboConverter documentCaptureSpecsDboConverter,
                                                         Logger analyticsLoginInteractor) {
        // The DocumentManager built here is app.documents.DocumentManager, over the encrypted
        // capture database with Gson and three converters.
        return new DocumentManager(captureDataDbHelper, gson, documentInProgressConverter, countryDboConverter, documentCaptureSpecsDboConverter,
                analyticsLoginInteractor);
    }

    /**
     * DocumentStorage is passed as a Provider, so building this manager does not build the storage.
     */
    public DocumentNotificationManager provideRatingHelper(Context context, NotificationUtils networkMonitor,
                                                               IntentFactory searchEngine,
                                                               AppStatusManager2 sessionManager,
                                                               PreferencesStore user,
                                                               javax.inject.Provider<DocumentStorage> settingsRepository) {
        return new DocumentNotificationManager(context, networkMonitor, searchEngine, sessionManager, user, settingsRepository);
    }

    public EncryptedDocumentCaptureDbHelper provideSyncClient(Application app,
                                                                          Logger analyticsLoginInteractor,
                                                                          EncryptedStorage globalConfig) {
        // Takes the Application rather than a Context as its first argument, unlike
        // provideAppDbHelper.
        return new EncryptedDocumentCaptureDbHelper(app, analyticsLoginInteractor, globalConfig.keys().getDatabaseKey());
    }

    /**
     * Creates a new StorageFactory on every call; reuse of one storage has to be handled
     * by the caller.
     */
    public EncryptedStorage provideGlobalConfig(Context context) {
        // StorageFactory here resolves to the imported app.encryptedstorage.StorageFactory,
        // because a single-type import shadows the DocumentCache factory of the same name in this
        // package.
        return new StorageFactory().createStorage(context);
    }

    public FaceCaptureStatus provideEventTracker(PreferencesStore userRepository) {
        // A new FaceCaptureStatus per call, built over the given PreferencesStore.
        return new FaceCaptureStatus(userRepository);
    }

    public IntentFactory provideSearchEngine() {
        // The IntentFactory handed out is always a new MainTabsIntentFactory.
        return new MainTabsIntentFactory();
    }

    public NotificationUtils provideNetworkMonitor(Context context) {
        // New per call from the passed Context; provideSessionManager and provideRatingHelper take
        // this NotificationUtils type.
        return new NotificationUtils(context);
    }

    public PreferencesStore provideUserRepository(Context context, Logger analyticsLoginInteractor, EncryptedStorage
            globalConfig) {
        // PreferencesStore and WalletGroupTypeStore, built by the next method, take the same three
        // arguments, so both depend on the EncryptedStorage the caller passes.
        return new PreferencesStore(context, analyticsLoginInteractor, globalConfig);
    }

    public WalletGroupTypeStore provideUserStore(Context context, Logger analyticsLoginInteractor, EncryptedStorage globalConfig) {
        return new WalletGroupTypeStore(context, analyticsLoginInteractor, globalConfig);
    }

    public RatingTrigger provideRatingTrigger(PreferencesStore user) {
        // RatingTriggerFactory reaches this method with the PreferencesStore its provider yields.
        return new RatingTrigger(user);
    }
    public RouterRegistry provideTextHelper() {
        // A new RouterRegistry per call, which HelperFactory exposes under the name provideHelper.
        return new RouterRegistry();
    }


    public DocumentCache provideFileStorage(Context context) {
        // Builds a new DocumentCache per call; the StorageFactory in this package exposes it.
        return new DocumentCache(context);
    }

}
