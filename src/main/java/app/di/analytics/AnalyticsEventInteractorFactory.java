/*
 * Produces the SessionTimer that AnalyticsModule.provideAppLaunchInteractor builds from an
 * AppAnalytics client and a PreferencesStore. Unlike the document and registration factories,
 * neither dependency is resolved in get. Both providers are wrapped with DoubleCheck.lazyOf and
 * passed to the module as method references, so the client and the store are only fetched when
 * that code calls them.
 */
package app.di.analytics;

import app.analytics.AppAnalytics;
import com.peldavo.app.domain.interactors.analytics.SessionTimer;
import inject.runtime.DoubleCheck;
import inject.runtime.Preconditions;
import inject.runtime.ScopedProvider;
import dagger.Lazy;
import javax.inject.Provider;
import app.core.support.PreferencesStore;

public final class AnalyticsEventInteractorFactory implements ScopedProvider<SessionTimer> {
  private final AnalyticsModule module;
  
  private final Provider<AppAnalytics> analyticsClientProvider;
  
  private final Provider<PreferencesStore> sessionManagerProvider;
  
  public AnalyticsEventInteractorFactory(AnalyticsModule module,
      Provider<AppAnalytics> analyticsClientProvider,
      Provider<PreferencesStore> sessionManagerProvider) {
    this.module = module;
    this.analyticsClientProvider = analyticsClientProvider;
    this.sessionManagerProvider = sessionManagerProvider;
  }
  
  public static AnalyticsEventInteractorFactory create(AnalyticsModule module,
      Provider<AppAnalytics> analyticsClientProvider,
      Provider<PreferencesStore> sessionManagerProvider) {
    return new AnalyticsEventInteractorFactory(module, analyticsClientProvider, sessionManagerProvider);
  }
  
  public static SessionTimer provideAnalyticsEventInteractor(AnalyticsModule module,
      Lazy<AppAnalytics> analyticsClientProvider,
      Lazy<PreferencesStore> sessionManagerProvider) {
    // The parameters are named as providers but are Lazy values; ::get defers each lookup until
    // the module's code invokes it.
    return Preconditions.checkProvided(module.provideAppLaunchInteractor(analyticsClientProvider::get, sessionManagerProvider::get));
  }
  
  @Override
  public SessionTimer get() {
    return provideAnalyticsEventInteractor(module, DoubleCheck.lazyOf(analyticsClientProvider), DoubleCheck.lazyOf(sessionManagerProvider));
  }
}
