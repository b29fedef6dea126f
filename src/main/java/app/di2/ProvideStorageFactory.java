package app.di2;

import android.content.Context;

import app.encryptedstorage.EncryptedStorage;
import inject.runtime.c_2;
import inject.runtime.e_2;
import rj.a_2;

/**
 * EncryptedStorage comes from AppModule3.provideGlobalConfig using a Context. Several other
 * factories here take EncryptedStorage as an input.
 */
public final class ProvideStorageFactory implements c_2<EncryptedStorage> {
  private final AppModule3 module;

  private final a_2<Context> contextProvider;

  public ProvideStorageFactory(AppModule3 module, a_2<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static ProvideStorageFactory create(AppModule3 module,
      a_2<Context> contextProvider) {
    return new ProvideStorageFactory(module, contextProvider);
  }

  public static EncryptedStorage provideStorage(AppModule3 instance,
      Context context) {
    return e_2.d(instance.provideGlobalConfig(context));
  }

  @Override
  public EncryptedStorage get() {
    return provideStorage(module, contextProvider.get());
  }
}
