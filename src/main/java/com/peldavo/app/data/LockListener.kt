/*
 * Callback that the lock manager's reset() invokes once the app is locked.
 */
package com.peldavo.app.data

interface LockListener {
    fun onAppLocked()
}
