/*
 * Caching wrapper that calls its provider at most once and returns the stored result on every
 * later get(), using double-checked locking. scopedOf and lazyOf avoid wrapping a provider that is
 * already a DoubleCheck or Lazy. After the first successful get(), the provider reference is
 * dropped.
 */
package inject.runtime;

import dagger.Lazy;
import javax.inject.Provider;

public final class DoubleCheck<T> implements Lazy<T>, Provider<T> {
    /**
     * A private sentinel distinct from null, so a null result is also cached and the provider is
     * not called again.
     */
    private static final Object UNINITIALIZED = new Object();

    private volatile Provider<T> provider;
    private volatile Object instance = UNINITIALIZED;

    private DoubleCheck(Provider<T> provider) {
        this.provider = provider;
    }

    @SuppressWarnings("unchecked")
    public static <P extends Provider<T>, T> Lazy<T> lazyOf(P delegate) {
        if (delegate instanceof Lazy) {
            return (Lazy) delegate;
        }
        return new DoubleCheck<T>(Preconditions.checkNotNull(delegate));
    }

    @SuppressWarnings("unchecked")
    public static <P extends Provider<T>, T> Provider<T> scopedOf(P delegate) {
        Preconditions.checkNotNull(delegate);
        if (delegate instanceof DoubleCheck) {
            return (Provider) delegate;
        }
        return new DoubleCheck<T>((Provider) delegate);
    }

    @Override
    public T get() {
        // Reads the volatile field once; the fast path takes no lock after initialization.
        Object result = instance;
        if (result == UNINITIALIZED) {
            synchronized (this) {
                result = instance;
                if (result == UNINITIALIZED) {
                    // The lock is reentrant, so this call can re-enter get() on the same thread
                    // and store a value before returning here.
                    result = provider.get();
                    // Passes the value now in instance, which a recursive call may already have
                    // set, so the two results can be compared.
                    instance = checkResult(instance, result);
                    // Drops the provider so the objects it references can be garbage-collected
                    // once the value is stored.
                    provider = null;
                }
            }
        }
        T cast = (T) result;
        return cast;
    }

    /**
     * For example, if a recursive call stored A and the outer call computed B, an exception is
     * thrown; if both results are A, or nothing was stored yet, the computed value is returned.
     */
    public static Object checkResult(Object current, Object computed) {
        boolean initialized = current != UNINITIALIZED;
        if (initialized && current != computed) {
            throw new IllegalStateException(
                    "Scoped provider was invoked recursively returning different results: "
                            + current
                            + " & "
                            + computed
                            + ". This is likely due to a circular dependency.");
        }
        return computed;
    }
}
