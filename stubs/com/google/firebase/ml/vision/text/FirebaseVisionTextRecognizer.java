// Stand-in for Firebase ML Vision on-device text recognition (FirebaseVisionTextRecognizer) (not served here): only the members the app calls, written from its callers.
// No text-recognition engine is served here: this recognizer does NOT read the pixels. It answers the
// text that the run supplies beside its camera frame (devices.StandInCamera: the ".txt" file next to the
// frame's image), or no text when there is none.
package com.google.firebase.ml.vision.text;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;
import devices.StandInCamera;

public class FirebaseVisionTextRecognizer {
    public Task<FirebaseVisionText> processImage(FirebaseVisionImage image) {
        String text = StandInCamera.textBesideFrame();
        return Tasks.forResult(new FirebaseVisionText(text == null ? "" : text));
    }

    /** Releases the recognizer (nothing is held here). */
    public void close() throws java.io.IOException {
    }
}
