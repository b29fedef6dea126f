/*
 * Injection factory producing an IdentityInquiryApi by passing Retrofit to
 * AppDataModule.providePrivateApiV3Interface and checking the result with
 * Preconditions.checkProvided. Each get calls the Retrofit provider and the module afresh, keeping
 * no instance between calls. create builds the factory, and provideProfileApi is the static form
 * used when Retrofit is already resolved.
 */
package com.peldavo.app.data;

import app.api.IdentityInquiryApi;
import inject.runtime.Preconditions;
import inject.runtime.ScopedProvider;
import retrofit2.Retrofit;
import javax.inject.Provider;

public final class ProfileApiFactory implements ScopedProvider<IdentityInquiryApi> {
    private final AppDataModule module;
    private final Provider<Retrofit> retrofitProvider;

    public ProfileApiFactory(AppDataModule module, Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    public static ProfileApiFactory create(AppDataModule module, Provider<Retrofit> retrofitProvider) {
        return new ProfileApiFactory(module, retrofitProvider);
    }

    public static IdentityInquiryApi provideProfileApi(AppDataModule module, Retrofit retrofit) {
        return Preconditions.checkProvided(module.providePrivateApiV3Interface(retrofit));
    }

    @Override
    public IdentityInquiryApi get() {
        return provideProfileApi(module,retrofitProvider.get());
    }
}
