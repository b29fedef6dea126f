// Stand-in for the HID Origo mobile keys SDK (the app's com.selbevia.origo.api), ble.OrigoOpeningType (not served here): only the members the app calls, written from its callers.
package com.selbevia.origo.api.ble;

public enum OrigoOpeningType { UNKNOWN, PROXIMITY, MOTION, SEAMLESS, APPLICATION_SPECIFIC, ENHANCED_TAP }
