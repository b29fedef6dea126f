/*
 * Satisfies BackgroundListenerManager by forwarding each add and remove call unchanged to a
 * ForegroundTracker.
 */
package app.di

import background.BackgroundListenerManager
import background.ForegroundHost

class BackgroundListenerManagerAdapter(private val lifecycleCallbacks: ForegroundTracker) : BackgroundListenerManager {

    override fun addListener(listener: ForegroundHost) {
        lifecycleCallbacks.addListener(listener)
    }

    override fun removeListener(listener: ForegroundHost) {
        lifecycleCallbacks.removeListener(listener)
    }
}
