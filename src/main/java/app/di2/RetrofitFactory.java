package app.di2;

import dagger.internal.Factory;
import inject.runtime.Preconditions;

import javax.inject.Provider;

import network.NetworkSettings;

import retrofit2.Retrofit;

/**
 * Supplies Retrofit through NetworkModule.provideRetrofitLegacy. NetworkSettings is resolved on
 * every get(), and the module is called each time.
 */
public final class RetrofitFactory implements Factory<Retrofit> {
    private final NetworkModule module;

    private final Provider<NetworkSettings> settingsProvider;

    public RetrofitFactory(
            NetworkModule module,
            Provider<NetworkSettings> settingsProvider) {

        this.module = module;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public Retrofit get() {

        return provideRetrofit(module, settingsProvider.get());
    }

    public static RetrofitFactory create(
            NetworkModule module,
            Provider<NetworkSettings> settingsProvider) {

        return new RetrofitFactory(module, settingsProvider);
    }

    /**
     * Static entry point; a null Retrofit from the module is not allowed.
     */
    public static Retrofit provideRetrofit(NetworkModule module,
                                                     NetworkSettings settings) {

        return Preconditions.checkProvided(module.provideRetrofitLegacy(settings));
    }
}
