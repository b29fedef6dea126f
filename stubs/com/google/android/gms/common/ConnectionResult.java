// Stand-in for Google Play services base, ConnectionResult (not served here): only the members the app calls, written from its callers.
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
}
