package app.di2;

import inject.runtime.c_2;
import inject.runtime.e_2;
import ui.feedback.FeedbackHandler;

/**
 * Takes no dependencies. FeedbackHandler comes from AnalyticsModule.provideContactSupportManager,
 * which is called again on each get().
 */
public final class ProvideVersionFactory implements c_2<FeedbackHandler> {
  private final AnalyticsModule module;

  public ProvideVersionFactory(AnalyticsModule module) {
    this.module = module;
  }

  public static ProvideVersionFactory create(AnalyticsModule module) {
    return new ProvideVersionFactory(module);
  }

  public static FeedbackHandler provideVersion(AnalyticsModule instance) {
    return e_2.d(instance.provideContactSupportManager());
  }

  @Override
  public FeedbackHandler get() {
    return provideVersion(module);
  }
}
