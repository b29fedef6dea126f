package app.di2;

import com.peldavo.core.db.dbo.converter.AddressDboConverter;

import app.country.CountryRepository;

/**
 * Dependency injection module for the address converter
 */
public class AddressConverterModule {
    /**
     * Makes a new converter on each call; the factory in this package calls it.
     */
    AddressDboConverter toAddressConverter(CountryRepository countryRepository) {
        return new AddressDboConverter(countryRepository);
    }
}
