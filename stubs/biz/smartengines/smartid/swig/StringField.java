// Stand-in for Smart Engines SmartID (biz.smartengines.smartid.swig, proprietary native "jniidengine", not served):
// only the members app/creditcard calls. No native engine runs: a session finds the fields that
// StandInRecognition holds (none unless a run sets them), as the engine would read them off a card.
package biz.smartengines.smartid.swig;

import java.util.Collections;

public class StringField {
    private final String name;
    private final String value;

    StringField(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String GetName() {
        return name;
    }

    public String GetUtf8Value() {
        return value;
    }

    public boolean IsAccepted() {
        return true;
    }

    public double GetConfidence() {
        return 1.0;
    }

    public StringVector GetAttributeNames() {
        return new StringVector(Collections.emptyList());
    }

    public String GetAttribute(String name) {
        return null;
    }
}
