/*
 * Provider for Preferences, read from the module on each get(). It rejects a null result with a
 * NullPointerException, and the DoubleCheck wrapper is what makes the instance a singleton.
 */
package app.injection3;

import com.galroro.sdk.entity.preferences.Preferences;

import inject.runtime.Preconditions;
import inject.runtime.ScopedProvider;

public final class PreferencesFactory implements ScopedProvider<Preferences> {
    public final AppDependencies module;

    public PreferencesFactory(AppDependencies module) {
    	super();
        this.module = module;
    }

    public static PreferencesFactory create(AppDependencies appDependencies) {
        return new PreferencesFactory(appDependencies);
    }

    /**
     * Static, so both get() and direct callers share the same null check.
     */
    public static Preferences providePreferences(AppDependencies appDependencies) {
        return Preconditions.checkProvided(appDependencies.getPreferences());
    }

    @Override
	public final Preferences get() {
        return PreferencesFactory.providePreferences(this.module);
    }
}
