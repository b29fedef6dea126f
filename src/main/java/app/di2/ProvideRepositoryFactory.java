/*
 * Produces a BackgroundListenerManager by passing a ForegroundTracker to
 * AppModule2.provideBackgroundListener. The tracker comes from its provider at every get(), and no
 * result is kept.
 */
package app.di2;

import background.BackgroundListenerManager;
import app.di.ForegroundTracker;
import dagger.internal.Factory;
import inject.runtime.Preconditions;
import javax.inject.Provider;

public final class ProvideRepositoryFactory implements
    Factory<BackgroundListenerManager> {
  private final AppModule2 module;

  /**
   * Holds a ForegroundTracker from the app.di package rather than this one.
   */
  private final Provider<ForegroundTracker> sourceProvider;

  public ProvideRepositoryFactory(AppModule2 module,
      Provider<ForegroundTracker> sourceProvider) {
    this.module = module;
    this.sourceProvider = sourceProvider;
  }

  public static ProvideRepositoryFactory create(AppModule2 module,
      Provider<ForegroundTracker> sourceProvider) {
    return new ProvideRepositoryFactory(module, sourceProvider);
  }

  public static BackgroundListenerManager provideRepository(AppModule2 instance,
      ForegroundTracker source) {
    // The module method's name, provideBackgroundListener, differs from this factory's name.
    return Preconditions.checkProvided(instance.provideBackgroundListener(source));
  }

  @Override
  public BackgroundListenerManager get() {
    return provideRepository(module, sourceProvider.get());
  }
}
