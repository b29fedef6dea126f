// Stand-in for Smart Engines SmartID (biz.smartengines.smartid.swig, proprietary native "jniidengine", not served):
// only the members app/creditcard calls. No native engine runs: a session finds the fields that
// StandInRecognition holds (none unless a run sets them), as the engine would read them off a card.
package biz.smartengines.smartid.swig;

public enum ImageOrientation {
    Landscape, Portrait, InvertedLandscape, InvertedPortrait
}
