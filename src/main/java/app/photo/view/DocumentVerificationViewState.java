/*
 * Sits between a presenter and its PhotoView screens: each PhotoView call made on it is wrapped in
 * a matching ViewCommand, handed to the inherited viewCommands queue, then forwarded to each
 * attached view. Each command class only stores its call's arguments and, in apply, issues the
 * PhotoView call it wraps, so a view that attaches later can be brought up to date by replaying
 * the queue. The strategy class given to each command's constructor decides what the queue keeps.
 * OneExecutionStateStrategy holds a command only until it has reached a view.
 * AddToEndSingleStrategy keeps just the newest command of that class. ProgressStrategy applies
 * this module's own rule. The order beforeApply, view loop, afterApply in every method is what
 * makes this work.
 */
package app.photo.view;

import capture.Document;
import com.galroro.sdk.mirelia.model.DocumentCategory;
import com.galroro.sdk.mirelia.processing.InteractionCommand;
import com.galroro.sdk.docentity.DocumentType;
import com.peldavo.app.ui.main.email.EmailItem;
import com.peldavo.core.analytics.ErrorMessage;
import document.DocumentVerification;
import app.document2.IdentityDocument;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import app.request.steps.DocumentStepInfo;
import app.request.steps.StepInfo;

import java.util.Date;
import java.util.List;
import java.util.Set;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import app.strategy.ProgressStrategy;

/**
 * Forwards view calls to the attached views and records them as commands,
 * so that views attached later get the state replayed.
 */
public class DocumentVerificationViewState extends MvpViewState<PhotoView> implements PhotoView {
    /**
     * Replays a call to showLoadedItems with the stored callback. With OneExecutionStateStrategy
     * the command stays queued only until it has reached a view, so the callback is delivered once
     * rather than on every reattach.
     */
    public class ShowPaymentRequiredErrorCommand extends ViewCommand<PhotoView> {
        /**
         * Callback handed to the view unchanged; it is held by reference and stays reachable for
         * as long as the command sits in the queue.
         */
        public final Function0<Unit> action;

        ShowPaymentRequiredErrorCommand(Function0<Unit> action) {
            super("showPaymentRequiredError", OneExecutionStateStrategy.class);
            this.action = action;
        }

        @Override
        public void apply(PhotoView v) {
            v.showLoadedItems(this.action);
        }
    }

    /**
     * Replays showDocumentInfo with title, message and step. As a one-execution command it is
     * queued while no view is attached and dropped after delivery.
     */
    public class ShowLivenessFailedCommand extends ViewCommand<PhotoView> {
        public final String title;
        public final String message;
        public final StepInfo step;

        ShowLivenessFailedCommand(String title, String message, StepInfo step) {
            super("showLivenessFailed", OneExecutionStateStrategy.class);
            this.title = title;
            this.message = message;
            this.step = step;
        }

        @Override
        public void apply(PhotoView v) {
            v.showDocumentInfo(this.title, this.message, this.step);
        }
    }

    /**
     * Argument-free command that replays openLink. It is tagged "open_link", the same tag used by
     * OpenLinkWithFlagsCommand and OpenLinkSimpleCommand, and its queueing follows
     * ProgressStrategy.
     */
    public class OpenLinkCommand extends ViewCommand<PhotoView> {
        OpenLinkCommand() {
            super("open_link", ProgressStrategy.class);
        }

        @Override
        public void apply(PhotoView v) {
            v.openLink();
        }
    }

    /**
     * Replays hideProgress. As a one-execution command it is not kept once a view has received it.
     */
    public class DeactivatedAlertCommand extends ViewCommand<PhotoView> {
        DeactivatedAlertCommand() {
            super("showAlertOnActionAppDeactivated", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PhotoView v) {
            v.hideProgress();
        }
    }

    /**
     * Replays showPhotoPicker under ProgressStrategy; it shares the tag "photo" with
     * ShowPhotoDialogCommand.
     */
    public class ShowPhotoCommand extends ViewCommand<PhotoView> {
        ShowPhotoCommand() {
            super("photo", ProgressStrategy.class);
        }

        @Override
        public void apply(PhotoView v) {
            v.showPhotoPicker();
        }
    }

    /**
     * Carries the five arguments of showConfirmation and replays them in the same order. The three
     * sets are stored as the references the caller passed.
     */
    public class ShowDialogForCommand extends ViewCommand<PhotoView> {
        public final long id;
        public final InteractionCommand command;
        public final Set<? extends DocumentType> documentTypes;
        public final Set<? extends DocumentCategory> categories;
        public final Set<String> keys;

        ShowDialogForCommand(long id, InteractionCommand command, Set<? extends DocumentType> documentTypes, Set<? extends DocumentCategory> categories, Set<String> keys) {
            super("showDialogForCommand", OneExecutionStateStrategy.class);
            this.id = id;
            this.command = command;
            this.documentTypes = documentTypes;
            this.categories = categories;
            this.keys = keys;
        }

        @Override
        public void apply(PhotoView v) {
            v.showConfirmation(this.id, this.command, this.documentTypes, this.categories, this.keys);
        }
    }

    /**
     * Replays showEmailItem with the email entry and step, delivered once through
     * OneExecutionStateStrategy.
     */
    public class ShowUnverifiedEmailOptionsCommand extends ViewCommand<PhotoView> {
        public final EmailItem email;
        public final StepInfo step;

        ShowUnverifiedEmailOptionsCommand(EmailItem email, StepInfo step) {
            super("showUnverifiedEmailOptions", OneExecutionStateStrategy.class);
            this.email = email;
            this.step = step;
        }

        @Override
        public void apply(PhotoView v) {
            v.showEmailItem(this.email, this.step);
        }
    }

    /**
     * Replays setStep(messageRes). AddToEndSingleStrategy removes any earlier command of this
     * class before adding the new one, so after setStep(1) then setStep(2) only the second is left
     * to replay.
     */
    public class ShowStatusMessageCommand extends ViewCommand<PhotoView> {
        public final int messageRes;

        ShowStatusMessageCommand(int messageRes) {
            super("showStatusMessage", AddToEndSingleStrategy.class);
            this.messageRes = messageRes;
        }

        @Override
        public void apply(PhotoView v) {
            v.setStep(this.messageRes);
        }
    }

    /**
     * Replays showProgress(textRes). It is kept in the queue after delivery and replaced by the
     * next command of this class, so a newly attached view sees only the newest textRes.
     */
    public class SetNegativeButtonTextCommand extends ViewCommand<PhotoView> {
        public final int textRes;

        SetNegativeButtonTextCommand(int textRes) {
            super("setNegativeButtonText", AddToEndSingleStrategy.class);
            this.textRes = textRes;
        }

        @Override
        public void apply(PhotoView v) {
            v.showProgress(this.textRes);
        }
    }

    /**
     * Replays showContent once; OneExecutionStateStrategy drops it after it reaches a view.
     */
    public class CloseActivityCommand extends ViewCommand<PhotoView> {
        CloseActivityCommand() {
            super("closeActivity", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PhotoView v) {
            v.showContent();
        }
    }

