package app.di2;

import app.background.BackgroundListenerManager;
import app.di.ForegroundTracker;
import inject.runtime.c_2;
import inject.runtime.e_2;
import rj.a_2;

/**
 * Builds BackgroundListenerManager from a ForegroundTracker via
 * AppModule2.provideBackgroundListener.
 */
public final class ProvideRepositoryFactory implements
    c_2<BackgroundListenerManager> {
  private final AppModule2 module;

  private final a_2<ForegroundTracker> sourceProvider;

  public ProvideRepositoryFactory(AppModule2 module,
      a_2<ForegroundTracker> sourceProvider) {
    this.module = module;
    this.sourceProvider = sourceProvider;
  }

  public static ProvideRepositoryFactory create(AppModule2 module,
      a_2<ForegroundTracker> sourceProvider) {
    return new ProvideRepositoryFactory(module, sourceProvider);
  }

  public static BackgroundListenerManager provideRepository(AppModule2 instance,
      ForegroundTracker source) {
    return e_2.d(instance.provideBackgroundListener(source));
  }

  @Override
  public BackgroundListenerManager get() {
    // Nothing is cached here: each get() asks sourceProvider again and calls the module again.
    return provideRepository(module, sourceProvider.get());
  }
}
