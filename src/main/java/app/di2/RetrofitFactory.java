/*
 * Supplies Retrofit from this package's NetworkModule, configured by an app.network.NetworkModule
 * value; it mirrors NetworkServiceFactory, which takes the same two inputs to build an
 * OkHttpClient.
 */
package app.di2;

import dagger.internal.Factory;
import inject.runtime.Preconditions;

import javax.inject.Provider;


import retrofit2.Retrofit;

/**
 * Supplies Retrofit through NetworkModule.provideRetrofitLegacy. app.network.NetworkModule is resolved on
 * every get(), and the module is called each time.
 */
public final class RetrofitFactory implements Factory<Retrofit> {
    private final NetworkModule module;

    /**
     * The app.network type is written in full because the unqualified NetworkModule in this file
     * means the module class of this package.
     */
    private final Provider<app.network.NetworkModule> settingsProvider;

    public RetrofitFactory(
            NetworkModule module,
            Provider<app.network.NetworkModule> settingsProvider) {

        this.module = module;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public Retrofit get() {

        return provideRetrofit(module, settingsProvider.get());
    }

    public static RetrofitFactory create(
            NetworkModule module,
            Provider<app.network.NetworkModule> settingsProvider) {

        return new RetrofitFactory(module, settingsProvider);
    }

    public static Retrofit provideRetrofit(NetworkModule module,
                                                     app.network.NetworkModule settings) {

        return Preconditions.checkProvided(module.provideRetrofitLegacy(settings));
    }
}
