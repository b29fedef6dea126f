/*
 * Builds an EncryptedStorage by calling AppModule3.provideGlobalConfig with a Context resolved at
 * get(). ProvideMessagingFactory, ProvidePicassoFactory, ProvideServiceFactory,
 * ProvideSyncStoreFactory and ProvideAppServicesFactory all take this type as an input.
 */
package app.di2;

import android.content.Context;

import app.encryptedstorage.EncryptedStorage;
import dagger.internal.Factory;
import inject.runtime.Preconditions;
import javax.inject.Provider;

public final class ProvideStorageFactory implements Factory<EncryptedStorage> {
  private final AppModule3 module;

  private final Provider<Context> contextProvider;

  public ProvideStorageFactory(AppModule3 module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static ProvideStorageFactory create(AppModule3 module,
      Provider<Context> contextProvider) {
    return new ProvideStorageFactory(module, contextProvider);
  }

  public static EncryptedStorage provideStorage(AppModule3 instance,
      Context context) {
    return Preconditions.checkProvided(instance.provideGlobalConfig(context));
  }

  @Override
  public EncryptedStorage get() {
    // Each call asks the module again, and the factory keeps no instance.
    return provideStorage(module, contextProvider.get());
  }
}
