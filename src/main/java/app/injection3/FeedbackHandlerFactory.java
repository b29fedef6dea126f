/*
 * Provider for FeedbackHandler, taken from the module's getContactSupportManager. Each get()
 * rereads the module and turns a null result into a NullPointerException. Caching comes only from
 * the scoped wrapper in DaggerAppComponent.
 */
package app.injection3;

import inject.runtime.Preconditions;
import inject.runtime.ScopedProvider;
import ui.feedback.FeedbackHandler;

public final class FeedbackHandlerFactory implements ScopedProvider<FeedbackHandler> {
    public final AppDependencies module;

    public FeedbackHandlerFactory(AppDependencies appDependencies) {
        this.module = appDependencies;
    }

    public static FeedbackHandlerFactory create(AppDependencies appDependencies) {
        return new FeedbackHandlerFactory(appDependencies);
    }

    /**
     * The module method name differs from the provided type; the value is used as a
     * FeedbackHandler.
     */
    public static FeedbackHandler provideFeedbackHandler(AppDependencies appDependencies) {
        return Preconditions.checkProvided(appDependencies.getContactSupportManager());
    }

    @Override
    public final FeedbackHandler get() {
        return FeedbackHandlerFactory.provideFeedbackHandler(this.module);
    }
}
