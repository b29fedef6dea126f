/*
 * Declares a callable whose modifier flags are typed on Unit.
 */
package reflection.api

public interface SimpleCallable<out V : Any> : CallableModifiers<Unit>
