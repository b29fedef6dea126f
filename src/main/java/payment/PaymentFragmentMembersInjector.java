/*
 * Static setters that fill the injected fields of a PaymentFragmentPresenter, one method per
 * field. Each method only assigns the argument to the matching field, so calls may run in any
 * order. A repeated call for the same field overwrites the earlier value, and nothing is checked
 * for null. Every field is written from outside the presenter's package, so these fields must stay
 * visible to this class.
 */
package payment;

import com.peldavo.app.ui.main.requests.payment.PaymentFragmentPresenter;

import app.di.presenters.AddressChangeTracker;
import app.di.presenters.AddressPreferences;
import app.di.presenters.AddressRepository;
import app.di.presenters.BankCardRepository;
import app.di.providers.DatePresenter;
import app.di.providers.SessionPresenter;
import app.documents4.DocumentStore;
import app.payment.PaymentPresenter;

import com.google.gson.Gson;


public final class PaymentFragmentMembersInjector {
    public static void injectAddressPersistence(PaymentFragmentPresenter instance, AddressPreferences addressPersistence) {
        instance.addressPersistence = addressPersistence;
    }

    /**
     * The addressSelectorManager field receives a DatePresenter here, so its declared type has to
     * accept one.
     */
    public static void injectAddressSelectorManager(PaymentFragmentPresenter instance, DatePresenter addressSelectorManager) {
        instance.addressSelectorManager = addressSelectorManager;
    }

    /**
     * addressService is filled from an AddressRepository, and addressPersistence above from
     * AddressPreferences.
     */
    public static void injectAddressService(PaymentFragmentPresenter instance, AddressRepository addressService) {
        instance.addressService = addressService;
    }

    public static void injectBankCardInteractor(PaymentFragmentPresenter instance, BankCardRepository bankCardInteractor) {
        instance.bankCardInteractor = bankCardInteractor;
    }

    /**
     * defaultAddressInteractor is typed by this parameter, so it holds an AddressChangeTracker.
     */
    public static void injectDefaultAddressInteractor(PaymentFragmentPresenter instance, AddressChangeTracker defaultAddressInteractor) {
        instance.defaultAddressInteractor = defaultAddressInteractor;
    }

    public static void injectDocumentCache(PaymentFragmentPresenter instance, DocumentStore documentCache) {
        instance.documentCache = documentCache;
    }

    /**
     * Likewise documentChooserManager receives a SessionPresenter, whatever its name suggests.
     */
    public static void injectDocumentChooserManager(PaymentFragmentPresenter instance, SessionPresenter documentChooserManager) {
        instance.documentChooserManager = documentChooserManager;
    }

    public static void injectGson(PaymentFragmentPresenter instance, Gson gson) {
        instance.gson = gson;
    }

    /**
     * This writes a field of the same name as PaymentActivityMembersInjector does, but on the
     * fragment presenter.
     */
    public static void injectPaymentManager(PaymentFragmentPresenter instance, PaymentPresenter paymentManager) {
        instance.paymentManager = paymentManager;
    }
}
