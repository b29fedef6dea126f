/*
 * Provider for AnalyticsError, taken from the module's getAnalyticsError. A null result raises
 * NullPointerException, and each get() reads the module again.
 */
package app.injection3;

import analytics.AnalyticsError;

import inject.runtime.Preconditions;
import inject.runtime.ScopedProvider;

public final class ConfigFactory implements ScopedProvider<AnalyticsError> {

	public final AppDependencies module;

	public ConfigFactory(AppDependencies appDependencies) {
		module = appDependencies;
	}

	public static ConfigFactory create(AppDependencies appDependencies) {
		return new ConfigFactory(appDependencies);
	}

	/**
	 * Static helper shared by get(), so the lookup and the null check live in one place.
	 */
	public static AnalyticsError provideConfig(AppDependencies appDependencies) {
		return Preconditions.checkProvided(appDependencies.getAnalyticsError());
	}

	@Override
	public AnalyticsError get() {
		return provideConfig(module);
	}
}
