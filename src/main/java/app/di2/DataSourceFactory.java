package app.di2;

import dagger.internal.Factory;
import inject.runtime.Preconditions;

import javax.inject.Provider;

import datasource.DocumentDataSource;

import imaging.ImageLoader;

/**
 * Supplies an ImageLoader from AppModule2.provideCaptureResult, fed a DocumentDataSource. The
 * source is resolved again on every get().
 */
public final class DataSourceFactory implements Factory<ImageLoader> {
    private final AppModule2 module;

    private final Provider<DocumentDataSource> settingsProvider;

    public DataSourceFactory(
            AppModule2 module,
            Provider<DocumentDataSource> settingsProvider) {

        this.module = module;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public ImageLoader get() {

        return provideDataSource(module, settingsProvider.get());
    }

    public static DataSourceFactory create(
            AppModule2 module,
            Provider<DocumentDataSource> settingsProvider) {

        return new DataSourceFactory(module, settingsProvider);
    }

    /**
     * The module method must not return null; its result is checked here.
     */
    public static ImageLoader provideDataSource(AppModule2 module,
                                                  DocumentDataSource settings) {

        return Preconditions.checkProvided(module.provideCaptureResult(settings));
    }
}
