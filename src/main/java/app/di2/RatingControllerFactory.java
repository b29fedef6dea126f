/*
 * Supplies a DocumentStatusManager from AppModule2.provideDocumentStatusManager, given a
 * RatingTrigger and a Logger that are both resolved on each get(). RatingTrigger is the type
 * AppModule3.provideRatingTrigger builds over a PreferencesStore.
 */
package app.di2;

import com.galroro.sdk.entity.logger.Logger;
import com.peldavo.app.ui.main.rating.RatingTrigger;

import dagger.internal.Factory;
import inject.runtime.Preconditions;

import javax.inject.Provider;

import app.documents.notifications.DocumentStatusManager;

public final class RatingControllerFactory implements Factory<DocumentStatusManager> {
    private final AppModule2 module;

    private final Provider<RatingTrigger> ratingTriggerProvider;

    private final Provider<Logger> loggerProvider;

    public RatingControllerFactory(
            AppModule2 module,
            Provider<RatingTrigger> ratingTriggerProvider,
            Provider<Logger> loggerProvider) {

        this.module = module;
        this.ratingTriggerProvider = ratingTriggerProvider;
        this.loggerProvider = loggerProvider;
    }

    @Override
    public DocumentStatusManager get() {

        // The trigger is resolved before the logger, so a failure in the trigger's provider stops
        // the call before the logger is asked.
        return provideRatingController(module, ratingTriggerProvider.get(), loggerProvider.get());
    }

    public static RatingControllerFactory create(
            AppModule2 module,
            Provider<RatingTrigger> ratingTriggerProvider,
            Provider<Logger> loggerProvider) {

        return new RatingControllerFactory(module, ratingTriggerProvider, loggerProvider);
    }

    public static DocumentStatusManager provideRatingController(AppModule2 module,
                                                      RatingTrigger ratingTrigger, Logger logger) {

        return Preconditions.checkProvided(module.provideDocumentStatusManager(ratingTrigger, logger));
    }
}