    /**
     * Argument-free replay of showDedupedAlert. Its tag matches ShowDedupedActionAlertCommand, but
     * both use OneExecutionStateStrategy, which adds and removes each command by itself, so the
     * two do not displace each other.
     */
    public class DedupedAlertCommand extends ViewCommand<PhotoView> {
        DedupedAlertCommand() {
            super("showAlertOnActionAppDeduped", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PhotoView v) {
            v.showDedupedAlert();
        }
    }

    /**
     * Replays showStatus(text, enabled). Only the newest instance survives in the queue:
     * showStatus("A", true) followed by showStatus("B", false) leaves one command that replays
     * ("B", false).
     */
    public class RefreshPositiveButtonCommand extends ViewCommand<PhotoView> {
        public final String text;
        public final boolean enabled;

        RefreshPositiveButtonCommand(String text, boolean enabled) {
            super("refreshPositiveButton", AddToEndSingleStrategy.class);
            this.text = text;
            this.enabled = enabled;
        }

        @Override
        public void apply(PhotoView v) {
            v.showStatus(this.text, this.enabled);
        }
    }

    /**
     * Replays showCancelDialog once, so the call is not repeated each time a view reattaches.
     */
    public class ShowMenuCommand extends ViewCommand<PhotoView> {
        ShowMenuCommand() {
            super("showMenu", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PhotoView v) {
            v.showCancelDialog();
        }
    }

    /**
     * Replays showCategoryDocument with the step and category. It is one-execution, so it leaves
     * the queue after delivery.
     */
    public class ShowDocumentNotMatchesCommand extends ViewCommand<PhotoView> {
        public final DocumentStepInfo step;
        public final DocumentCategory category;

        ShowDocumentNotMatchesCommand(DocumentStepInfo step, DocumentCategory category) {
            super("showDocumentNotMatchesRequirements", OneExecutionStateStrategy.class);
            this.step = step;
            this.category = category;
        }

        @Override
        public void apply(PhotoView v) {
            v.showCategoryDocument(this.step, this.category);
        }
    }

    /**
     * Replays showClaim with the stored document, once.
     */
    public class ShowDocumentExpiredErrorCommand extends ViewCommand<PhotoView> {
        public final IdentityDocument document;

        ShowDocumentExpiredErrorCommand(IdentityDocument document) {
            super("showDocumentExpiredError", OneExecutionStateStrategy.class);
            this.document = document;
        }

        @Override
        public void apply(PhotoView v) {
            v.showClaim(this.document);
        }
    }

