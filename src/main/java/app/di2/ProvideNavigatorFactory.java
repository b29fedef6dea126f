package app.di2;

import app.core.support.PreferencesStore;
import app.facecapture4.FaceCaptureStatus;
import inject.runtime.c_2;
import inject.runtime.e_2;
import rj.a_2;

/**
 * FaceCaptureStatus is built from PreferencesStore by AppModule3.provideEventTracker.
 * routerProvider is resolved on every get(), before the module is called.
 */
public final class ProvideNavigatorFactory implements c_2<FaceCaptureStatus> {
  private final AppModule3 module;

  private final a_2<PreferencesStore> routerProvider;

  public ProvideNavigatorFactory(AppModule3 module,
      a_2<PreferencesStore> routerProvider) {
    this.module = module;
    this.routerProvider = routerProvider;
  }

  public static ProvideNavigatorFactory create(AppModule3 module,
      a_2<PreferencesStore> routerProvider) {
    return new ProvideNavigatorFactory(module, routerProvider);
  }

  public static FaceCaptureStatus provideNavigator(AppModule3 instance,
      PreferencesStore router) {
    return e_2.d(instance.provideEventTracker(router));
  }

  @Override
  public FaceCaptureStatus get() {
    return provideNavigator(module, routerProvider.get());
  }
}
