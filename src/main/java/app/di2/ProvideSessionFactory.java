/*
 * Produces a CountryRepository by passing a DocumentManager to AppModule2.provideCaptureFlow,
 * resolving the DocumentManager at each get().
 */
package app.di2;

import app.country.CountryRepository;
import app.documents3.DocumentManager;
import dagger.internal.Factory;
import inject.runtime.Preconditions;
import javax.inject.Provider;

public final class ProvideSessionFactory implements Factory<CountryRepository> {
  private final AppModule2 module;

  /**
   * Supplies a DocumentManager, as the providers in ProvideCacheFactory and
   * ProvideCoordinatorFactory also do.
   */
  private final Provider<DocumentManager> sourceProvider;

  public ProvideSessionFactory(AppModule2 module,
      Provider<DocumentManager> sourceProvider) {
    this.module = module;
    this.sourceProvider = sourceProvider;
  }

  public static ProvideSessionFactory create(AppModule2 module,
      Provider<DocumentManager> sourceProvider) {
    return new ProvideSessionFactory(module, sourceProvider);
  }

  public static CountryRepository provideSession(AppModule2 instance,
      DocumentManager source) {
    // The module method called is provideCaptureFlow, and its result passes checkProvided.
    return Preconditions.checkProvided(instance.provideCaptureFlow(source));
  }

  @Override
  public CountryRepository get() {
    return provideSession(module, sourceProvider.get());
  }
}
