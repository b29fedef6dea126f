/*
 * IOException with a fixed message telling the user to check connectivity.
 */
package com.galroro.http.errors

import java.io.IOException

class NoInternetConnectionException : IOException("No network available, please check your WiFi or DataContainer connection")
