package com.peldavo.core.common

import android.net.NetworkInfo
import com.github.pwittchen.reactivenetwork.library.rx2.Connectivity
import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork
import com.peldavo.core.utils.Logger
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

internal object ConnectivityMapper : Function<Connectivity, ObservableSource<Boolean>> {
    /**
     * The caller applies this with switchMap, so each new state ends any check started for an
     * earlier CONNECTED state.
     */
    override fun apply(connectivity: Connectivity): ObservableSource<Boolean> {
        if (connectivity.state() == NetworkInfo.State.CONNECTED) {
            Logger.logDebug(AppStatusManager.TAG, "Connected to network")
            // Checks internet access until it becomes available
            return ReactiveNetwork.observeInternetConnectivity()
                    .doOnNext(LoggingConnectivityObserver)
                    .takeUntil(InternetConnectedFilter)
        } else {
            Logger.logDebug(AppStatusManager.TAG, "Not connected to network")
            // Any state other than CONNECTED, including CONNECTING, reports offline at once.
            return Observable.just(false)
        }
    }
}
