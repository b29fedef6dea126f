/*
 * View contract for the capture flow: the presenter drives front and back capture, document
 * preview, NFC tutor and NFC reading screens, and ends the flow by cancel, error or a finished
 * capture. Every method declared here overrides the interface default with
 * OneExecutionStateStrategy, so each navigation or finish is applied a single time, at once or on
 * the next attach, and then dropped.
 */
package app.mirelia.ui;

import com.galroro.sdk.baseui.analytics.AnalyticsContext;
import com.galroro.sdk.mirelia.model.Barcode;
import com.galroro.sdk.mirelia.model.Country;
import com.galroro.sdk.mirelia.model.DocumentCaptureMetadata;
import com.galroro.sdk.mirelia.model.DocumentSide;
import com.galroro.sdk.mirelia.ui.nfcscan.NfcDocumentKey;
import com.galroro.sdk.docentity.DocumentType;

import java.util.ArrayList;

import app.fragment.InformationView;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.StateStrategyType;

/**
 * AddToEndSingleStrategy is the default for methods here that lack their own annotation; each
 * method declared below sets its own.
 */
@StateStrategyType(AddToEndSingleStrategy.class)
public interface DocumentCaptureView3 extends InformationView {

	@StateStrategyType(OneExecutionStateStrategy.class)
	void navigateToFrontsideCapture(DocumentCaptureMetadata metadata, AnalyticsContext analyticsContext, boolean forceBarcodeMode);

	@StateStrategyType(OneExecutionStateStrategy.class)
	void navigateToBacksideCapture(DocumentCaptureMetadata metadata, ArrayList<Barcode> frontsideBarcode, AnalyticsContext analyticsContext);

	@StateStrategyType(OneExecutionStateStrategy.class)
	void finishOnCancel(boolean fromError);

	@StateStrategyType(OneExecutionStateStrategy.class)
	void finishWithError();

	@StateStrategyType(OneExecutionStateStrategy.class)
	void finishCapture(long captureId, String captureReference, DocumentType documentType, Country country, DocumentSide documentSide);

	@StateStrategyType(OneExecutionStateStrategy.class)
	void navigateToDocumentPreview(DocumentType documentType, Country country, DocumentCaptureMetadata metadata, DocumentSide documentSide,
	                               AnalyticsContext analyticsContext, NfcDocumentKey nfcDocumentKey);

	@StateStrategyType(OneExecutionStateStrategy.class)
	void navigateToNfcTutor(NfcDocumentKey nfcDocumentKey, AnalyticsContext analyticsContext);

	@StateStrategyType(OneExecutionStateStrategy.class)
	void navigateToNfcReading();
}
