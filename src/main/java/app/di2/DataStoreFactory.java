/*
 * Supplies the app-lock store by resolving a PreferencesStore and an EncryptedStorage and passing
 * both to AppModule3.provideDataStore, which builds a new AppLockManagerImpl. Its result is the
 * AppLockStore type that DataMapperFactory takes, so the two factories form a chain from storage
 * to lock state.
 */
package app.di2;

import com.peldavo.app.data.AppLockStore;

import dagger.internal.Factory;
import inject.runtime.Preconditions;

import javax.inject.Provider;

import app.core.support.PreferencesStore;

import app.encryptedstorage.EncryptedStorage;

public final class DataStoreFactory implements Factory<AppLockStore> {
    private final AppModule3 module;

    private final Provider<PreferencesStore> userProvider;

    private final Provider<EncryptedStorage> settingsProvider;

    public DataStoreFactory(
            AppModule3 module,
            Provider<PreferencesStore> userProvider,
            Provider<EncryptedStorage> settingsProvider) {

        this.module = module;
        this.userProvider = userProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public AppLockStore get() {

        // The user provider is called before the settings provider on every get(); nothing is kept
        // between calls.
        return provideDataStore(module, userProvider.get(), settingsProvider.get());
    }

    public static DataStoreFactory create(
            AppModule3 module,
            Provider<PreferencesStore> userProvider,
            Provider<EncryptedStorage> settingsProvider) {

        return new DataStoreFactory(
                module,
                userProvider,
                settingsProvider);
    }

    public static AppLockStore provideDataStore(AppModule3 module,
                                                         PreferencesStore user, EncryptedStorage settings) {

        return Preconditions.checkProvided(module.provideDataStore(user, settings));
    }
}
