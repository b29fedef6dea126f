// Stand-in for Smart Engines SmartID (biz.smartengines.smartid.swig, proprietary native "jniidengine", not served):
// only the members app/creditcard calls. No native engine runs: a session finds the fields that
// StandInRecognition holds (none unless a run sets them), as the engine would read them off a card.
package biz.smartengines.smartid.swig;

import java.util.ArrayList;
import java.util.List;

public class StringVector {
    private final List<String> items;

    StringVector(List<String> items) {
        this.items = new ArrayList<>(items);
    }

    public long size() {
        return items.size();
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public String get(int i) {
        return items.get(i);
    }
}
