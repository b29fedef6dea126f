/*
 * Injection factory that resolves a NetworkModule and passes it to the module's session-manager
 * method, checking the result with Preconditions.checkProvided. get calls the NetworkModule
 * provider anew each time and keeps no instance of its own, so any sharing of the returned manager
 * is decided outside this class.
 */
package com.peldavo.app.data;

import app.network.NetworkModule;
import inject.runtime.Preconditions;
import inject.runtime.ScopedProvider;
import javax.inject.Provider;
import session.FolioSessionManager;

/**
 * Supplies the FolioSessionManager from module.provideDeviceAuth, whose only input is the NetworkModule.
 */
public final class SettingsFactory implements ScopedProvider<FolioSessionManager> {
    private final AppDataModule module;
    private final Provider<NetworkModule> preferencesProvider;

    public SettingsFactory(AppDataModule module, Provider<NetworkModule> preferencesProvider) {
        this.module = module;
        this.preferencesProvider = preferencesProvider;
    }

    public static SettingsFactory create(AppDataModule module, Provider<NetworkModule> preferencesProvider) {
        return new SettingsFactory(module, preferencesProvider);
    }

    public static FolioSessionManager provideSettings(AppDataModule module, NetworkModule preferences) {
        return Preconditions.checkProvided(module.provideDeviceAuth(preferences)) ;
    }

    @Override
    public FolioSessionManager get() {
        // A throwing NetworkModule provider stops get before the module is reached.
        return provideSettings(module,preferencesProvider.get());
    }
}
