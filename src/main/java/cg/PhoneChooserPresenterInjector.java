/*
 * Each static method writes one dependency into a field of the given
 * PhoneChooserFragmentPresenter, so a presenter is filled by calling them one after another before
 * it is used. The calls share no state and can run in any order, and each throws
 * NullPointerException when the target is null.
 */
package cg;

import com.peldavo.app.data.DataRepository;
import com.peldavo.app.ui.main.profile.chooser.phone.PhoneChooserFragmentPresenter;


import app.status.AppStatusManager2;

import app.di.providers.ContactPresenter;
import app.di.providers.PhoneActionPresenter;
import app.di.providers.ReadyPresenter;

public final class PhoneChooserPresenterInjector {
    public static void injectAppStatusManager(PhoneChooserFragmentPresenter targetInstance, AppStatusManager2 appStatusManager) {
        targetInstance.appStatusManager = appStatusManager;
    }

    public static void injectDataRepository(PhoneChooserFragmentPresenter targetInstance, DataRepository dataRepository) {
        targetInstance.dataRepository = dataRepository;
    }

    /**
     * The parameter enterPhoneCm is stored in the field spelled enterPhoneCM, so a rename on
     * either side must keep this pairing.
     */
    public static void injectEnterPhoneCm(PhoneChooserFragmentPresenter targetInstance, ContactPresenter enterPhoneCm) {
        targetInstance.enterPhoneCM = enterPhoneCm;
    }

    public static void injectPhoneChooserManager(PhoneChooserFragmentPresenter targetInstance, PhoneActionPresenter phoneChooserManager) {
        targetInstance.phoneChooserManager = phoneChooserManager;
    }

    /**
     * The ReadyPresenter argument goes into profileFragmentCM. A second call simply overwrites the
     * field.
     */
    public static void injectProfileFragmentCm(PhoneChooserFragmentPresenter targetInstance, ReadyPresenter profileFragmentCm) {
        targetInstance.profileFragmentCM = profileFragmentCm;
    }
}
