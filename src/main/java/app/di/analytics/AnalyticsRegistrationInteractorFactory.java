/*
 * Builds an AnalyticsRegistrationInteractor from an AppAnalytics client, a Storage and an
 * AnalyticsReporter through AnalyticsModule.provideAnalyticsRegistrationInteractor. get resolves
 * all three eagerly, in field order, before the module is called. In this package
 * AnalyticsReporter is the type AnalyticsScreenTrackingInteractorFactory produces from an
 * AnalyticsScreenInteractor. If that factory backs the reporter provider, resolving the reporter
 * here first builds that whole chain.
 */
package app.di.analytics;

import app.analytics.AppAnalytics;
import com.peldavo.app.domain.interactors.analytics.AnalyticsRegistrationInteractor;
import com.peldavo.app.domain.interactors.analytics.AnalyticsReporter;
import inject.runtime.Preconditions;
import inject.runtime.ScopedProvider;
import javax.inject.Provider;
import app.storage.Storage;

public final class AnalyticsRegistrationInteractorFactory implements ScopedProvider<AnalyticsRegistrationInteractor> {
  private final AnalyticsModule module;
  
  private final Provider<AppAnalytics> analyticsClientProvider;
  
  private final Provider<Storage> userRepositoryProvider;
  
  /**
   * Supplies the AnalyticsReporter that the module receives as its third argument.
   */
  private final Provider<AnalyticsReporter> analyticsScreenTrackingInteractorProvider;
  
  public AnalyticsRegistrationInteractorFactory(AnalyticsModule module,
      Provider<AppAnalytics> analyticsClientProvider,
      Provider<Storage> userRepositoryProvider,
      Provider<AnalyticsReporter> analyticsScreenTrackingInteractorProvider) {
    this.module = module;
    this.analyticsClientProvider = analyticsClientProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.analyticsScreenTrackingInteractorProvider = analyticsScreenTrackingInteractorProvider;
  }
  
  public static AnalyticsRegistrationInteractorFactory create(AnalyticsModule module,
      Provider<AppAnalytics> analyticsClientProvider,
      Provider<Storage> userRepositoryProvider,
      Provider<AnalyticsReporter> analyticsScreenTrackingInteractorProvider) {
    return new AnalyticsRegistrationInteractorFactory(module, analyticsClientProvider, userRepositoryProvider, analyticsScreenTrackingInteractorProvider);
  }
  
  public static AnalyticsRegistrationInteractor provideAnalyticsRegistrationInteractor(
      AnalyticsModule module, AppAnalytics analyticsClient, Storage userRepository,
      AnalyticsReporter analyticsScreenTrackingInteractor) {
    return Preconditions.checkProvided(module.provideAnalyticsRegistrationInteractor(analyticsClient, userRepository, analyticsScreenTrackingInteractor));
  }
  
  @Override
  public AnalyticsRegistrationInteractor get() {
    // Resolution is eager, so a failing provider aborts get before the module is reached.
    return provideAnalyticsRegistrationInteractor(module, analyticsClientProvider.get(), userRepositoryProvider.get(), analyticsScreenTrackingInteractorProvider.get());
  }
}
