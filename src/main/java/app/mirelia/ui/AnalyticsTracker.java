/*
 * Declares a tracker with two calls that take a document type and an analytics context in opposite
 * argument order, plus a no-argument flush.
 */
package app.mirelia.ui;

import com.galroro.sdk.baseui.analytics.AnalyticsContext;
import com.galroro.sdk.docentity.DocumentType;

public interface AnalyticsTracker {
    void trackDocumentEvent(DocumentType documentType, AnalyticsContext analyticsContext);

    void trackDocumentStart(AnalyticsContext analyticsContext, DocumentType documentType);

    void flush();
}
