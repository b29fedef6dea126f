/*
 * Logs each internet-check result under the manager's tag during connectivity checks. The
 * parameter is nullable: a null value logs nothing, while true and false each log one line.
 */
package com.peldavo.core.common

import com.peldavo.core.utils.Logger
import io.reactivex.functions.Consumer

internal object LoggingConnectivityObserver : Consumer<Boolean> {
    override fun accept(isConnectedToInternet: Boolean?) {
        if (isConnectedToInternet == true)
            Logger.logDebug(AppStatusManager.TAG, "Connected to internet")
        else if (isConnectedToInternet == false)
            Logger.logDebug(AppStatusManager.TAG, "Not connected to internet")
    }
}
