/*
 * Supplies a DocumentRepository created by the module's createApiManager from a Gson and a
 * Preferences instance. get() resolves the gson provider first, then preferences, and passes both
 * to the static provide, which checks the module's result with Preconditions.checkProvided.
 */
package app.di3;

import com.galroro.sdk.entity.preferences.Preferences;

import com.google.gson.Gson;

import docapture.DocumentRepository;

import inject.runtime.Preconditions;
import inject.runtime.ScopedProvider;

import javax.inject.Provider;

public final class ConfigFactory implements ScopedProvider<DocumentRepository> {
  public final AppModule module;
  public final Provider<Gson> gson;
  public final Provider<Preferences> preferences;

  public ConfigFactory(AppModule module, Provider<Gson> gson,
      Provider<Preferences> preferences) {
    this.module = module;
    this.gson = gson;
    this.preferences = preferences;
  }

  public static ConfigFactory create(AppModule module, Provider<Gson> gson,
      Provider<Preferences> preferences) {
    return new ConfigFactory(module, gson, preferences);
  }

  /**
   * Callers that already hold a Gson and a Preferences instance can call this directly and skip
   * the providers.
   */
  public static DocumentRepository provide(AppModule instance, Gson gson,
      Preferences preferences) {
    return Preconditions.checkProvided(instance.createApiManager(gson, preferences));
  }

  @Override public DocumentRepository get() {
    return provide(module, gson.get(), preferences.get());
  }
}
