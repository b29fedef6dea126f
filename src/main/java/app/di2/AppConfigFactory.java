/*
 * Supplies the FaceCaptureModule produced by SupportModule.provideSupportManager from twelve
 * dependencies. get() resolves the Application, FeedbackHandler, SupportTicketManager,
 * VersionInfo, BuildInfo and Logger immediately. It wraps the NetworkModule, AppLockStatus,
 * AnalyticsAppLaunch, AnalyticsScreenInteractor2, AnalyticsError and Preferences providers in Lazy
 * handles instead. provideAppConfig then turns each Lazy into a get method reference before
 * calling the module, so the module receives deferred accessors for those six and concrete objects
 * for the rest. Each get() call runs the module method again; the factory keeps no result.
 */
package app.di2;

import android.app.Application;

import com.galroro.sdk.entity.buildinfo.BuildInfo;
import com.galroro.sdk.entity.logger.Logger;
import com.galroro.sdk.entity.preferences.Preferences;
import com.galroro.sdk.entity.version.VersionInfo;

import app.bridge.AppLockStatus;
import app.facecapture.FaceCaptureModule;
import app.network.NetworkModule;
import ui.feedback.FeedbackHandler;

import support.SupportTicketManager;

import analytics.AnalyticsAppLaunch;
import analytics.AnalyticsError;
import analytics.AnalyticsScreenInteractor2;

import dagger.Lazy;
import inject.runtime.DoubleCheck;
import inject.runtime.Preconditions;
import inject.runtime.ScopedProvider;

import javax.inject.Provider;

public final class AppConfigFactory implements ScopedProvider<FaceCaptureModule> {
  private final SupportModule module;

  private final Provider<Application> application;

  /**
   * Each provider field is forwarded to the provideAppConfig parameter of the same name, whatever
   * its type.
   */
  private final Provider<NetworkModule> serverConfig;

  private final Provider<AppLockStatus> sessionStore;

  private final Provider<AnalyticsAppLaunch> networkMonitor;

  private final Provider<AnalyticsScreenInteractor2> connectivity;

  private final Provider<AnalyticsError> proxySettings;

  private final Provider<FeedbackHandler> crashReporter;

  private final Provider<SupportTicketManager> appVersionSettings;

  private final Provider<VersionInfo> versionInfo;

  private final Provider<BuildInfo> buildInfo;

  private final Provider<Preferences> preferences;

  private final Provider<Logger> logger;

  public AppConfigFactory(SupportModule module, Provider<Application> application,
      Provider<NetworkModule> serverConfig, Provider<AppLockStatus> sessionStore,
      Provider<AnalyticsAppLaunch> networkMonitor,
      Provider<AnalyticsScreenInteractor2> connectivity,
      Provider<AnalyticsError> proxySettings, Provider<FeedbackHandler> crashReporter,
      Provider<SupportTicketManager> appVersionSettings, Provider<VersionInfo> versionInfo,
      Provider<BuildInfo> buildInfo, Provider<Preferences> preferences, Provider<Logger> logger) {
    this.module = module;
    this.application = application;
    this.serverConfig = serverConfig;
    this.sessionStore = sessionStore;
    this.networkMonitor = networkMonitor;
    this.connectivity = connectivity;
    this.proxySettings = proxySettings;
    this.crashReporter = crashReporter;
    this.appVersionSettings = appVersionSettings;
    this.versionInfo = versionInfo;
    this.buildInfo = buildInfo;
    this.preferences = preferences;
    this.logger = logger;
  }

  public static AppConfigFactory create(SupportModule module, Provider<Application> application,
      Provider<NetworkModule> serverConfig, Provider<AppLockStatus> sessionStore,
      Provider<AnalyticsAppLaunch> networkMonitor,
      Provider<AnalyticsScreenInteractor2> connectivity,
      Provider<AnalyticsError> proxySettings, Provider<FeedbackHandler> crashReporter,
      Provider<SupportTicketManager> appVersionSettings, Provider<VersionInfo> versionInfo,
      Provider<BuildInfo> buildInfo, Provider<Preferences> preferences, Provider<Logger> logger) {
    return new AppConfigFactory(module, application, serverConfig, sessionStore, networkMonitor, connectivity,
        proxySettings, crashReporter, appVersionSettings, versionInfo, buildInfo, preferences, logger);
  }

  /**
   * The six Lazy parameters are passed on as references to their get methods, so the module
   * receives a new functional wrapper that calls get when invoked rather than the Lazy object
   * itself.
   */
  public static FaceCaptureModule provideAppConfig(SupportModule instance, Application application,
      Lazy<NetworkModule> serverConfig, Lazy<AppLockStatus> sessionStore,
      Lazy<AnalyticsAppLaunch> networkMonitor,
      Lazy<AnalyticsScreenInteractor2> connectivity,
      Lazy<AnalyticsError> proxySettings, FeedbackHandler crashReporter,
      SupportTicketManager appVersionSettings, VersionInfo versionInfo, BuildInfo buildInfo,
      Lazy<Preferences> preferences, Logger logger) {
    return Preconditions.checkProvided(instance.provideSupportManager(application, serverConfig::get, sessionStore::get, networkMonitor::get, connectivity::get, proxySettings::get, crashReporter, appVersionSettings, versionInfo, buildInfo, preferences::get, logger));
  }

  @Override
  public FaceCaptureModule get() {
    // Argument order must follow provideAppConfig's parameter list; the six DoubleCheck.lazyOf
    // calls defer resolving those providers until the module invokes them.
    return provideAppConfig(module, application.get(), DoubleCheck.lazyOf(serverConfig), DoubleCheck.lazyOf(sessionStore), DoubleCheck.lazyOf(networkMonitor), DoubleCheck.lazyOf(connectivity), DoubleCheck.lazyOf(proxySettings), crashReporter.get(), appVersionSettings.get(), versionInfo.get(), buildInfo.get(), DoubleCheck.lazyOf(preferences), logger.get());
  }
}
