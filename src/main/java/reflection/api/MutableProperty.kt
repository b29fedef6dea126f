package reflection.api

/**
 * API for a mutable property.
 */
public interface MutableProperty<V : Any> : ReadableProperty<V>, Accessor<V> {

    /**
     * The property setter.
     */
    public val setter: Setter<V>

    /**
     * API for a property setter.
     */
    public interface Setter<V : Any> : SimpleCallable<V>, Function1<V, Unit> {

    }

}
