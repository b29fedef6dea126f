package app.adddoc;

import com.peldavo.app.ui.main.adddoc.DocumentTypeActivity;

import ei.b_2;

import app.capture.DocumentCaptureManager;

public final class DocumentTypeActivityInjector implements b_2<DocumentTypeActivity> {
    /**
     * The field is written directly, so it must stay public. The manager is stored without a null
     * check.
     */
    public static void injectNavigator(DocumentTypeActivity instance, DocumentCaptureManager navigator) {
        instance.documentCaptureManager = navigator;
    }
}
