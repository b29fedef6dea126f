/*
 * Adds no members; it only narrows the Provider type it extends.
 */
package provider;

import javax.inject.Provider;

public interface ProviderScope<T> extends Provider<T> {
}
