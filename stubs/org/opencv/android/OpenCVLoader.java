// Stand-in for OpenCV's Android loader (org.opencv.android.OpenCVLoader) (not served here): only the members the app calls, written from its callers.
// OpenCV's classes come from org.openpnp:opencv, whose jar carries desktop natives: this loads those.
package org.opencv.android;

public class OpenCVLoader {
    private static Boolean loaded;

    /** True when OpenCV's native library loaded on this machine. */
    public static synchronized boolean initDebug() {
        if (loaded == null) {
            try {
                nu.pattern.OpenCV.loadLocally();
                loaded = true;
            } catch (Throwable t) {
                loaded = false;
            }
        }
        return loaded;
    }
}
