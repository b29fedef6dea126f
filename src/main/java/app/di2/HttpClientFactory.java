/*
 * Supplies the NetworkModule that AppModule.createApiClient builds from the application, version
 * and build info, preferences, a logger, an HTTP call logger, GsonAdditionalParameters and
 * ServerInfo. get() resolves every dependency at once except Preferences, which is wrapped with
 * DoubleCheck.lazyOf. provideHttpClient passes that Lazy on as the method reference
 * preferences::get, so preferences are read only when the module calls it. The HttpCallsLogger and
 * GsonAdditionalParameters inputs match the types supplied by HttpCallsLoggerFactory and
 * HttpConfigFactory in this package.
 */
package app.di2;

import android.app.Application;

import com.galroro.sdk.entity.buildinfo.BuildInfo;
import com.galroro.sdk.entity.logger.HttpCallsLogger;
import com.galroro.sdk.entity.logger.Logger;
import com.galroro.sdk.entity.preferences.Preferences;
import com.galroro.sdk.entity.version.VersionInfo;
import com.galroro.sdk.http.ServerInfo;

import app.network.NetworkModule;

import app.serialization.GsonAdditionalParameters;

import dagger.Lazy;
import inject.runtime.DoubleCheck;
import inject.runtime.Preconditions;
import inject.runtime.ScopedProvider;

import javax.inject.Provider;

public final class HttpClientFactory implements ScopedProvider<NetworkModule> {
  private final AppModule module;

  private final Provider<Application> application;

  private final Provider<VersionInfo> versionInfo;

  private final Provider<Preferences> preferences;

  private final Provider<Logger> logger;

  private final Provider<HttpCallsLogger> httpCallsLogger;

  private final Provider<BuildInfo> buildInfo;

  private final Provider<GsonAdditionalParameters> tokenStorage;

  private final Provider<ServerInfo> serverInfo;

  public HttpClientFactory(AppModule module, Provider<Application> application,
      Provider<VersionInfo> versionInfo, Provider<Preferences> preferences,
      Provider<Logger> logger, Provider<HttpCallsLogger> httpCallsLogger,
      Provider<BuildInfo> buildInfo, Provider<GsonAdditionalParameters> tokenStorage,
      Provider<ServerInfo> serverInfo) {
    this.module = module;
    this.application = application;
    this.versionInfo = versionInfo;
    this.preferences = preferences;
    this.logger = logger;
    this.httpCallsLogger = httpCallsLogger;
    this.buildInfo = buildInfo;
    this.tokenStorage = tokenStorage;
    this.serverInfo = serverInfo;
  }

  public static HttpClientFactory create(AppModule module, Provider<Application> application,
      Provider<VersionInfo> versionInfo, Provider<Preferences> preferences,
      Provider<Logger> logger, Provider<HttpCallsLogger> httpCallsLogger,
      Provider<BuildInfo> buildInfo, Provider<GsonAdditionalParameters> tokenStorage,
      Provider<ServerInfo> serverInfo) {
    return new HttpClientFactory(module, application, versionInfo, preferences, logger, httpCallsLogger, buildInfo, tokenStorage, serverInfo);
  }

  /**
   * Callable directly by code that already holds resolved dependencies and a Lazy preferences
   * handle.
   */
  public static NetworkModule provideHttpClient(AppModule instance, Application application,
      VersionInfo versionInfo, Lazy<Preferences> preferences, Logger logger,
      HttpCallsLogger httpCallsLogger, BuildInfo buildInfo,
      GsonAdditionalParameters tokenStorage, ServerInfo serverInfo) {
    return Preconditions.checkProvided(instance.createApiClient(application, versionInfo, preferences::get, logger, httpCallsLogger, buildInfo, tokenStorage, serverInfo));
  }

  @Override
  public NetworkModule get() {
    // Eight providers are resolved on every call; only preferences is deferred, and the argument
    // order must follow provideHttpClient's parameters.
    return provideHttpClient(module, application.get(), versionInfo.get(), DoubleCheck.lazyOf(preferences), logger.get(), httpCallsLogger.get(), buildInfo.get(), tokenStorage.get(), serverInfo.get());
  }
}
