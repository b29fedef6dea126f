/*
 * Supplies a DirectionalFeedAnalytics that AnalyticsModule.provideAnalyticsSimpleInteractor builds
 * from nothing but an AppAnalytics client. get resolves that client from the stored provider and
 * passes it straight to the static provide method, whose result goes through
 * Preconditions.checkProvided. No instance is cached here, so each get call reaches the module
 * again.
 */
package app.di.analytics;

import app.analytics.AppAnalytics;
import com.peldavo.app.domain.interactors.analytics.DirectionalFeedAnalytics;
import inject.runtime.Preconditions;
import inject.runtime.ScopedProvider;
import javax.inject.Provider;

public final class AnalyticsSessionInteractorFactory implements ScopedProvider<DirectionalFeedAnalytics> {
  private final AnalyticsModule module;
  
  private final Provider<AppAnalytics> analyticsClientProvider;
  
  public AnalyticsSessionInteractorFactory(AnalyticsModule module,
      Provider<AppAnalytics> analyticsClientProvider) {
    this.module = module;
    this.analyticsClientProvider = analyticsClientProvider;
  }
  
  public static AnalyticsSessionInteractorFactory create(AnalyticsModule module,
      Provider<AppAnalytics> analyticsClientProvider) {
    return new AnalyticsSessionInteractorFactory(module, analyticsClientProvider);
  }
  
  public static DirectionalFeedAnalytics provideAnalyticsSessionInteractor(
      AnalyticsModule module, AppAnalytics analyticsClient) {
    return Preconditions.checkProvided(module.provideAnalyticsSimpleInteractor(analyticsClient));
  }
  
  @Override
  public DirectionalFeedAnalytics get() {
    // The client is fetched eagerly; if its provider fails, no interactor is produced.
    return provideAnalyticsSessionInteractor(module, analyticsClientProvider.get());
  }
}
