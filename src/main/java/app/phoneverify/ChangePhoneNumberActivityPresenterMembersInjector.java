/*
 * Static setter that gives a ChangePhoneNumberActivityPresenter its DataRepository by assigning
 * the dataRepository field directly, with no null check.
 */
package app.phoneverify;

import com.peldavo.app.data.DataRepository;
import com.peldavo.app.ui.main.profile.phone.ChangePhoneNumberActivityPresenter;


public final class ChangePhoneNumberActivityPresenterMembersInjector {
    public static void injectSessionRepository(
            ChangePhoneNumberActivityPresenter instance, DataRepository sessionRepository) {
        instance.dataRepository = sessionRepository;
    }
}
