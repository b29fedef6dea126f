/*
 * Declares the commands a document-capture presenter sends to its view: document detected or not
 * detected, barcode scanner setup, the document outline graphic, preview margin, a debug frame,
 * and the manual-capture button and tooltip. The Moxy annotation on the interface makes
 * AddToEndSingleStrategy the default strategy for these methods. For each method, the view state
 * therefore keeps only the newest call and replays it when a view attaches.
 */
package app.mirelia.ui;

import android.graphics.Bitmap;
import android.graphics.RectF;

import barcode.ManateeScanner;

import app.camera.ui.CameraView;

import com.galroro.sdk.mirelia.model.Barcode;
import com.galroro.sdk.mirelia.model.DocumentSide;
import com.galroro.sdk.docentity.DocumentType;
import com.peldavo.utils.RectificationParams;

import java.util.List;

import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.StateStrategyType;

@StateStrategyType(AddToEndSingleStrategy.class)
public interface DocumentCaptureView2 extends CameraView {
    void onDocumentNotDetected();

    void initBarcodeScanner(ManateeScanner scanner, List<Barcode> barcodes, RectF[] regions, int width, int height);

    void initView(DocumentType documentType, DocumentSide documentSide);

    void removePreviewLayoutObserver();

    void onDocumentDetected();

    void updateDocumentGraphic(RectificationParams rectificationParams, double angle, float offsetX, float offsetY);

    void setPreviewMargin(int margin);

    void showDebugFrame(Bitmap frame);

    void showManualCaptureButton();

    void showManualCaptureTooltip(boolean enabled);
}
