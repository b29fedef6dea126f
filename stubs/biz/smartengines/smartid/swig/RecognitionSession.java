// Stand-in for Smart Engines SmartID (biz.smartengines.smartid.swig, proprietary native "jniidengine", not served):
// only the members app/creditcard calls. No native engine runs: a session finds the fields that
// StandInRecognition holds (none unless a run sets them), as the engine would read them off a card.
package biz.smartengines.smartid.swig;

import java.util.LinkedHashMap;
import java.util.Map;

public class RecognitionSession {
    private final SessionSettings settings;

    RecognitionSession(SessionSettings settings) {
        this.settings = settings;
    }

    public RecognitionResult ProcessYUVSnapshot(byte[] data, int width, int height, ImageOrientation orientation) {
        Map<String, String> fields;
        String type;
        synchronized (StandInRecognition.stringFields) {
            fields = new LinkedHashMap<>(StandInRecognition.stringFields);
            type = StandInRecognition.documentType;
        }
        return new RecognitionResult(type == null ? "" : type, fields);
    }

    public void delete() {
    }
}
