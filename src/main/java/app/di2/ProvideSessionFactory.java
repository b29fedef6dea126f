package app.di2;

import app.country.CountryRepository;
import app.documents3.DocumentManager;
import inject.runtime.c_2;
import inject.runtime.e_2;
import rj.a_2;

/**
 * Produces CountryRepository from DocumentManager via AppModule2.provideCaptureFlow. The factory
 * name, method name and type do not match, so trace it by the module method.
 */
public final class ProvideSessionFactory implements c_2<CountryRepository> {
  private final AppModule2 module;

  private final a_2<DocumentManager> sourceProvider;

  public ProvideSessionFactory(AppModule2 module,
      a_2<DocumentManager> sourceProvider) {
    this.module = module;
    this.sourceProvider = sourceProvider;
  }

  public static ProvideSessionFactory create(AppModule2 module,
      a_2<DocumentManager> sourceProvider) {
    return new ProvideSessionFactory(module, sourceProvider);
  }

  public static CountryRepository provideSession(AppModule2 instance,
      DocumentManager source) {
    return e_2.d(instance.provideCaptureFlow(source));
  }

  @Override
  public CountryRepository get() {
    return provideSession(module, sourceProvider.get());
  }
}
