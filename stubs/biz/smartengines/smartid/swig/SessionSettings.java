// Stand-in for Smart Engines SmartID (biz.smartengines.smartid.swig, proprietary native "jniidengine", not served):
// only the members app/creditcard calls. No native engine runs: a session finds the fields that
// StandInRecognition holds (none unless a run sets them), as the engine would read them off a card.
package biz.smartengines.smartid.swig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SessionSettings {
    final Map<String, String> options = new LinkedHashMap<>();
    final List<String> enabledDocumentTypes = new ArrayList<>();

    public void SetOption(String name, String value) {
        options.put(name, value);
    }

    /** The stand-in engine knows one document mask per template the app enables. */
    public StringVector2d GetSupportedDocumentTypes() {
        List<StringVector> groups = new ArrayList<>();
        groups.add(new StringVector(Collections.singletonList("*")));
        return new StringVector2d(groups);
    }

    public void AddEnabledDocumentTypes(String mask) {
        enabledDocumentTypes.add(mask);
    }

    public void delete() {
    }
}
