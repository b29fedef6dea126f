/*
 * Supplies the HttpCallsLogger that AppModule.createHttpLogger builds from BuildInfo. get()
 * resolves BuildInfo from its provider on each call and hands it with the module to the static
 * provideHttpCallsLogger. Unlike most factories here it is driven by AppModule, not AppModule3.
 */
package app.di2;

import com.galroro.sdk.entity.buildinfo.BuildInfo;
import com.galroro.sdk.entity.logger.HttpCallsLogger;

import inject.runtime.Preconditions;
import inject.runtime.ScopedProvider;

import javax.inject.Provider;

public final class HttpCallsLoggerFactory implements ScopedProvider<HttpCallsLogger> {
  private final AppModule module;

  private final Provider<BuildInfo> buildInfo;

  public HttpCallsLoggerFactory(AppModule module, Provider<BuildInfo> buildInfo) {
    this.module = module;
    this.buildInfo = buildInfo;
  }

  public static HttpCallsLoggerFactory create(AppModule module, Provider<BuildInfo> buildInfo) {
    return new HttpCallsLoggerFactory(module, buildInfo);
  }

  public static HttpCallsLogger provideHttpCallsLogger(AppModule instance, BuildInfo buildInfo) {
    return Preconditions.checkProvided(instance.createHttpLogger(buildInfo));
  }

  @Override
  public HttpCallsLogger get() {
    return provideHttpCallsLogger(module, buildInfo.get());
  }
}
