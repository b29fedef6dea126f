/*
 * Supplies AccountResetManager instances by forwarding thirteen dependencies to
 * AppDataModule.createAccountResetManager. The constructor and create only store providers, so no
 * dependency is touched until get() runs. get() then resolves eleven providers at once. It wraps
 * the DocumentStorage and AppDbHelper providers in dagger.Lazy, so those two are obtained only
 * when the passed get references are invoked.
 */
package com.peldavo.app.data;

import com.peldavo.app.ui.main.profile.avatar.AvatarManager;
import com.peldavo.core.db.AppDbHelper;

import app.analytics.AppAnalytics;
import app.core.support.PreferencesStore;
import app.documents.storage.DocumentStorage;
import app.documents3.DocumentManager;
import app.encryptedstorage.EncryptedStorage;
import app.feed.FeedListPresenter;
import app.injection.cloudmessage.CloudMessageRegistrar;
import app.status.NotificationUtils;
import okhttp3.OkHttpClient;

import inject.runtime.DoubleCheck;
import inject.runtime.Preconditions;
import inject.runtime.ScopedProvider;

public final class SessionServiceFactory implements ScopedProvider<AccountResetManager> {
  private final AppDataModule module;

  /**
   * settingsStoreProvider and cacheStoreProvider share the type OkHttpClient, so swapping them
   * in any argument list still compiles. Keep their positions matched across the constructor,
   * create, provideSessionService and the module call.
   */
  private final javax.inject.Provider<OkHttpClient> settingsStoreProvider;

  private final javax.inject.Provider<OkHttpClient> cacheStoreProvider;

  /**
   * Held as a plain Provider but consumed through DoubleCheck.lazyOf in get(). Its value is
   * deferred rather than read when get() runs.
   */
  private final javax.inject.Provider<DocumentStorage> networkClientProvider;

  private final javax.inject.Provider<FeedListPresenter> sessionApiProvider;

  private final javax.inject.Provider<NotificationUtils> deviceInfoProvider;

  /**
   * As elsewhere in this factory, names do not follow types: this field supplies an AppLockStore
   * and backupApiProvider a PreferencesStore. Align arguments by type and position.
   */
  private final javax.inject.Provider<AppLockStore> tokenStoreProvider;

  private final javax.inject.Provider<PreferencesStore> backupApiProvider;

  private final javax.inject.Provider<CloudMessageRegistrar> userApiProvider;

  /**
   * Deferred the same way as networkClientProvider: get() wraps it with DoubleCheck.lazyOf instead
   * of calling it.
   */
  private final javax.inject.Provider<AppDbHelper> databaseHelperProvider;

  private final javax.inject.Provider<AppAnalytics> appConfigProvider;

  private final javax.inject.Provider<EncryptedStorage> syncServiceProvider;

  private final javax.inject.Provider<DocumentManager> analyticsHelperProvider;

  private final javax.inject.Provider<AvatarManager> avatarManagerProvider;

  /**
   * Only assigns fields, so no provider is called and no dependency is created until get().
   */
  public SessionServiceFactory(AppDataModule module, javax.inject.Provider<OkHttpClient> settingsStoreProvider,
      javax.inject.Provider<OkHttpClient> cacheStoreProvider,
      javax.inject.Provider<DocumentStorage> networkClientProvider,
      javax.inject.Provider<FeedListPresenter> sessionApiProvider,
      javax.inject.Provider<NotificationUtils> deviceInfoProvider,
      javax.inject.Provider<AppLockStore> tokenStoreProvider,
      javax.inject.Provider<PreferencesStore> backupApiProvider,
      javax.inject.Provider<CloudMessageRegistrar> userApiProvider,
      javax.inject.Provider<AppDbHelper> databaseHelperProvider,
      javax.inject.Provider<AppAnalytics> appConfigProvider,
      javax.inject.Provider<EncryptedStorage> syncServiceProvider,
      javax.inject.Provider<DocumentManager> analyticsHelperProvider,
      javax.inject.Provider<AvatarManager> avatarManagerProvider) {
    this.module = module;
    this.settingsStoreProvider = settingsStoreProvider;
    this.cacheStoreProvider = cacheStoreProvider;
    this.networkClientProvider = networkClientProvider;
    this.sessionApiProvider = sessionApiProvider;
    this.deviceInfoProvider = deviceInfoProvider;
    this.tokenStoreProvider = tokenStoreProvider;
    this.backupApiProvider = backupApiProvider;
    this.userApiProvider = userApiProvider;
    this.databaseHelperProvider = databaseHelperProvider;
    this.appConfigProvider = appConfigProvider;
    this.syncServiceProvider = syncServiceProvider;
    this.analyticsHelperProvider = analyticsHelperProvider;
    this.avatarManagerProvider = avatarManagerProvider;
  }

