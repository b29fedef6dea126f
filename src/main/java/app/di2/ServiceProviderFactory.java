/*
 * Supplies a CallbackHolder as a ScopedProvider; get() forwards through the static provideServices
 * to AppModule3.provideConfigHelper on every request and keeps no instance itself.
 */
package app.di2;

import inject.runtime.Preconditions;
import inject.runtime.ScopedProvider;

public final class ServiceProviderFactory implements ScopedProvider<CallbackHolder> {
  private final AppModule3 module;

  public ServiceProviderFactory(AppModule3 module) {
    this.module = module;
  }

  public static ServiceProviderFactory create(AppModule3 module) {
    return new ServiceProviderFactory(module);
  }

  public static CallbackHolder provideServices(AppModule3 instance) {
    return Preconditions.checkProvided(instance.provideConfigHelper());
  }

  @Override
  public CallbackHolder get() {
    return provideServices(module);
  }
}
