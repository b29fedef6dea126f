/*
 * Moxy view state for DocumentCaptureView3, sitting between the presenter and any attached capture
 * views. Each method packs its arguments into a ViewCommand, passes it to
 * viewCommands.beforeApply, returns early when no view is attached, otherwise calls the same
 * method on every attached view and then calls afterApply. The strategy of each command decides
 * what the queue keeps: navigations and finishes are one-shot, the toolbar flag keeps only its
 * latest value, and the progress commands share one tag under ProgressStrategy. Views that attach
 * later receive what is still queued through each command's apply.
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

import app.strategy.ProgressStrategy;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Every override follows the same four steps; the comments on finishWithError below hold for each
 * of them.
 */
public class DocumentCaptureViewState3 extends MvpViewState<DocumentCaptureView3> implements DocumentCaptureView3 {

    @Override
    public void finishWithError() {
        FinishWithErrorCommand command = new FinishWithErrorCommand();
        // Recording happens before the view check, so a call made while no view is attached is
        // still queued for the next one.
        viewCommands.beforeApply(command);

        // Returning here skips afterApply, so a one-shot command stays queued rather than being
        // removed.
        if (hasNotView()) {
            return;
        }

        // Live views are called directly rather than through command.apply; they get the same
        // method with the same arguments.
        for (DocumentCaptureView3 View : views) {
            View.finishWithError();
        }

        // afterApply runs only after every view has been called, letting OneExecutionStateStrategy
        // remove the command so it is not run again.
        viewCommands.afterApply(command);
    }

