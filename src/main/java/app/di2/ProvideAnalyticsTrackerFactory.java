/*
 * Produces an AnalyticsAppLaunch by handing a SessionTimer to
 * AnalyticsModule.provideAnalyticsAppLaunch. The static provideAnalyticsTracker holds the real
 * call, so it can run without a factory instance. get() only feeds it the stored module and a
 * provider result.
 */
package app.di2;

import analytics.AnalyticsAppLaunch;
import com.peldavo.app.domain.interactors.analytics.SessionTimer;
import dagger.internal.Factory;
import inject.runtime.Preconditions;
import javax.inject.Provider;

public final class ProvideAnalyticsTrackerFactory implements
    Factory<AnalyticsAppLaunch> {
  private final AnalyticsModule module;

  private final Provider<SessionTimer> analyticsProvider;

  public ProvideAnalyticsTrackerFactory(AnalyticsModule module,
      Provider<SessionTimer> analyticsProvider) {
    this.module = module;
    this.analyticsProvider = analyticsProvider;
  }

  public static ProvideAnalyticsTrackerFactory create(AnalyticsModule module,
      Provider<SessionTimer> analyticsProvider) {
    return new ProvideAnalyticsTrackerFactory(module, analyticsProvider);
  }

  public static AnalyticsAppLaunch provideAnalyticsTracker(AnalyticsModule instance,
      SessionTimer analytics) {
    return Preconditions.checkProvided(instance.provideAnalyticsAppLaunch(analytics));
  }

  @Override
  public AnalyticsAppLaunch get() {
    // Nothing is cached here. Every call resolves the timer again and asks the module for a new
    // value.
    return provideAnalyticsTracker(module, analyticsProvider.get());
  }
}
