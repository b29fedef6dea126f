/*
 * Supplies a RatingTrigger by resolving a PreferencesStore and passing it to
 * AppModule3.provideRatingTrigger, which builds a new trigger on each call. The trigger object is
 * therefore new on every get(), even when the provider returns the same store.
 */
package app.di2;

import com.peldavo.app.ui.main.rating.RatingTrigger;

import dagger.internal.Factory;
import inject.runtime.Preconditions;

import javax.inject.Provider;

import app.core.support.PreferencesStore;

public final class RatingTriggerFactory implements Factory<RatingTrigger> {
    private final AppModule3 module;

    private final Provider<PreferencesStore> userProvider;

    public RatingTriggerFactory(
            AppModule3 module,
            Provider<PreferencesStore> userProvider) {

        this.module = module;
        this.userProvider = userProvider;
    }

    @Override
    public RatingTrigger get() {

        // The store is fetched from its provider on each call.
        return provideRatingTrigger(module, userProvider.get());
    }

    public static RatingTriggerFactory create(
            AppModule3 module,
            Provider<PreferencesStore> userProvider) {

        return new RatingTriggerFactory(module, userProvider);
    }

    public static RatingTrigger provideRatingTrigger(AppModule3 module,
                                                     PreferencesStore user) {

        return Preconditions.checkProvided(module.provideRatingTrigger(user));
    }
}
