/*
 * A Callable2 of non-null R with six type parameters and no invoke.
 */
package app.function

import app.callable.Callable2

interface Function6<P1, P2, P3, P4, P5, P6, R : Any> : Callable2<R>
