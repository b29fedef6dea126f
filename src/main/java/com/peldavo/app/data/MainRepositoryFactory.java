/*
 * Injection factory that builds an AppRegistrationManager through
 * AppDataModule.createAppStartupManager from sixteen dependencies, the widest set of any factory
 * here. Unlike the factories that wrap some providers in DoubleCheck.lazyOf, this one resolves
 * every provider eagerly on each get. DataRepository, FeedEntityHandler, AppLockStore and the rest
 * must therefore all be obtainable at that moment. The module's result passes through
 * Preconditions.checkProvided, and create and provideMainRepository offer static entry points for
 * generated component code.
 */
package com.peldavo.app.data;

import android.content.Context;

import app.documents3.DocumentManager;
import app.documents4.DocumentRepository;
import app.encryptedstorage.EncryptedStorage;
import app.facecapture.FaceCaptureModule;
import app.injection.cloudmessage.CloudMessageRegistrar;
import app.logging.RegistrationRepository;
import app.core.support.PreferencesStore;
import app.appregistration.AppRegistrationManager;
import app.capture.ui.CaptureRepository;
import com.google.gson.Gson;
import com.peldavo.app.domain.interactors.FeedEntityHandler;
import com.peldavo.app.domain.interactors.analytics.AnalyticsReporter;
import com.peldavo.app.ui.main.rating.RatingTrigger;
import inject.runtime.Preconditions;
import inject.runtime.ScopedProvider;
import javax.inject.Provider;

public final class MainRepositoryFactory implements ScopedProvider<AppRegistrationManager> {
    private final AppDataModule module;
    private final Provider<Context> contextProvider;
    /**
     * RegistrationRepository goes second, right after Context.
     */
    private final Provider<RegistrationRepository> preferencesProvider;
    private final Provider<DocumentRepository> settingsProvider;
    /**
     * DocumentRepository and DocumentManager fill the third and fourth arguments respectively,
     * ahead of the PreferencesStore.
     */
    private final Provider<DocumentManager> clockProvider;
    private final Provider<PreferencesStore> storageProvider;
    /**
     * Supplies the AuthManager passed sixth, right before the AppLockStore.
     */
    private final Provider<AuthManager> cacheProvider;
    /**
     * Typed by the AppLockStore interface, so whichever implementation the component binds is what
     * the startup manager receives.
     */
    private final Provider<AppLockStore> lockStoreProvider;
    private final Provider<DataRepository> userRepositoryProvider;
    /**
     * Supplies the Gson instance that fills the ninth argument of createAppStartupManager, between
     * DataRepository and FeedEntityHandler.
     */
    private final Provider<Gson> channelApiProvider;
    /**
     * Resolved immediately in get, not lazily. Building this manager therefore also obtains a
     * FeedEntityHandler at that point.
     */
    private final Provider<FeedEntityHandler> feedEntityHandlerProvider;
    private final Provider<AnalyticsReporter> analyticsProvider;
    private final Provider<RatingTrigger> ratingTriggerProvider;
    private final Provider<CloudMessageRegistrar> sessionProvider;
    private final Provider<FaceCaptureModule> tracerProvider;
    /**
     * Supplies the CaptureRepository passed fifteenth, just before the EncryptedStorage.
     */
    private final Provider<CaptureRepository> gatewayProvider;
    private final Provider<EncryptedStorage> settingsGatewayProvider;

