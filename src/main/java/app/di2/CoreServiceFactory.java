/*
 * Builds the FolioSdk by resolving four dependencies at once and wrapping three others in Lazy,
 * then handing all seven to SecurityModule.provideSecurityManager. The Lazy ones reach the module
 * only as method references, so AppLockStatus, AnalyticsAppLaunch and AnalyticsScreenInteractor2
 * are fetched only when those references are invoked. NetworkModule here is the imported
 * app.network.NetworkModule, not the NetworkModule that other factories in this package take as
 * their module.
 */
package app.di2;

import android.app.Application;

import com.galroro.sdk.entity.logger.Logger;

import dagger.Lazy;
import inject.runtime.DoubleCheck;
import dagger.internal.Factory;
import inject.runtime.Preconditions;

import javax.inject.Provider;

import analytics.AnalyticsAppLaunch;
import analytics.AnalyticsError;
import analytics.AnalyticsScreenInteractor2;

import app.bridge.AppLockStatus;

import app.network.NetworkModule;

import app.sdk.FolioSdk;

/**
 * Supplies FolioSdk through SecurityModule.provideSecurityManager. Nothing is cached here, so
 * every get() asks the module again and resolves the eager dependencies again.
 */
public final class CoreServiceFactory implements Factory<FolioSdk> {
    /**
     * Fixed at construction; it is the only object this factory calls besides its providers.
     */
    private final SecurityModule module;

    private final Provider<Application> appProvider;

    private final Provider<NetworkModule> settingsProvider;

    private final Provider<AppLockStatus> requestFactoryProvider;

    private final Provider<AnalyticsAppLaunch> cacheProvider;

    private final Provider<AnalyticsScreenInteractor2> executorProvider;

    private final Provider<AnalyticsError> sessionProvider;

    private final Provider<Logger> loggerProvider;

    /**
     * Stores the providers without calling them; nothing is resolved until get().
     */
    public CoreServiceFactory(
            SecurityModule module,
            Provider<Application> appProvider,
            Provider<NetworkModule> settingsProvider,
            Provider<AppLockStatus> requestFactoryProvider,
            Provider<AnalyticsAppLaunch> cacheProvider,
            Provider<AnalyticsScreenInteractor2> executorProvider,
            Provider<AnalyticsError> sessionProvider,
            Provider<Logger> loggerProvider) {

        this.module = module;
        this.appProvider = appProvider;
        this.settingsProvider = settingsProvider;
        this.requestFactoryProvider = requestFactoryProvider;
        this.cacheProvider = cacheProvider;
        this.executorProvider = executorProvider;
        this.sessionProvider = sessionProvider;
        this.loggerProvider = loggerProvider;
    }

    @Override
    public FolioSdk get() {

        // Arguments are evaluated left to right, so the app, network settings, session and logger
        // providers are called in that order, and if one throws the later ones are not reached.
        // The three Lazy wrappers are new on every call, so a value one of them caches is not seen
        // by the next get().
        return provideCoreService(
                module,
                appProvider.get(),
                settingsProvider.get(),
                DoubleCheck.lazyOf(requestFactoryProvider),
                DoubleCheck.lazyOf(cacheProvider),
                DoubleCheck.lazyOf(executorProvider),
                sessionProvider.get(),
                loggerProvider.get());
    }

    /**
     * Equivalent to the constructor; no provider is called here.
     */
    public static CoreServiceFactory create(
            SecurityModule module,
            Provider<Application> appProvider,
            Provider<NetworkModule> settingsProvider,
            Provider<AppLockStatus> requestFactoryProvider,
            Provider<AnalyticsAppLaunch> cacheProvider,
            Provider<AnalyticsScreenInteractor2> executorProvider,
            Provider<AnalyticsError> sessionProvider,
            Provider<Logger> loggerProvider) {

        return new CoreServiceFactory(
                module,
                appProvider,
                settingsProvider,
                requestFactoryProvider,
                cacheProvider,
                executorProvider,
                sessionProvider,
                loggerProvider);
    }

    /**
     * Static, so code that already holds resolved values can build the service without a factory.
     * The module method must not return null; its result passes through checkProvided.
     */
    public static FolioSdk provideCoreService(
            SecurityModule module,
            Application app,
            NetworkModule settings,
            Lazy<AppLockStatus> requestFactory,
            Lazy<AnalyticsAppLaunch> cache,
            Lazy<AnalyticsScreenInteractor2> executor,
            AnalyticsError session,
            Logger logger) {

        // Each Lazy is passed as a reference to its get method, so the module receives a function
        // of the type it expects rather than a Lazy.
        return Preconditions.checkProvided(module.provideSecurityManager(
                app,
                settings,
                requestFactory::get,
                cache::get,
                executor::get,
                session,
                logger));
    }
}
