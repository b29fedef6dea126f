/*
 * Produces the AnalyticsReporter that AnalyticsModule.provideAnalyticsCommonInteractor builds from
 * an AppAnalytics client, an AnalyticsScreenInteractor and an AnalyticsUserStoryInteractor. get
 * resolves every input eagerly, so obtaining a reporter also builds a screen interactor. If
 * AnalyticsScreenInteractorFactory backs that provider, this also fetches a second client through
 * it, while that factory's other inputs stay deferred. The result is the reporter type
 * AnalyticsRegistrationInteractorFactory consumes.
 */
package app.di.analytics;

import app.analytics.AppAnalytics;
import com.peldavo.app.domain.interactors.analytics.AnalyticsReporter;
import com.peldavo.app.domain.interactors.analytics.AnalyticsScreenInteractor;
import com.peldavo.app.domain.interactors.analytics.AnalyticsUserStoryInteractor;
import inject.runtime.Preconditions;
import inject.runtime.ScopedProvider;
import javax.inject.Provider;

public final class AnalyticsScreenTrackingInteractorFactory implements ScopedProvider<AnalyticsReporter> {
  private final AnalyticsModule module;
  
  private final Provider<AppAnalytics> analyticsClientProvider;
  
  /**
   * This provider is resolved on every get, so each reporter is built against a screen interactor
   * obtained at that moment.
   */
  private final Provider<AnalyticsScreenInteractor> screenInteractorProvider;
  
  private final Provider<AnalyticsUserStoryInteractor> userStoryInteractorProvider;
  
  public AnalyticsScreenTrackingInteractorFactory(AnalyticsModule module,
      Provider<AppAnalytics> analyticsClientProvider,
      Provider<AnalyticsScreenInteractor> screenInteractorProvider,
      Provider<AnalyticsUserStoryInteractor> userStoryInteractorProvider) {
    this.module = module;
    this.analyticsClientProvider = analyticsClientProvider;
    this.screenInteractorProvider = screenInteractorProvider;
    this.userStoryInteractorProvider = userStoryInteractorProvider;
  }
  
  public static AnalyticsScreenTrackingInteractorFactory create(AnalyticsModule module,
      Provider<AppAnalytics> analyticsClientProvider,
      Provider<AnalyticsScreenInteractor> screenInteractorProvider,
      Provider<AnalyticsUserStoryInteractor> userStoryInteractorProvider) {
    return new AnalyticsScreenTrackingInteractorFactory(module, analyticsClientProvider, screenInteractorProvider, userStoryInteractorProvider);
  }
  
  public static AnalyticsReporter provideAnalyticsScreenTrackingInteractor(
      AnalyticsModule module, AppAnalytics analyticsClient,
      AnalyticsScreenInteractor screenInteractor,
      AnalyticsUserStoryInteractor userStoryInteractor) {
    // Unlike in the screen interactor's factory, no argument here is Lazy, so the module receives
    // fully built objects.
    return Preconditions.checkProvided(module.provideAnalyticsCommonInteractor(analyticsClient, screenInteractor, userStoryInteractor));
  }
  
  @Override
  public AnalyticsReporter get() {
    return provideAnalyticsScreenTrackingInteractor(module, analyticsClientProvider.get(), screenInteractorProvider.get(), userStoryInteractorProvider.get());
  }
}
