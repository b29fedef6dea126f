/*
 * Lock-free cache that usually calls its provider once. Two threads calling get() for the first
 * time at the same moment can both run the provider, and the last write wins. It suits objects
 * where building a duplicate is harmless.
 */
package inject.runtime;

import javax.inject.Provider;

public final class SingleCheck<T> implements Provider<T> {
    private static final Object UNINITIALIZED = new Object();

    private volatile Provider<T> provider;
    private volatile Object instance = UNINITIALIZED;

    private SingleCheck(Provider<T> provider) {
        this.provider = provider;
    }

    @SuppressWarnings("unchecked")
    public static <P extends Provider<T>, T> Provider<T> ensureSingle(P delegate) {
        // Returns the delegate unchanged if it already caches, to avoid a second cache layer.
        if (delegate instanceof SingleCheck || delegate instanceof DoubleCheck) {
            return delegate;
        }
        return new SingleCheck<T>(Preconditions.checkNotNull(delegate));
    }

    @Override
    public T get() {
        Object result = instance;
        if (result == UNINITIALIZED) {
            Provider<T> provider = this.provider;
            // A null provider means another thread stored the result and cleared the provider; the
            // volatile write order, instance first and provider second, guarantees instance now
            // holds that result.
            if (provider == null) {
                result = this.instance;
            } else {
                result = provider.get();
                this.instance = result;
                this.provider = null;
            }
        }
        return (T) result;
    }
}
