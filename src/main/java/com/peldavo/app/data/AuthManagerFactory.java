/*
 * Builds AuthManager instances for the dependency graph from an AppDataModule plus fourteen
 * providers, and leaves construction to the module's createSessionManager. The constructor and
 * create only store the providers. Nothing is resolved until get() runs, which reads every
 * provider once per call and forwards the values through the static provideAuthManager. Every
 * argument list in the class, and the module call, uses one fixed positional order. Adding or
 * moving a dependency means changing all of them together.
 */
package com.peldavo.app.data;

import android.content.Context;

import com.peldavo.app.domain.interactors.analytics.AnalyticsReporter;

import app.api.AccountApi;
import app.api.ConfigApi;
import app.analytics.AppAnalytics;
import app.core.support.PreferencesStore;
import app.country.CountryRepository;
import api.SessionStatusApi;
import app.status.AppStatusManager2;
import app.logging.RegistrationRepository;
import session.FolioSessionManager;
import app.di4.ZendeskWrapper;

import inject.runtime.Preconditions;
import inject.runtime.ScopedProvider;

public final class AuthManagerFactory implements ScopedProvider<AuthManager> {
  private final AppDataModule module;

  /**
   * Field names do not follow the types they supply: deviceCryptoProvider yields a ConfigApi and
   * keyStoreProvider an AppAnalytics. Match arguments by type and position, not by name.
   */
  private final javax.inject.Provider<DataRepository> accountStoreProvider;

  private final javax.inject.Provider<AccountApi> loginServiceProvider;

  private final javax.inject.Provider<ConfigApi> deviceCryptoProvider;

  private final javax.inject.Provider<SessionStatusApi> apiServiceProvider;

  private final javax.inject.Provider<AppAnalytics> keyStoreProvider;

  private final javax.inject.Provider<AnalyticsReporter> analyticsProvider;

  private final javax.inject.Provider<CountryRepository> appLifecycleProvider;

  private final javax.inject.Provider<PreferencesStore> preferencesProvider;

  private final javax.inject.Provider<AppStatusManager2> sessionStateProvider;

  private final javax.inject.Provider<ZendeskWrapper> deviceSettingsProvider;

  private final javax.inject.Provider<FolioSessionManager> userStoreProvider;

  private final javax.inject.Provider<Context> contextProvider;

  private final javax.inject.Provider<AccountResetManager> sessionClientProvider;

  private final javax.inject.Provider<RegistrationRepository> recoverySchedulerProvider;

  /**
   * Only stores the providers without calling any of them. Creating the factory has no side
   * effects, and a missing dependency cannot surface until get() is called.
   */
  public AuthManagerFactory(AppDataModule module, javax.inject.Provider<DataRepository> accountStoreProvider,
      javax.inject.Provider<AccountApi> loginServiceProvider, javax.inject.Provider<ConfigApi> deviceCryptoProvider,
      javax.inject.Provider<SessionStatusApi> apiServiceProvider, javax.inject.Provider<AppAnalytics> keyStoreProvider,
      javax.inject.Provider<AnalyticsReporter> analyticsProvider,
      javax.inject.Provider<CountryRepository> appLifecycleProvider,
      javax.inject.Provider<PreferencesStore> preferencesProvider,
      javax.inject.Provider<AppStatusManager2> sessionStateProvider,
      javax.inject.Provider<ZendeskWrapper> deviceSettingsProvider,
      javax.inject.Provider<FolioSessionManager> userStoreProvider, javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<AccountResetManager> sessionClientProvider,
      javax.inject.Provider<RegistrationRepository> recoverySchedulerProvider) {
    this.module = module;
    this.accountStoreProvider = accountStoreProvider;
    this.loginServiceProvider = loginServiceProvider;
    this.deviceCryptoProvider = deviceCryptoProvider;
    this.apiServiceProvider = apiServiceProvider;
    this.keyStoreProvider = keyStoreProvider;
    this.analyticsProvider = analyticsProvider;
    this.appLifecycleProvider = appLifecycleProvider;
    this.preferencesProvider = preferencesProvider;
    this.sessionStateProvider = sessionStateProvider;
    this.deviceSettingsProvider = deviceSettingsProvider;
    this.userStoreProvider = userStoreProvider;
    this.contextProvider = contextProvider;
    this.sessionClientProvider = sessionClientProvider;
    this.recoverySchedulerProvider = recoverySchedulerProvider;
  }

  /**
   * Static counterpart of the constructor with the identical parameter order. It adds no caching
   * or checks of its own.
   */
  public static AuthManagerFactory create(AppDataModule module,
      javax.inject.Provider<DataRepository> accountStoreProvider,
      javax.inject.Provider<AccountApi> loginServiceProvider, javax.inject.Provider<ConfigApi> deviceCryptoProvider,
      javax.inject.Provider<SessionStatusApi> apiServiceProvider, javax.inject.Provider<AppAnalytics> keyStoreProvider,
      javax.inject.Provider<AnalyticsReporter> analyticsProvider,
      javax.inject.Provider<CountryRepository> appLifecycleProvider,
      javax.inject.Provider<PreferencesStore> preferencesProvider,
      javax.inject.Provider<AppStatusManager2> sessionStateProvider,
      javax.inject.Provider<ZendeskWrapper> deviceSettingsProvider,
      javax.inject.Provider<FolioSessionManager> userStoreProvider, javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<AccountResetManager> sessionClientProvider,
      javax.inject.Provider<RegistrationRepository> recoverySchedulerProvider) {
    return new AuthManagerFactory(module, accountStoreProvider, loginServiceProvider, deviceCryptoProvider, apiServiceProvider, keyStoreProvider, analyticsProvider, appLifecycleProvider, preferencesProvider, sessionStateProvider, deviceSettingsProvider, userStoreProvider, contextProvider, sessionClientProvider, recoverySchedulerProvider);
  }

  /**
   * Lets callers that already hold resolved instances build an AuthManager without going through
   * providers. The fourteen values reach module.createSessionManager in the same order they arrive
   * here, and the result passes through Preconditions.checkProvided.
   */
  public static AuthManager provideAuthManager(AppDataModule module, DataRepository accountStore,
      AccountApi loginService, ConfigApi deviceCrypto, SessionStatusApi apiService,
      AppAnalytics keyStore, AnalyticsReporter analytics, CountryRepository appLifecycle,
      PreferencesStore preferences, AppStatusManager2 sessionState, ZendeskWrapper deviceSettings,
      FolioSessionManager userStore, Context context, AccountResetManager sessionClient,
      RegistrationRepository recoveryScheduler) {
    return Preconditions.checkProvided(module.createSessionManager(accountStore, loginService, deviceCrypto, apiService, keyStore, analytics, appLifecycle, preferences, sessionState, deviceSettings, userStore, context, sessionClient, recoveryScheduler));
  }

  @Override
  public AuthManager get() {
    // Each provider's get() runs on every call, so the bindings behind the providers decide
    // whether repeated calls share dependencies. With the same bindings, two calls to get() run
    // createSessionManager twice.
    return provideAuthManager(module, accountStoreProvider.get(), loginServiceProvider.get(), deviceCryptoProvider.get(), apiServiceProvider.get(), keyStoreProvider.get(), analyticsProvider.get(), appLifecycleProvider.get(), preferencesProvider.get(), sessionStateProvider.get(), deviceSettingsProvider.get(), userStoreProvider.get(), contextProvider.get(), sessionClientProvider.get(), recoverySchedulerProvider.get());
  }
}
