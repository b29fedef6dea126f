/*
 * Builds the AppAnalytics client by giving an Application and a deferred Storage lookup to
 * AnalyticsModule.provideAnalytics, then returns the module's result through
 * Preconditions.checkProvided. The constructor or create stores the three sources. get resolves
 * the Application at once but wraps the Storage provider with DoubleCheck.lazyOf, so storage is
 * only fetched when the module calls the method reference it was handed.
 */
package app.di.analytics;

import app.analytics.AppAnalytics;
import android.app.Application;
import inject.runtime.DoubleCheck;
import inject.runtime.Preconditions;
import inject.runtime.ScopedProvider;
import dagger.Lazy;
import javax.inject.Provider;
import app.storage.Storage;

public final class AnalyticsClientFactory implements ScopedProvider<AppAnalytics> {
  private final AnalyticsModule module;
  
  private final Provider<Application> applicationProvider;
  
  private final Provider<Storage> userRepositoryProvider;
  
  public AnalyticsClientFactory(AnalyticsModule module,
      Provider<Application> applicationProvider,
      Provider<Storage> userRepositoryProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }
  
  public static AnalyticsClientFactory create(AnalyticsModule module,
      Provider<Application> applicationProvider,
      Provider<Storage> userRepositoryProvider) {
    return new AnalyticsClientFactory(module, applicationProvider, userRepositoryProvider);
  }
  
  public static AppAnalytics provideAnalyticsClient(AnalyticsModule module,
      Application application, Lazy<Storage> userRepository) {
    // userRepository::get is a method reference, so the Lazy is not queried here; the module
    // decides if and when storage is read.
    return Preconditions.checkProvided(module.provideAnalytics(application, userRepository::get));
  }
  
  @Override
  public AppAnalytics get() {
    return provideAnalyticsClient(module, applicationProvider.get(), DoubleCheck.lazyOf(userRepositoryProvider));
  }
}
