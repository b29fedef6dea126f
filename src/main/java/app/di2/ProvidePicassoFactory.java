package app.di2;

import android.content.Context;

import app.encryptedstorage.EncryptedStorage;
import com.squareup.picasso.Picasso;
import inject.runtime.c_2;
import inject.runtime.e_2;
import rj.a_2;

/**
 * Creates Picasso via NetworkModule.providePicasso from the network source, a Context and
 * EncryptedStorage.
 */
public final class ProvidePicassoFactory implements c_2<Picasso> {
  private final NetworkModule module;

  private final a_2<app.network.NetworkModule> sourceProvider;

  private final a_2<Context> contextProvider;

  private final a_2<EncryptedStorage> settingsProvider;

  public ProvidePicassoFactory(NetworkModule module,
      a_2<app.network.NetworkModule> sourceProvider, a_2<Context> contextProvider,
      a_2<EncryptedStorage> settingsProvider) {
    this.module = module;
    this.sourceProvider = sourceProvider;
    this.contextProvider = contextProvider;
    this.settingsProvider = settingsProvider;
  }

  public static ProvidePicassoFactory create(NetworkModule module,
      a_2<app.network.NetworkModule> sourceProvider, a_2<Context> contextProvider,
      a_2<EncryptedStorage> settingsProvider) {
    return new ProvidePicassoFactory(module, sourceProvider, contextProvider, settingsProvider);
  }

  public static Picasso providePicasso(NetworkModule instance,
      app.network.NetworkModule source, Context context, EncryptedStorage settings) {
    return e_2.d(instance.providePicasso(source, context, settings));
  }

  @Override
  public Picasso get() {
    // The order must stay source, context, settings. All three are resolved on each get(), and
    // providePicasso is called again every time.
    return providePicasso(module, sourceProvider.get(), contextProvider.get(), settingsProvider.get());
  }
}
