/*
 * Creates the RequestLivenessAnalyticsInteractor that
 * AnalyticsModule.provideRequestLivenessAnalyticsInteractor returns for an AppAnalytics client, an
 * AnalyticsUserStoryInteractor and a Storage. create is a static alias for the constructor, and
 * both only store the module and the three providers. The work happens in get, which resolves
 * every provider eagerly, forwards the results to the static provide method and returns its
 * checked result.
 */
package app.di.analytics;

import app.analytics.AppAnalytics;
import com.peldavo.app.domain.interactors.analytics.AnalyticsUserStoryInteractor;
import com.peldavo.app.domain.interactors.analytics.RequestLivenessAnalyticsInteractor;
import inject.runtime.Preconditions;
import inject.runtime.ScopedProvider;
import javax.inject.Provider;
import app.storage.Storage;

public final class AnalyticsUserStoryReportInteractorFactory implements ScopedProvider<RequestLivenessAnalyticsInteractor> {
  private final AnalyticsModule module;
  
  /**
   * Read on every get; the client is passed to the module first.
   */
  private final Provider<AppAnalytics> analyticsClientProvider;
  
  private final Provider<AnalyticsUserStoryInteractor> userStoryInteractorProvider;
  
  private final Provider<Storage> userRepositoryProvider;
  
  public AnalyticsUserStoryReportInteractorFactory(AnalyticsModule module,
      Provider<AppAnalytics> analyticsClientProvider,
      Provider<AnalyticsUserStoryInteractor> userStoryInteractorProvider,
      Provider<Storage> userRepositoryProvider) {
    this.module = module;
    this.analyticsClientProvider = analyticsClientProvider;
    this.userStoryInteractorProvider = userStoryInteractorProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }
  
  public static AnalyticsUserStoryReportInteractorFactory create(AnalyticsModule module,
      Provider<AppAnalytics> analyticsClientProvider,
      Provider<AnalyticsUserStoryInteractor> userStoryInteractorProvider,
      Provider<Storage> userRepositoryProvider) {
    return new AnalyticsUserStoryReportInteractorFactory(module, analyticsClientProvider, userStoryInteractorProvider, userRepositoryProvider);
  }
  
  /**
   * The three parameter types are distinct, so a misordered call fails to compile rather than
   * passing the wrong object.
   */
  public static RequestLivenessAnalyticsInteractor provideAnalyticsUserStoryReportInteractor(
      AnalyticsModule module, AppAnalytics analyticsClient,
      AnalyticsUserStoryInteractor userStoryInteractor, Storage userRepository) {
    return Preconditions.checkProvided(module.provideRequestLivenessAnalyticsInteractor(analyticsClient, userStoryInteractor, userRepository));
  }
  
  @Override
  public RequestLivenessAnalyticsInteractor get() {
    // Each call resolves all three providers again before building.
    return provideAnalyticsUserStoryReportInteractor(module, analyticsClientProvider.get(), userStoryInteractorProvider.get(), userRepositoryProvider.get());
  }
}
