// Stand-in for Smart Engines SmartID (biz.smartengines.smartid.swig, proprietary native "jniidengine", not served):
// only the members app/creditcard calls. No native engine runs: a session finds the fields that
// StandInRecognition holds (none unless a run sets them), as the engine would read them off a card.
package biz.smartengines.smartid.swig;

public class RecognitionEngine {
    private final byte[] configBundle;

    public RecognitionEngine(byte[] configBundle) {
        this.configBundle = configBundle;
    }

    public SessionSettings CreateSessionSettings() {
        return new SessionSettings();
    }

    public RecognitionSession SpawnSession(SessionSettings settings) {
        return new RecognitionSession(settings);
    }

    public void delete() {
    }
}
