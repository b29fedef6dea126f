/*
 * Supplies a CaptureRepository by forwarding thirteen dependencies, the AuthManager among them, to
 * AppDataModule.createRestoreBackupManager. The constructor and create only store providers. Each
 * get() reads eleven providers at once and wraps the AppDbHelper and DocumentStorage providers in
 * dagger.Lazy. The module receives method references to their get, so those two are obtained on
 * first use. Every argument list in the class uses the same positional order.
 */
package com.peldavo.app.data;

import com.peldavo.app.data.db.DboAppConverters;
import com.peldavo.app.domain.interactors.analytics.AnalyticsReporter;
import com.peldavo.core.db.AppDbHelper;

import app.capture.ui.CaptureRepository;
import app.di.presenters.DocumentGroupRepository;
import app.documents.storage.DocumentStorage;
import app.documents4.DocumentRepository;
import app.encryptedstorage.EncryptedStorage;
import app.core.support.PreferencesStore;
import okhttp3.OkHttpClient;

import inject.runtime.DoubleCheck;
import inject.runtime.Preconditions;
import inject.runtime.ScopedProvider;

public final class SyncServiceFactory2 implements ScopedProvider<CaptureRepository> {
  private final AppDataModule module;

  private final javax.inject.Provider<AnalyticsReporter> analyticsTrackerProvider;

  private final javax.inject.Provider<DataRepository> accountStoreProvider;

  /**
   * Resolved on every get(), so producing a CaptureRepository also asks this provider for an
   * AuthManager each time.
   */
  private final javax.inject.Provider<AuthManager> authManagerProvider;

  private final javax.inject.Provider<AppLockStore> userSessionProvider;

  /**
   * Consumed through DoubleCheck.lazyOf in get(), like networkClientProvider, rather than read
   * eagerly.
   */
  private final javax.inject.Provider<AppDbHelper> databaseHelperProvider;

  private final javax.inject.Provider<PreferencesStore> preferencesProvider;

  private final javax.inject.Provider<DboAppConverters> dbConvertersProvider;

  /**
   * The only OkHttpClient in this factory, so there is no same-typed pair of parameters to keep
   * apart.
   */
  private final javax.inject.Provider<OkHttpClient> syncDispatcherProvider;

  private final javax.inject.Provider<com.google.gson.Gson> gsonProvider;

  /**
   * Names here do not follow types: this field supplies a DocumentRepository, syncServiceProvider
   * an EncryptedStorage, and remoteConfigProvider a DocumentGroupRepository. Match by type and
   * position.
   */
  private final javax.inject.Provider<DocumentRepository> jsonParserProvider;

  private final javax.inject.Provider<DocumentStorage> networkClientProvider;

  private final javax.inject.Provider<EncryptedStorage> syncServiceProvider;

  private final javax.inject.Provider<DocumentGroupRepository> remoteConfigProvider;

  /**
   * Only stores the module and providers; nothing is resolved here.
   */
  public SyncServiceFactory2(AppDataModule module,
      javax.inject.Provider<AnalyticsReporter> analyticsTrackerProvider,
      javax.inject.Provider<DataRepository> accountStoreProvider,
      javax.inject.Provider<AuthManager> authManagerProvider, javax.inject.Provider<AppLockStore> userSessionProvider,
      javax.inject.Provider<AppDbHelper> databaseHelperProvider,
      javax.inject.Provider<PreferencesStore> preferencesProvider,
      javax.inject.Provider<DboAppConverters> dbConvertersProvider,
      javax.inject.Provider<OkHttpClient> syncDispatcherProvider,
      javax.inject.Provider<com.google.gson.Gson> gsonProvider,
      javax.inject.Provider<DocumentRepository> jsonParserProvider,
      javax.inject.Provider<DocumentStorage> networkClientProvider,
      javax.inject.Provider<EncryptedStorage> syncServiceProvider,
      javax.inject.Provider<DocumentGroupRepository> remoteConfigProvider) {
    this.module = module;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    this.accountStoreProvider = accountStoreProvider;
    this.authManagerProvider = authManagerProvider;
    this.userSessionProvider = userSessionProvider;
    this.databaseHelperProvider = databaseHelperProvider;
    this.preferencesProvider = preferencesProvider;
    this.dbConvertersProvider = dbConvertersProvider;
    this.syncDispatcherProvider = syncDispatcherProvider;
    this.gsonProvider = gsonProvider;
    this.jsonParserProvider = jsonParserProvider;
    this.networkClientProvider = networkClientProvider;
    this.syncServiceProvider = syncServiceProvider;
    this.remoteConfigProvider = remoteConfigProvider;
  }

