/*
 * Records each call a presenter makes on the document-capture view as a command object and
 * forwards it to every attached view, so a view that attaches later or is recreated can be brought
 * back to the same screen state. Each interface method builds its command and passes it to the
 * command queue. It then either stops when no view is attached, or calls the same method directly
 * on each view and tells the queue the command was applied. The strategy named in each command's
 * constructor decides what stays queued. Sixteen commands keep only their newest call per tag,
 * four one-shot commands are dropped after they run, and five progress commands share the tag
 * progress and ProgressStrategy. When a view attaches, the queued commands are replayed through
 * their apply methods in queue order.
 */
package app.mirelia.ui;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.util.Size;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;

import barcode.ManateeScanner;

import com.galroro.sdk.mirelia.model.Barcode;
import com.galroro.sdk.mirelia.model.DocumentSide;
import com.galroro.sdk.docentity.DocumentType;
import com.peldavo.utils.RectificationParams;

import kotlin.jvm.functions.Function0;

import java.util.List;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

import app.strategy.ProgressStrategy;

import kotlin.Unit;

/**
 * MvpViewState supplies the viewCommands queue, the views collection and hasNotView used by every
 * method below. Implementing DocumentCaptureView2 lets a presenter hold this object and call it as
 * if it were the view.
 */
public class DocumentCaptureViewState2 extends MvpViewState<DocumentCaptureView2> implements DocumentCaptureView2 {

    /**
     * With AddToEndSingleStrategy only the newest confirmation stays in the state, together with
     * its onConfirm callback. It is shown again on every attach until another confirmAction
     * replaces it.
     */
    public class ConfirmActionCommand extends ViewCommand<DocumentCaptureView2> {

        public final int messageRes;

        public final Function0<Unit> onConfirm;

        /**
         * Being a non-static inner class, each command also holds a reference to this view state
         * for as long as it stays queued. The callback is stored as given and is the same
         * reference a replay passes back to confirmAction.
         */
        public ConfirmActionCommand(int i, Function0<Unit> function) {
            super("confirmAction", AddToEndSingleStrategy.class);
            this.messageRes = i;
            this.onConfirm = function;
        }

        @Override
        public void apply(DocumentCaptureView2 documentCaptureView2) {
            documentCaptureView2.confirmAction(this.messageRes, this.onConfirm);
        }
    }

    public class ShowErrorResCommand extends ViewCommand<DocumentCaptureView2> {

        /**
         * Holds the int given to showErrorRes, not a progress value. The tag showErrorRes differs
         * from showError's, so an error from each of the two methods can sit in the queue side by
         * side and both replay.
         */
        public final int progress;

        public ShowErrorResCommand(int i) {
            super("showErrorRes", AddToEndSingleStrategy.class);
            this.progress = i;
        }

        @Override
        public void apply(DocumentCaptureView2 documentCaptureView2) {
            documentCaptureView2.showErrorRes(this.progress);
        }
    }

    /**
     * Its tag differs from onDocumentDetected's, so each tag keeps one command of its own, and the
     * newer of the two ends up later in the queue. Example: detected, then not detected, then
     * detected again leaves [not detected, detected]. Replay calls them in that order, so the view
     * finishes in the detected state.
     */
    public class OnDocumentNotDetectedCommand extends ViewCommand<DocumentCaptureView2> {

