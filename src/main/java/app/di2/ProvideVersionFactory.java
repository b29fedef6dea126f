/*
 * Returns the FeedbackHandler made by AnalyticsModule.provideContactSupportManager. That method
 * takes no inputs, so the factory stores only the module.
 */
package app.di2;

import dagger.internal.Factory;
import inject.runtime.Preconditions;
import ui.feedback.FeedbackHandler;

public final class ProvideVersionFactory implements Factory<FeedbackHandler> {
  private final AnalyticsModule module;

  public ProvideVersionFactory(AnalyticsModule module) {
    this.module = module;
  }

  public static ProvideVersionFactory create(AnalyticsModule module) {
    return new ProvideVersionFactory(module);
  }

  public static FeedbackHandler provideVersion(AnalyticsModule instance) {
    return Preconditions.checkProvided(instance.provideContactSupportManager());
  }

  @Override
  public FeedbackHandler get() {
    // Each call asks the module anew, and the factory keeps no handler between calls.
    return provideVersion(module);
  }
}
