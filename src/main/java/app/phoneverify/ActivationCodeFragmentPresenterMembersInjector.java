/*
 * Static setters that hand a DataRepository, a ContactPresenter and a UserChannelHelper to an
 * ActivationCodeFragmentPresenter by writing its fields directly, each independent of the others.
 */
package app.phoneverify;

import com.peldavo.app.data.model.UserChannelHelper;
import com.peldavo.app.data.DataRepository;
import com.peldavo.app.ui.main.profile.phone.ActivationCodeFragmentPresenter;


import app.di.providers.ContactPresenter;

public final class ActivationCodeFragmentPresenterMembersInjector {
    /**
     * Assigns without a null check, so a null repository is stored as given.
     */
    public static void injectSessionRepository(
            ActivationCodeFragmentPresenter instance, DataRepository sessionRepository) {
        instance.dataRepository = sessionRepository;
    }

    public static void injectUseCase(
            ActivationCodeFragmentPresenter instance, ContactPresenter useCase) {
        instance.enterPhoneManager = useCase;
    }

    public static void injectChannelHelper(
            ActivationCodeFragmentPresenter instance, UserChannelHelper channelHelper) {
        instance.userChannelHelper = channelHelper;
    }
}
