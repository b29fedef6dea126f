/*
 * A no-argument operator invoke returning a non-null R, also a Callable2.
 */
package app.function

import app.callable.Callable2

interface Function0<R : Any> : Callable2<R> {
    operator fun invoke(): R
}
