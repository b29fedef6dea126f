package app.di2;

import inject.runtime.c_2;
import inject.runtime.e_2;

/**
 * Takes no dependencies. IntentFactory comes straight from AppModule3.provideSearchEngine, which
 * is called again on every get().
 */
public final class ProvideDatabaseFactory implements c_2<IntentFactory> {
  private final AppModule3 module;

  public ProvideDatabaseFactory(AppModule3 module) {
    this.module = module;
  }

  public static ProvideDatabaseFactory create(AppModule3 module) {
    return new ProvideDatabaseFactory(module);
  }

  public static IntentFactory provideDatabase(AppModule3 instance) {
    return e_2.d(instance.provideSearchEngine());
  }

  @Override
  public IntentFactory get() {
    return provideDatabase(module);
  }
}
