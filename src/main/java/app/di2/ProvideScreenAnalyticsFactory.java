/*
 * Obtains an AnalyticsScreenInteractor2 by passing an AnalyticsScreenInteractor from the domain
 * interactors package to AnalyticsModule.provideAnalyticsScreenOpenClose. The input is resolved on
 * each get(), and the factory keeps no result.
 */
package app.di2;

import analytics.AnalyticsScreenInteractor2;
import com.peldavo.app.domain.interactors.analytics.AnalyticsScreenInteractor;
import dagger.internal.Factory;
import inject.runtime.Preconditions;
import javax.inject.Provider;

public final class ProvideScreenAnalyticsFactory implements
    Factory<AnalyticsScreenInteractor2> {
  private final AnalyticsModule module;

  /**
   * Two similarly named types meet here. This provider yields AnalyticsScreenInteractor, while the
   * factory returns AnalyticsScreenInteractor2 from the analytics package.
   */
  private final Provider<AnalyticsScreenInteractor> interactorProvider;

  public ProvideScreenAnalyticsFactory(AnalyticsModule module,
      Provider<AnalyticsScreenInteractor> interactorProvider) {
    this.module = module;
    this.interactorProvider = interactorProvider;
  }

  public static ProvideScreenAnalyticsFactory create(AnalyticsModule module,
      Provider<AnalyticsScreenInteractor> interactorProvider) {
    return new ProvideScreenAnalyticsFactory(module, interactorProvider);
  }

  public static AnalyticsScreenInteractor2 provideScreenAnalytics(AnalyticsModule instance,
      AnalyticsScreenInteractor interactor) {
    // The module method is provideAnalyticsScreenOpenClose, and its result passes checkProvided.
    return Preconditions.checkProvided(instance.provideAnalyticsScreenOpenClose(interactor));
  }

  @Override
  public AnalyticsScreenInteractor2 get() {
    return provideScreenAnalytics(module, interactorProvider.get());
  }
}
