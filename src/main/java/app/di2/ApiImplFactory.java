/*
 * Produces the RegistrationRepository. get reads the registration service, preferences store and
 * encrypted storage from their providers and passes them to NetworkModule.provideApi. In the
 * NetworkModule of this package, provideApi builds a new RegistrationRepositoryImpl, and the
 * result goes through Preconditions.checkProvided.
 */
package app.di2;

import app.core.support.PreferencesStore;
import app.encryptedstorage.EncryptedStorage;
import app.logging.RegistrationRepository;
import app.logging.RegistrationService;
import javax.inject.Provider;
import inject.runtime.Preconditions;
import inject.runtime.ScopedProvider;

public final class ApiImplFactory implements ScopedProvider<RegistrationRepository> {

    private final NetworkModule module;

    private final Provider<RegistrationService> apiServiceProvider;

    /**
     * Despite the names, sessionProvider supplies the PreferencesStore and configProvider supplies
     * the EncryptedStorage. provideApi takes them after the service, in that order.
     */
    private final Provider<PreferencesStore> sessionProvider;

    private final Provider<EncryptedStorage> configProvider;


    public ApiImplFactory(NetworkModule module,
                          Provider<RegistrationService> apiServiceProvider,
                          Provider<PreferencesStore> sessionProvider,
                          Provider<EncryptedStorage> configProvider) {
        this.module = module;
        this.apiServiceProvider = apiServiceProvider;
        this.sessionProvider = sessionProvider;
        this.configProvider = configProvider;
    }

    public static ApiImplFactory create(
            NetworkModule module,
            Provider<RegistrationService> apiServiceProvider,
            Provider<PreferencesStore> sessionProvider,
            Provider<EncryptedStorage> configProvider
    ) {
        return new ApiImplFactory(module, apiServiceProvider, sessionProvider, configProvider);
    }

    public static RegistrationRepository provideApi(NetworkModule module, RegistrationService apiService, PreferencesStore session, EncryptedStorage config) {
        return Preconditions.checkProvided(module.provideApi(apiService, session, config));
    }

    @Override
    public RegistrationRepository get() {
        // The three providers are read left to right, and an exception from one skips the rest and
        // the module call. Because the module's provideApi uses new, each get yields a different
        // repository.
        return provideApi(module, apiServiceProvider.get(), sessionProvider.get(), configProvider.get());
    }

}
