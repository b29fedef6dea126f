/*
 * Provider whose target is supplied after construction, so a provider can be handed out before the
 * object it forwards to exists. setDelegate may be called only once, and get() is valid only after
 * that call.
 */
package inject.runtime;

import javax.inject.Provider;

public final class DelegateFactory<T> implements ScopedProvider<T> {

    private Provider<T> delegate;

    @Override
    public T get() {
        // Reads the field once into a local, so the null check and the call use the same value.
        Provider<T> delegate = this.delegate;
        if (delegate == null) {
            throw new IllegalStateException();
        }
        return delegate.get();
    }

    /**
     * Throws NullPointerException for a null delegate, ClassCastException if the first argument is
     * not a DelegateFactory, and IllegalStateException if a delegate was already set.
     */
    public static <T> void setDelegate(Provider<T> scopedProvider, Provider<T> delegate) {
        Preconditions.checkNotNull(delegate);
        DelegateFactory<T> delegateFactory = (DelegateFactory<T>)scopedProvider;
        if (delegateFactory.delegate != null) {
            throw new IllegalStateException();
        }
        delegateFactory.delegate = delegate;
    }
}
