/*
 * Injection factory producing a DiApi from Retrofit through
 * AppDataModule.providePrivateApiV2Interface. Nothing is cached here: each get requests Retrofit
 * from its provider and calls the module again, with Preconditions.checkProvided applied to the
 * result. provideContentApi performs the same step for a caller that already holds a Retrofit.
 */
package com.peldavo.app.data;

import app.api.DiApi;
import inject.runtime.Preconditions;
import inject.runtime.ScopedProvider;
import retrofit2.Retrofit;
import javax.inject.Provider;

public final class ContentApiFactory implements ScopedProvider<DiApi> {
    private final AppDataModule module;
    private final Provider<Retrofit> retrofitProvider;

    public ContentApiFactory(AppDataModule module, Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    public static ContentApiFactory create(AppDataModule module, Provider<Retrofit> retrofitProvider) {
        return new ContentApiFactory(module, retrofitProvider);
    }

    public static DiApi provideContentApi(AppDataModule module, Retrofit retrofit) {
        return Preconditions.checkProvided(module.providePrivateApiV2Interface(retrofit));
    }

    @Override
    public DiApi get() {
        return provideContentApi(module,retrofitProvider.get());
    }
}
