// Stand-in for the HID Origo mobile keys SDK (the app's com.selbevia.origo.api), ble.OrigoRootOpeningTrigger (not served here): only the members the app calls, written from its callers.
package com.selbevia.origo.api.ble;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OrigoRootOpeningTrigger {
    private final List<OrigoOpeningTrigger> openingTriggers = new ArrayList<>();

    OrigoRootOpeningTrigger(OrigoOpeningTrigger[] triggers) {
        openingTriggers.addAll(Arrays.asList(triggers));
    }

    public void add(OrigoOpeningTrigger trigger) {
        openingTriggers.add(trigger);
    }

    public void remove(OrigoOpeningTrigger trigger) {
        openingTriggers.remove(trigger);
    }

    public List<OrigoOpeningTrigger> getOpeningTriggers() {
        return new ArrayList<>(openingTriggers);
    }
}
