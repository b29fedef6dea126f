package reflection.api

/**
 * A subtype of [Named] and [Annotated].
 */
public interface NamedCallable<out T : Any> : Named, Annotated {

    /**
     * The name of the callable.
     */
    public val name: String

    /**
     * The signature of the callable.
     */
    public val signature: String

}