    /**
     * Replays disableDocumentButton. It has no arguments, so AddToEndSingleStrategy keeps a single
     * entry however often the call is made, and a view that attaches later still receives it.
     */
    public class DisableDocumentButtonCommand extends ViewCommand<PhotoView> {
        DisableDocumentButtonCommand() {
            super("showDocumentButtonDisabled", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(PhotoView v) {
            v.disableDocumentButton();
        }
    }

    /**
     * Replays openDocumentDetails. It shares the tag "open_doc" with OpenDocumentPageCommand and
     * follows ProgressStrategy.
     */
    public class OpenDocumentCommand extends ViewCommand<PhotoView> {
        OpenDocumentCommand() {
            super("open_doc", ProgressStrategy.class);
        }

        @Override
        public void apply(PhotoView v) {
            v.openDocumentDetails();
        }
    }

    /**
     * Replays showFeedbackButtons. The tag "feedback_buttons" is also used by
     * ShowFeedbackOptionsCommand.
     */
    public class ShowFeedbackButtonsCommand extends ViewCommand<PhotoView> {
        ShowFeedbackButtonsCommand() {
            super("feedback_buttons", ProgressStrategy.class);
        }

        @Override
        public void apply(PhotoView v) {
            v.showFeedbackButtons();
        }
    }

    /**
     * Replays showAlertOnActionAppUpdateRequired once; the queue holds it only until a view has
     * received it.
     */
    public class UpdateRequiredAlertCommand extends ViewCommand<PhotoView> {
        UpdateRequiredAlertCommand() {
            super("showAlertOnActionAppUpdateRequired", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PhotoView v) {
            v.showAlertOnActionAppUpdateRequired();
        }
    }

    /**
     * Holds all nine arguments of showStringError for one-time replay. retryable and
     * secondaryTextRes are boxed, so null is a possible value and is handed to the view as null.
     * The three Function0 callbacks are passed through without being invoked here.
     */
    public class ShowMessageErrorCommand extends ViewCommand<PhotoView> {
        public final String title;
        public final String message;
        public final boolean cancelable;
        public final Boolean retryable;
        public final Function0<Unit> primaryAction;
        public final Integer secondaryTextRes;
        public final Function0<Unit> secondaryAction;
        public final Function0<Unit> dismissAction;
        public final ErrorMessage errorMessage;

        ShowMessageErrorCommand(String title, String message, boolean cancelable, Boolean retryable, Function0<Unit> primaryAction, Integer secondaryTextRes, Function0<Unit> secondaryAction, Function0<Unit> dismissAction, ErrorMessage errorMessage) {
            super("showError", OneExecutionStateStrategy.class);
            this.title = title;
            this.message = message;
            this.cancelable = cancelable;
            this.retryable = retryable;
            this.primaryAction = primaryAction;
            this.secondaryTextRes = secondaryTextRes;
            this.secondaryAction = secondaryAction;
            this.dismissAction = dismissAction;
            this.errorMessage = errorMessage;
        }

        @Override
        public void apply(PhotoView v) {
            v.showStringError(this.title, this.message, this.cancelable, this.retryable, this.primaryAction, this.secondaryTextRes, this.secondaryAction, this.dismissAction, this.errorMessage);
        }
    }

    /**
     * Replays showDocumentPreview(step) once.
     */
    public class ShowDocumentVerificationErrorCommand extends ViewCommand<PhotoView> {
        public final DocumentStepInfo step;

        ShowDocumentVerificationErrorCommand(DocumentStepInfo step) {
            super("showDocumentVerificationError", OneExecutionStateStrategy.class);
            this.step = step;
        }

        @Override
        public void apply(PhotoView v) {
            v.showDocumentPreview(this.step);
        }
    }

    /**
     * Replays showClaimDocument(document, step). Unlike the neighbouring error commands it uses
     * AddToEndSingleStrategy, so it is not removed after delivery: the newest one stays queued and
     * is replayed to each newly attached view.
     */
    public class ShowOwnershipErrorCommand extends ViewCommand<PhotoView> {
        public final IdentityDocument document;
        public final DocumentStepInfo step;

        ShowOwnershipErrorCommand(IdentityDocument document, DocumentStepInfo step) {
            super("showOwnershipErrorDialog", AddToEndSingleStrategy.class);
            this.document = document;
            this.step = step;
        }

        @Override
        public void apply(PhotoView v) {
            v.showClaimDocument(this.document, this.step);
        }
    }

    /**
     * Replays navigateBack once. It is queued while no view is attached, so the navigation still
     * happens on the next attach.
     */
    public class NavigateBackCommand extends ViewCommand<PhotoView> {
        NavigateBackCommand() {
            super("navigateBack", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PhotoView v) {
            v.navigateBack();
        }
    }

    /**
     * Resource-id variant of the error command, replaying showCodeError. titleRes is a primitive
     * int and always set, whereas messageRes, retryable and secondaryTextRes are boxed and may be
     * null.
     */
    public class ShowNumberedErrorCommand extends ViewCommand<PhotoView> {
        public final int titleRes;
        public final Integer messageRes;
        public final boolean cancelable;
        public final Boolean retryable;
        public final Function0<Unit> primaryAction;
        public final Integer secondaryTextRes;
        public final Function0<Unit> secondaryAction;
        public final Function0<Unit> dismissAction;
        public final ErrorMessage errorMessage;

        ShowNumberedErrorCommand(int titleRes, Integer messageRes, boolean cancelable, Boolean retryable, Function0<Unit> primaryAction, Integer secondaryTextRes, Function0<Unit> secondaryAction, Function0<Unit> dismissAction, ErrorMessage errorMessage) {
            super("showError", OneExecutionStateStrategy.class);
            this.titleRes = titleRes;
            this.messageRes = messageRes;
            this.cancelable = cancelable;
            this.retryable = retryable;
            this.primaryAction = primaryAction;
            this.secondaryTextRes = secondaryTextRes;
            this.secondaryAction = secondaryAction;
            this.dismissAction = dismissAction;
            this.errorMessage = errorMessage;
        }

        @Override
        public void apply(PhotoView v) {
            v.showCodeError(this.titleRes, this.messageRes, this.cancelable, this.retryable, this.primaryAction, this.secondaryTextRes, this.secondaryAction, this.dismissAction, this.errorMessage);
        }
    }

    /**
     * Replays openDocument. It carries the same "open_doc" tag as OpenDocumentCommand and is
     * queued per ProgressStrategy.
     */
    public class OpenDocumentPageCommand extends ViewCommand<PhotoView> {
        OpenDocumentPageCommand() {
            super("open_doc", ProgressStrategy.class);
        }

        @Override
        public void apply(PhotoView v) {
            v.openDocument();
        }
    }

    /**
     * Replays showException with the stored Throwable, once. It is tagged "showError" like the
     * other three error commands.
     */
    public class ShowSimpleErrorCommand extends ViewCommand<PhotoView> {
        public final Throwable error;

        ShowSimpleErrorCommand(Throwable error) {
            super("showError", OneExecutionStateStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(PhotoView v) {
            v.showException(this.error);
        }
    }

    /**
     * Replays showInteraction with the captured document and interaction command, once.
     */
    public class RetakeDocumentCommand extends ViewCommand<PhotoView> {
        public final Document document;
        public final InteractionCommand command;

        RetakeDocumentCommand(Document document, InteractionCommand command) {
            super("retakeDocument", OneExecutionStateStrategy.class);
            this.document = document;
            this.command = command;
        }

        @Override
        public void apply(PhotoView v) {
            v.showInteraction(this.document, this.command);
        }
    }

    /**
     * Replays finishFlow. With AddToEndSingleStrategy it stays in the queue after delivery, so a
     * view attaching afterwards also receives finishFlow.
     */
    public class HideToolbarCommand extends ViewCommand<PhotoView> {
        HideToolbarCommand() {
            super("hideToolbar", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(PhotoView v) {
            v.finishFlow();
        }
    }

    /**
     * Replays setSubmitEnabled with the stored flag. Only the latest flag is kept, so true then
     * false replays just false.
     */
    public class ShowDocumentButtonProgressCommand extends ViewCommand<PhotoView> {
        public final boolean inProgress;

        ShowDocumentButtonProgressCommand(boolean inProgress) {
            super("showDocumentButtonProgress", AddToEndSingleStrategy.class);
            this.inProgress = inProgress;
        }

        @Override
        public void apply(PhotoView v) {
            v.setSubmitEnabled(this.inProgress);
        }
    }

    /**
     * Replays showLoading. It shares the tag "progress" with ShowProgressPercentCommand and
     * HideProgressCommand, and all three use ProgressStrategy, whose rule governs how they are
     * queued.
     */
    public class ShowProgressCommand extends ViewCommand<PhotoView> {
        ShowProgressCommand() {
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(PhotoView v) {
            v.showLoading();
        }
    }

    /**
     * Replays setProgress(progress) with the int unchanged. No clamping is done here, so a value
     * like 150 reaches the view as 150.
     */
    public class ShowProgressPercentCommand extends ViewCommand<PhotoView> {
        public final int progress;

        ShowProgressPercentCommand(int progress) {
            super("progress", ProgressStrategy.class);
            this.progress = progress;
        }

        @Override
        public void apply(PhotoView v) {
            v.setProgress(this.progress);
        }
    }

    /**
     * Replays setExpiryDate. The Date object is stored by reference, and only the latest command
     * of this class is kept.
     */
    public class SetActivityDateCommand extends ViewCommand<PhotoView> {
        public final Date date;

        SetActivityDateCommand(Date date) {
            super("setActivityDate", AddToEndSingleStrategy.class);
            this.date = date;
        }

        @Override
        public void apply(PhotoView v) {
            v.setExpiryDate(this.date);
        }
    }

    /**
     * Replays setButtonEnabled(enabled); the newest value replaces any earlier one in the queue.
     */
    public class SetupToolBarCommand extends ViewCommand<PhotoView> {
        public final boolean enabled;

        SetupToolBarCommand(boolean enabled) {
            super("setupToolBar", AddToEndSingleStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(PhotoView v) {
            v.setButtonEnabled(this.enabled);
        }
    }

    /**
     * Replays showDocumentList(action) once. Its tag is the same as DedupedAlertCommand's.
     */
    public class ShowDedupedActionAlertCommand extends ViewCommand<PhotoView> {
        public final Function0<Unit> action;

        ShowDedupedActionAlertCommand(Function0<Unit> action) {
            super("showAlertOnActionAppDeduped", OneExecutionStateStrategy.class);
            this.action = action;
        }

        @Override
        public void apply(PhotoView v) {
            v.showDocumentList(this.action);
        }
    }

    /**
     * Replays showFeedbackForm under ProgressStrategy with the tag "feedback_buttons".
     */
    public class ShowFeedbackOptionsCommand extends ViewCommand<PhotoView> {
        ShowFeedbackOptionsCommand() {
            super("feedback_buttons", ProgressStrategy.class);
        }

        @Override
        public void apply(PhotoView v) {
            v.showFeedbackForm();
        }
    }

    /**
     * Replays showDocuments(steps), keeping only the newest list. The field holds the caller's
     * list itself rather than a copy, so changes the caller makes to that list before replay are
     * seen by the view.
     */
    public class RefreshStepsCommand extends ViewCommand<PhotoView> {
        public final List<? extends StepInfo> steps;

        RefreshStepsCommand(List<? extends StepInfo> steps) {
            super("refreshSteps", AddToEndSingleStrategy.class);
            this.steps = steps;
        }

        @Override
        public void apply(PhotoView v) {
            v.showDocuments(this.steps);
        }
    }

    /**
     * Replays openLinkWithOptions with link, title and the two flags. The tag "open_link" is
     * shared with OpenLinkCommand and OpenLinkSimpleCommand.
     */
    public class OpenLinkWithFlagsCommand extends ViewCommand<PhotoView> {
        public final String link;
        public final String title;
        public final boolean external;
        public final boolean closeAfter;

        OpenLinkWithFlagsCommand(String link, String title, boolean external, boolean closeAfter) {
            super("open_link", ProgressStrategy.class);
            this.link = link;
            this.title = title;
            this.external = external;
            this.closeAfter = closeAfter;
        }

        @Override
        public void apply(PhotoView v) {
            v.openLinkWithOptions(this.link, this.title, this.external, this.closeAfter);
        }
    }

    /**
     * Replays setTitle with a CharSequence, passed through as is. It is queued under
     * ProgressStrategy with the tag "title".
     */
    public class SetTitleCommand extends ViewCommand<PhotoView> {
        public final CharSequence title;

        SetTitleCommand(CharSequence title) {
            super("title", ProgressStrategy.class);
            this.title = title;
        }

        @Override
        public void apply(PhotoView v) {
            v.setTitle(this.title);
        }
    }

    /**
     * Replays setLoading(enabled); AddToEndSingleStrategy keeps only the most recent value.
     */
    public class SetEnabledCommand extends ViewCommand<PhotoView> {
        public final boolean enabled;

        SetEnabledCommand(boolean enabled) {
            super("setNegativeFeedbackButtonEnabled", AddToEndSingleStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(PhotoView v) {
            v.setLoading(this.enabled);
        }
    }

    /**
     * Replays showCommand(command, verification) once.
     */
    public class ShowDocumentVerificationDialogCommand extends ViewCommand<PhotoView> {
        public final InteractionCommand command;
        public final DocumentVerification verification;

        ShowDocumentVerificationDialogCommand(InteractionCommand command, DocumentVerification verification) {
            super("showDocumentVerificationDialog", OneExecutionStateStrategy.class);
            this.command = command;
            this.verification = verification;
        }

        @Override
        public void apply(PhotoView v) {
            v.showCommand(this.command, this.verification);
        }
    }

    /**
     * Replays navigateBackOrFinish under ProgressStrategy, using the "progress" tag that
     * ShowProgressCommand also uses.
     */
    public class HideProgressCommand extends ViewCommand<PhotoView> {
        HideProgressCommand() {
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(PhotoView v) {
            v.navigateBackOrFinish();
        }
    }

    /**
     * Replays showSelection with an int state, two strings and a flag, once. Nothing here checks
     * the range of state.
     */
    public class RefreshStateViewsCommand extends ViewCommand<PhotoView> {
        public final int state;
        public final String title;
        public final String description;
        public final boolean enabled;

        RefreshStateViewsCommand(int state, String title, String description, boolean enabled) {
            super("refreshStateViews", OneExecutionStateStrategy.class);
            this.state = state;
            this.title = title;
            this.description = description;
            this.enabled = enabled;
        }

        @Override
        public void apply(PhotoView v) {
            v.showSelection(this.state, this.title, this.description, this.enabled);
        }
    }

    /**
     * Replays showError(title). Because it is kept with AddToEndSingleStrategy, the newest title
     * is re-sent to each view that attaches later.
     */
    public class SetPeerTitleCommand extends ViewCommand<PhotoView> {
        public final String title;

        SetPeerTitleCommand(String title) {
            super("setPeerTitle", AddToEndSingleStrategy.class);
            this.title = title;
        }

        @Override
        public void apply(PhotoView v) {
            v.showError(this.title);
        }
    }

    /**
     * Replays showPhotoDetails(name, initial, highlighted). It shares the tag "photo" with
     * ShowPhotoCommand.
     */
    public class ShowPhotoDialogCommand extends ViewCommand<PhotoView> {
        public final String name;
        public final char initial;
        public final boolean highlighted;

        ShowPhotoDialogCommand(String name, char initial, boolean highlighted) {
            super("photo", ProgressStrategy.class);
            this.name = name;
            this.initial = initial;
            this.highlighted = highlighted;
        }

        @Override
        public void apply(PhotoView v) {
            v.showPhotoDetails(this.name, this.initial, this.highlighted);
        }
    }

    /**
     * Replays showPageCount(current, total). The newest pair replaces older ones, so calls with
     * (1, 3) then (2, 3) leave only (2, 3) to replay. No check ties current to total.
     */
    public class RequestIdCommand extends ViewCommand<PhotoView> {
        public final int current;
        public final int total;

        RequestIdCommand(int current, int total) {
            super("showRequestStatus", AddToEndSingleStrategy.class);
            this.current = current;
            this.total = total;
        }

        @Override
        public void apply(PhotoView v) {
            v.showPageCount(this.current, this.total);
        }
    }

    /**
     * Replays showEmptyState once.
     */
    public class ShowFaceMatchFailedCommand extends ViewCommand<PhotoView> {
        ShowFaceMatchFailedCommand() {
            super("showFaceMatchFailed", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PhotoView v) {
            v.showEmptyState();
        }
    }

    /**
     * Throwable-based error command that replays showThrowableError with all eight arguments,
     * once. The boxed retryable and secondaryTextRes may be null.
     */
    public class ShowThrowableErrorCommand extends ViewCommand<PhotoView> {
        public final Throwable error;
        public final boolean cancelable;
        public final Boolean retryable;
        public final Function0<Unit> primaryAction;
        public final Integer secondaryTextRes;
        public final Function0<Unit> secondaryAction;
        public final Function0<Unit> dismissAction;
        public final ErrorMessage errorMessage;

        ShowThrowableErrorCommand(Throwable error, boolean cancelable, Boolean retryable, Function0<Unit> primaryAction, Integer secondaryTextRes, Function0<Unit> secondaryAction, Function0<Unit> dismissAction, ErrorMessage errorMessage) {
            super("showError", OneExecutionStateStrategy.class);
            this.error = error;
            this.cancelable = cancelable;
            this.retryable = retryable;
            this.primaryAction = primaryAction;
            this.secondaryTextRes = secondaryTextRes;
            this.secondaryAction = secondaryAction;
            this.dismissAction = dismissAction;
            this.errorMessage = errorMessage;
        }

        @Override
        public void apply(PhotoView v) {
            v.showThrowableError(this.error, this.cancelable, this.retryable, this.primaryAction, this.secondaryTextRes, this.secondaryAction, this.dismissAction, this.errorMessage);
        }
    }

    /**
     * Replays showInformation(titleRes, messageRes, action) once. Both resource values are
     * primitive ints, so neither can be null.
     */
    public class ShowInformationCommand extends ViewCommand<PhotoView> {
        public final int titleRes;
        public final int messageRes;
        public final Function0<Unit> action;

        ShowInformationCommand(int titleRes, int messageRes, Function0<Unit> action) {
            super("showInformation", OneExecutionStateStrategy.class);
            this.titleRes = titleRes;
            this.messageRes = messageRes;
            this.action = action;
        }

        @Override
        public void apply(PhotoView v) {
            v.showInformation(this.titleRes, this.messageRes, this.action);
        }
    }

    /**
     * Replays openHelpLink. It is tagged "open_link" and queued per ProgressStrategy.
     */
    public class OpenLinkSimpleCommand extends ViewCommand<PhotoView> {
        OpenLinkSimpleCommand() {
            super("open_link", ProgressStrategy.class);
        }

        @Override
        public void apply(PhotoView v) {
            v.openHelpLink();
        }
    }

    /**
     * Replays showRetry once.
     */
    public class ShowFaceMatchWarningCommand extends ViewCommand<PhotoView> {
        ShowFaceMatchWarningCommand() {
            super("showFaceMatchWarning", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PhotoView v) {
            v.showRetry();
        }
    }

    /**
     * Replays showAlertOnActionAppIsInOffline once.
     */
    public class OfflineAlertCommand extends ViewCommand<PhotoView> {
        OfflineAlertCommand() {
            super("showAlertOnActionAppIsInOffline", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PhotoView v) {
            v.showAlertOnActionAppIsInOffline();
        }
    }

    /**
     * Replays showCategoryPicker(step, category) once.
     */
    public class ShowNoInternetAlertCommand extends ViewCommand<PhotoView> {
        public final DocumentStepInfo step;
        public final DocumentCategory category;

        ShowNoInternetAlertCommand(DocumentStepInfo step, DocumentCategory category) {
            super("showNoInternetConnectionAlert", OneExecutionStateStrategy.class);
            this.step = step;
            this.category = category;
        }

        @Override
        public void apply(PhotoView v) {
            v.showCategoryPicker(this.step, this.category);
        }
    }

    /**
     * Replays showPrompt(subtitle, visible); the newest pair is the one kept for later views.
     */
    public class ShowSubtitleCommand extends ViewCommand<PhotoView> {
        public final String subtitle;
        public final boolean visible;

        ShowSubtitleCommand(String subtitle, boolean visible) {
            super("showSubtitle", AddToEndSingleStrategy.class);
            this.subtitle = subtitle;
            this.visible = visible;
        }

        @Override
        public void apply(PhotoView v) {
            v.showPrompt(this.subtitle, this.visible);
        }
    }

    /**
     * Replays showTitle(senderName), keeping only the latest value.
     */
    public class SetSenderNameCommand extends ViewCommand<PhotoView> {
        public final String senderName;

        SetSenderNameCommand(String senderName) {
            super("setSenderName", AddToEndSingleStrategy.class);
            this.senderName = senderName;
        }

        @Override
        public void apply(PhotoView v) {
            v.showTitle(this.senderName);
        }
    }

    /**
     * Each overriding method below follows one sequence: build the command, let the queue record
     * it, stop if no view is attached, otherwise call every attached view, then let the queue
     * finish with the command.
     */
    @Override
    public void showCategoryPicker(DocumentStepInfo step, DocumentCategory category) {
        ShowNoInternetAlertCommand c = new ShowNoInternetAlertCommand(step, category);
        // Runs the strategy's beforeApply first so the command is recorded even when nothing is
        // attached; for OneExecutionStateStrategy this adds it to the queue.
        viewCommands.beforeApply(c);
        // With no views the method returns before afterApply. A one-execution command therefore
        // stays queued and is replayed through its apply when a view attaches.
        if (hasNotView()) {
            return;
        }
        // views is the inherited set of attached views; each one receives the identical call.
        for (PhotoView v : this.views) {
            v.showCategoryPicker(step, category);
        }
        // For OneExecutionStateStrategy this removes the command, so views that attach later do
        // not get it again. For AddToEndSingleStrategy it does nothing and the command stays
        // queued.
        viewCommands.afterApply(c);
    }

    /**
     * Example of the one-shot path: called with no view attached, the command waits in the queue.
     * The first view to attach gets showEmailItem, and the command is then dropped.
     */
    @Override
    public void showEmailItem(EmailItem email, StepInfo step) {
        ShowUnverifiedEmailOptionsCommand c = new ShowUnverifiedEmailOptionsCommand(email, step);
        viewCommands.beforeApply(c);
        if (hasNotView()) {
            return;
        }
        for (PhotoView v : this.views) {
            v.showEmailItem(email, step);
        }
        viewCommands.afterApply(c);
    }

    /**
     * Calling this repeatedly while detached leaves only the last RefreshPositiveButtonCommand
     * queued, so an attaching view gets one showStatus call with the final text and flag.
     */
    @Override
    public void showStatus(String text, boolean enabled) {
        RefreshPositiveButtonCommand c = new RefreshPositiveButtonCommand(text, enabled);
        viewCommands.beforeApply(c);
        if (hasNotView()) {
            return;
        }
        for (PhotoView v : this.views) {
            v.showStatus(text, enabled);
        }
        viewCommands.afterApply(c);
    }

    /**
     * Delivers the offline alert at once if views exist, or once on the next attach otherwise.
     */
    @Override
    public void showAlertOnActionAppIsInOffline() {
        OfflineAlertCommand c = new OfflineAlertCommand();
        viewCommands.beforeApply(c);
        if (hasNotView()) {
            return;
        }
        for (PhotoView v : this.views) {
            v.showAlertOnActionAppIsInOffline();
        }
        viewCommands.afterApply(c);
    }

    /**
     * Recorded as OpenDocumentPageCommand under the "open_doc" tag before forwarding.
     */
    @Override
    public void openDocument() {
        OpenDocumentPageCommand c = new OpenDocumentPageCommand();
        viewCommands.beforeApply(c);
        if (hasNotView()) {
            return;
        }
        for (PhotoView v : this.views) {
            v.openDocument();
        }
        viewCommands.afterApply(c);
    }

    /**
     * A null date is forwarded as null; nothing here checks the value, and a later call replaces
     * the queued one.
     */
    @Override
    public void setExpiryDate(Date date) {
        SetActivityDateCommand c = new SetActivityDateCommand(date);
        viewCommands.beforeApply(c);
        if (hasNotView()) {
            return;
        }
        for (PhotoView v : this.views) {
            v.setExpiryDate(date);
        }
        viewCommands.afterApply(c);
    }

    /**
     * Recorded as OpenLinkCommand, one of three commands sharing the "open_link" tag.
     */
    @Override
    public void openLink() {
        OpenLinkCommand c = new OpenLinkCommand();
        viewCommands.beforeApply(c);
        if (hasNotView()) {
            return;
        }
        for (PhotoView v : this.views) {
            v.openLink();
        }
        viewCommands.afterApply(c);
    }

    /**
     * The action callback is not run here. Each attached view receives it, and with several views
     * attached each gets the same callback instance.
     */
    @Override
    public void showDocumentList(Function0<Unit> action) {
        ShowDedupedActionAlertCommand c = new ShowDedupedActionAlertCommand(action);
        viewCommands.beforeApply(c);
        if (hasNotView()) {
            return;
        }
        for (PhotoView v : this.views) {
            v.showDocumentList(action);
        }
        viewCommands.afterApply(c);
    }

    /**
     * All nine arguments are captured first so that replay produces the same call; the loop then
     * passes them on unchanged.
     */
    @Override
    public void showStringError(String title, String message, boolean cancelable, Boolean retryable, Function0<Unit> primaryAction, Integer secondaryTextRes, Function0<Unit> secondaryAction, Function0<Unit> dismissAction, ErrorMessage errorMessage) {
        ShowMessageErrorCommand c = new ShowMessageErrorCommand(title, message, cancelable, retryable, primaryAction, secondaryTextRes, secondaryAction, dismissAction, errorMessage);
        viewCommands.beforeApply(c);
        if (hasNotView()) {
            return;
        }
        for (PhotoView v : this.views) {
            v.showStringError(title, message, cancelable, retryable, primaryAction, secondaryTextRes, secondaryAction, dismissAction, errorMessage);
        }
        viewCommands.afterApply(c);
    }

    /**
     * Records SetSenderNameCommand, which replays as showTitle, then forwards.
     */
    @Override
    public void showTitle(String senderName) {
        SetSenderNameCommand c = new SetSenderNameCommand(senderName);
        viewCommands.beforeApply(c);
        if (hasNotView()) {
            return;
        }
        for (PhotoView v : this.views) {
            v.showTitle(senderName);
        }
        viewCommands.afterApply(c);
    }

    /**
     * The textRes value is recorded before the view check, so it survives until a view attaches
     * even when none is present now.
     */
    @Override
    public void showProgress(int textRes) {
        SetNegativeButtonTextCommand c = new SetNegativeButtonTextCommand(textRes);
        viewCommands.beforeApply(c);
        if (hasNotView()) {
            return;
        }
        for (PhotoView v : this.views) {
            v.showProgress(textRes);
        }
        viewCommands.afterApply(c);
    }

    /**
     * Queue handling here comes from ProgressStrategy through ShowFeedbackButtonsCommand.
     */
    @Override
    public void showFeedbackButtons() {
        ShowFeedbackButtonsCommand c = new ShowFeedbackButtonsCommand();
        viewCommands.beforeApply(c);
        if (hasNotView()) {
            return;
        }
        for (PhotoView v : this.views) {
            v.showFeedbackButtons();
        }
        viewCommands.afterApply(c);
    }

    /**
     * The document and interaction command are captured together, so a late-attaching view gets
     * both in one showInteraction call.
     */
    @Override
    public void showInteraction(Document document, InteractionCommand command) {
        RetakeDocumentCommand c = new RetakeDocumentCommand(document, command);
        viewCommands.beforeApply(c);
        if (hasNotView()) {
            return;
        }
        for (PhotoView v : this.views) {
            v.showInteraction(document, command);
        }
        viewCommands.afterApply(c);
    }

    /**
     * Recorded as OpenDocumentCommand; the sibling openDocument uses OpenDocumentPageCommand with
     * the same tag.
     */
    @Override
    public void openDocumentDetails() {
        OpenDocumentCommand c = new OpenDocumentCommand();
        viewCommands.beforeApply(c);
        if (hasNotView()) {
            return;
        }
        for (PhotoView v : this.views) {
            v.openDocumentDetails();
        }
        viewCommands.afterApply(c);
    }

    /**
     * Recorded under the "photo" tag, which is shared with showPhotoDetails.
     */
    @Override
    public void showPhotoPicker() {
        ShowPhotoCommand c = new ShowPhotoCommand();
        viewCommands.beforeApply(c);
        if (hasNotView()) {
            return;
        }
        for (PhotoView v : this.views) {
            v.showPhotoPicker();
        }
        viewCommands.afterApply(c);
    }

    /**
     * Example: setStep(5) then setStep(7) with no view leaves one command; on attach the view gets
     * setStep(7) only.
     */
    @Override
    public void setStep(int messageRes) {
        ShowStatusMessageCommand c = new ShowStatusMessageCommand(messageRes);
        viewCommands.beforeApply(c);
        if (hasNotView()) {
            return;
        }
        for (PhotoView v : this.views) {
            v.setStep(messageRes);
        }
        viewCommands.afterApply(c);
    }

    /**
     * The last loading flag stays queued after delivery, so a view that attaches later is set to
     * that same flag.
     */
    @Override
    public void setLoading(boolean enabled) {
        SetEnabledCommand c = new SetEnabledCommand(enabled);
        viewCommands.beforeApply(c);
        if (hasNotView()) {
            return;
        }
        for (PhotoView v : this.views) {
            v.setLoading(enabled);
        }
        viewCommands.afterApply(c);
    }

    /**
     * current and total are forwarded as given, and the view receives them in that order.
     */
    @Override
    public void showPageCount(int current, int total) {
        RequestIdCommand c = new RequestIdCommand(current, total);
        viewCommands.beforeApply(c);
        if (hasNotView()) {
            return;
        }
        for (PhotoView v : this.views) {
            v.showPageCount(current, total);
        }
        viewCommands.afterApply(c);
    }

    /**
     * The list reference is shared by the command and every view call; none of them receives a
     * copy.
     */
    @Override
    public void showDocuments(List<? extends StepInfo> steps) {
        RefreshStepsCommand c = new RefreshStepsCommand(steps);
        viewCommands.beforeApply(c);
        if (hasNotView()) {
            return;
        }
        for (PhotoView v : this.views) {
            v.showDocuments(steps);
        }
        viewCommands.afterApply(c);
    }

    /**
     * The flag named inProgress reaches setSubmitEnabled unchanged. Calling with true and then
     * false while detached replays just false.
     */
    @Override
    public void setSubmitEnabled(boolean inProgress) {
        ShowDocumentButtonProgressCommand c = new ShowDocumentButtonProgressCommand(inProgress);
        viewCommands.beforeApply(c);
        if (hasNotView()) {
            return;
        }
        for (PhotoView v : this.views) {
            v.setSubmitEnabled(inProgress);
        }
        viewCommands.afterApply(c);
    }

    /**
     * One-shot: the title, message and step reach views now, or reach the next attached view once.
     */
    @Override
    public void showDocumentInfo(String title, String message, StepInfo step) {
        ShowLivenessFailedCommand c = new ShowLivenessFailedCommand(title, message, step);
        viewCommands.beforeApply(c);
        if (hasNotView()) {
            return;
        }
        for (PhotoView v : this.views) {
            v.showDocumentInfo(title, message, step);
        }
        viewCommands.afterApply(c);
    }

    /**
     * Recorded with ShowDocumentVerificationErrorCommand, which replays showDocumentPreview.
     */
    @Override
    public void showDocumentPreview(DocumentStepInfo step) {
        ShowDocumentVerificationErrorCommand c = new ShowDocumentVerificationErrorCommand(step);
        viewCommands.beforeApply(c);
        if (hasNotView()) {
            return;
        }
        for (PhotoView v : this.views) {
            v.showDocumentPreview(step);
        }
        viewCommands.afterApply(c);
    }

    /**
     * Recorded with ShowDocumentExpiredErrorCommand and replayed as showClaim once.
     */
    @Override
    public void showClaim(IdentityDocument document) {
        ShowDocumentExpiredErrorCommand c = new ShowDocumentExpiredErrorCommand(document);
        viewCommands.beforeApply(c);
        if (hasNotView()) {
            return;
        }
        for (PhotoView v : this.views) {
            v.showClaim(document);
        }
        viewCommands.afterApply(c);
    }

    /**
     * Since the command stays queued after delivery, each view attaching later also gets
     * finishFlow.
     */
    @Override
    public void finishFlow() {
        HideToolbarCommand c = new HideToolbarCommand();
        viewCommands.beforeApply(c);
        if (hasNotView()) {
            return;
        }
        for (PhotoView v : this.views) {
            v.finishFlow();
        }
        viewCommands.afterApply(c);
    }

    /**
     * The title stays queued after delivery and is re-sent to views that attach later.
     */
    @Override
    public void showError(String title) {
        SetPeerTitleCommand c = new SetPeerTitleCommand(title);
        viewCommands.beforeApply(c);
        if (hasNotView()) {
            return;
        }
        for (PhotoView v : this.views) {
            v.showError(title);
        }
        viewCommands.afterApply(c);
    }

    /**
     * Kept in the queue after delivery, so the same document and step reach any view that attaches
     * afterwards; a newer call replaces them.
     */
    @Override
    public void showClaimDocument(IdentityDocument document, DocumentStepInfo step) {
        ShowOwnershipErrorCommand c = new ShowOwnershipErrorCommand(document, step);
        viewCommands.beforeApply(c);
        if (hasNotView()) {
            return;
        }
        for (PhotoView v : this.views) {
            v.showClaimDocument(document, step);
        }
        viewCommands.afterApply(c);
    }

    /**
     * Delivered once. A pending showDocumentList command under the same tag is left in place.
     */
    @Override
    public void showDedupedAlert() {
        DedupedAlertCommand c = new DedupedAlertCommand();
        viewCommands.beforeApply(c);
        if (hasNotView()) {
            return;
        }
        for (PhotoView v : this.views) {
            v.showDedupedAlert();
        }
        viewCommands.afterApply(c);
    }

    /**
     * The four values are captured together and delivered once.
     */
    @Override
    public void showSelection(int state, String title, String description, boolean enabled) {
        RefreshStateViewsCommand c = new RefreshStateViewsCommand(state, title, description, enabled);
        viewCommands.beforeApply(c);
        if (hasNotView()) {
            return;
        }
        for (PhotoView v : this.views) {
            v.showSelection(state, title, description, enabled);
        }
        viewCommands.afterApply(c);
    }

    /**
     * Same flow as showStringError but with resource ids; boxed arguments may be null and are
     * passed through as null.
     */
    @Override
    public void showCodeError(int titleRes, Integer messageRes, boolean cancelable, Boolean retryable, Function0<Unit> primaryAction, Integer secondaryTextRes, Function0<Unit> secondaryAction, Function0<Unit> dismissAction, ErrorMessage errorMessage) {
        ShowNumberedErrorCommand c = new ShowNumberedErrorCommand(titleRes, messageRes, cancelable, retryable, primaryAction, secondaryTextRes, secondaryAction, dismissAction, errorMessage);
        viewCommands.beforeApply(c);
        if (hasNotView()) {
            return;
        }
        for (PhotoView v : this.views) {
            v.showCodeError(titleRes, messageRes, cancelable, retryable, primaryAction, secondaryTextRes, secondaryAction, dismissAction, errorMessage);
        }
        viewCommands.afterApply(c);
    }

    /**
     * The callback is handed to the views without being called here, and the command is delivered
     * once.
     */
    @Override
    public void showLoadedItems(Function0<Unit> action) {
        ShowPaymentRequiredErrorCommand c = new ShowPaymentRequiredErrorCommand(action);
        viewCommands.beforeApply(c);
        if (hasNotView()) {
            return;
        }
        for (PhotoView v : this.views) {
            v.showLoadedItems(action);
        }
        viewCommands.afterApply(c);
    }

    /**
     * Recorded with HideProgressCommand under ProgressStrategy before navigateBackOrFinish is
     * forwarded.
     */
    @Override
    public void navigateBackOrFinish() {
        HideProgressCommand c = new HideProgressCommand();
        viewCommands.beforeApply(c);
        if (hasNotView()) {
            return;
        }
        for (PhotoView v : this.views) {
            v.navigateBackOrFinish();
        }
        viewCommands.afterApply(c);
    }

    /**
     * Recorded with DeactivatedAlertCommand, a one-execution command, so hideProgress is not
     * replayed after it has reached a view.
     */
    @Override
    public void hideProgress() {
        DeactivatedAlertCommand c = new DeactivatedAlertCommand();
        viewCommands.beforeApply(c);
        if (hasNotView()) {
            return;
        }
        for (PhotoView v : this.views) {
            v.hideProgress();
        }
        viewCommands.afterApply(c);
    }

    /**
     * Delivered once through ShowFaceMatchFailedCommand.
     */
    @Override
    public void showEmptyState() {
        ShowFaceMatchFailedCommand c = new ShowFaceMatchFailedCommand();
        viewCommands.beforeApply(c);
        if (hasNotView()) {
            return;
        }
        for (PhotoView v : this.views) {
            v.showEmptyState();
        }
        viewCommands.afterApply(c);
    }

    /**
     * Both arguments go into one command so that replay keeps them paired.
     */
    @Override
    public void showCommand(InteractionCommand command, DocumentVerification verification) {
        ShowDocumentVerificationDialogCommand c = new ShowDocumentVerificationDialogCommand(command, verification);
        viewCommands.beforeApply(c);
        if (hasNotView()) {
            return;
        }
        for (PhotoView v : this.views) {
            v.showCommand(command, verification);
        }
        viewCommands.afterApply(c);
    }

    /**
     * Recorded with ShowProgressCommand under the "progress" tag.
     */
    @Override
    public void showLoading() {
        ShowProgressCommand c = new ShowProgressCommand();
        viewCommands.beforeApply(c);
        if (hasNotView()) {
            return;
        }
        for (PhotoView v : this.views) {
            v.showLoading();
        }
        viewCommands.afterApply(c);
    }

    /**
     * The char initial is stored as a primitive, so it has no null case. The String name is
     * forwarded as is, null included.
     */
    @Override
    public void showPhotoDetails(String name, char initial, boolean highlighted) {
        ShowPhotoDialogCommand c = new ShowPhotoDialogCommand(name, initial, highlighted);
        viewCommands.beforeApply(c);
        if (hasNotView()) {
            return;
        }
        for (PhotoView v : this.views) {
            v.showPhotoDetails(name, initial, highlighted);
        }
        viewCommands.afterApply(c);
    }

    /**
     * Step and category are captured together and delivered once.
     */
    @Override
    public void showCategoryDocument(DocumentStepInfo step, DocumentCategory category) {
        ShowDocumentNotMatchesCommand c = new ShowDocumentNotMatchesCommand(step, category);
        viewCommands.beforeApply(c);
        if (hasNotView()) {
            return;
        }
        for (PhotoView v : this.views) {
            v.showCategoryDocument(step, category);
        }
        viewCommands.afterApply(c);
    }

    /**
     * Recorded as CloseActivityCommand and replayed as showContent only once.
     */
    @Override
    public void showContent() {
        CloseActivityCommand c = new CloseActivityCommand();
        viewCommands.beforeApply(c);
        if (hasNotView()) {
            return;
        }
        for (PhotoView v : this.views) {
            v.showContent();
        }
        viewCommands.afterApply(c);
    }

    /**
     * If no view is attached the navigation is deferred, not lost: the queued command runs on the
     * next attach.
     */
    @Override
    public void navigateBack() {
        NavigateBackCommand c = new NavigateBackCommand();
        viewCommands.beforeApply(c);
        if (hasNotView()) {
            return;
        }
        for (PhotoView v : this.views) {
            v.navigateBack();
        }
        viewCommands.afterApply(c);
    }

    /**
     * The newest enabled flag replaces any earlier SetupToolBarCommand in the queue.
     */
    @Override
    public void setButtonEnabled(boolean enabled) {
        SetupToolBarCommand c = new SetupToolBarCommand(enabled);
        viewCommands.beforeApply(c);
        if (hasNotView()) {
            return;
        }
        for (PhotoView v : this.views) {
            v.setButtonEnabled(enabled);
        }
        viewCommands.afterApply(c);
    }

    /**
     * Calling this several times still leaves just one queued command, since each new one removes
     * the previous one of the same class.
     */
    @Override
    public void disableDocumentButton() {
        DisableDocumentButtonCommand c = new DisableDocumentButtonCommand();
        viewCommands.beforeApply(c);
        if (hasNotView()) {
            return;
        }
        for (PhotoView v : this.views) {
            v.disableDocumentButton();
        }
        viewCommands.afterApply(c);
    }

    /**
     * The two resource ints and the callback are delivered once.
     */
    @Override
    public void showInformation(int titleRes, int messageRes, Function0<Unit> action) {
        ShowInformationCommand c = new ShowInformationCommand(titleRes, messageRes, action);
        viewCommands.beforeApply(c);
        if (hasNotView()) {
            return;
        }
        for (PhotoView v : this.views) {
            v.showInformation(titleRes, messageRes, action);
        }
        viewCommands.afterApply(c);
    }

    /**
     * Delivered once through ShowFaceMatchWarningCommand.
     */
    @Override
    public void showRetry() {
        ShowFaceMatchWarningCommand c = new ShowFaceMatchWarningCommand();
        viewCommands.beforeApply(c);
        if (hasNotView()) {
            return;
        }
        for (PhotoView v : this.views) {
            v.showRetry();
        }
        viewCommands.afterApply(c);
    }

    /**
     * The Throwable is held by the queued command until it has reached a view.
     */
    @Override
    public void showException(Throwable error) {
        ShowSimpleErrorCommand c = new ShowSimpleErrorCommand(error);
        viewCommands.beforeApply(c);
        if (hasNotView()) {
            return;
        }
        for (PhotoView v : this.views) {
            v.showException(error);
        }
        viewCommands.afterApply(c);
    }

    /**
     * Deferred to the next attached view when none is present, then dropped.
     */
    @Override
    public void showAlertOnActionAppUpdateRequired() {
        UpdateRequiredAlertCommand c = new UpdateRequiredAlertCommand();
        viewCommands.beforeApply(c);
        if (hasNotView()) {
            return;
        }
        for (PhotoView v : this.views) {
            v.showAlertOnActionAppUpdateRequired();
        }
        viewCommands.afterApply(c);
    }

    /**
     * Delivered once through ShowMenuCommand.
     */
    @Override
    public void showCancelDialog() {
        ShowMenuCommand c = new ShowMenuCommand();
        viewCommands.beforeApply(c);
        if (hasNotView()) {
            return;
        }
        for (PhotoView v : this.views) {
            v.showCancelDialog();
        }
        viewCommands.afterApply(c);
    }

    /**
     * The link, the title and both flags travel together in one command and reach each view
     * unchanged.
     */
    @Override
    public void openLinkWithOptions(String link, String title, boolean external, boolean closeAfter) {
        OpenLinkWithFlagsCommand c = new OpenLinkWithFlagsCommand(link, title, external, closeAfter);
        viewCommands.beforeApply(c);
        if (hasNotView()) {
            return;
        }
        for (PhotoView v : this.views) {
            v.openLinkWithOptions(link, title, external, closeAfter);
        }
        viewCommands.afterApply(c);
    }

    /**
     * Recorded with ShowProgressPercentCommand under the "progress" tag; the int is forwarded
     * without clamping.
     */
    @Override
    public void setProgress(int progress) {
        ShowProgressPercentCommand c = new ShowProgressPercentCommand(progress);
        viewCommands.beforeApply(c);
        if (hasNotView()) {
            return;
        }
        for (PhotoView v : this.views) {
            v.setProgress(progress);
        }
        viewCommands.afterApply(c);
    }

    /**
     * The newest subtitle and visibility pair replaces any older one in the queue.
     */
    @Override
    public void showPrompt(String subtitle, boolean visible) {
        ShowSubtitleCommand c = new ShowSubtitleCommand(subtitle, visible);
        viewCommands.beforeApply(c);
        if (hasNotView()) {
            return;
        }
        for (PhotoView v : this.views) {
            v.showPrompt(subtitle, visible);
        }
        viewCommands.afterApply(c);
    }

    /**
     * Recorded with SetTitleCommand under ProgressStrategy; the CharSequence is forwarded without
     * conversion to String.
     */
    @Override
    public void setTitle(CharSequence title) {
        SetTitleCommand c = new SetTitleCommand(title);
        viewCommands.beforeApply(c);
        if (hasNotView()) {
            return;
        }
        for (PhotoView v : this.views) {
            v.setTitle(title);
        }
        viewCommands.afterApply(c);
    }

    /**
     * The id and the three sets are captured as given and delivered once; the sets are not copied.
     */
    @Override
    public void showConfirmation(long id, InteractionCommand command, Set<? extends DocumentType> documentTypes, Set<? extends DocumentCategory> categories, Set<String> keys) {
        ShowDialogForCommand c = new ShowDialogForCommand(id, command, documentTypes, categories, keys);
        viewCommands.beforeApply(c);
        if (hasNotView()) {
            return;
        }
        for (PhotoView v : this.views) {
            v.showConfirmation(id, command, documentTypes, categories, keys);
        }
        viewCommands.afterApply(c);
    }

    /**
     * Recorded under the "feedback_buttons" tag, like showFeedbackButtons.
     */
    @Override
    public void showFeedbackForm() {
        ShowFeedbackOptionsCommand c = new ShowFeedbackOptionsCommand();
        viewCommands.beforeApply(c);
        if (hasNotView()) {
            return;
        }
        for (PhotoView v : this.views) {
            v.showFeedbackForm();
        }
        viewCommands.afterApply(c);
    }

    /**
     * Captures the Throwable with its dialog options, so a late view gets the full call once.
     */
    @Override
    public void showThrowableError(Throwable error, boolean cancelable, Boolean retryable, Function0<Unit> primaryAction, Integer secondaryTextRes, Function0<Unit> secondaryAction, Function0<Unit> dismissAction, ErrorMessage errorMessage) {
        ShowThrowableErrorCommand c = new ShowThrowableErrorCommand(error, cancelable, retryable, primaryAction, secondaryTextRes, secondaryAction, dismissAction, errorMessage);
        viewCommands.beforeApply(c);
        if (hasNotView()) {
            return;
        }
        for (PhotoView v : this.views) {
            v.showThrowableError(error, cancelable, retryable, primaryAction, secondaryTextRes, secondaryAction, dismissAction, errorMessage);
        }
        viewCommands.afterApply(c);
    }

    /**
     * Recorded with OpenLinkSimpleCommand under the "open_link" tag before forwarding.
     */
    @Override
    public void openHelpLink() {
        OpenLinkSimpleCommand c = new OpenLinkSimpleCommand();
        viewCommands.beforeApply(c);
        if (hasNotView()) {
            return;
        }
        for (PhotoView v : this.views) {
            v.openHelpLink();
        }
        viewCommands.afterApply(c);
    }
}
