package app.di.analytics;

import app.analytics.AppAnalytics;
import com.peldavo.app.data.AppLockStore;
import com.peldavo.app.domain.interactors.analytics.AnalyticsScreenInteractor;
import com.peldavo.app.domain.interactors.analytics.AnalyticsUserStoryInteractor;
import com.peldavo.app.domain.interactors.analytics.SessionTimer;
import inject.runtime.DoubleCheck;
import inject.runtime.Preconditions;
import inject.runtime.ScopedProvider;
import dagger.Lazy;
import javax.inject.Provider;
import app.storage.Storage;

/**
 * Assembles the AnalyticsScreenInteractor through
 * AnalyticsModule.provideAnalyticsScreenInteractor. Only the AppAnalytics client is resolved when
 * get runs. The SessionTimer, AnalyticsUserStoryInteractor, Storage and AppLockStore providers are
 * each wrapped with DoubleCheck.lazyOf and handed to the module as method references. As a result,
 * building the screen interactor does not itself build those four. The screen tracking factory
 * takes the product of this factory as an input.
 */
public final class AnalyticsScreenInteractorFactory implements ScopedProvider<AnalyticsScreenInteractor> {
  private final AnalyticsModule module;
  
  private final Provider<AppAnalytics> analyticsClientProvider;
  
  /**
   * Provides a SessionTimer, the type AnalyticsEventInteractorFactory produces; it is only
   * resolved through the Lazy created in get.
   */
  private final Provider<SessionTimer> analyticsEventInteractorProvider;
  
  private final Provider<AnalyticsUserStoryInteractor> userStoryInteractorProvider;
  
  private final Provider<Storage> userRepositoryProvider;
  
  /**
   * Supplies the AppLockStore that the module receives as its fifth argument, deferred like the
   * other three.
   */
  private final Provider<AppLockStore> analyticsStorageProvider;
  
  public AnalyticsScreenInteractorFactory(AnalyticsModule module,
      Provider<AppAnalytics> analyticsClientProvider,
      Provider<SessionTimer> analyticsEventInteractorProvider,
      Provider<AnalyticsUserStoryInteractor> userStoryInteractorProvider,
      Provider<Storage> userRepositoryProvider,
      Provider<AppLockStore> analyticsStorageProvider) {
    this.module = module;
    this.analyticsClientProvider = analyticsClientProvider;
    this.analyticsEventInteractorProvider = analyticsEventInteractorProvider;
    this.userStoryInteractorProvider = userStoryInteractorProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.analyticsStorageProvider = analyticsStorageProvider;
  }
  
  public static AnalyticsScreenInteractorFactory create(AnalyticsModule module,
      Provider<AppAnalytics> analyticsClientProvider,
      Provider<SessionTimer> analyticsEventInteractorProvider,
      Provider<AnalyticsUserStoryInteractor> userStoryInteractorProvider,
      Provider<Storage> userRepositoryProvider,
      Provider<AppLockStore> analyticsStorageProvider) {
    return new AnalyticsScreenInteractorFactory(module, analyticsClientProvider, analyticsEventInteractorProvider, userStoryInteractorProvider, userRepositoryProvider, analyticsStorageProvider);
  }
  
  /**
   * Takes Lazy values, so only the client must exist up front and each other dependency is
   * produced when the module first asks for it.
   */
  public static AnalyticsScreenInteractor provideAnalyticsScreenInteractor(        AnalyticsModule module, AppAnalytics analyticsClient,
      Lazy<SessionTimer> analyticsEventInteractor,
      Lazy<AnalyticsUserStoryInteractor> userStoryInteractor,
      Lazy<Storage> userRepository,
      Lazy<AppLockStore> analyticsStorage) {
    return Preconditions.checkProvided(module.provideAnalyticsScreenInteractor(analyticsClient, analyticsEventInteractor::get, userStoryInteractor::get, userRepository::get, analyticsStorage::get));
  }
  
  @Override
  public AnalyticsScreenInteractor get() {
    // The four Lazy wrappers have distinct element types, so the compiler enforces their order
    // against the static method's parameters.
    return provideAnalyticsScreenInteractor(module, analyticsClientProvider.get(), DoubleCheck.lazyOf(analyticsEventInteractorProvider), DoubleCheck.lazyOf(userStoryInteractorProvider), DoubleCheck.lazyOf(userRepositoryProvider), DoubleCheck.lazyOf(analyticsStorageProvider));
  }
}
