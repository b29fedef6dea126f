/*
 * Field setters that place an AddressRepository, an AddressChangeTracker, a Gson and a
 * QrLoginInteractor into a C2PRequestFragmentPresenter. Each method writes one field directly with
 * no checks, so a null argument is stored as is. The caller decides the order and whether every
 * field gets set.
 */
package app.injection.presenters;

import com.google.gson.Gson;
import com.peldavo.app.ui.main.requests.c2p.C2PRequestFragmentPresenter;


import app.di.presenters.AddressChangeTracker;
import app.di.presenters.AddressRepository;
import app.di.presenters.QrLoginInteractor;

public final class C2PRequestPresenterMembersInjector {
  public static void injectAddressService(C2PRequestFragmentPresenter instance,
      AddressRepository addressService) {
    instance.addressService = addressService;
  }

  public static void injectDefaultAddressInteractor(C2PRequestFragmentPresenter instance,
      AddressChangeTracker defaultAddressInteractor) {
    instance.defaultAddressInteractor = defaultAddressInteractor;
  }

  public static void injectGson(C2PRequestFragmentPresenter instance, Gson gson) {
    instance.gson = gson;
  }

  public static void injectUserInteractor(C2PRequestFragmentPresenter instance,
      QrLoginInteractor userInteractor) {
    instance.userInteractor = userInteractor;
  }
}
