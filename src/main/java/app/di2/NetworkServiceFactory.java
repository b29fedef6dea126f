/*
 * Supplies an OkHttpClient built by this package's NetworkModule from an app.network.NetworkModule
 * value. Two types share that simple name: the unqualified NetworkModule is the one in app.di2,
 * found without an import, so the settings type has to be written in full.
 */
package app.di2;

import dagger.internal.Factory;
import inject.runtime.Preconditions;

import javax.inject.Provider;


import okhttp3.OkHttpClient;

/**
 * Builds the OkHttpClient from NetworkModule.provideHttpClientSecondary. app.network.NetworkModule is
 * fetched from its provider on every get(), and nothing is cached here.
 */
public final class NetworkServiceFactory implements Factory<OkHttpClient> {
    private final NetworkModule module;

    private final Provider<app.network.NetworkModule> settingsProvider;

    public NetworkServiceFactory(
            NetworkModule module,
            Provider<app.network.NetworkModule> settingsProvider) {

        this.module = module;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public OkHttpClient get() {

        return provideNetworkService(module, settingsProvider.get());
    }

    public static NetworkServiceFactory create(
            NetworkModule module,
            Provider<app.network.NetworkModule> settingsProvider) {

        return new NetworkServiceFactory(module, settingsProvider);
    }

    public static OkHttpClient provideNetworkService(NetworkModule module,
                                                         app.network.NetworkModule settings) {

        // The module method called is provideHttpClientSecondary, and the
        // app.network.NetworkModule from the provider is its only input.
        return Preconditions.checkProvided(module.provideHttpClientSecondary(settings));
    }
}
