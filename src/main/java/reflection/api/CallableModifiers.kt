package reflection.api

/**
 * Modifier flags of a callable. Only isSuspend overrides an inherited member; the other flags are
 * declared here.
 */
public interface CallableModifiers<out R : Any> : ParameterOwner<R>, Function<R> {

    /**
     * `true` if the callable has the `suspend` modifier, `false` otherwise.
     */
    public override val isSuspend: Boolean

    /**
     * `true` if the callable has the `external` modifier, `false` otherwise.
     */
    public val isExternal: Boolean

    /**
     * `true` if the callable has the `infix` modifier, `false` otherwise.
     */
    public val isInfix: Boolean

    /**
     * `true` if the callable has the `inline` modifier, `false` otherwise.
     */
    public val isInline: Boolean

    /**
     * `true` if the callable has the `operator` modifier, `false` otherwise.
     */
    public val isOperator: Boolean

}
