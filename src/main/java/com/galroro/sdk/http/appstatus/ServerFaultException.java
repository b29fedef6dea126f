/*
 * Extends IOException, so it is checked and fits I/O error paths; the message is fixed.
 */
package com.galroro.sdk.http.appstatus;

import java.io.IOException;

public final class ServerFaultException extends IOException {

    public ServerFaultException() {
        super("Server fault!");
    }
}
