/*
 * Queues and forwards each DocumentCaptureView call it overrides through Moxy's command mechanism.
 * Each method wraps its arguments in a ViewCommand and registers it with viewCommands.beforeApply.
 * It then calls the same method on every attached view and reports the command with afterApply. A
 * command's tag and strategy class decide how long it stays queued, and when a view attaches
 * later, Moxy replays what is left through each command's apply. Every navigation and finish
 * command is one-shot, setActionEnabled keeps only its latest value, and the three progress calls
 * share the tag "progress" under ProgressStrategy.
 */
package app.mirelia.ui;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galroro.sdk.baseui.analytics.AnalyticsContext;
import com.galroro.sdk.mirelia.model.DocumentCaptureMetadata;
import com.galroro.sdk.mirelia.model.DocumentSide;
import com.galroro.sdk.mirelia.ui.bankcard.BankCard;
import com.galroro.sdk.mirelia.ui.bankcard.BankCardWithImages;
import com.galroro.sdk.docentity.DocumentType;

import java.util.Iterator;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

import app.strategy.ProgressStrategy;

/**
 * The views set and the viewCommands queue used below are inherited from MvpViewState, and
 * hasNotView() is true while no view is attached.
 */
public class DocumentCaptureViewState extends MvpViewState<DocumentCaptureView> implements DocumentCaptureView {

    @Override
    public void navigateToDocumentCapture(@NonNull final DocumentCaptureMetadata metadata, @NonNull final DocumentSide side, @NonNull final AnalyticsContext analyticsContext) {
        NavigateToDocumentCaptureCommand command = new NavigateToDocumentCaptureCommand(metadata, side, analyticsContext);

        // Registering before the hasNotView check means a call made while no view is attached is
        // still queued and not lost.
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            // Returning here skips afterApply, so a one-shot command stays queued and is delivered
            // through apply once a view attaches. A navigation requested while the screen is
            // detached therefore still runs when it comes back.
            return;
        }

        Iterator iterator = this.views.iterator();

        while(iterator.hasNext()) {
            // The cast holds because MvpViewState<DocumentCaptureView> only holds
            // DocumentCaptureView instances. Attached views get the call directly; command.apply
            // is used only for replay.
            DocumentCaptureView view = (DocumentCaptureView)iterator.next();
            view.navigateToDocumentCapture(metadata, side, analyticsContext);
        }

