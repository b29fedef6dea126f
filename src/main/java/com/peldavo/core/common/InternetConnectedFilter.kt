/*
 * Returns its input, so takeUntil ends the internet check once access is reported.
 */
package com.peldavo.core.common

import io.reactivex.functions.Predicate

internal object InternetConnectedFilter : Predicate<Boolean> {
    override fun test(it: Boolean): Boolean = it
}
