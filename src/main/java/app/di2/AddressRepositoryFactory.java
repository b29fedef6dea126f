/*
 * Supplies an AddressRepository by handing AppModule3.provideAddressDb a Lazy over the AppDbHelper
 * provider plus a converter resolved on the spot. Each get() calls the module again, and the
 * module builds a new repository every time, so nothing is shared between calls in this factory.
 */
package app.di2;

import com.peldavo.core.db.AppDbHelper;
import com.peldavo.core.db.dbo.converter.AddressDboConverter;

import dagger.Lazy;
import inject.runtime.DoubleCheck;
import dagger.internal.Factory;
import inject.runtime.Preconditions;

import javax.inject.Provider;

import app.di.presenters.AddressRepository;

public final class AddressRepositoryFactory implements Factory<AddressRepository> {
    private final AppModule3 module;

    private final Provider<AppDbHelper> dbHelperProvider;

    private final Provider<AddressDboConverter> converterProvider;

    public AddressRepositoryFactory(
            AppModule3 module,
            Provider<AppDbHelper> dbHelperProvider,
            Provider<AddressDboConverter> converterProvider) {

        this.module = module;
        this.dbHelperProvider = dbHelperProvider;
        this.converterProvider = converterProvider;
    }

    @Override
    public AddressRepository get() {

        // A new Lazy is wrapped around dbHelperProvider on every call, so the helper is not
        // resolved here; only the converter provider is asked for a value before the module runs.
        return provideAddressRepository(
                module,
                DoubleCheck.lazyOf(dbHelperProvider),
                converterProvider.get());
    }

    public static AddressRepositoryFactory create(
            AppModule3 module,
            Provider<AppDbHelper> dbHelperProvider,
            Provider<AddressDboConverter> converterProvider) {

        return new AddressRepositoryFactory(
                module,
                dbHelperProvider,
                converterProvider);
    }

    public static AddressRepository provideAddressRepository(AppModule3 module,
                                                             Lazy<AppDbHelper> appDbHelper,
                                                             AddressDboConverter addressDboConverter) {

        // The module passes the Lazy on as a method reference, so the repository reaches the
        // helper only when it invokes that reference.
        return Preconditions.checkProvided(module.provideAddressDb(appDbHelper, addressDboConverter));
    }
}
