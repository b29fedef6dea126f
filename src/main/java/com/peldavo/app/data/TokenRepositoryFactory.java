/*
 * Supplies the SessionStatusApi by passing a NetworkModule from its provider to
 * AppDataModule.provideSessionStatusApi. That provider is resolved again on each get() call.
 */
package com.peldavo.app.data;

import app.network.NetworkModule;
import api.SessionStatusApi;

import inject.runtime.Preconditions;
import inject.runtime.ScopedProvider;

public final class TokenRepositoryFactory implements ScopedProvider<SessionStatusApi> {
  private final AppDataModule module;

  private final javax.inject.Provider<NetworkModule> tokenApiProvider;

  public TokenRepositoryFactory(AppDataModule module,
      javax.inject.Provider<NetworkModule> tokenApiProvider) {
    this.module = module;
    this.tokenApiProvider = tokenApiProvider;
  }

  public static TokenRepositoryFactory create(AppDataModule module,
      javax.inject.Provider<NetworkModule> tokenApiProvider) {
    return new TokenRepositoryFactory(module, tokenApiProvider);
  }

  /**
   * The static form lets callers that already hold a NetworkModule obtain the API without a
   * provider. The result passes through Preconditions.checkProvided.
   */
  public static SessionStatusApi provideTokenRepository(AppDataModule module,
      NetworkModule tokenApi) {
    return Preconditions.checkProvided(module.provideSessionStatusApi(tokenApi));
  }

  @Override
  public SessionStatusApi get() {
    return provideTokenRepository(module, tokenApiProvider.get());
  }
}