  /**
   * Static entry point equivalent to the constructor. The argument order must match it exactly,
   * including the two OkHttpClient providers.
   */
  public static SessionServiceFactory create(AppDataModule module,
      javax.inject.Provider<OkHttpClient> settingsStoreProvider,
      javax.inject.Provider<OkHttpClient> cacheStoreProvider,
      javax.inject.Provider<DocumentStorage> networkClientProvider,
      javax.inject.Provider<FeedListPresenter> sessionApiProvider,
      javax.inject.Provider<NotificationUtils> deviceInfoProvider,
      javax.inject.Provider<AppLockStore> tokenStoreProvider,
      javax.inject.Provider<PreferencesStore> backupApiProvider,
      javax.inject.Provider<CloudMessageRegistrar> userApiProvider,
      javax.inject.Provider<AppDbHelper> databaseHelperProvider,
      javax.inject.Provider<AppAnalytics> appConfigProvider,
      javax.inject.Provider<EncryptedStorage> syncServiceProvider,
      javax.inject.Provider<DocumentManager> analyticsHelperProvider,
      javax.inject.Provider<AvatarManager> avatarManagerProvider) {
    return new SessionServiceFactory(module, settingsStoreProvider, cacheStoreProvider, networkClientProvider, sessionApiProvider, deviceInfoProvider, tokenStoreProvider, backupApiProvider, userApiProvider, databaseHelperProvider, appConfigProvider, syncServiceProvider, analyticsHelperProvider, avatarManagerProvider);
  }

  /**
   * Takes resolved instances except for the two dagger.Lazy values. Each Lazy reaches the module
   * as a method reference to its get, so the module receives a deferring callable instead of the
   * DocumentStorage or AppDbHelper itself. The result passes through Preconditions.checkProvided.
   */
  public static AccountResetManager provideSessionService(AppDataModule module,
      OkHttpClient settingsStore, OkHttpClient cacheStore,
      dagger.Lazy<DocumentStorage> networkClient, FeedListPresenter sessionApi,
      NotificationUtils deviceInfo, AppLockStore tokenStore, PreferencesStore backupApi,
      CloudMessageRegistrar userApi, dagger.Lazy<AppDbHelper> databaseHelper,
      AppAnalytics appConfig, EncryptedStorage syncService, DocumentManager analyticsHelper,
      AvatarManager avatarManager) {
    return Preconditions.checkProvided(module.createAccountResetManager(settingsStore, cacheStore, networkClient::get, sessionApi, deviceInfo, tokenStore, backupApi, userApi, databaseHelper::get, appConfig, syncService, analyticsHelper, avatarManager));
  }

  @Override
  public AccountResetManager get() {
    // Each call reads the eleven eager providers again and builds new Lazy wrappers for the other
    // two. The trace is get(), then eleven provider reads, then provideSessionService, then one
    // createAccountResetManager call.
    return provideSessionService(module, settingsStoreProvider.get(), cacheStoreProvider.get(), DoubleCheck.lazyOf(networkClientProvider), sessionApiProvider.get(), deviceInfoProvider.get(), tokenStoreProvider.get(), backupApiProvider.get(), userApiProvider.get(), DoubleCheck.lazyOf(databaseHelperProvider), appConfigProvider.get(), syncServiceProvider.get(), analyticsHelperProvider.get(), avatarManagerProvider.get());
  }
}
