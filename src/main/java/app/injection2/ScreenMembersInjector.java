/*
 * Static setters that fill a BaseScreenActivity's dependency fields, and each method declares the
 * same bounds as the activity: V must be both a RouterView and a CaptureView. Five of the six
 * setters store a javax.inject Provider rather than the object itself, so those fields hold a
 * Provider whose get must be called to fetch a value. Only BuildInfo is stored as a plain value.
 */
package app.injection2;

import com.galroro.sdk.entity.buildinfo.BuildInfo;
import com.peldavo.app.data.AppLockStore;
import com.peldavo.app.data.AuthManager;
import com.peldavo.app.domain.interactors.analytics.AnalyticsScreenInteractor;

import app.di2.CaptureView;

import app.mvp.router.RouterView;

import app.core.support.PreferencesStore;

import app.encryptedstorage.EncryptedStorage;

import javax.inject.Provider;

public final class ScreenMembersInjector<V extends RouterView & CaptureView, Router extends RouterView> {
  /**
   * The Provider goes into analyticsScreenInteractor and is not resolved here.
   */
  public static <V extends RouterView & CaptureView, Router extends RouterView> void injectAnalyticsInteractor(BaseScreenActivity<V, Router> instance, Provider<AnalyticsScreenInteractor> analyticsInteractor) {
    instance.analyticsScreenInteractor = analyticsInteractor;
  }

  public static <V extends RouterView & CaptureView, Router extends RouterView> void injectAppLockManagerProvider(
      BaseScreenActivity<V, Router> instance, Provider<AppLockStore> appLockManagerProvider) {
    instance.appLockManager = appLockManagerProvider;
  }

  public static <V extends RouterView & CaptureView, Router extends RouterView> void injectAuthManagerProvider(
      BaseScreenActivity<V, Router> instance, Provider<AuthManager> authManagerProvider) {
    instance.authManager = authManagerProvider;
  }

  /**
   * BuildInfo is the one dependency stored directly, so its value is fixed when injection runs.
   */
  public static <V extends RouterView & CaptureView, Router extends RouterView> void injectBuildInfo(
      BaseScreenActivity<V, Router> instance, BuildInfo buildInfo) {
    instance.buildInfo = buildInfo;
  }

  public static <V extends RouterView & CaptureView, Router extends RouterView> void injectEncryptedStorageProvider(
      BaseScreenActivity<V, Router> instance, Provider<EncryptedStorage> encryptedStorageProvider) {
    instance.encryptedStorage = encryptedStorageProvider;
  }

  public static <V extends RouterView & CaptureView, Router extends RouterView> void injectPreferencesProvider(
      BaseScreenActivity<V, Router> instance, Provider<PreferencesStore> preferencesProvider) {
    instance.preferences = preferencesProvider;
  }
}
