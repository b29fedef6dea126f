/*
 * Injection factory that turns a Retrofit instance into an AccountApi through
 * AppDataModule.providePrivateApiInterface and passes the result through
 * Preconditions.checkProvided. get asks the Retrofit provider on every call, so any caching
 * depends on that provider. The static provideAuthApi builds the same value from a Retrofit
 * already in hand.
 */
package com.peldavo.app.data;

import app.api.AccountApi;
import inject.runtime.Preconditions;
import inject.runtime.ScopedProvider;
import retrofit2.Retrofit;
import javax.inject.Provider;

public final class AuthApiFactory implements ScopedProvider<AccountApi> {
    private final AppDataModule module;
    private final Provider<Retrofit> retrofitProvider;

    public AuthApiFactory(AppDataModule module, Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    public static AuthApiFactory create(AppDataModule module, Provider<Retrofit> retrofitProvider) {
        return new AuthApiFactory(module, retrofitProvider);
    }

    public static AccountApi provideAuthApi(AppDataModule module, Retrofit retrofit) {
        return Preconditions.checkProvided(module.providePrivateApiInterface(retrofit));
    }

    @Override
    public AccountApi get() {
        return provideAuthApi(module,retrofitProvider.get());
    }
}
