package app.di2;

import app.analytics.AnalyticsScreenInteractor2;
import com.peldavo.app.domain.interactors.analytics.AnalyticsScreenInteractor;
import inject.runtime.c_2;
import inject.runtime.e_2;
import rj.a_2;

/**
 * Wraps AnalyticsScreenInteractor into AnalyticsScreenInteractor2 via
 * AnalyticsModule.provideAnalyticsScreenOpenClose. The two similar names are distinct types from
 * different packages.
 */
public final class ProvideScreenAnalyticsFactory implements
    c_2<AnalyticsScreenInteractor2> {
  private final AnalyticsModule module;

  private final a_2<AnalyticsScreenInteractor> interactorProvider;

  public ProvideScreenAnalyticsFactory(AnalyticsModule module,
      a_2<AnalyticsScreenInteractor> interactorProvider) {
    this.module = module;
    this.interactorProvider = interactorProvider;
  }

  public static ProvideScreenAnalyticsFactory create(AnalyticsModule module,
      a_2<AnalyticsScreenInteractor> interactorProvider) {
    return new ProvideScreenAnalyticsFactory(module, interactorProvider);
  }

  public static AnalyticsScreenInteractor2 provideScreenAnalytics(AnalyticsModule instance,
      AnalyticsScreenInteractor interactor) {
    return e_2.d(instance.provideAnalyticsScreenOpenClose(interactor));
  }

  @Override
  public AnalyticsScreenInteractor2 get() {
    // The interactor is resolved eagerly here, while ProvideAppServicesFactory takes
    // AnalyticsScreenInteractor2 only as a handle.
    return provideScreenAnalytics(module, interactorProvider.get());
  }
}
