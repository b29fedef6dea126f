package app.cache.encrypted

import android.content.Context
import android.net.ConnectivityManager

/** Tells whether the device has a network connection. */
open class NetworkChecker(context: Context) {

    private val connectivityManager =
        context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    @Suppress("DEPRECATION")
    open fun isConnected(): Boolean = connectivityManager.activeNetworkInfo?.isConnected == true

    fun isAvailable(): Boolean = isConnected()
}
