/*
 * Static setters that fill three fields of an AddressChooserActivityPresenter, one plain
 * assignment each, so they can run in any order.
 */
package address;

import com.peldavo.app.ui.main.address.AddressChooserActivityPresenter;


import app.di.providers.TimerPresenter;

import app.di.providers.DatePresenter;

import app.di.presenters.AddressRepository;

public final class AddressChooserInjector {
   /**
    * The TimerPresenter goes into addressEditorManager; no field name matches its parameter, so
    * pick each setter by parameter type.
    */
   public static void injectTimerPresenter(AddressChooserActivityPresenter instance,
    TimerPresenter timerPresenter) {
        instance.addressEditorManager = timerPresenter;
    }

    public static void injectDatePresenter(AddressChooserActivityPresenter instance, DatePresenter datePresenter) {
        instance.addressSelectorManager = datePresenter;
    }

    public static void injectAddressRepository(AddressChooserActivityPresenter instance,
    AddressRepository addressRepository) {
        instance.addressService = addressRepository;
    }
}
