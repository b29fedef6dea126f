/*
 * Supplies an AnalyticsDocumentInteractor by asking
 * AnalyticsModule.provideAnalyticsDocumentInteractor for one, given an AppAnalytics client and a
 * Storage. Both come from the providers passed to the constructor or create. get resolves both
 * eagerly before it calls the static provide method, so a failure in either provider surfaces from
 * get. Each get call asks the module again, since this factory holds no built instance.
 */
package app.di.analytics;

import app.analytics.AppAnalytics;
import com.peldavo.app.domain.interactors.analytics.AnalyticsDocumentInteractor;
import inject.runtime.Preconditions;
import inject.runtime.ScopedProvider;
import javax.inject.Provider;
import app.storage.Storage;

public final class AnalyticsDocumentInteractorFactory implements ScopedProvider<AnalyticsDocumentInteractor> {
  private final AnalyticsModule module;
  
  private final Provider<AppAnalytics> analyticsClientProvider;
  
  private final Provider<Storage> userRepositoryProvider;
  
  public AnalyticsDocumentInteractorFactory(AnalyticsModule module,
      Provider<AppAnalytics> analyticsClientProvider, Provider<Storage> userRepositoryProvider) {
    this.module = module;
    this.analyticsClientProvider = analyticsClientProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }
  
  public static AnalyticsDocumentInteractorFactory create(AnalyticsModule module,
      Provider<AppAnalytics> analyticsClientProvider, Provider<Storage> userRepositoryProvider) {
    return new AnalyticsDocumentInteractorFactory(module, analyticsClientProvider, userRepositoryProvider);
  }
  
  /**
   * Can be called directly with dependencies that are already resolved; get is just this call fed
   * from the providers.
   */
  public static AnalyticsDocumentInteractor provideAnalyticsDocumentInteractor(
      AnalyticsModule module, AppAnalytics analyticsClient, Storage userRepository) {
    return Preconditions.checkProvided(module.provideAnalyticsDocumentInteractor(analyticsClient, userRepository));
  }
  
  @Override
  public AnalyticsDocumentInteractor get() {
    return provideAnalyticsDocumentInteractor(module, analyticsClientProvider.get(), userRepositoryProvider.get());
  }
}
