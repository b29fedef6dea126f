/*
 * Sets the documentCaptureManager field of the given DocumentTypeActivity to the
 * DocumentCaptureManager passed in, replacing any earlier value.
 */
package app.adddoc;

import com.peldavo.app.ui.main.adddoc.DocumentTypeActivity;


import capture.DocumentCaptureManager;

public final class DocumentTypeActivityInjector {
    public static void injectNavigator(DocumentTypeActivity instance, DocumentCaptureManager navigator) {
        instance.documentCaptureManager = navigator;
    }
}
