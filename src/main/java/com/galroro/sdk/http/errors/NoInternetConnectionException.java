/*
 * IOException with a fixed message that asks the user to check the network connection.
 */
package com.galroro.sdk.http.errors;

import java.io.IOException;

public final class NoInternetConnectionException extends IOException {

    public NoInternetConnectionException() {
        super("No network available, please check your WiFi or DataContainer connection");
    }
}
