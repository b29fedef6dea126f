/*
 * Returns the IntentFactory built by AppModule3.provideSearchEngine. That method takes no
 * arguments, so the factory holds no providers and get() only forwards to the module.
 */
package app.di2;

import dagger.internal.Factory;
import inject.runtime.Preconditions;

public final class ProvideDatabaseFactory implements Factory<IntentFactory> {
  private final AppModule3 module;

  public ProvideDatabaseFactory(AppModule3 module) {
    this.module = module;
  }

  public static ProvideDatabaseFactory create(AppModule3 module) {
    return new ProvideDatabaseFactory(module);
  }

  public static IntentFactory provideDatabase(AppModule3 instance) {
    return Preconditions.checkProvided(instance.provideSearchEngine());
  }

  @Override
  public IntentFactory get() {
    return provideDatabase(module);
  }
}