        public OnDocumentNotDetectedCommand() {
            super("onDocumentNotDetected", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(DocumentCaptureView2 documentCaptureView2) {
            documentCaptureView2.onDocumentNotDetected();
        }
    }

    public class InitBarcodeScannerCommand extends ViewCommand<DocumentCaptureView2> {

        public final List<Barcode> barcodes;

        public final int height;

        public final ManateeScanner scanner;

        public final RectF[] regions;

        public final int width;

        /**
         * The scanner, list and regions array are stored as the same references the caller passed.
         * Anything the caller later changes in the list or the array is what a replay sees.
         */
        public InitBarcodeScannerCommand(ManateeScanner manateeScanner, List<Barcode> list, RectF[] regions, int i, int i2) {
            super("initBarcodeScanner", AddToEndSingleStrategy.class);
            this.scanner = manateeScanner;
            this.barcodes = list;
            this.regions = regions;
            this.width = i;
            this.height = i2;
        }

        @Override
        public void apply(DocumentCaptureView2 documentCaptureView2) {
            documentCaptureView2.initBarcodeScanner(this.scanner, this.barcodes, this.regions, this.width, this.height);
        }
    }

    /**
     * Only the newest enabled value survives. For example, calls with true and then false leave
     * one command, which replays false.
     */
    public class ShowManualCaptureTooltipCommand extends ViewCommand<DocumentCaptureView2> {

        public final boolean enabled;

        public ShowManualCaptureTooltipCommand(boolean z) {
            super("showManualCaptureTooltip", AddToEndSingleStrategy.class);
            this.enabled = z;
        }

        @Override
        public void apply(DocumentCaptureView2 documentCaptureView2) {
            documentCaptureView2.showManualCaptureTooltip(this.enabled);
        }
    }

    /**
     * Carries no data, so the queue holds at most one of it. Because it is kept rather than
     * dropped, every later attach calls removePreviewLayoutObserver on the new view as well.
     */
    public class RemovePreviewLayoutObserverCommand extends ViewCommand<DocumentCaptureView2> {

        public RemovePreviewLayoutObserverCommand() {
            super("removePreviewLayoutObserver", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(DocumentCaptureView2 documentCaptureView2) {
            documentCaptureView2.removePreviewLayoutObserver();
        }
    }

    public class FinishCaptureCommand extends ViewCommand<DocumentCaptureView2> {

        public FinishCaptureCommand() {
            // OneExecutionStateStrategy lets afterApply remove this command once it has reached
            // the attached views. If no view is attached, it waits and runs on the next attach,
            // then is removed.
            super("finishCapture", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(DocumentCaptureView2 documentCaptureView2) {
            documentCaptureView2.finishCapture();
        }
    }

    /**
     * Carries no data and is kept, so each newly attached view is told again to show the
     * manual-capture button.
     */
    public class ShowManualCaptureButtonCommand extends ViewCommand<DocumentCaptureView2> {

        public ShowManualCaptureButtonCommand() {
            super("showManualCaptureButton", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(DocumentCaptureView2 documentCaptureView2) {
            documentCaptureView2.showManualCaptureButton();
        }
    }

    /**
     * Runs once for the same reason as finishCapture, so a recreated view does not
     * navigate back a second time.
     */
    public class NavigateBackCommand extends ViewCommand<DocumentCaptureView2> {

        public NavigateBackCommand() {
            super("navigateBack", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(DocumentCaptureView2 documentCaptureView2) {
            documentCaptureView2.navigateBack();
        }
    }

    public class HideCountdownStateCommand extends ViewCommand<DocumentCaptureView2> {

        /**
         * This tag and strategy are shared with showProgress, hideProgress, showCountdownState and
         * showProgressMessage. How these five displace one another in the queue is decided by
         * ProgressStrategy, not by the command classes.
         */
        public HideCountdownStateCommand() {
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(DocumentCaptureView2 documentCaptureView2) {
            documentCaptureView2.hideCountdownState();
        }
    }

    /**
     * Unlike confirmAction, this one runs once. After the dialog has been shown, a reattached
     * view does not see it or its onClose callback again.
     */
    public class ShowInformationCommand extends ViewCommand<DocumentCaptureView2> {

        /**
         * The onClose reference stays in the queue only until this one-shot command has been
         * delivered.
         */
        public final Function0<Unit> onClose;

        public final int titleRes;

        public final int messageRes;

        public ShowInformationCommand(int i, int i2, Function0<Unit> function) {
            super("showInformation", OneExecutionStateStrategy.class);
            this.titleRes = i;
            this.messageRes = i2;
            this.onClose = function;
        }

        @Override
        public void apply(DocumentCaptureView2 documentCaptureView2) {
            documentCaptureView2.showInformation(this.titleRes, this.messageRes, this.onClose);
        }
    }

    public class ShowProgressMessageCommand extends ViewCommand<DocumentCaptureView2> {

        public final int messageId;

        /**
         * The only command in the progress group that carries data: messageId is passed back
         * unchanged to showProgressMessage.
         */
        public ShowProgressMessageCommand(int i) {
            super("progress", ProgressStrategy.class);
            this.messageId = i;
        }

        @Override
        public void apply(DocumentCaptureView2 documentCaptureView2) {
            documentCaptureView2.showProgressMessage(this.messageId);
        }
    }

    public class ShowCountdownStateCommand extends ViewCommand<DocumentCaptureView2> {

        public ShowCountdownStateCommand() {
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(DocumentCaptureView2 documentCaptureView2) {
            documentCaptureView2.showCountdownState();
        }
    }

    /**
     * Has the same progress tag as ShowProgressCommand, so both are handled by ProgressStrategy as
     * one group.
     */
    public class HideProgressCommand extends ViewCommand<DocumentCaptureView2> {

        public HideProgressCommand() {
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(DocumentCaptureView2 documentCaptureView2) {
            documentCaptureView2.hideProgress();
        }
    }

    public class ShowDebugFrameCommand extends ViewCommand<DocumentCaptureView2> {

        public final Bitmap frame;

        /**
         * Keeps a reference to the bitmap while the command is queued, which lasts until the next
         * showDebugFrame call replaces it.
         */
        public ShowDebugFrameCommand(Bitmap bitmap) {
            super("showDebugFrame", AddToEndSingleStrategy.class);
            this.frame = bitmap;
        }

        @Override
        public void apply(DocumentCaptureView2 documentCaptureView2) {
            documentCaptureView2.showDebugFrame(this.frame);
        }
    }

    public class SetActionEnabledCommand extends ViewCommand<DocumentCaptureView2> {

        /**
         * Holds the flag passed to setActionEnabled. Only the newest value is replayed.
         */
        public final boolean visible;

        public SetActionEnabledCommand(boolean z) {
            super("setActionEnabled", AddToEndSingleStrategy.class);
            this.visible = z;
        }

        @Override
        public void apply(DocumentCaptureView2 documentCaptureView2) {
            documentCaptureView2.setActionEnabled(this.visible);
        }
    }

    /**
     * Replayed on every attach, so the view's showCameraPreview can run again with the same camera, use
     * case and size objects.
     */
    public class ShowCameraPreviewCommand extends ViewCommand<DocumentCaptureView2> {

        /**
         * The selector, analyzer and size are passed back in the same positions they were
         * received.
         */
        public final CameraSelector camera;

        public final Size resolution;

        public final ImageAnalysis.Analyzer previewUseCase;

        public ShowCameraPreviewCommand(CameraSelector camera, ImageAnalysis.Analyzer previewUseCase, Size size) {
            super("showCameraPreview", AddToEndSingleStrategy.class);
            this.camera = camera;
            this.previewUseCase = previewUseCase;
            this.resolution = size;
        }

        @Override
        public void apply(DocumentCaptureView2 documentCaptureView2) {
            documentCaptureView2.showCameraPreview(this.camera, this.previewUseCase, this.resolution);
        }
    }

    public class ShowProgressCommand extends ViewCommand<DocumentCaptureView2> {

        public ShowProgressCommand() {
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(DocumentCaptureView2 documentCaptureView2) {
            documentCaptureView2.showProgress();
        }
    }

    /**
     * Delivered once and then dropped. It does not remove ConfirmActionCommand from the state,
     * so that command still replays on the next attach.
     */
    public class HideCurrentAlertCommand extends ViewCommand<DocumentCaptureView2> {

        public HideCurrentAlertCommand() {
            super("hideCurrentAlert", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(DocumentCaptureView2 documentCaptureView2) {
            documentCaptureView2.showBackAction();
        }
    }

    /**
     * Unlike finishCapture, this runs on every attach, so permissions are checked again
     * after the view is recreated.
     */
    public class HidePreviewCommand extends ViewCommand<DocumentCaptureView2> {

        public HidePreviewCommand() {
            super("hidePreview", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(DocumentCaptureView2 documentCaptureView2) {
            documentCaptureView2.hidePreview();
        }
    }

    public class ShowErrorCommand extends ViewCommand<DocumentCaptureView2> {

        /**
         * The string is stored and replayed exactly as passed; no check is made on it.
         */
        public final String text;

        public ShowErrorCommand(String str) {
            super("showError", AddToEndSingleStrategy.class);
            this.text = str;
        }

        @Override
        public void apply(DocumentCaptureView2 documentCaptureView2) {
            documentCaptureView2.showError(this.text);
        }
    }

    public class SetPreviewMarginCommand extends ViewCommand<DocumentCaptureView2> {

        public final int margin;

        /**
         * Only the newest margin is kept. For example, 16 and then 24 leaves one command, which
         * replays 24.
         */
        public SetPreviewMarginCommand(int i) {
            super("setPreviewMargin", AddToEndSingleStrategy.class);
            this.margin = i;
        }

        @Override
        public void apply(DocumentCaptureView2 documentCaptureView2) {
            documentCaptureView2.setPreviewMargin(this.margin);
        }
    }

    public class UpdateDocumentGraphicCommand extends ViewCommand<DocumentCaptureView2> {

        public final double angle;

        public final RectificationParams params;

        public final float offsetX;

        public final float offsetY;

        /**
         * Only the newest outline is kept. For example, updates with angle 10 and then 15 leave a
         * single command, so a reattached view draws only the outline at angle 15 with that call's
         * offsets.
         */
        public UpdateDocumentGraphicCommand(RectificationParams rectificationParams, double d, float f, float f2) {
            super("updateDocumentGraphic", AddToEndSingleStrategy.class);
            this.params = rectificationParams;
            this.angle = d;
            this.offsetX = f;
            this.offsetY = f2;
        }

        @Override
        public void apply(DocumentCaptureView2 documentCaptureView2) {
            documentCaptureView2.updateDocumentGraphic(this.params, this.angle, this.offsetX, this.offsetY);
        }
    }

    public class InitViewCommand extends ViewCommand<DocumentCaptureView2> {

        public final DocumentType documentType;

        public final DocumentSide side;

        public InitViewCommand(DocumentType documentType, DocumentSide documentSide) {
            // A second initView call removes the earlier command and adds the new one at the end.
            // On replay it then runs after the commands that were queued before that call.
            super("initView", AddToEndSingleStrategy.class);
            this.documentType = documentType;
            this.side = documentSide;
        }

        @Override
        public void apply(DocumentCaptureView2 documentCaptureView2) {
            documentCaptureView2.initView(this.documentType, this.side);
        }
    }

    public class OnDocumentDetectedCommand extends ViewCommand<DocumentCaptureView2> {

        public OnDocumentDetectedCommand() {
            // Pairs with OnDocumentNotDetectedCommand. Whichever of the two was called last sits
            // later in the queue and wins on replay.
            super("onDocumentDetected", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(DocumentCaptureView2 documentCaptureView2) {
            documentCaptureView2.onDocumentDetected();
        }
    }

    @Override
    public void confirmAction(int i, Function0<Unit> function) {
        ConfirmActionCommand command = new ConfirmActionCommand(i, function);
        // beforeApply runs first so the command is recorded under its strategy even when no view
        // is attached. Here it replaces any earlier confirmation.
        this.viewCommands.beforeApply(command);
        // With no view attached the method returns before delivery and before afterApply, leaving
        // the command for replay on the next attach.
        if (hasNotView()) {
            return;
        }
        // Attached views get the call directly rather than through apply, but with the same
        // arguments the command holds.
        for (DocumentCaptureView2 documentCaptureView2 : this.views) {
            documentCaptureView2.confirmAction(i, function);
        }
        // afterApply lets the strategy act on a command that was delivered. For
        // AddToEndSingleStrategy the command stays queued.
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showErrorRes(int progress) {
        ShowErrorResCommand showErrorResCommand = new ShowErrorResCommand(progress);
        // Replaces only an earlier showErrorRes command; a queued showError command is left in
        // place.
        this.viewCommands.beforeApply(showErrorResCommand);
        if (hasNotView()) {
            return;
        }
        for (DocumentCaptureView2 documentCaptureView2 : this.views) {
            documentCaptureView2.showErrorRes(progress);
        }
        this.viewCommands.afterApply(showErrorResCommand);
    }

    @Override
    public void hidePreview() {
        // Kept after delivery, so every view that attaches later also runs hidePreview.
        HidePreviewCommand command = new HidePreviewCommand();
        this.viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (DocumentCaptureView2 documentCaptureView2 : this.views) {
            documentCaptureView2.hidePreview();
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void onDocumentNotDetected() {
        OnDocumentNotDetectedCommand onDocumentNotDetectedCommand = new OnDocumentNotDetectedCommand();
        this.viewCommands.beforeApply(onDocumentNotDetectedCommand);
        if (hasNotView()) {
            return;
        }
        for (DocumentCaptureView2 documentCaptureView2 : this.views) {
            documentCaptureView2.onDocumentNotDetected();
        }
        this.viewCommands.afterApply(onDocumentNotDetectedCommand);
    }

    @Override
    public void initBarcodeScanner(ManateeScanner manateeScanner, List<Barcode> list, RectF[] regions, int width, int height) {
        InitBarcodeScannerCommand command = new InitBarcodeScannerCommand(manateeScanner, list, regions, width, height);
        this.viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (DocumentCaptureView2 documentCaptureView2 : this.views) {
            // Each attached view receives the same scanner instance, so two attached views would
            // share one scanner.
            documentCaptureView2.initBarcodeScanner(manateeScanner, list, regions, width, height);
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void finishCapture() {
        FinishCaptureCommand command = new FinishCaptureCommand();
        this.viewCommands.beforeApply(command);
        // Returning here also skips afterApply, so the one-shot command survives until a view
        // attaches and then runs once.
        if (hasNotView()) {
            return;
        }
        for (DocumentCaptureView2 documentCaptureView2 : this.views) {
            documentCaptureView2.finishCapture();
        }
        // Removes the one-shot command so that a later attach does not finish the capture a second
        // time.
        this.viewCommands.afterApply(command);
    }

    @Override
    public void hideCountdownState() {
        HideCountdownStateCommand command = new HideCountdownStateCommand();
        // Queued under the shared progress tag, where ProgressStrategy decides what it displaces.
        this.viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (DocumentCaptureView2 documentCaptureView2 : this.views) {
            documentCaptureView2.hideCountdownState();
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showCameraPreview(CameraSelector camera, ImageAnalysis.Analyzer previewUseCase, Size size) {
        ShowCameraPreviewCommand command = new ShowCameraPreviewCommand(camera, previewUseCase, size);
        this.viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (DocumentCaptureView2 documentCaptureView2 : this.views) {
            // Every attached view is given the same selector, analyzer and size objects.
            documentCaptureView2.showCameraPreview(camera, previewUseCase, size);
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void initView(DocumentType documentType, DocumentSide documentSide) {
        InitViewCommand command = new InitViewCommand(documentType, documentSide);
        this.viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (DocumentCaptureView2 documentCaptureView2 : this.views) {
            documentCaptureView2.initView(documentType, documentSide);
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void removePreviewLayoutObserver() {
        RemovePreviewLayoutObserverCommand command = new RemovePreviewLayoutObserverCommand();
        this.viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (DocumentCaptureView2 documentCaptureView2 : this.views) {
            documentCaptureView2.removePreviewLayoutObserver();
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void navigateBack() {
        NavigateBackCommand command = new NavigateBackCommand();
        this.viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (DocumentCaptureView2 documentCaptureView2 : this.views) {
            documentCaptureView2.navigateBack();
        }
        // Drops the one-shot command after delivery. Without this step a recreated view would
        // navigate back again.
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showProgress() {
        ShowProgressCommand command = new ShowProgressCommand();
        // Shares the progress tag with the hide, countdown and message commands, so the queue's
        // treatment of it is set by ProgressStrategy.
        this.viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (DocumentCaptureView2 documentCaptureView2 : this.views) {
            documentCaptureView2.showProgress();
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showError(String str) {
        // Replaces only an earlier showError command; a queued showErrorRes command is unaffected.
        ShowErrorCommand command = new ShowErrorCommand(str);
        this.viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (DocumentCaptureView2 documentCaptureView2 : this.views) {
            documentCaptureView2.showError(str);
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void setActionEnabled(boolean z) {
        // Replacing the previous command means a reattached view gets only the latest enabled
        // flag.
        SetActionEnabledCommand command = new SetActionEnabledCommand(z);
        this.viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (DocumentCaptureView2 documentCaptureView2 : this.views) {
            documentCaptureView2.setActionEnabled(z);
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void hideProgress() {
        HideProgressCommand command = new HideProgressCommand();
        this.viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (DocumentCaptureView2 documentCaptureView2 : this.views) {
            documentCaptureView2.hideProgress();
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showCountdownState() {
        ShowCountdownStateCommand command = new ShowCountdownStateCommand();
        this.viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (DocumentCaptureView2 documentCaptureView2 : this.views) {
            documentCaptureView2.showCountdownState();
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void onDocumentDetected() {
        OnDocumentDetectedCommand onDocumentDetectedCommand = new OnDocumentDetectedCommand();
        this.viewCommands.beforeApply(onDocumentDetectedCommand);
        // After this step the queue holds at most one detected and one not-detected command,
        // ordered by which was called last.
        if (hasNotView()) {
            return;
        }
        for (DocumentCaptureView2 documentCaptureView2 : this.views) {
            documentCaptureView2.onDocumentDetected();
        }
        this.viewCommands.afterApply(onDocumentDetectedCommand);
    }

    @Override
    public void showInformation(int i, int i2, Function0<Unit> function) {
        // With no view attached the dialog is not lost: the command waits and is shown once on the
        // next attach.
        ShowInformationCommand command = new ShowInformationCommand(i, i2, function);
        this.viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (DocumentCaptureView2 documentCaptureView2 : this.views) {
            documentCaptureView2.showInformation(i, i2, function);
        }
        // Removes the one-shot command, releasing the queue's reference to onClose.
        this.viewCommands.afterApply(command);
    }

    @Override
    public void updateDocumentGraphic(RectificationParams params, double d, float f, float f2) {
        UpdateDocumentGraphicCommand command = new UpdateDocumentGraphicCommand(params, d, f, f2);
        // Drops the previous outline command, so the queue never holds more than one graphic
        // update.
        this.viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (DocumentCaptureView2 documentCaptureView2 : this.views) {
            documentCaptureView2.updateDocumentGraphic(params, d, f, f2);
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void setPreviewMargin(int i) {
        SetPreviewMarginCommand command = new SetPreviewMarginCommand(i);
        this.viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (DocumentCaptureView2 documentCaptureView2 : this.views) {
            documentCaptureView2.setPreviewMargin(i);
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showProgressMessage(int messageId) {
        // Recorded under the shared progress tag like showProgress, so ProgressStrategy decides
        // whether it replaces the other progress commands.
        ShowProgressMessageCommand command = new ShowProgressMessageCommand(messageId);
        this.viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (DocumentCaptureView2 documentCaptureView2 : this.views) {
            documentCaptureView2.showProgressMessage(messageId);
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showDebugFrame(Bitmap bitmap) {
        ShowDebugFrameCommand command = new ShowDebugFrameCommand(bitmap);
        // Replaces the previously queued frame, so the queue holds at most one bitmap reference.
        this.viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (DocumentCaptureView2 documentCaptureView2 : this.views) {
            documentCaptureView2.showDebugFrame(bitmap);
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showBackAction() {
        // The command recorded here is HideCurrentAlertCommand with tag hideCurrentAlert, not a
        // command named after this method. Its replay calls showBackAction.
        HideCurrentAlertCommand command = new HideCurrentAlertCommand();
        this.viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (DocumentCaptureView2 documentCaptureView2 : this.views) {
            documentCaptureView2.showBackAction();
        }
        // Removes the one-shot command once delivered. If no view was attached, it runs once on
        // the next attach instead.
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showManualCaptureButton() {
        ShowManualCaptureButtonCommand command = new ShowManualCaptureButtonCommand();
        // Having no arguments, a repeat call simply moves the single queued command to the end of
        // the queue.
        this.viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (DocumentCaptureView2 documentCaptureView2 : this.views) {
            documentCaptureView2.showManualCaptureButton();
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showManualCaptureTooltip(boolean z) {
        ShowManualCaptureTooltipCommand command = new ShowManualCaptureTooltipCommand(z);
        // Replaces any queued tooltip command, so only the last enabled value reaches a view that
        // attaches later.
        this.viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (DocumentCaptureView2 documentCaptureView2 : this.views) {
            documentCaptureView2.showManualCaptureTooltip(z);
        }
        this.viewCommands.afterApply(command);
    }
}
