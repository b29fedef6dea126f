// Stand-in for the HID Origo mobile keys SDK (the app's com.selbevia.origo.api), OrigoReaderConnectionInfoType (not served here): only the members the app calls, written from its callers.
package com.selbevia.origo.api;

public enum OrigoReaderConnectionInfoType {
    UNKNOWN
}
