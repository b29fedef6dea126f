// Stand-in for Smart Engines SmartID (biz.smartengines.smartid.swig, proprietary native "jniidengine", not served):
// only the members app/creditcard calls. No native engine runs: a session finds the fields that
// StandInRecognition holds (none unless a run sets them), as the engine would read them off a card.
package biz.smartengines.smartid.swig;

import java.util.LinkedHashMap;
import java.util.Map;

public final class StandInRecognition {
    /** Document type the stand-in engine reports; empty means no document in the frame. */
    public static volatile String documentType = "";
    /** String fields (name -> text) that the stand-in engine reads off each frame. */
    public static final Map<String, String> stringFields = new LinkedHashMap<>();

    private StandInRecognition() {
    }
}
