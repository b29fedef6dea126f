package app.di2;

import app.analytics.AnalyticsAppLaunch;
import com.peldavo.app.domain.interactors.analytics.SessionTimer;
import inject.runtime.c_2;
import inject.runtime.e_2;
import rj.a_2;

/**
 * Turns a SessionTimer into AnalyticsAppLaunch via AnalyticsModule.provideAnalyticsAppLaunch.
 */
public final class ProvideAnalyticsTrackerFactory implements
    c_2<AnalyticsAppLaunch> {
  private final AnalyticsModule module;

  private final a_2<SessionTimer> analyticsProvider;

  public ProvideAnalyticsTrackerFactory(AnalyticsModule module,
      a_2<SessionTimer> analyticsProvider) {
    this.module = module;
    this.analyticsProvider = analyticsProvider;
  }

  public static ProvideAnalyticsTrackerFactory create(AnalyticsModule module,
      a_2<SessionTimer> analyticsProvider) {
    return new ProvideAnalyticsTrackerFactory(module, analyticsProvider);
  }

  public static AnalyticsAppLaunch provideAnalyticsTracker(AnalyticsModule instance,
      SessionTimer analytics) {
    return e_2.d(instance.provideAnalyticsAppLaunch(analytics));
  }

  @Override
  public AnalyticsAppLaunch get() {
    // ProvideAppServicesFactory takes AnalyticsAppLaunch only as a handle, so this get() is not
    // called inside that factory's get().
    return provideAnalyticsTracker(module, analyticsProvider.get());
  }
}
