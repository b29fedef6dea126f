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
import websocket.WebSocketStore;

import inject.runtime.DoubleCheck;
import inject.runtime.Preconditions;
import inject.runtime.ScopedProvider;

/**
 * Supplies AccountResetManager by passing thirteen resolved dependencies to
 * AppDataModule.createAccountResetManager. Nothing is cached in this class, so every get() call
 * goes back to the module.
 */
public final class SessionServiceFactory implements ScopedProvider<AccountResetManager> {
  private final AppDataModule module;

  /**
   * settingsStoreProvider and cacheStoreProvider share the type WebSocketStore, so swapping them
   * in any argument list still compiles. Keep their positions matched across the constructor,
   * create, provideSessionService and the module call.
   */
  private final providers.Provider<WebSocketStore> settingsStoreProvider;

  private final providers.Provider<WebSocketStore> cacheStoreProvider;

  private final providers.Provider<DocumentStorage> networkClientProvider;

  private final providers.Provider<FeedListPresenter> sessionApiProvider;

  private final providers.Provider<NotificationUtils> deviceInfoProvider;

  private final providers.Provider<Entry> tokenStoreProvider;

  private final providers.Provider<PreferencesStore> backupApiProvider;

  private final providers.Provider<CloudMessageRegistrar> userApiProvider;

  private final providers.Provider<AppDbHelper> databaseHelperProvider;

  private final providers.Provider<AppAnalytics> appConfigProvider;

  private final providers.Provider<EncryptedStorage> syncServiceProvider;

  private final providers.Provider<DocumentManager> analyticsHelperProvider;

  private final providers.Provider<AvatarManager> avatarManagerProvider;

  public SessionServiceFactory(AppDataModule module, providers.Provider<WebSocketStore> settingsStoreProvider,
      providers.Provider<WebSocketStore> cacheStoreProvider,
      providers.Provider<DocumentStorage> networkClientProvider,
      providers.Provider<FeedListPresenter> sessionApiProvider,
      providers.Provider<NotificationUtils> deviceInfoProvider,
      providers.Provider<Entry> tokenStoreProvider,
      providers.Provider<PreferencesStore> backupApiProvider,
      providers.Provider<CloudMessageRegistrar> userApiProvider,
      providers.Provider<AppDbHelper> databaseHelperProvider,
      providers.Provider<AppAnalytics> appConfigProvider,
      providers.Provider<EncryptedStorage> syncServiceProvider,
      providers.Provider<DocumentManager> analyticsHelperProvider,
      providers.Provider<AvatarManager> avatarManagerProvider) {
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
   * including the two WebSocketStore providers.
   */
  public static SessionServiceFactory create(AppDataModule module,
      providers.Provider<WebSocketStore> settingsStoreProvider,
      providers.Provider<WebSocketStore> cacheStoreProvider,
      providers.Provider<DocumentStorage> networkClientProvider,
      providers.Provider<FeedListPresenter> sessionApiProvider,
      providers.Provider<NotificationUtils> deviceInfoProvider,
      providers.Provider<Entry> tokenStoreProvider,
      providers.Provider<PreferencesStore> backupApiProvider,
      providers.Provider<CloudMessageRegistrar> userApiProvider,
      providers.Provider<AppDbHelper> databaseHelperProvider,
      providers.Provider<AppAnalytics> appConfigProvider,
      providers.Provider<EncryptedStorage> syncServiceProvider,
      providers.Provider<DocumentManager> analyticsHelperProvider,
      providers.Provider<AvatarManager> avatarManagerProvider) {
    return new SessionServiceFactory(module, settingsStoreProvider, cacheStoreProvider, networkClientProvider, sessionApiProvider, deviceInfoProvider, tokenStoreProvider, backupApiProvider, userApiProvider, databaseHelperProvider, appConfigProvider, syncServiceProvider, analyticsHelperProvider, avatarManagerProvider);
  }

  /**
   * Public and static, so the manager can be built from plain instances without a factory.
   * DocumentStorage and AppDbHelper arrive as Lazy; every other dependency is already resolved.
   */
  public static AccountResetManager provideSessionService(AppDataModule module,
      WebSocketStore settingsStore, WebSocketStore cacheStore,
      lazy.Lazy<DocumentStorage> networkClient, FeedListPresenter sessionApi,
      NotificationUtils deviceInfo, Entry tokenStore, PreferencesStore backupApi,
      CloudMessageRegistrar userApi, lazy.Lazy<AppDbHelper> databaseHelper,
      AppAnalytics appConfig, EncryptedStorage syncService, DocumentManager analyticsHelper,
      AvatarManager avatarManager) {
    return Preconditions.checkProvided(module.createAccountResetManager(settingsStore, cacheStore, networkClient, sessionApi, deviceInfo, tokenStore, backupApi, userApi, databaseHelper, appConfig, syncService, analyticsHelper, avatarManager));
  }

  @Override
  public AccountResetManager get() {
    // networkClientProvider and databaseHelperProvider are wrapped with DoubleCheck.lazyOf instead
    // of having get() called, so building the manager does not call those two providers. Every
    // other provider is resolved again on each call.
    return provideSessionService(module, settingsStoreProvider.get(), cacheStoreProvider.get(), DoubleCheck.lazyOf(networkClientProvider), sessionApiProvider.get(), deviceInfoProvider.get(), tokenStoreProvider.get(), backupApiProvider.get(), userApiProvider.get(), DoubleCheck.lazyOf(databaseHelperProvider), appConfigProvider.get(), syncServiceProvider.get(), analyticsHelperProvider.get(), avatarManagerProvider.get());
  }
}
