/*
 * Supplies an AvatarFaceAnalyticsInteractor built by
 * AnalyticsModule.provideAvatarFaceAnalyticsInteractor from an AppAnalytics client, an
 * AnalyticsUserStoryInteractor and a Storage. The constructor and create record the module and the
 * three providers. get resolves each provider immediately, in the order client, user story
 * interactor, storage, and passes the three objects to the static provide method. No result is
 * stored, so every get call goes back to the providers and the module.
 */
package app.di.analytics;

import app.analytics.AppAnalytics;
import com.peldavo.app.domain.interactors.analytics.AnalyticsUserStoryInteractor;
import com.peldavo.app.domain.interactors.analytics.AvatarFaceAnalyticsInteractor;
import inject.runtime.Preconditions;
import inject.runtime.ScopedProvider;
import javax.inject.Provider;
import app.storage.Storage;

public final class AnalyticsUserStoryTrackingInteractorFactory implements ScopedProvider<AvatarFaceAnalyticsInteractor> {
  private final AnalyticsModule module;
  
  private final Provider<AppAnalytics> analyticsClientProvider;
  
  /**
   * Provides the user story interactor that the module receives as its second argument.
   */
  private final Provider<AnalyticsUserStoryInteractor> userStoryInteractorProvider;
  
  private final Provider<Storage> userRepositoryProvider;
  
  public AnalyticsUserStoryTrackingInteractorFactory(AnalyticsModule module,
      Provider<AppAnalytics> analyticsClientProvider,
      Provider<AnalyticsUserStoryInteractor> userStoryInteractorProvider,
      Provider<Storage> userRepositoryProvider) {
    this.module = module;
    this.analyticsClientProvider = analyticsClientProvider;
    this.userStoryInteractorProvider = userStoryInteractorProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }
  
  public static AnalyticsUserStoryTrackingInteractorFactory create(AnalyticsModule module,
      Provider<AppAnalytics> analyticsClientProvider,
      Provider<AnalyticsUserStoryInteractor> userStoryInteractorProvider,
      Provider<Storage> userRepositoryProvider) {
    return new AnalyticsUserStoryTrackingInteractorFactory(module, analyticsClientProvider, userStoryInteractorProvider, userRepositoryProvider);
  }
  
  /**
   * Can be called without a factory instance when all three objects are already at hand.
   */
  public static AvatarFaceAnalyticsInteractor provideAnalyticsUserStoryTrackingInteractor(
      AnalyticsModule module, AppAnalytics analyticsClient,
      AnalyticsUserStoryInteractor userStoryInteractor, Storage userRepository) {
    return Preconditions.checkProvided(module.provideAvatarFaceAnalyticsInteractor(analyticsClient, userStoryInteractor, userRepository));
  }
  
  @Override
  public AvatarFaceAnalyticsInteractor get() {
    // Any exception thrown by a provider propagates out of get.
    return provideAnalyticsUserStoryTrackingInteractor(module, analyticsClientProvider.get(), userStoryInteractorProvider.get(), userRepositoryProvider.get());
  }
}
