/*
 * Supplies the Gson returned by the module's getGson, checked with Preconditions.checkProvided; it
 * needs no other dependency, and each get() call asks the module again.
 */
package app.di3;

import com.google.gson.Gson;

import inject.runtime.Preconditions;
import inject.runtime.ScopedProvider;

public final class GsonFactory implements ScopedProvider<Gson> {
  public final AppModule module;

  public GsonFactory(AppModule module) {
    this.module = module;
  }

  public static GsonFactory create(AppModule module) {
    return new GsonFactory(module);
  }

  public static Gson provide(AppModule instance) {
    return Preconditions.checkProvided(instance.getGson());
  }

  @Override public Gson get() {
    return provide(module);
  }
}
