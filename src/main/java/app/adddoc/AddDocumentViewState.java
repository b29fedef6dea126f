/*
 * Turns each DocumentTypeListView call into a Moxy ViewCommand, records it in the inherited
 * viewCommands queue and forwards it to every attached view. Each interface method builds its
 * paired nested command, which stores the call's arguments and replays the same view method in
 * apply. viewCommands.beforeApply runs first so the command's strategy can queue it, the early
 * return skips delivery when no view is attached, and afterApply runs only after every view got
 * the call. Views that attach later receive whatever the strategies left in the queue, so the
 * strategy chosen in each command's constructor decides whether a call is replayed, kept once, or
 * lost.
 */
package app.adddoc;

import com.galroro.sdk.mirelia.model.DocumentSide;
import com.galroro.sdk.docentity.DocumentType;
import com.peldavo.app.ui.main.adddoc.AdapterDocumentType;
import com.peldavo.core.analytics.ErrorMessage;

import app.strategy.ProgressStrategy;

import java.util.List;
import java.util.Set;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.SkipStrategy;

/**
 * Every interface method below repeats the same four steps; the comments on showDocumentTypes
 * describe them once, and the other methods note only which command, tag and strategy they use.
 */
public class AddDocumentViewState extends MvpViewState<DocumentTypeListView> implements DocumentTypeListView {

    @Override
    public void showDocumentTypes(List<? extends AdapterDocumentType> documentTypes) {
        // SetDocumentTypesCommand uses AddToEndSingleStrategy, so a newer list replaces the queued
        // one. For example, lists A then B sent while detached leave only B, and an attaching view
        // gets showDocumentTypes(B) once. The list is held by reference until replaced.
        SetDocumentTypesCommand command = new SetDocumentTypesCommand(documentTypes);
        // Recording happens before the view check, so the command enters the queue even when
        // nothing is attached yet and can be replayed on attach.
        viewCommands.beforeApply(command);
        
        // With no view attached this returns before afterApply, so the command stays exactly as
        // beforeApply left it in the queue.
        if (hasNotView()) return;
        
        // views is the inherited set of attached views; each one gets the same arguments, in that
        // set's iteration order.
        for (DocumentTypeListView view : views) {
            view.showDocumentTypes(documentTypes);
        }

        // afterApply lets the strategy act after delivery; OneExecutionStateStrategy removes its
        // command here, AddToEndSingleStrategy keeps it for later views.
        viewCommands.afterApply(command);
    }

