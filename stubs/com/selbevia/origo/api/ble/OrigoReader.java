// Stand-in for the HID Origo mobile keys SDK (the app's com.selbevia.origo.api), ble.OrigoReader (not served here): only the members the app calls, written from its callers.
package com.selbevia.origo.api.ble;

public class OrigoReader {
    private final String name;
    private final String address;

    public OrigoReader(String name, String address) {
        this.name = name;
        this.address = address;
    }

    public String getName() { return name; }
    public String address() { return address; }
}
