/*
 * Supplies a UserChannelHelper from AppModule.provideUserChannelHelper, whose only input is a
 * PreferencesStore. get reads that Provider and delegates to the static userChannelHelper method,
 * which applies Preconditions.checkProvided to the result.
 */
package app.di;

import com.peldavo.app.data.model.UserChannelHelper;

import app.core.support.PreferencesStore;

import dagger.internal.Factory;
import inject.runtime.Preconditions;
import javax.inject.Provider;

public final class UserChannelHelperFactory implements Factory<UserChannelHelper> {
    private final AppModule module;
    private final Provider<PreferencesStore> preferencesStore;

    public UserChannelHelperFactory(AppModule module, Provider<PreferencesStore> preferencesStore) {
        this.module = module;
        this.preferencesStore = preferencesStore;
    }

    public static UserChannelHelperFactory create(AppModule module, Provider<PreferencesStore> preferencesStore) {
        return new UserChannelHelperFactory(module, preferencesStore);
    }

    public static UserChannelHelper userChannelHelper(AppModule module, PreferencesStore preferencesStore) {
        return Preconditions.checkProvided(module.provideUserChannelHelper(preferencesStore));
    }

    @Override
    public UserChannelHelper get() {
        // This factory keeps no instance, so each get call reaches the module with whatever
        // PreferencesStore the Provider returns at that time.
        return userChannelHelper(module, preferencesStore.get());
    }
}
