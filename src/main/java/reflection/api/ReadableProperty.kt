package reflection.api

/**
 * API for a read-only property.
 */
public interface ReadableProperty<V : Any> : Accessor<V>, Function0<V> {

    /**
     * Reads the current value. The property can also be called as a zero-argument function.
     */
    public fun get(): V

    /**
     * The property getter.
     */
    public val getter: Getter<V>

    /**
     * The delegate, or `null` if the property is not delegated.
     */
    public val delegate: Any?

    /**
     * API for a property getter.
     */
    public interface Getter<out V : Any> : Accessor.Getter<V>, Function0<V> {

    }

}
