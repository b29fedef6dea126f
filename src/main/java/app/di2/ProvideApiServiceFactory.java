/*
 * Yields a RegistrationService by passing a Retrofit instance to NetworkModule.provideApiService.
 * The constructor and create only store the module and provider, and resolution waits until get().
 */
package app.di2;

import app.logging.RegistrationService;
import dagger.internal.Factory;
import inject.runtime.Preconditions;
import retrofit2.Retrofit;
import javax.inject.Provider;

public final class ProvideApiServiceFactory implements
    Factory<RegistrationService> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ProvideApiServiceFactory(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  public static ProvideApiServiceFactory create(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ProvideApiServiceFactory(module, retrofitProvider);
  }

  public static RegistrationService provideApiService(NetworkModule instance,
      Retrofit retrofit) {
    // Whether called from get() or directly, the module's return value passes through
    // Preconditions.checkProvided before it reaches the caller.
    return Preconditions.checkProvided(instance.provideApiService(retrofit));
  }

  @Override
  public RegistrationService get() {
    // The provider is resolved again on every call, so the factory never holds a Retrofit or a
    // service of its own.
    return provideApiService(module, retrofitProvider.get());
  }
}
