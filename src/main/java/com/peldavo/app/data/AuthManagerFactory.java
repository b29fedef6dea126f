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

/**
 * Supplies AuthManager through AppDataModule.createSessionManager with fourteen dependencies.
 * There are no Lazy wrappers here: every provider, including Context and AccountResetManager, is
 * resolved on each get().
 */
public final class AuthManagerFactory implements ScopedProvider<AuthManager> {
  private final AppDataModule module;

  private final providers.Provider<DataRepository> accountStoreProvider;

  private final providers.Provider<AccountApi> loginServiceProvider;

  private final providers.Provider<ConfigApi> deviceCryptoProvider;

  private final providers.Provider<SessionStatusApi> apiServiceProvider;

  private final providers.Provider<AppAnalytics> keyStoreProvider;

  private final providers.Provider<AnalyticsReporter> analyticsProvider;

  private final providers.Provider<CountryRepository> appLifecycleProvider;

  private final providers.Provider<PreferencesStore> preferencesProvider;

  private final providers.Provider<AppStatusManager2> sessionStateProvider;

  private final providers.Provider<ZendeskWrapper> deviceSettingsProvider;

  private final providers.Provider<FolioSessionManager> userStoreProvider;

  private final providers.Provider<Context> contextProvider;

  private final providers.Provider<AccountResetManager> sessionClientProvider;

  private final providers.Provider<RegistrationRepository> recoverySchedulerProvider;

  /**
   * Parameter order here must stay identical to create, provideAuthManager and the module call.
   * All fourteen types differ, so a mismatch fails to compile rather than silently swapping
   * values.
   */
  public AuthManagerFactory(AppDataModule module, providers.Provider<DataRepository> accountStoreProvider,
      providers.Provider<AccountApi> loginServiceProvider, providers.Provider<ConfigApi> deviceCryptoProvider,
      providers.Provider<SessionStatusApi> apiServiceProvider, providers.Provider<AppAnalytics> keyStoreProvider,
      providers.Provider<AnalyticsReporter> analyticsProvider,
      providers.Provider<CountryRepository> appLifecycleProvider,
      providers.Provider<PreferencesStore> preferencesProvider,
      providers.Provider<AppStatusManager2> sessionStateProvider,
      providers.Provider<ZendeskWrapper> deviceSettingsProvider,
      providers.Provider<FolioSessionManager> userStoreProvider, providers.Provider<Context> contextProvider,
      providers.Provider<AccountResetManager> sessionClientProvider,
      providers.Provider<RegistrationRepository> recoverySchedulerProvider) {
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

  public static AuthManagerFactory create(AppDataModule module,
      providers.Provider<DataRepository> accountStoreProvider,
      providers.Provider<AccountApi> loginServiceProvider, providers.Provider<ConfigApi> deviceCryptoProvider,
      providers.Provider<SessionStatusApi> apiServiceProvider, providers.Provider<AppAnalytics> keyStoreProvider,
      providers.Provider<AnalyticsReporter> analyticsProvider,
      providers.Provider<CountryRepository> appLifecycleProvider,
      providers.Provider<PreferencesStore> preferencesProvider,
      providers.Provider<AppStatusManager2> sessionStateProvider,
      providers.Provider<ZendeskWrapper> deviceSettingsProvider,
      providers.Provider<FolioSessionManager> userStoreProvider, providers.Provider<Context> contextProvider,
      providers.Provider<AccountResetManager> sessionClientProvider,
      providers.Provider<RegistrationRepository> recoverySchedulerProvider) {
    return new AuthManagerFactory(module, accountStoreProvider, loginServiceProvider, deviceCryptoProvider, apiServiceProvider, keyStoreProvider, analyticsProvider, appLifecycleProvider, preferencesProvider, sessionStateProvider, deviceSettingsProvider, userStoreProvider, contextProvider, sessionClientProvider, recoverySchedulerProvider);
  }

  /**
   * Static, so the module can be called with already-resolved instances and without a factory.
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
    // Every provider is resolved before the module is called, so an AccountResetManager is
    // requested from sessionClientProvider each time an AuthManager is built.
    return provideAuthManager(module, accountStoreProvider.get(), loginServiceProvider.get(), deviceCryptoProvider.get(), apiServiceProvider.get(), keyStoreProvider.get(), analyticsProvider.get(), appLifecycleProvider.get(), preferencesProvider.get(), sessionStateProvider.get(), deviceSettingsProvider.get(), userStoreProvider.get(), contextProvider.get(), sessionClientProvider.get(), recoverySchedulerProvider.get());
  }
}
