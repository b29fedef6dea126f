// Stand-in for the HID Origo mobile keys SDK (the app's com.selbevia.origo.api), ble.OrigoOpeningStatus (not served here): only the members the app calls, written from its callers.
package com.selbevia.origo.api.ble;

public enum OrigoOpeningStatus { SUCCESS, TIMED_OUT, OUT_OF_RANGE, BLUETOOTH_COMMUNICATION_FAILED, UNKNOWN }
