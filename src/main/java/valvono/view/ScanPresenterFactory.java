/*
 * Creates a BaseCapturePresenter from the analytics document and context, the capture, document
 * and file-store collaborators, the ScanView it drives and a logger; implementations choose the
 * concrete presenter.
 */
package valvono.view;

import app.analytics2.AnalyticsDocument;
import capture.DocumentCaptureManager;
import app.documents.DocumentFileStore;
import app.documents.DocumentManager;

import com.galroro.sdk.baseui.analytics.AnalyticsContext;
import com.galroro.sdk.entity.logger.Logger;

public interface ScanPresenterFactory {
	BaseCapturePresenter create(
			AnalyticsDocument document, AnalyticsContext analytics,
			DocumentCaptureManager documentCaptureManager,
			DocumentManager documentManager,
			DocumentFileStore fileStore,
			ScanView view,
			Logger logger
	);
}
