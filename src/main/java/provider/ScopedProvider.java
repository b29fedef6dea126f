/*
 * Wraps a Provider so that the first successful get stores the delegate's result and later calls
 * return that stored object. A sentinel marks the empty state. A volatile read plus a recheck
 * under the lock lets only one thread at a time call the delegate, and the delegate reference is
 * then dropped.
 */
package provider;

import inject.runtime.Preconditions;
import javax.inject.Provider;

public final class ScopedProvider<T> implements Provider<T> {
	private static final Object UNINITIALIZED = new Object();

	public static <P extends Provider<T>, T> Provider<T> of(P delegate) {
		Preconditions.checkNotNull(delegate);
		// Wrapping an already wrapped provider returns it unchanged, so no second cache layer is
		// added.
		if (delegate instanceof ScopedProvider) {
			return delegate;
		}
		return new ScopedProvider<>(delegate);
	}

	public static Object checkRecursion(Object provided, Object newlyProvided) {
		// A recursive get made from inside delegate.get may already have stored a value. The same
		// object is accepted, and a different one throws.
		if ((provided != UNINITIALIZED) && (provided != newlyProvided)) {
			throw new IllegalStateException(
				"Scoped provider was invoked recursively returning different results: "
					+ provided
					+ " & "
					+ newlyProvided
					+ ". This is likely due to a circular dependency.");
		}
		return newlyProvided;
	}

	private volatile Object value = UNINITIALIZED;

	private volatile Provider<T> delegate;

	private ScopedProvider(Provider<T> delegate) {
		this.delegate = delegate;
	}

	/** Get instance of type {@code T} from this provider. */
	@Override
	public T get() {
		Object current = this.value;
		Object provided;
		if (current == UNINITIALIZED) {
			synchronized (this) {
				current = this.value;
				if (current == UNINITIALIZED) {
					provided = delegate.get();
					this.value = checkRecursion(this.value, provided);
					this.delegate = null;
					current = provided;
				}
			}
		}
		@SuppressWarnings("unchecked")
		T result = (T) current;
		return result;
	}
}