    /**
     * Only stores the module and the sixteen providers; nothing is resolved until get.
     */
    public MainRepositoryFactory(AppDataModule module, Provider<Context> contextProvider, Provider<RegistrationRepository> preferencesProvider, Provider<DocumentRepository> settingsProvider, Provider<DocumentManager> clockProvider, Provider<PreferencesStore> storageProvider, Provider<AuthManager> cacheProvider, Provider<AppLockStore> lockStoreProvider, Provider<DataRepository> userRepositoryProvider, Provider<Gson> channelApiProvider, Provider<FeedEntityHandler> feedEntityHandlerProvider, Provider<AnalyticsReporter> analyticsProvider, Provider<RatingTrigger> ratingTriggerProvider, Provider<CloudMessageRegistrar> sessionProvider, Provider<FaceCaptureModule> tracerProvider, Provider<CaptureRepository> gatewayProvider, Provider<EncryptedStorage> settingsGatewayProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.preferencesProvider = preferencesProvider;
        this.settingsProvider = settingsProvider;
        this.clockProvider = clockProvider;
        this.storageProvider = storageProvider;
        this.cacheProvider = cacheProvider;
        this.lockStoreProvider = lockStoreProvider;
        this.userRepositoryProvider = userRepositoryProvider;
        this.channelApiProvider = channelApiProvider;
        this.feedEntityHandlerProvider = feedEntityHandlerProvider;
        this.analyticsProvider = analyticsProvider;
        this.ratingTriggerProvider = ratingTriggerProvider;
        this.sessionProvider = sessionProvider;
        this.tracerProvider = tracerProvider;
        this.gatewayProvider = gatewayProvider;
        this.settingsGatewayProvider = settingsGatewayProvider;
    }

    public static MainRepositoryFactory create(AppDataModule module, Provider<Context> contextProvider, Provider<RegistrationRepository> preferencesProvider, Provider<DocumentRepository> settingsProvider, Provider<DocumentManager> clockProvider, Provider<PreferencesStore> storageProvider, Provider<AuthManager> cacheProvider, Provider<AppLockStore> lockStoreProvider, Provider<DataRepository> userRepositoryProvider, Provider<Gson> channelApiProvider, Provider<FeedEntityHandler> feedEntityHandlerProvider, Provider<AnalyticsReporter> analyticsProvider, Provider<RatingTrigger> ratingTriggerProvider, Provider<CloudMessageRegistrar> sessionProvider, Provider<FaceCaptureModule> tracerProvider, Provider<CaptureRepository> gatewayProvider, Provider<EncryptedStorage> settingsGatewayProvider) {
        return new MainRepositoryFactory(module, contextProvider, preferencesProvider, settingsProvider, clockProvider, storageProvider, cacheProvider, lockStoreProvider, userRepositoryProvider, channelApiProvider, feedEntityHandlerProvider, analyticsProvider, ratingTriggerProvider, sessionProvider, tracerProvider, gatewayProvider, settingsGatewayProvider);
    }

    /**
     * Parameters map by position onto createAppStartupManager, and positional order is all that
     * links them, so the order here must match the module method's exactly. Adding a dependency
     * means changing the field list, constructor, create, this signature and get together, at the
     * same position in each.
     */
    public static AppRegistrationManager provideMainRepository(AppDataModule module, Context context, RegistrationRepository preferences, DocumentRepository settings, DocumentManager clock, PreferencesStore storage, AuthManager cache, AppLockStore lockStore, DataRepository userRepository, Gson channelApi, FeedEntityHandler feedEntityHandler, AnalyticsReporter analytics, RatingTrigger ratingTrigger, CloudMessageRegistrar session, FaceCaptureModule tracer, CaptureRepository gateway, EncryptedStorage settingsGateway) {
        return Preconditions.checkProvided(module.createAppStartupManager(context, preferences, settings, clock, storage, cache, lockStore, userRepository, channelApi, feedEntityHandler, analytics, ratingTrigger, session, tracer, gateway, settingsGateway));
    }

    @Override
    public AppRegistrationManager get() {
        // All sixteen providers are called in argument order, Context first and EncryptedStorage
        // last. If any one throws, the later ones are not called and no manager is created.
        return provideMainRepository(module,contextProvider.get(),preferencesProvider.get(),settingsProvider.get(),clockProvider.get(),storageProvider.get(),cacheProvider.get(),lockStoreProvider.get(),userRepositoryProvider.get(),channelApiProvider.get(),feedEntityHandlerProvider.get(),analyticsProvider.get(),ratingTriggerProvider.get(),sessionProvider.get(),tracerProvider.get(),gatewayProvider.get(),settingsGatewayProvider.get());
    }
}
