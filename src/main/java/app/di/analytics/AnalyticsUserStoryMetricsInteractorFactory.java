/*
 * Returns a LockScreenLivenessAnalyticsInteractor built by
 * AnalyticsModule.provideLockScreenLivenessAnalyticsInteractor from an AppAnalytics client, an
 * AnalyticsUserStoryInteractor and a Storage. The constructor or create captures one provider per
 * input. get calls each provider in turn and passes the resolved objects to the static provide
 * method. That method can also be called directly by code that already holds the three objects; it
 * returns what the module produces after Preconditions.checkProvided.
 */
package app.di.analytics;

import app.analytics.AppAnalytics;
import com.peldavo.app.domain.interactors.analytics.AnalyticsUserStoryInteractor;
import com.peldavo.app.domain.interactors.analytics.LockScreenLivenessAnalyticsInteractor;
import inject.runtime.Preconditions;
import inject.runtime.ScopedProvider;
import javax.inject.Provider;
import app.storage.Storage;

public final class AnalyticsUserStoryMetricsInteractorFactory implements ScopedProvider<LockScreenLivenessAnalyticsInteractor> {
  private final AnalyticsModule module;
  
  private final Provider<AppAnalytics> analyticsClientProvider;
  
  /**
   * Feeds the user story interactor type, which the module receives as its second argument.
   */
  private final Provider<AnalyticsUserStoryInteractor> userStoryInteractorProvider;
  
  private final Provider<Storage> userRepositoryProvider;
  
  public AnalyticsUserStoryMetricsInteractorFactory(AnalyticsModule module,
      Provider<AppAnalytics> analyticsClientProvider,
      Provider<AnalyticsUserStoryInteractor> userStoryInteractorProvider,
      Provider<Storage> userRepositoryProvider) {
    this.module = module;
    this.analyticsClientProvider = analyticsClientProvider;
    this.userStoryInteractorProvider = userStoryInteractorProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }
  
  public static AnalyticsUserStoryMetricsInteractorFactory create(AnalyticsModule module,
      Provider<AppAnalytics> analyticsClientProvider,
      Provider<AnalyticsUserStoryInteractor> userStoryInteractorProvider,
      Provider<Storage> userRepositoryProvider) {
    return new AnalyticsUserStoryMetricsInteractorFactory(module, analyticsClientProvider, userStoryInteractorProvider, userRepositoryProvider);
  }
  
  public static LockScreenLivenessAnalyticsInteractor provideAnalyticsUserStoryMetricsInteractor(
      AnalyticsModule module, AppAnalytics analyticsClient,
      AnalyticsUserStoryInteractor userStoryInteractor, Storage userRepository) {
    return Preconditions.checkProvided(module.provideLockScreenLivenessAnalyticsInteractor(analyticsClient, userStoryInteractor, userRepository));
  }
  
  @Override
  public LockScreenLivenessAnalyticsInteractor get() {
    // There is no Lazy wrapping here, so all three dependencies are built before the module sees
    // them, and each get fetches them anew.
    return provideAnalyticsUserStoryMetricsInteractor(module, analyticsClientProvider.get(), userStoryInteractorProvider.get(), userRepositoryProvider.get());
  }
}
