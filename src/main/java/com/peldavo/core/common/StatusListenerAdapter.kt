/*
 * Adapts StatusListener to an Rx Consumer, unpacking each snapshot into five flags in the order
 * connected, deactivated, blocked, update required, deduped.
 */
package com.peldavo.core.common

import io.reactivex.functions.Consumer

internal class StatusListenerAdapter(
    private val listener: AppStatusManager.StatusListener
) : Consumer<AppStatusManager.SafeStatus> {
    override fun accept(status: AppStatusManager.SafeStatus) {
        listener.onStatusChanged(status.connected, status.deactivated, status.blocked,
                                 status.updateRequired, status.deduped)
    }
}
