/*
 * A Callable2 of non-null R with twelve type parameters and no invoke.
 */
package app.function

import app.callable.Callable2

interface Function12<P1, P2, P3, P4, P5, P6, P7, P8, P9, P10, P11, P12, R : Any> :
    Callable2<R>
