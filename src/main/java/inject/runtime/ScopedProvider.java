/*
 * Marker extension of Provider with no methods of its own, implemented by the factories,
 * InstanceFactory and DelegateFactory.
 */
package inject.runtime;

import javax.inject.Provider;

public interface ScopedProvider<T> extends Provider<T> {}
