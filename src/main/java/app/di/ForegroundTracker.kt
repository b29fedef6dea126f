/*
 * Counts started activities to tell when the app enters or leaves the foreground. On the first
 * start it tells every live host to stop its foreground notification, and when the count returns
 * to zero it calls notifyIfRunning on each. Hosts are held weakly, so a host that has been
 * collected is skipped.
 */
package app.di

import android.app.Activity
import android.os.Bundle
import app.core.support.ActivityLifecycleAdapter
import background.ForegroundHost
import java.lang.ref.WeakReference

class ForegroundTracker : ActivityLifecycleAdapter() {
    /**
     * The count is raised after the zero check and lowered before it. So 0→1 fires the foreground
     * event, 1→0 fires the background event, and 1→2 or 2→1 fires nothing.
     */
    private var activeCount: Int = 0
    private val listenerRefs = ArrayList<WeakReference<ForegroundHost>>()

    private fun notifyForeground() {
        listenerRefs.forEach { item ->
            item.get()?.stopForegroundNotification()
        }
    }

    private fun notifyBackground() {
        listenerRefs.forEach { item ->
            item.get()?.notifyIfRunning()
        }
    }

    fun addListener(listener: ForegroundHost) {
        listenerRefs.add(WeakReference(listener))
    }

    /**
     * Removes every entry that refers to this exact instance. References that have already been
     * cleared stay in the list.
     */
    fun removeListener(listener: ForegroundHost) {
        listenerRefs.iterator().let {
            for (item in it) {
                if (item.get() === listener) {
                    it.remove()
                }
            }
        }
    }

    override fun onActivityStarted(activity: Activity) {
        if (activeCount == 0) {
            notifyForeground()
        }
        ++activeCount
    }

    override fun onActivityStopped(activity: Activity) {
        --activeCount
        if (activeCount == 0) {
            notifyBackground()
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }
}
