package app.di2;

import com.peldavo.core.db.dbo.converter.AddressDboConverter;

import app.country.CountryRepository;

import inject.runtime.Preconditions;
import inject.runtime.ScopedProvider;

import javax.inject.Provider;

/**
 * dboProvider supplies CountryRepository despite its name.
 */
public final class AddressConverterFactory implements ScopedProvider<AddressDboConverter> {
  private final AddressConverterModule module;

  private final Provider<CountryRepository> dboProvider;

  public AddressConverterFactory(AddressConverterModule module,
      Provider<CountryRepository> dboProvider) {
    this.module = module;
    this.dboProvider = dboProvider;
  }

  public static AddressConverterFactory create(AddressConverterModule module,
      Provider<CountryRepository> dboProvider) {
    return new AddressConverterFactory(module, dboProvider);
  }

  public static AddressDboConverter provideAddressConverter(AddressConverterModule instance,
      CountryRepository countryRepository) {
    return Preconditions.checkProvided(instance.toAddressConverter(countryRepository));
  }

  @Override
  public AddressDboConverter get() {
    // Takes CountryRepository from its provider and builds a new converter through the module on
    // every call. Nothing here caches the result.
    return provideAddressConverter(module, dboProvider.get());
  }
}