    @Override
    public void finishOnCancel(boolean showConfirmation) {
        FinishOnCancelCommand command = new FinishOnCancelCommand(showConfirmation);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (DocumentCaptureView3 View : views) {
            View.finishOnCancel(showConfirmation);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void navigateToDocumentPreview(DocumentType documentType, Country country, DocumentCaptureMetadata metadata, DocumentSide documentSide,
                                          AnalyticsContext analyticsContext, NfcDocumentKey nfcDocumentKey) {
        // All six arguments are captured exactly as given; nothing here checks them.
        NavigateToDocumentPreviewCommand command = new NavigateToDocumentPreviewCommand(documentType, country, metadata, documentSide, analyticsContext, nfcDocumentKey);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (DocumentCaptureView3 View : views) {
            View.navigateToDocumentPreview(documentType, country, metadata, documentSide, analyticsContext, nfcDocumentKey);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void navigateToBacksideCapture(DocumentCaptureMetadata metadata, ArrayList<Barcode> barcode, AnalyticsContext analyticsContext) {
        // The barcode list is stored by reference, so changes made to that list before a queued
        // command is applied show up in the replayed call.
        NavigateToBacksideCaptureCommand command = new NavigateToBacksideCaptureCommand(metadata, barcode, analyticsContext);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (DocumentCaptureView3 View : views) {
            View.navigateToBacksideCapture(metadata, barcode, analyticsContext);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void navigateToFrontsideCapture(DocumentCaptureMetadata metadata,  AnalyticsContext analyticsContext, boolean forceBarcodeMode) {
        // forceBarcodeMode travels with the metadata and analytics context, so a replay opens
        // frontside capture in the same mode.
        NavigateToFrontsideCaptureCommand command = new NavigateToFrontsideCaptureCommand(metadata, analyticsContext, forceBarcodeMode);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (DocumentCaptureView3 View : views) {
            View.navigateToFrontsideCapture(metadata, analyticsContext, forceBarcodeMode);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void navigateBack() {
        NavigateBackCommand command = new NavigateBackCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (DocumentCaptureView3 View : views) {
            View.navigateBack();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showProgress() {
        // Shares the "progress" tag with the hide and message commands; ProgressStrategy therefore
        // handles all three as one group when deciding what a new view sees.
        ShowProgressCommand command = new ShowProgressCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (DocumentCaptureView3 View : views) {
            View.showProgress();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void setActionEnabled(boolean enabled) {
        // Recorded as ShowToolbarCommand under AddToEndSingleStrategy, so only the latest enabled
        // value is kept; a view attaching after calls with true then false sees only false.
        ShowToolbarCommand command = new ShowToolbarCommand(enabled);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (DocumentCaptureView3 View : views) {
            View.setActionEnabled(enabled);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void hideProgress() {
        HideProgressCommand command = new HideProgressCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (DocumentCaptureView3 View : views) {
            View.hideProgress();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showBackAction() {
        // showBackAction is queued as a one-shot HideAlertCommand tagged "hideCurrentAlert".
        HideAlertCommand command = new HideAlertCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (DocumentCaptureView3 View : views) {
            View.showBackAction();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showInformation(int title, int message, kotlin.jvm.functions.Function0<kotlin.Unit> onDismiss) {
        // The dismiss callback is kept by reference and handed to the view unchanged, so the view
        // receives the same callback object.
        ShowInformationCommand command = new ShowInformationCommand(title, message, onDismiss);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (DocumentCaptureView3 View : views) {
            View.showInformation(title, message, onDismiss);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void finishCapture(long captureId, String captureReference, DocumentType documentType, Country country, DocumentSide side) {
        // captureId and captureReference reach the view exactly as passed, together with type,
        // country and side.
        FinishCaptureCommand command = new FinishCaptureCommand(captureId, captureReference, documentType, country, side);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (DocumentCaptureView3 View : views) {
            View.finishCapture(captureId, captureReference, documentType, country, side);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showProgressMessage(int text) {
        // The int text is stored as SetProgressCommand.progress and returned unchanged on replay.
        SetProgressCommand command = new SetProgressCommand(text);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (DocumentCaptureView3 View : views) {
            View.showProgressMessage(text);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void navigateToNfcTutor(NfcDocumentKey nfcDocumentKey, AnalyticsContext analyticsContext) {
        // The NFC tutor navigation carries the document key and analytics context and is one-shot
        // like every navigation here.
        NavigateToNfcTutorCommand command = new NavigateToNfcTutorCommand(nfcDocumentKey, analyticsContext);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (DocumentCaptureView3 View : views) {
            View.navigateToNfcTutor(nfcDocumentKey, analyticsContext);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void navigateToNfcReading() {
        // No arguments to carry; the command only names the view method to call.
        NavigateToNfcReadingCommand command = new NavigateToNfcReadingCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (DocumentCaptureView3 View : views) {
            View.navigateToNfcReading();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Each nested command names its tag and strategy in the constructor call and replays one view
     * method in apply.
     */
    public class FinishWithErrorCommand extends ViewCommand<DocumentCaptureView3> {

        public FinishWithErrorCommand() {
            super("finishWithError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(DocumentCaptureView3 mvpView) {
            mvpView.finishWithError();
        }
    }

    public class FinishOnCancelCommand extends ViewCommand<DocumentCaptureView3> {

        /**
         * Holds the value received as showConfirmation; apply passes it to the single boolean
         * parameter of finishOnCancel.
         */
        public final boolean showConfirmation;

        public FinishOnCancelCommand(boolean showConfirmation) {
            super("finishOnCancel", OneExecutionStateStrategy.class);
            this.showConfirmation = showConfirmation;
        }

        @Override
        public void apply(DocumentCaptureView3 mvpView) {
            mvpView.finishOnCancel(showConfirmation);
        }
    }

    /**
     * Fields are final and set once in the constructor, so a queued preview navigation replays
     * with the values from the original call.
     */
    public class NavigateToDocumentPreviewCommand extends ViewCommand<DocumentCaptureView3> {

        public final DocumentType mType;
        public final Country mCountry;
        public final DocumentCaptureMetadata mMetadata;
        public final DocumentSide mDocumentSide;
        public final AnalyticsContext mAnalyticsContext;
        public final NfcDocumentKey mNfcDocumentKey;

        public NavigateToDocumentPreviewCommand(DocumentType type, Country country, DocumentCaptureMetadata metadata, DocumentSide documentSide,
                                         AnalyticsContext analyticsContext, NfcDocumentKey nfcDocumentKey) {
            super("navigateToDocumentPreview", OneExecutionStateStrategy.class);
            this.mType = type;
            this.mCountry = country;
            this.mMetadata = metadata;
            this.mDocumentSide = documentSide;
            this.mAnalyticsContext = analyticsContext;
            this.mNfcDocumentKey = nfcDocumentKey;
        }

        @Override
        public void apply(DocumentCaptureView3 mvpView) {
            mvpView.navigateToDocumentPreview(mType, mCountry, mMetadata, mDocumentSide, mAnalyticsContext, mNfcDocumentKey);
        }
    }

    /**
     * Replays backside capture with the stored metadata, barcode list and analytics context in the
     * original argument order.
     */
    public class NavigateToBacksideCaptureCommand extends ViewCommand<DocumentCaptureView3> {

        public final DocumentCaptureMetadata mMetadata;
        public final ArrayList<Barcode> mBarcode;
        public final AnalyticsContext mAnalyticsContext;

        public NavigateToBacksideCaptureCommand(DocumentCaptureMetadata metadata, ArrayList<Barcode> barcode, AnalyticsContext analyticsContext) {
            super("navigateToBacksideCapture", OneExecutionStateStrategy.class);
            this.mMetadata = metadata;
            this.mBarcode = barcode;
            this.mAnalyticsContext = analyticsContext;
        }

        @Override
        public void apply(DocumentCaptureView3 mvpView) {
            mvpView.navigateToBacksideCapture(mMetadata, mBarcode, mAnalyticsContext);
        }
    }

    /**
     * Replays frontside capture including the boolean mode flag.
     */
    public class NavigateToFrontsideCaptureCommand extends ViewCommand<DocumentCaptureView3> {

        public final DocumentCaptureMetadata mMetadata;
        public final AnalyticsContext mAnalyticsContext;
        public final boolean mForceBarcodeMode;

        public NavigateToFrontsideCaptureCommand(DocumentCaptureMetadata metadata, AnalyticsContext analyticsContext, boolean forceBarcodeMode) {
            super("navigateToFrontsideCapture", OneExecutionStateStrategy.class);
            this.mMetadata = metadata;
            this.mAnalyticsContext = analyticsContext;
            this.mForceBarcodeMode = forceBarcodeMode;
        }

        @Override
        public void apply(DocumentCaptureView3 mvpView) {
            mvpView.navigateToFrontsideCapture(mMetadata, mAnalyticsContext, mForceBarcodeMode);
        }
    }

    /**
     * One-shot back navigation: applied once, at once or on the next attach, then removed.
     */
    public class NavigateBackCommand extends ViewCommand<DocumentCaptureView3> {

        public NavigateBackCommand() {
            super("navigateBack", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(DocumentCaptureView3 mvpView) {
            mvpView.navigateBack();
        }
    }

    public class ShowProgressCommand extends ViewCommand<DocumentCaptureView3> {

        public ShowProgressCommand() {
            // Same "progress" tag and ProgressStrategy as HideProgressCommand and
            // SetProgressCommand.
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(DocumentCaptureView3 mvpView) {
            mvpView.showProgress();
        }
    }

    /**
     * The flag is held in a field named visible and forwarded to setActionEnabled.
     */
    public class ShowToolbarCommand extends ViewCommand<DocumentCaptureView3> {

        public final boolean visible;

        public ShowToolbarCommand(boolean visible) {
            super("showToolbar", AddToEndSingleStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(DocumentCaptureView3 mvpView) {
            mvpView.setActionEnabled(visible);
        }
    }

    /**
     * Hiding progress is queued under the same tag, so ProgressStrategy can weigh it against a
     * pending show or message.
     */
    public class HideProgressCommand extends ViewCommand<DocumentCaptureView3> {

        public HideProgressCommand() {
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(DocumentCaptureView3 mvpView) {
            mvpView.hideProgress();
        }
    }

    /**
     * apply calls showBackAction; the tag recorded for it is "hideCurrentAlert".
     */
    public class HideAlertCommand extends ViewCommand<DocumentCaptureView3> {

        public HideAlertCommand() {
            super("hideCurrentAlert", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(DocumentCaptureView3 mvpView) {
            mvpView.showBackAction();
        }
    }

    /**
     * Holds two ints and the dismiss callback and replays showInformation with them once.
     */
    public class ShowInformationCommand extends ViewCommand<DocumentCaptureView3> {

        public final int title;
        public final int message;
        public final kotlin.jvm.functions.Function0<kotlin.Unit> onDismiss;

        public ShowInformationCommand(int title, int message, kotlin.jvm.functions.Function0<kotlin.Unit> onDismiss) {
            super("showInformation", OneExecutionStateStrategy.class);
            this.title = title;
            this.message = message;
            this.onDismiss = onDismiss;
        }

        @Override
        public void apply(DocumentCaptureView3 mvpView) {
            mvpView.showInformation(title, message, onDismiss);
        }
    }

    /**
     * Replays finishCapture with all five values; captureId is a primitive long, so unlike the
     * other four it cannot be null.
     */
    public class FinishCaptureCommand extends ViewCommand<DocumentCaptureView3> {

        public final long captureId;
        public final String captureReference;
        public final DocumentType documentType;
        public final Country country;
        public final DocumentSide documentSide;

        public FinishCaptureCommand(long captureId, String captureReference, DocumentType documentType, Country country, DocumentSide documentSide) {
            super("finishCapture", OneExecutionStateStrategy.class);
            this.captureId = captureId;
            this.captureReference = captureReference;
            this.documentType = documentType;
            this.country = country;
            this.documentSide = documentSide;
        }

        @Override
        public void apply(DocumentCaptureView3 mvpView) {
            mvpView.finishCapture(captureId, captureReference, documentType, country, documentSide);
        }
    }

    /**
     * progress holds the int given to showProgressMessage.
     */
    public class SetProgressCommand extends ViewCommand<DocumentCaptureView3> {

        public final int progress;

        public SetProgressCommand(int progress) {
            super("progress", ProgressStrategy.class);
            this.progress = progress;
        }

        @Override
        public void apply(DocumentCaptureView3 mvpView) {
            mvpView.showProgressMessage(progress);
        }
    }

    /**
     * Replays navigateToNfcTutor with the stored key and analytics context.
     */
    public class NavigateToNfcTutorCommand extends ViewCommand<DocumentCaptureView3> {

        public final NfcDocumentKey nfcDocumentKey;
        public final AnalyticsContext analyticsContext;

        public NavigateToNfcTutorCommand(NfcDocumentKey nfcDocumentKey, AnalyticsContext analyticsContext) {
            super("navigateToNfcTutor", OneExecutionStateStrategy.class);
            this.nfcDocumentKey = nfcDocumentKey;
            this.analyticsContext = analyticsContext;
        }

        @Override
        public void apply(DocumentCaptureView3 mvpView) {
            mvpView.navigateToNfcTutor(nfcDocumentKey, analyticsContext);
        }
    }

    /**
     * One-shot navigation; apply uses no stored state.
     */
    public class NavigateToNfcReadingCommand extends ViewCommand<DocumentCaptureView3> {

        public NavigateToNfcReadingCommand() {
            super("navigateToNfcReading", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(DocumentCaptureView3 mvpView) {
            mvpView.navigateToNfcReading();
        }
    }
}