    @Override
    public void showAlertOnActionAppIsInOffline() {
        // showAlertOnActionAppIsInOffline is recorded under the tag "showAlertOnActionAppIsInOffline" with
        // one-execution strategy. A view that attaches after delivery does not get the overlay
        // again.
        ShowOfflineAlertCommand command = new ShowOfflineAlertCommand();
        viewCommands.beforeApply(command);
        
        if (hasNotView()) return;
        
        for (DocumentTypeListView view : views) {
            view.showAlertOnActionAppIsInOffline();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showEmptyState() {
        // showEmptyState is recorded as NavigateToAddMyIdsCommand (tag "navigateToAddMyIds", one
        // execution), and that command's apply calls showEmptyState again. While detached it waits
        // in the queue; after delivery it is removed.
        NavigateToAddMyIdsCommand command = new NavigateToAddMyIdsCommand();
        viewCommands.beforeApply(command);
        
        if (hasNotView()) return;
        
        for (DocumentTypeListView view : views) {
            view.showEmptyState();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showSideSelection(DocumentType documentType, DocumentSide documentSide) {
        // This command uses SkipStrategy, which neither queues nor keeps it, so a call made while
        // no view is attached is dropped at the early return below and never replayed.
        NavigateToCustomDocumentCaptureCommand command = new NavigateToCustomDocumentCaptureCommand(documentType, documentSide);
        viewCommands.beforeApply(command);
        
        if (hasNotView()) return;
        
        for (DocumentTypeListView view : views) {
            view.showSideSelection(documentType, documentSide);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showStringError(String title, String text, boolean isCancelable, Boolean isRetryable, kotlin.jvm.functions.Function0<kotlin.Unit> onPositive, Integer positiveButtonId, kotlin.jvm.functions.Function0<kotlin.Unit> onNegative, kotlin.jvm.functions.Function0<kotlin.Unit> onDismiss, ErrorMessage errorMessage) {
        // All four error-style commands use the tag "showError" with one execution. Two error
        // calls made while detached are both queued and shown in order on attach. The three
        // callbacks are held by the command until it is applied and removed.
        ShowErrorMessageCommand command = new ShowErrorMessageCommand(title, text, isCancelable, isRetryable, onPositive, positiveButtonId, onNegative, onDismiss, errorMessage);
        viewCommands.beforeApply(command);
        
        if (hasNotView()) return;
        
        for (DocumentTypeListView view : views) {
            view.showStringError(title, text, isCancelable, isRetryable, onPositive, positiveButtonId, onNegative, onDismiss, errorMessage);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void closeAddFlow() {
        // Tag "continueFlow", one execution; if no view is attached yet, the close waits in the
        // queue and runs once when a view attaches.
        CloseAddFlowCommand command = new CloseAddFlowCommand();
        viewCommands.beforeApply(command);
        
        if (hasNotView()) return;
        
        for (DocumentTypeListView view : views) {
            view.closeAddFlow();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showTitle(int titleId) {
        // ShowTitleCommand (tag "showTitle", AddToEndSingleStrategy) is separate from the "title"
        // commands used by both setTitle overloads, so the two title paths are queued
        // independently.
        ShowTitleCommand command = new ShowTitleCommand(titleId);
        viewCommands.beforeApply(command);
        
        if (hasNotView()) return;
        
        for (DocumentTypeListView view : views) {
            view.showTitle(titleId);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showRetry() {
        // showRetry is recorded as NavigateToAddFamilyIdsCommand (tag "navigateToAddFamilyIds",
        // one execution), whose apply calls showRetry.
        NavigateToAddFamilyIdsCommand command = new NavigateToAddFamilyIdsCommand();
        viewCommands.beforeApply(command);
        
        if (hasNotView()) return;
        
        for (DocumentTypeListView view : views) {
            view.showRetry();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showAlertOnActionAppDeduped() {
        // One execution: queued if no view is attached, shown once, then removed in afterApply.
        ShowDedupedAlertCommand command = new ShowDedupedAlertCommand();
        viewCommands.beforeApply(command);
        
        if (hasNotView()) return;
        
        for (DocumentTypeListView view : views) {
            view.showAlertOnActionAppDeduped();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showCodeError(int errorCode, Integer errorSubCode, boolean isCancelable, Boolean isRetryable, kotlin.jvm.functions.Function0<kotlin.Unit> onPositive, Integer positiveButtonId, kotlin.jvm.functions.Function0<kotlin.Unit> onNegative, kotlin.jvm.functions.Function0<kotlin.Unit> onDismiss, ErrorMessage errorMessage) {
        // errorCode is a primitive int, while errorSubCode, isRetryable and positiveButtonId are
        // boxed and so may be null; they are passed through to the view unchanged.
        ShowErrorCodeCommand command = new ShowErrorCodeCommand(errorCode, errorSubCode, isCancelable, isRetryable, onPositive, positiveButtonId, onNegative, onDismiss, errorMessage);
        viewCommands.beforeApply(command);
        
        if (hasNotView()) return;
        
        for (DocumentTypeListView view : views) {
            view.showCodeError(errorCode, errorSubCode, isCancelable, isRetryable, onPositive, positiveButtonId, onNegative, onDismiss, errorMessage);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void navigateBackOrFinish() {
        // Tag "navigateBack", one execution; a back request made while detached is performed once
        // on the next attach.
        NavigateBackCommand command = new NavigateBackCommand();
        viewCommands.beforeApply(command);
        
        if (hasNotView()) return;
        
        for (DocumentTypeListView view : views) {
            view.navigateBackOrFinish();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void hideProgress() {
        // hideProgress is recorded as ShowDeactivatedAlertCommand (tag
        // "showAlertOnActionAppDeactivated", one execution), whose apply calls hideProgress.
        ShowDeactivatedAlertCommand command = new ShowDeactivatedAlertCommand();
        viewCommands.beforeApply(command);
        
        if (hasNotView()) return;
        
        for (DocumentTypeListView view : views) {
            view.hideProgress();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showFieldsFor(DocumentType documentType, Set<String> countryCodes) {
        // SkipStrategy: delivered only to views attached right now. The countryCodes set is passed
        // by reference to the command and to each view.
        NavigateToCountryConfirmationCommand command = new NavigateToCountryConfirmationCommand(documentType, countryCodes);
        viewCommands.beforeApply(command);
        
        if (hasNotView()) return;
        
        for (DocumentTypeListView view : views) {
            view.showFieldsFor(documentType, countryCodes);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showEmptyList() {
        // showEmptyList is recorded as NavigateToBankCardCaptureCommand with SkipStrategy, so it
        // is lost if no view is attached.
        NavigateToBankCardCaptureCommand command = new NavigateToBankCardCaptureCommand();
        viewCommands.beforeApply(command);
        
        if (hasNotView()) return;
        
        for (DocumentTypeListView view : views) {
            view.showEmptyList();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void hideProgressIndicator() {
        // hideProgressIndicator is recorded as ShowProgressCommand under tag "progress" with
        // ProgressStrategy, the same tag and strategy as showProgressMessage and
        // showProgressIndicator; how these replace each other in the queue is decided by that
        // strategy.
        ShowProgressCommand command = new ShowProgressCommand();
        viewCommands.beforeApply(command);
        
        if (hasNotView()) return;
        
        for (DocumentTypeListView view : views) {
            view.hideProgressIndicator();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showProgressStep(int messageId) {
        // showProgressStep is recorded as ShowMessageCommand (tag "showMessage",
        // AddToEndSingleStrategy). Steps 1, 2, 3 sent while detached leave only step 3 for a view
        // that attaches.
        ShowMessageCommand command = new ShowMessageCommand(messageId);
        viewCommands.beforeApply(command);
        
        if (hasNotView()) return;
        
        for (DocumentTypeListView view : views) {
            view.showProgressStep(messageId);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showInformation(int titleId, int messageId, kotlin.jvm.functions.Function0<kotlin.Unit> onDismiss) {
        // One execution; the onDismiss callback stays referenced by the queued command until it
        // has been shown once.
        ShowInformationCommand command = new ShowInformationCommand(titleId, messageId, onDismiss);
        viewCommands.beforeApply(command);
        
        if (hasNotView()) return;
        
        for (DocumentTypeListView view : views) {
            view.showInformation(titleId, messageId, onDismiss);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showException(Throwable throwable) {
        // showException is recorded as ShowThrowableCommand, also under tag "showError" with one
        // execution.
        ShowThrowableCommand command = new ShowThrowableCommand(throwable);
        viewCommands.beforeApply(command);
        
        if (hasNotView()) return;
        
        for (DocumentTypeListView view : views) {
            view.showException(throwable);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showAlertOnActionAppUpdateRequired() {
        // One execution, tag "showAlertOnActionAppUpdateRequired"; queued until a view attaches,
        // then removed.
        ShowUpdateRequiredAlertCommand command = new ShowUpdateRequiredAlertCommand();
        viewCommands.beforeApply(command);
        
        if (hasNotView()) return;
        
        for (DocumentTypeListView view : views) {
            view.showAlertOnActionAppUpdateRequired();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showNetworkError() {
        // showNetworkError is recorded as ShowBackButtonCommand (tag "showBackButton",
        // AddToEndSingleStrategy), so unlike the one-execution alerts it stays queued and is
        // replayed to every view that attaches later.
        ShowBackButtonCommand command = new ShowBackButtonCommand();
        viewCommands.beforeApply(command);
        
        if (hasNotView()) return;
        
        for (DocumentTypeListView view : views) {
            view.showNetworkError();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showThrowableError(Throwable throwable, boolean isCancelable, Boolean isRetryable, kotlin.jvm.functions.Function0<kotlin.Unit> onPositive, Integer positiveButtonId,
            kotlin.jvm.functions.Function0<kotlin.Unit> onNegative, kotlin.jvm.functions.Function0<kotlin.Unit> onDismiss, ErrorMessage errorMessage) {
        // Same flow as showCodeError, but the message source is a Throwable; isCancelable is
        // primitive and the other flags may be null.
        ShowThrowableErrorCommand command = new ShowThrowableErrorCommand(throwable, isCancelable, isRetryable, onPositive, positiveButtonId, onNegative, onDismiss, errorMessage);
        viewCommands.beforeApply(command);
        
        if (hasNotView()) return;
        
        for (DocumentTypeListView view : views) {
            view.showThrowableError(throwable, isCancelable, isRetryable, onPositive, positiveButtonId, onNegative, onDismiss, errorMessage);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Holds no arguments; each instance is queued and removed on its own.
     */
    public class ShowOfflineAlertCommand extends ViewCommand<DocumentTypeListView> {
        ShowOfflineAlertCommand() {
            // Tag and strategy are fixed here. The view method this replays is showAlertOnActionAppIsInOffline,
            // as apply below shows.
            super("showAlertOnActionAppIsInOffline", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(DocumentTypeListView v) {
            v.showAlertOnActionAppIsInOffline();
        }

    }

    /**
     * No arguments; apply replays showAlertOnActionAppDeduped.
     */
    public class ShowDedupedAlertCommand extends ViewCommand<DocumentTypeListView> {
        ShowDedupedAlertCommand() {
            super("showAlertOnActionAppDeduped", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(DocumentTypeListView v) {
            v.showAlertOnActionAppDeduped();
        }

    }

    public class ShowUpdateRequiredAlertCommand extends ViewCommand<DocumentTypeListView> {
        ShowUpdateRequiredAlertCommand() {
            super("showAlertOnActionAppUpdateRequired", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(DocumentTypeListView v) {
            v.showAlertOnActionAppUpdateRequired();
        }

    }

    /**
     * Its tag names a deactivated alert, but apply calls hideProgress, so replaying this command
     * hides progress.
     */
    public class ShowDeactivatedAlertCommand extends ViewCommand<DocumentTypeListView> {
        ShowDeactivatedAlertCommand() {
            super("showAlertOnActionAppDeactivated", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(DocumentTypeListView v) {
            v.hideProgress();
        }

    }

    /**
     * Tag "navigateBack"; apply calls navigateBackOrFinish.
     */
    public class NavigateBackCommand extends ViewCommand<DocumentTypeListView> {
        NavigateBackCommand() {
            super("navigateBack", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(DocumentTypeListView v) {
            v.navigateBackOrFinish();
        }

    }

    /**
     * Tag "progress" with ProgressStrategy; apply calls hideProgressIndicator, not a show method.
     */
    public class ShowProgressCommand extends ViewCommand<DocumentTypeListView> {
        ShowProgressCommand() {
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(DocumentTypeListView v) {
            v.hideProgressIndicator();
        }

    }

    /**
     * Stores the two resource ids and callback in public final fields so apply can replay them
     * unchanged on a view attaching later.
     */
    public class ShowInformationCommand extends ViewCommand<DocumentTypeListView> {
        ShowInformationCommand(final int titleId, final int messageId, kotlin.jvm.functions.Function0<kotlin.Unit> onDismiss) {
            super("showInformation", OneExecutionStateStrategy.class);
            this.titleId = titleId;
            this.messageId = messageId;
            this.onDismiss = onDismiss;
        }

        public final int titleId;
        public final int messageId;
        public final kotlin.jvm.functions.Function0<kotlin.Unit> onDismiss;

        @Override
        public void apply(DocumentTypeListView v) {
            v.showInformation(titleId, messageId, onDismiss);
        }

    }

    /**
     * Shares tag "showError" with the other error commands; all nine arguments are kept so a
     * queued replay matches the original call exactly.
     */
    public class ShowErrorCodeCommand extends ViewCommand<DocumentTypeListView> {
        ShowErrorCodeCommand(final int errorCode, Integer errorSubCode, final boolean isCancelable, Boolean isRetryable, kotlin.jvm.functions.Function0<kotlin.Unit> onPositive, Integer positiveButtonId, kotlin.jvm.functions.Function0<kotlin.Unit> onNegative,
                kotlin.jvm.functions.Function0<kotlin.Unit> onDismiss, ErrorMessage errorMessage) {
            super("showError", OneExecutionStateStrategy.class);
            this.errorCode = errorCode;
            this.errorSubCode = errorSubCode;
            this.isCancelable = isCancelable;
            this.isRetryable = isRetryable;
            this.onPositive = onPositive;
            this.positiveButtonId = positiveButtonId;
            this.onNegative = onNegative;
            this.onDismiss = onDismiss;
            this.errorMessage = errorMessage;
        }

        public final int errorCode;
        public final Integer errorSubCode;
        public final boolean isCancelable;
        public final Boolean isRetryable;
        public final kotlin.jvm.functions.Function0<kotlin.Unit> onPositive;
        public final Integer positiveButtonId;
        public final kotlin.jvm.functions.Function0<kotlin.Unit> onNegative;
        public final kotlin.jvm.functions.Function0<kotlin.Unit> onDismiss;
        public final ErrorMessage errorMessage;

        @Override
        public void apply(DocumentTypeListView v) {
            v.showCodeError(errorCode, errorSubCode, isCancelable, isRetryable, onPositive, positiveButtonId, onNegative, onDismiss, errorMessage);
        }

    }

    /**
     * String-based error; title and text are stored as given, including null.
     */
    public class ShowErrorMessageCommand extends ViewCommand<DocumentTypeListView> {
        ShowErrorMessageCommand(String title, String text, final boolean isCancelable, Boolean isRetryable, kotlin.jvm.functions.Function0<kotlin.Unit> onPositive, Integer positiveButtonId, kotlin.jvm.functions.Function0<kotlin.Unit> onNegative,
                kotlin.jvm.functions.Function0<kotlin.Unit> onDismiss, ErrorMessage errorMessage) {
            super("showError", OneExecutionStateStrategy.class);
            this.title = title;
            this.text = text;
            this.isCancelable = isCancelable;
            this.isRetryable = isRetryable;
            this.onPositive = onPositive;
            this.positiveButtonId = positiveButtonId;
            this.onNegative = onNegative;
            this.onDismiss = onDismiss;
            this.errorMessage = errorMessage;
        }

        public final String title;
        public final String text;
        public final boolean isCancelable;
        public final Boolean isRetryable;
        public final kotlin.jvm.functions.Function0<kotlin.Unit> onPositive;
        public final Integer positiveButtonId;
        public final kotlin.jvm.functions.Function0<kotlin.Unit> onNegative;
        public final kotlin.jvm.functions.Function0<kotlin.Unit> onDismiss;
        public final ErrorMessage errorMessage;

        @Override
        public void apply(DocumentTypeListView v) {
            v.showStringError(title, text, isCancelable, isRetryable, onPositive, positiveButtonId, onNegative, onDismiss, errorMessage);
        }

    }

    /**
     * Same callbacks and flags as the other error commands, with a Throwable in place of a code or
     * text.
     */
    public class ShowThrowableErrorCommand extends ViewCommand<DocumentTypeListView> {
        ShowThrowableErrorCommand(Throwable throwable, final boolean isCancelable, Boolean isRetryable, kotlin.jvm.functions.Function0<kotlin.Unit> onPositive, Integer positiveButtonId, kotlin.jvm.functions.Function0<kotlin.Unit> onNegative,
                kotlin.jvm.functions.Function0<kotlin.Unit> onDismiss, ErrorMessage errorMessage) {
            super("showError", OneExecutionStateStrategy.class);
            this.throwable = throwable;
            this.isCancelable = isCancelable;
            this.isRetryable = isRetryable;
            this.onPositive = onPositive;
            this.positiveButtonId = positiveButtonId;
            this.onNegative = onNegative;
            this.onDismiss = onDismiss;
            this.errorMessage = errorMessage;
        }

        public final Throwable throwable;
        public final boolean isCancelable;
        public final Boolean isRetryable;
        public final kotlin.jvm.functions.Function0<kotlin.Unit> onPositive;
        public final Integer positiveButtonId;
        public final kotlin.jvm.functions.Function0<kotlin.Unit> onNegative;
        public final kotlin.jvm.functions.Function0<kotlin.Unit> onDismiss;
        public final ErrorMessage errorMessage;

        @Override
        public void apply(DocumentTypeListView v) {
            v.showThrowableError(throwable, isCancelable, isRetryable, onPositive, positiveButtonId, onNegative, onDismiss, errorMessage);
        }

    }

    /**
     * Only the Throwable is stored; apply forwards it to showException.
     */
    public class ShowThrowableCommand extends ViewCommand<DocumentTypeListView> {
        ShowThrowableCommand(Throwable throwable) {
            super("showError", OneExecutionStateStrategy.class);
            this.throwable = throwable;
        }

        public final Throwable throwable;

        @Override
        public void apply(DocumentTypeListView v) {
            v.showException(throwable);
        }

    }

    /**
     * AddToEndSingleStrategy keeps only the newest progress step in the queue.
     */
    public class ShowMessageCommand extends ViewCommand<DocumentTypeListView> {
        ShowMessageCommand(final int messageId) {
            super("showMessage", AddToEndSingleStrategy.class);
            this.messageId = messageId;
        }

        public final int messageId;

        @Override
        public void apply(DocumentTypeListView v) {
            v.showProgressStep(messageId);
        }

    }

    /**
     * AddToEndSingleStrategy keeps the latest title id; apply calls showTitle.
     */
    public class ShowTitleCommand extends ViewCommand<DocumentTypeListView> {
        ShowTitleCommand(final int titleId) {
            super("showTitle", AddToEndSingleStrategy.class);
            this.titleId = titleId;
        }

        public final int titleId;

        @Override
        public void apply(DocumentTypeListView v) {
            v.showTitle(titleId);
        }

    }

    /**
     * Tag "showBackButton", but apply calls showNetworkError; it stays in the queue after
     * delivery.
     */
    public class ShowBackButtonCommand extends ViewCommand<DocumentTypeListView> {
        ShowBackButtonCommand() {
            super("showBackButton", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(DocumentTypeListView v) {
            v.showNetworkError();
        }

    }

    /**
     * apply calls closeAddFlow.
     */
    public class CloseAddFlowCommand extends ViewCommand<DocumentTypeListView> {
        CloseAddFlowCommand() {
            // Runs once. A view attaching after delivery does not get closeAddFlow again.
            super("continueFlow", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(DocumentTypeListView v) {
            v.closeAddFlow();
        }

    }

    public class NavigateToAddFamilyIdsCommand extends ViewCommand<DocumentTypeListView> {
        NavigateToAddFamilyIdsCommand() {
            super("navigateToAddFamilyIds", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(DocumentTypeListView v) {
            v.showRetry();
        }

    }

    /**
     * Tag "navigateToAddMyIds"; apply calls showEmptyState.
     */
    public class NavigateToAddMyIdsCommand extends ViewCommand<DocumentTypeListView> {
        NavigateToAddMyIdsCommand() {
            super("navigateToAddMyIds", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(DocumentTypeListView v) {
            v.showEmptyState();
        }

    }

    /**
     * The tag "setDocumentTypesList" with AddToEndSingleStrategy keeps the newest list queued
     * after delivery, so a re-attached view shows it again.
     */
    public class SetDocumentTypesCommand extends ViewCommand<DocumentTypeListView> {
        SetDocumentTypesCommand(List<? extends AdapterDocumentType> documentTypes) {
            super("setDocumentTypesList", AddToEndSingleStrategy.class);
            this.documentTypes = documentTypes;
        }

        public final List<? extends AdapterDocumentType> documentTypes;

        @Override
        public void apply(DocumentTypeListView v) {
            v.showDocumentTypes(documentTypes);
        }

    }

    /**
     * SkipStrategy: never queued, so it runs only on views attached at call time.
     */
    public class NavigateToCustomDocumentCaptureCommand extends ViewCommand<DocumentTypeListView> {
        NavigateToCustomDocumentCaptureCommand(DocumentType documentType, DocumentSide documentSide) {
            super("navigateToCustomDocumentCapture", SkipStrategy.class);
            this.documentType = documentType;
            this.documentSide = documentSide;
        }

        public final DocumentType documentType;
        public final DocumentSide documentSide;

        @Override
        public void apply(DocumentTypeListView v) {
            v.showSideSelection(documentType, documentSide);
        }

    }

    /**
     * SkipStrategy; apply calls showEmptyList.
     */
    public class NavigateToBankCardCaptureCommand extends ViewCommand<DocumentTypeListView> {
        NavigateToBankCardCaptureCommand() {
            super("navigateToBankCardCapture", SkipStrategy.class);
        }

        @Override
        public void apply(DocumentTypeListView v) {
            v.showEmptyList();
        }

    }

    /**
     * Keeps the document type and country set for apply; with SkipStrategy they are not retained
     * in the queue.
     */
    public class NavigateToCountryConfirmationCommand extends ViewCommand<DocumentTypeListView> {
        NavigateToCountryConfirmationCommand(DocumentType documentType, Set<String> countryCodes) {
            super("navigateToCountryConfirmation", SkipStrategy.class);
            this.documentType = documentType;
            this.countryCodes = countryCodes;
        }

        public final DocumentType documentType;
        public final Set<String> countryCodes;

        @Override
        public void apply(DocumentTypeListView v) {
            v.showFieldsFor(documentType, countryCodes);
        }

    }

    /**
     * AddToEndSingleStrategy; setButtonEnabled(false) then setButtonEnabled(true) while detached
     * leaves only true to replay, so the button ends enabled.
     */
    @Override
    public void setButtonEnabled(boolean enabled) {
        SetButtonEnabledCommand command = new SetButtonEnabledCommand(enabled);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (DocumentTypeListView view : views) {
            view.setButtonEnabled(enabled);
        }

        viewCommands.afterApply(command);
    }

    public class SetButtonEnabledCommand extends ViewCommand<DocumentTypeListView> {
        public final boolean enabled;

        SetButtonEnabledCommand(boolean enabled) {
            super("setButtonEnabled", moxy.viewstate.strategy.AddToEndSingleStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(DocumentTypeListView mvpView) {
            mvpView.setButtonEnabled(enabled);
        }
    }

    /**
     * One execution, tag "showContent": queued while detached, shown once on attach, then removed.
     */
    @Override
    public void showContent() {
        ShowContentCommand command = new ShowContentCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (DocumentTypeListView view : views) {
            view.showContent();
        }

        viewCommands.afterApply(command);
    }

    public class ShowContentCommand extends ViewCommand<DocumentTypeListView> {
        ShowContentCommand() {
            super("showContent", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(DocumentTypeListView mvpView) {
            mvpView.showContent();
        }
    }

    /**
     * Tag "progress" with ProgressStrategy, shared with ShowProgressCommand and
     * HideProgressTagCommand.
     */
    @Override
    public void showProgressMessage(int progress) {
        ShowProgressMessageCommand command = new ShowProgressMessageCommand(progress);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (DocumentTypeListView view : views) {
            view.showProgressMessage(progress);
        }

        viewCommands.afterApply(command);
    }

    public class ShowProgressMessageCommand extends ViewCommand<DocumentTypeListView> {
        public final int progress;

        ShowProgressMessageCommand(int progress) {
            super("progress", app.strategy.ProgressStrategy.class);
            this.progress = progress;
        }

        @Override
        public void apply(DocumentTypeListView mvpView) {
            mvpView.showProgressMessage(progress);
        }
    }

    /**
     * showProgressIndicator is recorded as HideProgressTagCommand, whose apply calls
     * showProgressIndicator.
     */
    @Override
    public void showProgressIndicator() {
        HideProgressTagCommand command = new HideProgressTagCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (DocumentTypeListView view : views) {
            view.showProgressIndicator();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Tag "progress" with ProgressStrategy; apply calls showProgressIndicator.
     */
    public class HideProgressTagCommand extends ViewCommand<DocumentTypeListView> {
        HideProgressTagCommand() {
            super("progress", app.strategy.ProgressStrategy.class);
        }

        @Override
        public void apply(DocumentTypeListView mvpView) {
            mvpView.showProgressIndicator();
        }
    }

    /**
     * dismissAlerts is recorded as CloseScreenCommand (tag "dismissAlerts", one execution).
     */
    @Override
    public void dismissAlerts() {
        CloseScreenCommand command = new CloseScreenCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (DocumentTypeListView view : views) {
            view.dismissAlerts();
        }

        viewCommands.afterApply(command);
    }

    /**
     * One execution; apply calls dismissAlerts.
     */
    public class CloseScreenCommand extends ViewCommand<DocumentTypeListView> {
        CloseScreenCommand() {
            super("dismissAlerts", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(DocumentTypeListView mvpView) {
            mvpView.dismissAlerts();
        }
    }

    /**
     * Both setTitle overloads use tag "title" with ProgressStrategy, so a text title and a
     * resource title meet under the same tag in the queue.
     */
    @Override
    public void setTitle(CharSequence title) {
        SetTitleTextCommand command = new SetTitleTextCommand(title);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (DocumentTypeListView view : views) {
            view.setTitle(title);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Stores the CharSequence as given for replay.
     */
    public class SetTitleTextCommand extends ViewCommand<DocumentTypeListView> {
        public final CharSequence title;

        SetTitleTextCommand(CharSequence title) {
            super("title", app.strategy.ProgressStrategy.class);
            this.title = title;
        }

        @Override
        public void apply(DocumentTypeListView mvpView) {
            mvpView.setTitle(title);
        }
    }

    /**
     * Recorded as SetTitleResCommand under the same "title" tag as setTitle(CharSequence).
     */
    @Override
    public void setTitle(int titleRes) {
        SetTitleResCommand command = new SetTitleResCommand(titleRes);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (DocumentTypeListView view : views) {
            view.setTitle(titleRes);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Stores the resource id for replay; apply calls the int overload of setTitle.
     */
    public class SetTitleResCommand extends ViewCommand<DocumentTypeListView> {
        public final int titleRes;

        SetTitleResCommand(int titleRes) {
            super("title", app.strategy.ProgressStrategy.class);
            this.titleRes = titleRes;
        }

        @Override
        public void apply(DocumentTypeListView mvpView) {
            mvpView.setTitle(titleRes);
        }
    }
}
