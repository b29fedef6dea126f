/*
 * Sets the presenter's countryManager and dataRepository fields directly from outside, one static
 * method per field. A later call for the same presenter replaces the value stored by an earlier
 * one.
 */
package app.phoneverify;

import com.peldavo.app.data.DataRepository;
import com.peldavo.app.ui.main.profile.phone.VerifyPhoneFragmentPresenter;


import app.country.CountryRepository;

public final class VerifyPhonePresenterInjector {
    public static void injectRouter(VerifyPhoneFragmentPresenter presenter, CountryRepository router) {
        presenter.countryManager = router;
    }

    /**
     * Stores the DataRepository in the presenter's dataRepository field.
     */
    public static void injectRepository(VerifyPhoneFragmentPresenter presenter, DataRepository repository) {
        presenter.dataRepository = repository;
    }
}
