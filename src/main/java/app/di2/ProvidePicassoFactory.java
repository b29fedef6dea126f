/*
 * Produces a Picasso through NetworkModule.providePicasso from three inputs: an
 * app.network.NetworkModule, a Context and an EncryptedStorage. All three are pulled at get()
 * time, left to right, and nothing is cached, so every get() asks the module for a Picasso again.
 * The static providePicasso can be called directly with values that are already resolved.
 */
package app.di2;

import android.content.Context;

import app.encryptedstorage.EncryptedStorage;
import com.squareup.picasso.Picasso;
import dagger.internal.Factory;
import inject.runtime.Preconditions;
import javax.inject.Provider;

public final class ProvidePicassoFactory implements Factory<Picasso> {
  private final NetworkModule module;

  /**
   * Note the type: app.network.NetworkModule, not the NetworkModule held in module.
   */
  private final Provider<app.network.NetworkModule> sourceProvider;

  private final Provider<Context> contextProvider;

  /**
   * Supplies the EncryptedStorage type that ProvideStorageFactory returns.
   */
  private final Provider<EncryptedStorage> settingsProvider;

  public ProvidePicassoFactory(NetworkModule module,
      Provider<app.network.NetworkModule> sourceProvider, Provider<Context> contextProvider,
      Provider<EncryptedStorage> settingsProvider) {
    this.module = module;
    this.sourceProvider = sourceProvider;
    this.contextProvider = contextProvider;
    this.settingsProvider = settingsProvider;
  }

  public static ProvidePicassoFactory create(NetworkModule module,
      Provider<app.network.NetworkModule> sourceProvider, Provider<Context> contextProvider,
      Provider<EncryptedStorage> settingsProvider) {
    return new ProvidePicassoFactory(module, sourceProvider, contextProvider, settingsProvider);
  }

  public static Picasso providePicasso(NetworkModule instance,
      app.network.NetworkModule source, Context context, EncryptedStorage settings) {
    return Preconditions.checkProvided(instance.providePicasso(source, context, settings));
  }

  @Override
  public Picasso get() {
    // The argument order mirrors providePicasso's parameters. A provider that throws stops the
    // later ones from being resolved.
    return providePicasso(module, sourceProvider.get(), contextProvider.get(), settingsProvider.get());
  }
}