        // afterApply lets the strategy drop the command now that the views have it. Under
        // OneExecutionStateStrategy it is removed, so a view attaching later does not navigate a
        // second time.
        this.viewCommands.afterApply(command);
    }

    @Override
    public void navigateToDocumentPreview(@NonNull final DocumentType documentType, @NonNull final DocumentSide side, int positionIndex, int pageNumber, boolean previewEnable, AnalyticsContext analyticsContext) {
        // Every argument is copied into the command so a replay gets the same values; pageNumber
        // is kept in the field named pageCount and handed back in the same position.
        NavigateToDocumentPreviewCommand command = new NavigateToDocumentPreviewCommand(documentType, side, positionIndex, pageNumber, previewEnable, analyticsContext);
        this.viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }

        Iterator iterator = this.views.iterator();

        while(iterator.hasNext()) {
            DocumentCaptureView view = (DocumentCaptureView)iterator.next();
            view.navigateToDocumentPreview(documentType, side, positionIndex, pageNumber, previewEnable, analyticsContext);
        }

        this.viewCommands.afterApply(command);
    }

    /**
     * id, number and typeId arrive in the interface's order (captureId, documentPublicId,
     * documentTypeId). The ids and bankCard may be null and are passed on unchanged.
     */
    @Override
    public void finishCapture(String id, String number, Long typeId, DocumentType type, int pagesCount, BankCard bankCard) {
        FinishCaptureCommand command = new FinishCaptureCommand(id, number, typeId, type, pagesCount, bankCard);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }

        Iterator iterator = this.views.iterator();

        while(iterator.hasNext()) {
            DocumentCaptureView view = (DocumentCaptureView)iterator.next();
            view.finishCapture(id, number, typeId, type, pagesCount, bankCard);
        }

        this.viewCommands.afterApply(command);
    }

    @Override
    public void navigateToDocumentCaptureWithNoRectifier(@NonNull final AnalyticsContext analyticsContext) {
        // Only the analytics context is queued for this navigation; no metadata or side travels
        // with it.
        NavigateToDocumentCaptureWithNoRectifierCommand command = new NavigateToDocumentCaptureWithNoRectifierCommand(analyticsContext);
        this.viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }

        Iterator iterator = this.views.iterator();

        while(iterator.hasNext()) {
            DocumentCaptureView view = (DocumentCaptureView)iterator.next();
            view.navigateToDocumentCaptureWithNoRectifier(analyticsContext);
        }
        this.viewCommands.afterApply(command);
    }

    /**
     * navigateBack comes through InformationView rather than DocumentCaptureView's own
     * declarations. It is still queued as a one-shot command under the tag "navigateBack".
     */
    @Override
    public void navigateBack() {
        NavigateBackCommand command = new NavigateBackCommand();
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }

        Iterator iterator = this.views.iterator();

        while(iterator.hasNext()) {
            DocumentCaptureView view = (DocumentCaptureView)iterator.next();
            view.navigateBack();
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showProgress() {
        // While no view is attached, a progress command stays queued under the tag "progress".
        // ProgressStrategy decides which of several such calls survive until a view attaches.
        ShowProgressCommand command = new ShowProgressCommand();
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }

        Iterator iterator = this.views.iterator();

        while(iterator.hasNext()) {
            DocumentCaptureView view = (DocumentCaptureView)iterator.next();
            view.showProgress();
        }

        this.viewCommands.afterApply(command);
    }

    @Override
    public void finishWithError() {
        // A finish request issued with no view attached is held and delivered once, when a view
        // attaches.
        FinishWithErrorCommand command = new FinishWithErrorCommand();
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }

        Iterator iterator = this.views.iterator();

        while(iterator.hasNext()) {
            DocumentCaptureView view = (DocumentCaptureView)iterator.next();
            view.finishWithError();
        }

        this.viewCommands.afterApply(command);
    }

    @Override
    public void setActionEnabled(boolean isEnabled) {
        // ShowToolbarCommand carries the enabled flag for setActionEnabled. Under
        // AddToEndSingleStrategy, afterApply leaves it queued, so unlike the one-shot commands it
        // is replayed on every attach.
        ShowToolbarCommand command = new ShowToolbarCommand(isEnabled);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }
        Iterator iterator = this.views.iterator();
        while(iterator.hasNext()) {
            DocumentCaptureView view = (DocumentCaptureView)iterator.next();
            view.setActionEnabled(isEnabled);
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void hideProgress() {
        // What stays queued after a hide is up to ProgressStrategy, which sees it under the same
        // tag as showProgress and showProgressMessage.
        HideProgressCommand command = new HideProgressCommand();
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }

        Iterator iterator = this.views.iterator();

        while(iterator.hasNext()) {
            DocumentCaptureView view = (DocumentCaptureView)iterator.next();
            view.hideProgress();
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showInformation(int titleResId, int messageResId, @NonNull Function0<Unit> callback) {
        // The callback is held in the command until it is delivered, so anything it captures stays
        // reachable while no view is attached.
        ShowInformationCommand command = new ShowInformationCommand(titleResId, messageResId, callback);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }

        Iterator iterator = this.views.iterator();

        while(iterator.hasNext()) {
            DocumentCaptureView view = (DocumentCaptureView)iterator.next();
            view.showInformation(titleResId, messageResId, callback);
        }

        this.viewCommands.afterApply(command);
    }

    @Override
    public void finishOnCancel() {
        // Its own tag "finishOnCancel" keeps it distinct from finishWithError, so strategy
        // handling of one does not touch the other.
        FinishOnCancelCommand command = new FinishOnCancelCommand();
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }

        Iterator iterator = this.views.iterator();

        while(iterator.hasNext()) {
            DocumentCaptureView view = (DocumentCaptureView)iterator.next();
            view.finishOnCancel();
        }

        this.viewCommands.afterApply(command);
    }

    @Override
    public void showBackAction() {
        // The call is queued as HideCurrentAlertCommand with the tag "hideCurrentAlert". Its apply
        // calls showBackAction, so a replay reaches the same method.
        HideCurrentAlertCommand command = new HideCurrentAlertCommand();
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }

        Iterator iterator = this.views.iterator();

        while(iterator.hasNext()) {
            DocumentCaptureView view = (DocumentCaptureView)iterator.next();
            view.showBackAction();
        }

        this.viewCommands.afterApply(command);
    }

    @Override
    public void navigateToBankCardEditor(@NonNull final BankCardWithImages bankCardWithImages, @NonNull final AnalyticsContext analyticsContext, boolean isBankCardEditEnabled) {
        // isBankCardEditEnabled is the interface's isEditable flag, stored so a replayed
        // navigation opens the editor in the same mode.
        NavigateToBankCardEditorCommand command = new NavigateToBankCardEditorCommand(bankCardWithImages, analyticsContext, isBankCardEditEnabled);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }
        Iterator iterator = this.views.iterator();

        while(iterator.hasNext()) {
            DocumentCaptureView view = (DocumentCaptureView)iterator.next();
            view.navigateToBankCardEditor(bankCardWithImages, analyticsContext, isBankCardEditEnabled);
        }

        this.viewCommands.afterApply(command);
    }

    @Override
    public void showProgressMessage(int progressMessageId) {
        // progressMessageId is passed through unchanged and kept in the command field
        // percentMessage for replay.
        ShowProgressMessageCommand command = new ShowProgressMessageCommand(progressMessageId);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }

        Iterator iterator = this.views.iterator();

        while(iterator.hasNext()) {
            DocumentCaptureView view = (DocumentCaptureView)iterator.next();
            view.showProgressMessage(progressMessageId);
        }

        this.viewCommands.afterApply(command);
    }

    /**
     * The command classes are inner, not static, so each holds a reference to this view state.
     * apply is what Moxy calls when replaying a queued command to a newly attached view.
     */
    public class NavigateBackCommand extends ViewCommand<DocumentCaptureView> {
        public NavigateBackCommand() {
            super("navigateBack", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(@NonNull DocumentCaptureView viewState) {
            viewState.navigateBack();
        }
    }

    /**
     * {@link #setActionEnabled(boolean)}
     */
    public class ShowToolbarCommand extends ViewCommand<DocumentCaptureView> {
        public final boolean isEnabled;

        public ShowToolbarCommand(boolean isEnabled) {
            // AddToEndSingleStrategy keeps only the latest command with this tag. A re-attached
            // view gets one setActionEnabled call with the last value, not the whole history.
            super("showToolbar", AddToEndSingleStrategy.class);
            this.isEnabled = isEnabled;
        }

        @Override
        public void apply(@NonNull DocumentCaptureView viewState) {
            viewState.setActionEnabled(isEnabled);
        }
    }

    public class ShowProgressCommand extends ViewCommand<DocumentCaptureView> {
        public ShowProgressCommand() {
            // ShowProgressCommand, ShowProgressMessageCommand and HideProgressCommand share the
            // tag "progress" and ProgressStrategy. Changing the tag on one of them would set it
            // apart from the other two.
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(@NonNull DocumentCaptureView viewState) {
            viewState.showProgress();
        }
    }

    /**
     * {@link #showProgressMessage(int)}
     */
    public class ShowProgressMessageCommand extends ViewCommand<DocumentCaptureView> {
        public final int percentMessage;

        public ShowProgressMessageCommand(int percentMessage) {
            super("progress", ProgressStrategy.class);
            this.percentMessage = percentMessage;
        }

        @Override
        public void apply(@NonNull DocumentCaptureView viewState) {
            viewState.showProgressMessage(percentMessage);
        }
    }

    public class HideProgressCommand extends ViewCommand<DocumentCaptureView> {
        public HideProgressCommand() {
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(@NonNull DocumentCaptureView viewState) {
            viewState.hideProgress();
        }
    }

    /**
     * {@link #showBackAction()}
     */
    public class HideCurrentAlertCommand extends ViewCommand<DocumentCaptureView> {
        public HideCurrentAlertCommand() {
            super("hideCurrentAlert", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(@NonNull DocumentCaptureView viewState) {
            viewState.showBackAction();
        }
    }

    /**
     * title and message are the titleResId and messageResId given to showInformation. The callback
     * is handed back unchanged to the view.
     */
    public class ShowInformationCommand extends ViewCommand<DocumentCaptureView> {
        public final int title;
        public final int message;
        @NonNull
        public final Function0<Unit> callback;

        public ShowInformationCommand(int title, int message, @NonNull Function0<Unit> callback) {
            // One-shot: an information dialog requested while detached is shown once after attach
            // and not again on later attaches.
            super("showInformation", OneExecutionStateStrategy.class);
            this.title = title;
            this.message = message;
            this.callback = callback;
        }

        @Override
        public void apply(@NonNull DocumentCaptureView viewState) {
            viewState.showInformation(this.title, this.message, this.callback);
        }
    }

    /**
     * {@link #finishOnCancel()}
     */
    public class FinishOnCancelCommand extends ViewCommand<DocumentCaptureView> {
        public FinishOnCancelCommand() {
            super("finishOnCancel", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(@NonNull DocumentCaptureView viewState) {
            viewState.finishOnCancel();
        }
    }

    /**
     * {@link #finishWithError()}
     */
    public class FinishWithErrorCommand extends ViewCommand<DocumentCaptureView> {
        public FinishWithErrorCommand() {
            super("finishWithError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(@NonNull DocumentCaptureView viewState) {
            viewState.finishWithError();
        }
    }

    /**
     * {@link #finishCapture(String, String, Long, DocumentType, int, BankCard)}
     */
    public class FinishCaptureCommand extends ViewCommand<DocumentCaptureView> {
        @Nullable
        public final String captureId;

        @Nullable
        public final String documentPublicId;

        @Nullable
        public final DocumentType documentType;

        public final int pagesCount;

        public final Long documentTypeId;

        @Nullable
        public final BankCard bankCard;

        /**
         * pageCount is stored as pagesCount. Fields are assigned in a different order from the
         * parameters, but apply passes them back in the interface's order.
         */
        public FinishCaptureCommand(@Nullable String captureId, @Nullable String documentPublicId, Long documentTypeId, @Nullable DocumentType documentType, int pageCount, @Nullable BankCard bankCard) {
            super("finishCapture", OneExecutionStateStrategy.class);
            this.captureId = captureId;
            this.documentPublicId = documentPublicId;
            this.documentTypeId = documentTypeId;
            this.documentType = documentType;
            this.pagesCount = pageCount;
            this.bankCard = bankCard;
        }

        @Override
        public void apply(@NonNull DocumentCaptureView viewState) {
            viewState.finishCapture(captureId, documentPublicId, documentTypeId, documentType, pagesCount, bankCard);
        }
    }

    /**
     * {@link #navigateToBankCardEditor}
     */
    public class NavigateToBankCardEditorCommand extends ViewCommand<DocumentCaptureView> {
        /**
         * Holds the card with its images for as long as the command is queued, including while no
         * view is attached.
         */
        @NonNull
        public final BankCardWithImages bankCardWithImages;
        @NonNull
        public final AnalyticsContext analyticsContext;
        public final boolean isBankCardEditEnabled;

        public NavigateToBankCardEditorCommand(@NonNull BankCardWithImages bankCardWithImages, @NonNull AnalyticsContext analyticsContext, boolean isBankCardEditEnabled) {
            super("navigateToBankCardEditor", OneExecutionStateStrategy.class);
            this.bankCardWithImages = bankCardWithImages;
            this.analyticsContext = analyticsContext;
            this.isBankCardEditEnabled = isBankCardEditEnabled;
        }

        @Override
        public void apply(@NonNull DocumentCaptureView viewState) {
            viewState.navigateToBankCardEditor(bankCardWithImages, analyticsContext, isBankCardEditEnabled);
        }
    }

    public class NavigateToDocumentPreviewCommand extends ViewCommand<DocumentCaptureView> {
        public final DocumentType documentType;
        public final DocumentSide side;
        public final int positionIndex;
        public final int pageCount;
        public final boolean previewEnabled;
        public final AnalyticsContext analyticsContext;

        public NavigateToDocumentPreviewCommand(@NonNull DocumentType documentType, @NonNull DocumentSide side, int positionIndex, int pageCount, boolean previewEnabled, AnalyticsContext analyticsContext) {
            super("navigateToDocumentPreview", OneExecutionStateStrategy.class);
            this.documentType = documentType;
            this.side = side;
            this.positionIndex = positionIndex;
            this.pageCount = pageCount;
            this.previewEnabled = previewEnabled;
            this.analyticsContext = analyticsContext;
        }

        @Override
        public void apply(@NonNull DocumentCaptureView viewState) {
            viewState.navigateToDocumentPreview(this.documentType, this.side, this.positionIndex, this.pageCount, this.previewEnabled, this.analyticsContext);
        }
    }

    public class NavigateToDocumentCaptureWithNoRectifierCommand extends ViewCommand<DocumentCaptureView> {
        @NonNull
        public final AnalyticsContext analyticsContext;

        public NavigateToDocumentCaptureWithNoRectifierCommand(@NonNull AnalyticsContext analyticsContext) {
            // This is one-shot like the plain capture navigation but has its own tag, so
            // strategies treat the two navigations as different commands.
            super("navigateToDocumentCaptureWithNoRectifier", OneExecutionStateStrategy.class);
            this.analyticsContext = analyticsContext;
        }

        @Override
        public void apply(@NonNull DocumentCaptureView viewState) {
            viewState.navigateToDocumentCaptureWithNoRectifier(this.analyticsContext);
        }
    }

    /**
     * Replays navigateToDocumentCapture with the metadata, side and analytics context captured
     * when the call was made.
     */
    public class NavigateToDocumentCaptureCommand extends ViewCommand<DocumentCaptureView> {
        @NonNull
        public final DocumentCaptureMetadata metadata;
        @NonNull
        public final DocumentSide side;
        @NonNull
        public final AnalyticsContext analyticsContext;

        public NavigateToDocumentCaptureCommand(@NonNull DocumentCaptureMetadata metadata, @NonNull DocumentSide side, @NonNull AnalyticsContext analyticsContext) {
            super("navigateToDocumentCapture", OneExecutionStateStrategy.class);
            this.metadata = metadata;
            this.side = side;
            this.analyticsContext = analyticsContext;
        }

        @Override
        public void apply(@NonNull DocumentCaptureView viewState) {
            viewState.navigateToDocumentCapture(this.metadata, this.side, this.analyticsContext);
        }
    }
}
