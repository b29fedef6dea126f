/*
 * Base for one liveness check. It keeps the latest status in an AtomicReference that other threads
 * can read, and updateStatus records each change before notifying the listener.
 */
package com.galroro.sdk.liveness.process

import com.galroro.sdk.liveness.CheckLivenessListener
import com.galroro.sdk.liveness.LivenessCheckStatus
import java.util.concurrent.atomic.AtomicReference

internal abstract class LivenessProcess(protected val listener: CheckLivenessListener) {

    val currentState = AtomicReference<LivenessCheckStatus>(LivenessCheckStatus.NotPerformed)

    abstract fun start()

    protected fun updateStatus(status: LivenessCheckStatus) {
        // The state is stored first, so a listener that queries the status sees the new value.
        currentState.set(status)
        listener.onStatusChanged(status)
    }
}
