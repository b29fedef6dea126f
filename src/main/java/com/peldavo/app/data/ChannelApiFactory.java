/*
 * Injection factory producing a ConfigApi: get fetches a Retrofit from its provider and hands it
 * to AppDataModule.providePublicApiInterface, whose result goes through
 * Preconditions.checkProvided. The factory holds no instance of its own, so each get returns
 * whatever the module builds on that call. create and provideChannelApi expose the same steps
 * statically.
 */
package com.peldavo.app.data;

import app.api.ConfigApi;
import inject.runtime.Preconditions;
import inject.runtime.ScopedProvider;
import retrofit2.Retrofit;
import javax.inject.Provider;

public final class ChannelApiFactory implements ScopedProvider<ConfigApi> {
    private final AppDataModule module;
    private final Provider<Retrofit> retrofitProvider;

    public ChannelApiFactory(AppDataModule module, Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    public static ChannelApiFactory create(AppDataModule module, Provider<Retrofit> retrofitProvider) {
        return new ChannelApiFactory(module, retrofitProvider);
    }

    public static ConfigApi provideChannelApi(AppDataModule module, Retrofit retrofit) {
        return Preconditions.checkProvided(module.providePublicApiInterface(retrofit));
    }

    @Override
    public ConfigApi get() {
        return provideChannelApi(module,retrofitProvider.get());
    }
}
