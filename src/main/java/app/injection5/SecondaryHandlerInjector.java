/*
 * Sets four fields of an AddressStepHandler by direct assignment. addressEditorManager gets a
 * TimerPresenter, addressSelectorManager a DatePresenter, addressService an AddressRepository and
 * defaultAddressInteractor an AddressChangeTracker. No value is checked, and each call overwrites
 * the field it targets.
 */
package app.injection5;

import app.di.presenters.AddressChangeTracker;
import app.di.presenters.AddressRepository;
import app.di.providers.DatePresenter;
import app.di.providers.TimerPresenter;


public final class SecondaryHandlerInjector {
    public static void injectAddressEditorManager(AddressStepHandler handler, TimerPresenter addressEditorManager) {
        handler.addressEditorManager = addressEditorManager;
    }

    public static void injectAddressSelectorManager(AddressStepHandler handler, DatePresenter addressSelectorManager) {
        handler.addressSelectorManager = addressSelectorManager;
    }

    public static void injectAddressService(AddressStepHandler handler, AddressRepository addressService) {
        handler.addressService = addressService;
    }

    public static void injectDefaultAddressInteractor(AddressStepHandler handler, AddressChangeTracker defaultAddressInteractor) {
        handler.defaultAddressInteractor = defaultAddressInteractor;
    }
}
