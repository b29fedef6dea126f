/*
 * Produces a FaceCaptureStatus by handing a PreferencesStore to AppModule3.provideEventTracker.
 * The store is taken from its provider at every get().
 */
package app.di2;

import app.core.support.PreferencesStore;
import app.facecapture4.FaceCaptureStatus;
import dagger.internal.Factory;
import inject.runtime.Preconditions;
import javax.inject.Provider;

public final class ProvideNavigatorFactory implements Factory<FaceCaptureStatus> {
  private final AppModule3 module;

  /**
   * Supplies a PreferencesStore, the type that ProvideMessagingFactory produces.
   */
  private final Provider<PreferencesStore> routerProvider;

  public ProvideNavigatorFactory(AppModule3 module,
      Provider<PreferencesStore> routerProvider) {
    this.module = module;
    this.routerProvider = routerProvider;
  }

  public static ProvideNavigatorFactory create(AppModule3 module,
      Provider<PreferencesStore> routerProvider) {
    return new ProvideNavigatorFactory(module, routerProvider);
  }

  public static FaceCaptureStatus provideNavigator(AppModule3 instance,
      PreferencesStore router) {
    return Preconditions.checkProvided(instance.provideEventTracker(router));
  }

  @Override
  public FaceCaptureStatus get() {
    // Resolves the store on every call and keeps none of the results, so each call reaches
    // provideEventTracker again.
    return provideNavigator(module, routerProvider.get());
  }
}
