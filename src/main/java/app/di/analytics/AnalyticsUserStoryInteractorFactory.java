/*
 * Builds an AnalyticsUserStoryInteractor from a single Storage through
 * AnalyticsModule.provideAnalyticsUserStoryInteractor. Unlike the interactor factories that take
 * its product as input, it needs no AppAnalytics client. get resolves the Storage eagerly and
 * returns the module's result after Preconditions.checkProvided.
 */
package app.di.analytics;

import com.peldavo.app.domain.interactors.analytics.AnalyticsUserStoryInteractor;
import inject.runtime.Preconditions;
import inject.runtime.ScopedProvider;
import javax.inject.Provider;
import app.storage.Storage;

public final class AnalyticsUserStoryInteractorFactory implements ScopedProvider<AnalyticsUserStoryInteractor> {
  private final AnalyticsModule module;
  
  private final Provider<Storage> userRepositoryProvider;
  
  public AnalyticsUserStoryInteractorFactory(AnalyticsModule module,
      Provider<Storage> userRepositoryProvider) {
    this.module = module;
    this.userRepositoryProvider = userRepositoryProvider;
  }
  
  public static AnalyticsUserStoryInteractorFactory create(AnalyticsModule module,
      Provider<Storage> userRepositoryProvider) {
    return new AnalyticsUserStoryInteractorFactory(module, userRepositoryProvider);
  }
  
  public static AnalyticsUserStoryInteractor provideAnalyticsUserStoryInteractor(
      AnalyticsModule module, Storage userRepository) {
    return Preconditions.checkProvided(module.provideAnalyticsUserStoryInteractor(userRepository));
  }
  
  @Override
  public AnalyticsUserStoryInteractor get() {
    // The read is eager, so the Storage provider is called on every get.
    return provideAnalyticsUserStoryInteractor(module, userRepositoryProvider.get());
  }
}
