/*
 * True only when the app is deduped and invisible; this gates the deduped notification.
 */
package com.peldavo.core.common

import io.reactivex.functions.BiFunction

internal object DedupedAndInvisibleCombiner : BiFunction<Boolean, Boolean, Boolean> {
    override fun apply(t1: Boolean, t2: Boolean): Boolean = t1 && t2
}
