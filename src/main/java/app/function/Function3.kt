/*
 * An operator invoke of three arguments whose R, unlike the other Function interfaces here, may be
 * nullable.
 */
package app.function

import app.callable.Callable2

interface Function3<P1, P2, P3, R : Any?> : Callable2<R> {
    operator fun invoke(p1: P1, p2: P2, p3: P3): R
}
