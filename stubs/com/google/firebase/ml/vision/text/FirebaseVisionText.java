// Stand-in for Firebase ML Vision (FirebaseVisionText) (not served here): only the members the app calls, written from its callers.
package com.google.firebase.ml.vision.text;

public class FirebaseVisionText {
    private final String text;

    FirebaseVisionText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
