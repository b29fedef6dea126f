/*
 * Supplies Preferences by reading a PreferencesStore from its provider and passing it to
 * AppModule.createPreferences. The result goes through Preconditions.checkProvided.
 */
package app.di2;

import com.galroro.sdk.entity.preferences.Preferences;

import app.core.support.PreferencesStore;
import javax.inject.Provider;
import inject.runtime.Preconditions;
import inject.runtime.ScopedProvider;

public final class PreferencesFactory implements ScopedProvider<Preferences> {
    private final AppModule component;


    private final Provider<PreferencesStore> storeProvider;

    public PreferencesFactory(AppModule component, Provider<PreferencesStore> storeProvider) {
        this.component = component;
        this.storeProvider = storeProvider;
    }

    public static PreferencesFactory create(AppModule component, Provider<PreferencesStore> storeProvider) {
        return new PreferencesFactory(component, storeProvider);
    }

    public static Preferences providePreferences(AppModule component, PreferencesStore store) {
        return Preconditions.checkProvided(component.createPreferences(store));
    }

    @Override
    public Preferences get() {
        // The store is requested again on every get, before the module is called.
        return providePreferences(component, storeProvider.get());
    }

}
