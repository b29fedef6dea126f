/*
 * Obtains an AnalyticsError binding by passing an AnalyticsReporter to
 * AnalyticsModule.provideAnalyticsError. The reporter is resolved on each get(), and the result
 * passes checkProvided. The factory retains neither value.
 */
package app.di2;

import analytics.AnalyticsError;
import com.peldavo.app.domain.interactors.analytics.AnalyticsReporter;
import dagger.internal.Factory;
import inject.runtime.Preconditions;
import javax.inject.Provider;

public final class ProvideEventLoggerFactory implements Factory<AnalyticsError> {
  private final AnalyticsModule module;

  /**
   * Supplies the domain-layer AnalyticsReporter, not an AnalyticsError. The module takes the one
   * and returns the other.
   */
  private final Provider<AnalyticsReporter> eventProvider;

  public ProvideEventLoggerFactory(AnalyticsModule module,
      Provider<AnalyticsReporter> eventProvider) {
    this.module = module;
    this.eventProvider = eventProvider;
  }

  public static ProvideEventLoggerFactory create(AnalyticsModule module,
      Provider<AnalyticsReporter> eventProvider) {
    return new ProvideEventLoggerFactory(module, eventProvider);
  }

  public static AnalyticsError provideEventLogger(AnalyticsModule instance,
      AnalyticsReporter event) {
    return Preconditions.checkProvided(instance.provideAnalyticsError(event));
  }

  @Override
  public AnalyticsError get() {
    return provideEventLogger(module, eventProvider.get());
  }
}
