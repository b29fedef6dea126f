/*
 * Static helpers that each store one dependency into a field of an AddressEditorFragmentPresenter,
 * taking the presenter first and the value second. They assign the fields directly, so those
 * fields must be accessible from this package. Each method writes a different field, so the calls
 * can run in any order.
 */
package address;

import com.peldavo.app.ui.main.address.AddressEditorFragmentPresenter;
import com.peldavo.core.db.AppDbHelper;

import app.resources.ProcessingConfig;
import app.country.CountryRepository;
import app.di.presenters.AddressChangeTracker;
import app.di.presenters.AddressRepository;
import app.di.providers.TimerPresenter;

/**
 * Keeps no state of its own. Calling a method again overwrites the earlier value, and a null
 * argument is stored as is.
 */
public final class AddressEditorPresenterInjector {
  public static void injectAddressEditorManager(AddressEditorFragmentPresenter addressEditorFragmentPresenter, TimerPresenter timerPresenter) {
    // The field addressEditorManager is given a TimerPresenter, so the field's declared type must
    // accept that class.
    addressEditorFragmentPresenter.addressEditorManager = timerPresenter;
  }

  public static void injectAddressService(AddressEditorFragmentPresenter addressEditorFragmentPresenter, AddressRepository addressRepository) {
    addressEditorFragmentPresenter.addressService = addressRepository;
  }

  public static void injectCountryManager(AddressEditorFragmentPresenter addressEditorFragmentPresenter, CountryRepository countryRepository) {
    addressEditorFragmentPresenter.countryManager = countryRepository;
  }

  public static void injectCountrySelectorManager(AddressEditorFragmentPresenter addressEditorFragmentPresenter, ProcessingConfig processingConfig) {
    addressEditorFragmentPresenter.countrySelectorManager = processingConfig;
  }

  public static void injectAppDbHelper(AddressEditorFragmentPresenter addressEditorFragmentPresenter, AppDbHelper appDbHelper) {
    addressEditorFragmentPresenter.appDbHelper = appDbHelper;
  }

  public static void injectDefaultAddressInteractor(AddressEditorFragmentPresenter addressEditorFragmentPresenter, AddressChangeTracker addressChangeTracker) {
    addressEditorFragmentPresenter.defaultAddressInteractor = addressChangeTracker;
  }
}