  /**
   * Same parameters in the same order as the constructor, to which it delegates directly.
   */
  public static SyncServiceFactory2 create(AppDataModule module,
      javax.inject.Provider<AnalyticsReporter> analyticsTrackerProvider,
      javax.inject.Provider<DataRepository> accountStoreProvider,
      javax.inject.Provider<AuthManager> authManagerProvider, javax.inject.Provider<AppLockStore> userSessionProvider,
      javax.inject.Provider<AppDbHelper> databaseHelperProvider,
      javax.inject.Provider<PreferencesStore> preferencesProvider,
      javax.inject.Provider<DboAppConverters> dbConvertersProvider,
      javax.inject.Provider<OkHttpClient> syncDispatcherProvider,
      javax.inject.Provider<com.google.gson.Gson> gsonProvider,
      javax.inject.Provider<DocumentRepository> jsonParserProvider,
      javax.inject.Provider<DocumentStorage> networkClientProvider,
      javax.inject.Provider<EncryptedStorage> syncServiceProvider,
      javax.inject.Provider<DocumentGroupRepository> remoteConfigProvider) {
    return new SyncServiceFactory2(module, analyticsTrackerProvider, accountStoreProvider, authManagerProvider, userSessionProvider, databaseHelperProvider, preferencesProvider, dbConvertersProvider, syncDispatcherProvider, gsonProvider, jsonParserProvider, networkClientProvider, syncServiceProvider, remoteConfigProvider);
  }

  /**
   * Accepts resolved instances except databaseHelper and networkClient. These arrive as
   * dagger.Lazy and reach the module as get method references, so by the Lazy contract every
   * invocation after the first returns the same instance.
   */
  public static CaptureRepository provideSyncService(AppDataModule module,
      AnalyticsReporter analyticsTracker, DataRepository accountStore, AuthManager authManager,
      AppLockStore userSession, dagger.Lazy<AppDbHelper> databaseHelper, PreferencesStore preferences,
      DboAppConverters dbConverters, OkHttpClient syncDispatcher, com.google.gson.Gson gson,
      DocumentRepository jsonParser, dagger.Lazy<DocumentStorage> networkClient,
      EncryptedStorage syncService, DocumentGroupRepository remoteConfig) {
    return Preconditions.checkProvided(module.createRestoreBackupManager(analyticsTracker, accountStore, authManager, userSession, databaseHelper::get, preferences, dbConverters, syncDispatcher, gson, jsonParser, networkClient::get, syncService, remoteConfig));
  }

  @Override
  public CaptureRepository get() {
    // One call performs eleven provider reads, two Lazy wrappings, and a single
    // createRestoreBackupManager call whose result passes through Preconditions.checkProvided.
    return provideSyncService(module, analyticsTrackerProvider.get(), accountStoreProvider.get(), authManagerProvider.get(), userSessionProvider.get(), DoubleCheck.lazyOf(databaseHelperProvider), preferencesProvider.get(), dbConvertersProvider.get(), syncDispatcherProvider.get(), gsonProvider.get(), jsonParserProvider.get(), DoubleCheck.lazyOf(networkClientProvider), syncServiceProvider.get(), remoteConfigProvider.get());
  }
}
