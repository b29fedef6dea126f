// Stand-in for Smart Engines SmartID (biz.smartengines.smartid.swig, proprietary native "jniidengine", not served):
// only the members app/creditcard calls. No native engine runs: a session finds the fields that
// StandInRecognition holds (none unless a run sets them), as the engine would read them off a card.
package biz.smartengines.smartid.swig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

public class RecognitionResult {
    private final String documentType;
    private final Map<String, String> stringFields;

    RecognitionResult(String documentType, Map<String, String> stringFields) {
        this.documentType = documentType;
        this.stringFields = stringFields;
    }

    public String GetDocumentType() {
        return documentType;
    }

    /** Terminal once a document was found and every field read. */
    public boolean IsTerminal() {
        return !documentType.isEmpty() && !stringFields.isEmpty();
    }

    public boolean HasStringField(String name) {
        return stringFields.containsKey(name);
    }

    public StringField GetStringField(String name) {
        String value = stringFields.get(name);
        return value == null ? null : new StringField(name, value);
    }

    public StringVector GetStringFieldNames() {
        return new StringVector(new ArrayList<>(stringFields.keySet()));
    }

    public StringVector GetImageFieldNames() {
        return new StringVector(Collections.emptyList());
    }

    public ImageField GetImageField(String name) {
        throw new IllegalArgumentException("No image field " + name);
    }

    public StringVector GetForensicFieldNames() {
        return new StringVector(Collections.emptyList());
    }

    public ForensicField GetForensicField(String name) {
        throw new IllegalArgumentException("No forensic field " + name);
    }
}
