/*
 * Provider that gets a ZendeskWrapper by calling createWrapper on the ZendeskWrapperFactory and
 * passing the result through Preconditions.checkProvided. get caches nothing, so every call asks
 * the module again.
 */
package app.di4;

import inject.runtime.Preconditions;
import inject.runtime.ScopedProvider;

public final class ServiceFactory implements ScopedProvider<ZendeskWrapper> {
	private final ZendeskWrapperFactory module;

	public ServiceFactory(ZendeskWrapperFactory module) {
		this.module = module;
	}

	public static ServiceFactory create(ZendeskWrapperFactory module) {
		return new ServiceFactory(module);
	}

	public static ZendeskWrapper provideService(ZendeskWrapperFactory module) {
		return Preconditions.checkProvided(module.createWrapper());
	}

	@Override
	public ZendeskWrapper get() {
		return provideService(module);
	}
}
