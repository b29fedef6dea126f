/*
 * Turns a document manager into a NotificationResultManager through AppModule2, resolving the
 * manager at once instead of lazily. DocumentManager here is app.documents3.DocumentManager, a
 * different type from the app.documents.DocumentManager that AppModule3.provideAnalyticsTracker
 * builds, so that one cannot feed this factory.
 */
package app.di2;

import dagger.internal.Factory;
import inject.runtime.Preconditions;

import javax.inject.Provider;

import app.documents3.DocumentManager;

import managers.NotificationResultManager;

/**
 * Supplies an NotificationResultManager from AppModule2.provideCaptureResult, fed a DocumentManager. The
 * source is resolved again on every get().
 */
public final class DataSourceFactory implements Factory<NotificationResultManager> {
    private final AppModule2 module;

    private final Provider<DocumentManager> settingsProvider;

    public DataSourceFactory(
            AppModule2 module,
            Provider<DocumentManager> settingsProvider) {

        this.module = module;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public NotificationResultManager get() {

        return provideDataSource(module, settingsProvider.get());
    }

    public static DataSourceFactory create(
            AppModule2 module,
            Provider<DocumentManager> settingsProvider) {

        return new DataSourceFactory(module, settingsProvider);
    }

    public static NotificationResultManager provideDataSource(AppModule2 module,
                                                  DocumentManager settings) {

        // The argument named settings is the app.documents3 document manager, passed straight to
        // the module.
        return Preconditions.checkProvided(module.provideCaptureResult(settings));
    }
}
