package com.peldavo.app.data;

import app.network.NetworkModule;
import inject.runtime.Preconditions;
import inject.runtime.ScopedProvider;
import javax.inject.Provider;
import session.SessionManager;

/**
 * Supplies the SessionManager from module.createDeviceAuth, whose only input is the NetworkModule.
 */
public final class SettingsFactory implements ScopedProvider<SessionManager> {
    private final AppDataModule module;
    private final Provider<NetworkModule> preferencesProvider;

    public SettingsFactory(AppDataModule module, Provider<NetworkModule> preferencesProvider) {
        this.module = module;
        this.preferencesProvider = preferencesProvider;
    }

    public static SettingsFactory create(AppDataModule module, Provider<NetworkModule> preferencesProvider) {
        return new SettingsFactory(module, preferencesProvider);
    }

    public static SessionManager provideSettings(AppDataModule module, NetworkModule preferences) {
        return Preconditions.checkProvided(module.createDeviceAuth(preferences)) ;
    }

    @Override
    public SessionManager get() {
        // NetworkModule is resolved on every call, and the module is asked again each time.
        return provideSettings(module,preferencesProvider.get());
    }
}
