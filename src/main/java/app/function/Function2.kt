/*
 * An operator invoke taking P1 and P2 and returning a non-null R, also a Callable2.
 */
package app.function

import app.callable.Callable2

interface Function2<P1, P2, R : Any> : Callable2<R> {
    operator fun invoke(p1: P1, p2: P2): R
}
