/*
 * Maps visibility to true only for INVISIBLE, so any other value counts as visible.
 */
package com.peldavo.core.common

import io.reactivex.functions.Function

internal object InvisibleMapper : Function<AppActivityManager.Visibility, Boolean> {
    override fun apply(it: AppActivityManager.Visibility): Boolean = it == AppActivityManager.Visibility.INVISIBLE
}
