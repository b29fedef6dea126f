package app.di2;

import app.logging.RegistrationService;
import inject.runtime.c_2;
import inject.runtime.e_2;
import retrofit2.Retrofit;
import rj.a_2;

/**
 * Creates RegistrationService from a Retrofit instance through NetworkModule.provideApiService.
 */
public final class ProvideApiServiceFactory implements
    c_2<RegistrationService> {
  private final NetworkModule module;

  private final a_2<Retrofit> retrofitProvider;

  public ProvideApiServiceFactory(NetworkModule module,
      a_2<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  public static ProvideApiServiceFactory create(NetworkModule module,
      a_2<Retrofit> retrofitProvider) {
    return new ProvideApiServiceFactory(module, retrofitProvider);
  }

  public static RegistrationService provideApiService(NetworkModule instance,
      Retrofit retrofit) {
    return e_2.d(instance.provideApiService(retrofit));
  }

  @Override
  public RegistrationService get() {
    // Three factories in this package produce Retrofit, so which one arrives depends on the
    // binding behind retrofitProvider.
    return provideApiService(module, retrofitProvider.get());
  }
}
