/*
 * Wraps an optional lambda as a dismiss listener; null means dismissal runs nothing.
 */
package com.galroro.baseui

import android.content.DialogInterface

internal class DismissCallback(val callback: (() -> Unit)?) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface) {
        callback?.invoke()
    }
}
