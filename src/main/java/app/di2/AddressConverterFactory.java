/*
 * Supplies an AddressDboConverter that AddressConverterModule builds from a CountryRepository.
 * get() pulls a repository from countryRepositoryProvider and passes it with the module to the
 * static provideAddressConverter, which also serves callers that already hold both objects. Since
 * the module always constructs a new converter, each get() yields a fresh instance.
 */
package app.di2;

import com.peldavo.core.db.dbo.converter.AddressDboConverter;

import app.country.CountryRepository;

import inject.runtime.Preconditions;
import inject.runtime.ScopedProvider;

import javax.inject.Provider;

public final class AddressConverterFactory implements ScopedProvider<AddressDboConverter> {
  private final AddressConverterModule module;

  private final Provider<CountryRepository> countryRepositoryProvider;

  public AddressConverterFactory(AddressConverterModule module,
      Provider<CountryRepository> countryRepositoryProvider) {
    this.module = module;
    this.countryRepositoryProvider = countryRepositoryProvider;
  }

  public static AddressConverterFactory create(AddressConverterModule module,
      Provider<CountryRepository> countryRepositoryProvider) {
    return new AddressConverterFactory(module, countryRepositoryProvider);
  }

  public static AddressDboConverter provideAddressConverter(AddressConverterModule instance,
      CountryRepository countryRepository) {
    return Preconditions.checkProvided(instance.toAddressConverter(countryRepository));
  }

  @Override
  public AddressDboConverter get() {
    // The repository is fetched from its provider on every call, before the module builds the
    // converter.
    return provideAddressConverter(module, countryRepositoryProvider.get());
  }
}
