/*
 * Provider and Lazy that always return one fixed instance supplied at creation.
 */
package inject.runtime;

import dagger.Lazy;

public final class InstanceFactory<T> implements ScopedProvider<T>, Lazy<T> {
    private final T instance;

    static {
        // The static initializer creates an instance holding null, bypassing the null check in
        // of().
        new InstanceFactory<>(null);
    }

    private InstanceFactory(T instance) {
        this.instance = instance;
    }

    @Override
    public T get() {
        return instance;
    }

    /**
     * Throws NullPointerException with "instance cannot be null" when given null.
     */
    public static <T> ScopedProvider<T> of(T instance) {
        return new InstanceFactory<>(
                Preconditions.checkNotNullMessage(instance, "instance cannot be null"));
    }
}
