package app.di2;

import app.analytics.AnalyticsError;
import com.peldavo.app.domain.interactors.analytics.AnalyticsReporter;
import inject.runtime.c_2;
import inject.runtime.e_2;
import rj.a_2;

/**
 * Builds AnalyticsError from an AnalyticsReporter via AnalyticsModule.provideAnalyticsError. The
 * factory name does not match the produced type.
 */
public final class ProvideEventLoggerFactory implements c_2<AnalyticsError> {
  private final AnalyticsModule module;

  private final a_2<AnalyticsReporter> eventProvider;

  public ProvideEventLoggerFactory(AnalyticsModule module,
      a_2<AnalyticsReporter> eventProvider) {
    this.module = module;
    this.eventProvider = eventProvider;
  }

  public static ProvideEventLoggerFactory create(AnalyticsModule module,
      a_2<AnalyticsReporter> eventProvider) {
    return new ProvideEventLoggerFactory(module, eventProvider);
  }

  public static AnalyticsError provideEventLogger(AnalyticsModule instance,
      AnalyticsReporter event) {
    return e_2.d(instance.provideAnalyticsError(event));
  }

  @Override
  public AnalyticsError get() {
    return provideEventLogger(module, eventProvider.get());
  }
}
