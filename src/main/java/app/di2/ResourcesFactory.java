/*
 * Supplies the Resources that AppModule3.provideResources derives from an Application. get()
 * resolves the Application from its provider each time and then calls the module through the
 * static provideResources; the factory keeps no Resources instance.
 */
package app.di2;

import android.app.Application;
import android.content.res.Resources;

import inject.runtime.Preconditions;
import inject.runtime.ScopedProvider;

import javax.inject.Provider;

public final class ResourcesFactory implements ScopedProvider<Resources> {
  private final AppModule3 module;

  private final Provider<Application> application;

  public ResourcesFactory(AppModule3 module, Provider<Application> application) {
    this.module = module;
    this.application = application;
  }

  public static ResourcesFactory create(AppModule3 module, Provider<Application> application) {
    return new ResourcesFactory(module, application);
  }

  public static Resources provideResources(AppModule3 instance, Application application) {
    return Preconditions.checkProvided(instance.provideResources(application));
  }

  @Override
  public Resources get() {
    return provideResources(module, application.get());
  }
}
