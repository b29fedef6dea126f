/*
 * A one-argument operator invoke from P1 to a non-null R, also a Callable2.
 */
package app.function

import app.callable.Callable2

interface Function1<P1, R : Any> : Callable2<R> {
    operator fun invoke(p1: P1): R
}
