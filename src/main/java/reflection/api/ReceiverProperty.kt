package reflection.api

/**
 * API for a read-only property.
 */
public interface ReceiverProperty<T : Any, V : Any> : Accessor<V>, Function1<T, V> {

    /**
     * Reads the value from the given receiver. The property is also a one-argument function of T.
     */
    public fun get(receiver: T): V

    /**
     * The property getter.
     */
    public val getter: ReceiverGetter<T, V>

    /**
     * API for a property getter.
     */
    public interface ReceiverGetter<T : Any, out V : Any> : Accessor.Getter<V>, Function1<T, V> {

    }

}
