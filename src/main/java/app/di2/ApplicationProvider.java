/*
 * Exposes the Application from AppModule3 as a ScopedProvider; get() forwards to the static
 * provideApplication, which returns the module's provideApplication result through
 * Preconditions.checkProvided.
 */
package app.di2;

import android.app.Application;

import inject.runtime.Preconditions;
import inject.runtime.ScopedProvider;

public final class ApplicationProvider implements ScopedProvider<Application> {
  private final AppModule3 module;

  public ApplicationProvider(AppModule3 module) {
    this.module = module;
  }

  public static ApplicationProvider create(AppModule3 module) {
    return new ApplicationProvider(module);
  }

  public static Application provideApplication(AppModule3 instance) {
    return Preconditions.checkProvided(instance.provideApplication());
  }

  @Override
  public Application get() {
    return provideApplication(module);
  }
}
