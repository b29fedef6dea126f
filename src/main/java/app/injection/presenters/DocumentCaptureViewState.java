/*
 * Records each PhotoView call a presenter makes as a Moxy ViewCommand and forwards it to every
 * attached view, so that a view attaching later can be brought up to date from the queued
 * commands. Each overriding method follows the same four steps. It builds its command, then hands
 * it to viewCommands.beforeApply so the command's strategy can place it in the shared queue. It
 * stops there if no view is attached; otherwise it calls the same method on each view in views,
 * then calls afterApply so the strategy can drop or keep the command. Each nested command stores
 * the call's arguments in final fields and, in apply, repeats that same view method. Each command
 * also passes a tag and a strategy class to the ViewCommand constructor, and these decide how it
 * sits in the queue.
 */
package app.injection.presenters;

import app.capture2.Document;
import app.document2.IdentityDocument;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import app.request.steps.DocumentStepInfo;
import app.request.steps.StepInfo;
import app.strategy.ProgressStrategy;
import com.galroro.sdk.mirelia.model.DocumentCategory;
import com.galroro.sdk.mirelia.processing.InteractionCommand;
import com.galroro.sdk.docentity.DocumentType;
import com.peldavo.app.ui.main.email.EmailItem;
import com.peldavo.core.analytics.ErrorMessage;

import java.util.Date;
import java.util.List;
import java.util.Set;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Relies on the inherited views collection, viewCommands queue and hasNotView check. Because every
 * method here goes through viewCommands before touching a view, a presenter may call any PhotoView
 * method while nothing is attached, and the command's strategy decides whether the call is
 * replayed later.
 */
public class DocumentCaptureViewState extends com.peldavo.app.ui.applock.ProgressErrorViewState<PhotoView> implements PhotoView {

    /**
     * Wraps both arguments in ShowNoInternetAlertCommand, a OneExecutionStateStrategy command, so
     * the picker request reaches each view that is present now, or else the first view to attach,
     * and is then taken out of the queue.
     */
    @Override
    public void showCategoryPicker(DocumentStepInfo verificationResult, DocumentCategory category) {
        ShowNoInternetAlertCommand command = new ShowNoInternetAlertCommand(verificationResult, category);
        // beforeApply runs before the attached check so the command is queued even when no view
        // exists. Moving it below the check would silently lose every call made while the screen
        // is detached.
        viewCommands.beforeApply(command);

        // With no view the method returns before afterApply, so the strategy never removes the
        // command here. It stays queued and is replayed when a view attaches.
        if (hasNotView()) {
            return;
        }

        // Each attached view gets the same arguments in the iteration order of views. With two
        // views attached, showCategoryPicker is called twice, once per view, before afterApply
        // runs.
        for (PhotoView photoView : views) {
            photoView.showCategoryPicker(verificationResult, category);
        }

        // afterApply comes last so that a one-shot strategy removes the command only after every
        // attached view has received it.
        viewCommands.afterApply(command);
    }

    /**
     * Queued as ShowUnverifiedEmailCommand under its own tag with OneExecutionStateStrategy. A
     * pending email prompt is therefore shown once on the next attach and not again on later
     * re-attaches.
     */
    @Override
    public void showEmailItem(EmailItem email, StepInfo step) {
        ShowUnverifiedEmailCommand command = new ShowUnverifiedEmailCommand(email, step);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PhotoView photoView : views) {
            photoView.showEmailItem(email, step);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Uses RefreshPositiveButtonCommand with AddToEndSingleStrategy, which keeps only the newest
     * command of that class in the queue. For example, showStatus("Next", false) followed by
     * showStatus("Send", true) while detached leaves only the second for the next view.
     */
    @Override
    public void showStatus(String buttonText, boolean isEnabled) {
        RefreshPositiveButtonCommand command = new RefreshPositiveButtonCommand(buttonText, isEnabled);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PhotoView photoView : views) {
            photoView.showStatus(buttonText, isEnabled);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Carried by OfflineAlertCommand, a one-shot command whose apply calls showAlertOnActionAppIsInOffline.
     */
    @Override
    public void showAlertOnActionAppIsInOffline() {
        OfflineAlertCommand command = new OfflineAlertCommand();
        viewCommands.beforeApply(command);

        // When nothing is attached, the queued OfflineAlertCommand is later applied once to the
        // first view to attach, after which the strategy removes it.
        if (hasNotView()) {
            return;
        }

        for (PhotoView photoView : views) {
            photoView.showAlertOnActionAppIsInOffline();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Built as OpenDocumentCommand with the tag "open_doc", the same tag OpenDocCommand and
     * DisabledOpenDocumentCommand pass. All three use ProgressStrategy, so any interplay among
     * them in the queue is up to that strategy.
     */
    @Override
    public void openDocument() {
        OpenDocumentCommand command = new OpenDocumentCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PhotoView photoView : views) {
            photoView.openDocument();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Shares the "open_doc" tag and ProgressStrategy with openDocument and openDocumentDetails, so
     * it is queued under the same rules as those two calls.
     */
    @Override
    public void showOpenDocumentDisabled() {
        DisabledOpenDocumentCommand command = new DisabledOpenDocumentCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PhotoView photoView : views) {
            photoView.showOpenDocumentDisabled();
        }

        viewCommands.afterApply(command);
    }

    /**
     * The date travels in SetActivityDateCommand under AddToEndSingleStrategy. A view attaching
     * later receives only the date from the latest call, and that command stays queued after it is
     * applied.
     */
    @Override
    public void setExpiryDate(Date activityDate) {
        SetActivityDateCommand command = new SetActivityDateCommand(activityDate);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PhotoView photoView : views) {
            photoView.setExpiryDate(activityDate);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Records OpenLinkCommand under the tag "open_link" with ProgressStrategy, the same tag and
     * strategy used for openHelpLink and openLinkWithOptions.
     */
    @Override
    public void openLink() {
        OpenLinkCommand command = new OpenLinkCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PhotoView photoView : views) {
            photoView.openLink();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Goes through DedupedAlertWithActionCommand, which passes the tag
     * "showAlertOnActionAppDeduped" also used by DedupedAlertCommand. Both are one-shot, so the
     * onAction callback is held in the queue only until a view has received it.
     */
    @Override
    public void showDocumentList(Function0<Unit> onAction) {
        DedupedAlertWithActionCommand command = new DedupedAlertWithActionCommand(onAction);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PhotoView photoView : views) {
            photoView.showDocumentList(onAction);
        }

        viewCommands.afterApply(command);
    }

    /**
     * All nine arguments are stored in ShowErrorDialogCommand and passed back unchanged, nulls
     * included in the Boolean, Integer and callback parameters. The view therefore sees exactly
     * what the presenter supplied, whether now or on the first later attach.
     */
    @Override
    public void showStringError(String title, String message, boolean showRetryButton, Boolean setNegativeButtonRetry, Function0<Unit> negativeButtonListener, Integer positiveButtonRetryTextId, Function0<Unit> positiveButtonListener, Function0<Unit> callbackWhenDismiss, ErrorMessage error) {
        ShowErrorDialogCommand command = new ShowErrorDialogCommand(title, message, showRetryButton, setNegativeButtonRetry, negativeButtonListener, positiveButtonRetryTextId, positiveButtonListener, callbackWhenDismiss, error);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PhotoView photoView : views) {
            photoView.showStringError(title, message, showRetryButton, setNegativeButtonRetry, negativeButtonListener, positiveButtonRetryTextId, positiveButtonListener, callbackWhenDismiss, error);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Kept as SetSenderNameCommand with AddToEndSingleStrategy, so only the string from the latest
     * call is replayed to a newly attached view, and it is replayed again on each later attach.
     */
    @Override
    public void showTitle(String senderName) {
        SetSenderNameCommand command = new SetSenderNameCommand(senderName);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PhotoView photoView : views) {
            photoView.showTitle(senderName);
        }

        viewCommands.afterApply(command);
    }

    /**
     * The int is forwarded unchanged inside SetNegativeButtonTextCommand. AddToEndSingleStrategy
     * keeps only the latest such command, so showProgress(5) followed by showProgress(7) while
     * detached replays only 7.
     */
    @Override
    public void showProgress(int buttonTextId) {
        SetNegativeButtonTextCommand command = new SetNegativeButtonTextCommand(buttonTextId);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PhotoView photoView : views) {
            photoView.showProgress(buttonTextId);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Uses ShowFeedbackButtonsCommand with the tag "feedback_buttons" and ProgressStrategy, the
     * same pair that ShowFeedbackOptionsCommand passes for showFeedbackForm.
     */
    @Override
    public void showFeedbackButtons() {
        ShowFeedbackButtonsCommand command = new ShowFeedbackButtonsCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PhotoView photoView : views) {
            photoView.showFeedbackButtons();
        }

        viewCommands.afterApply(command);
    }

    /**
     * The app.capture2.Document and the InteractionCommand are held in RetakeDocumentCommand, a
     * one-shot command, so a view attached later receives this interaction exactly once.
     */
    @Override
    public void showInteraction(Document wizardManager, InteractionCommand verificationResult) {
        RetakeDocumentCommand command = new RetakeDocumentCommand(wizardManager, verificationResult);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PhotoView photoView : views) {
            photoView.showInteraction(wizardManager, verificationResult);
        }

        viewCommands.afterApply(command);
    }

    /**
     * OpenDocCommand is the third command under the "open_doc" tag with ProgressStrategy, next to
     * the commands from openDocument and showOpenDocumentDisabled.
     */
    @Override
    public void openDocumentDetails() {
        OpenDocCommand command = new OpenDocCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PhotoView photoView : views) {
            photoView.openDocumentDetails();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Queued as ChoosePhotoCommand with the tag "photo" and ProgressStrategy, shared with
     * ChoosePhotoWithMetaCommand from showPhotoFormat.
     */
    @Override
    public void showPhotoPicker() {
        ChoosePhotoCommand command = new ChoosePhotoCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PhotoView photoView : views) {
            photoView.showPhotoPicker();
        }

        viewCommands.afterApply(command);
    }

    /**
     * The flag is stored in SetNegativeFeedbackEnabledCommand under the field name isEnabled and
     * handed back to setLoading in apply. Under AddToEndSingleStrategy, setLoading(true) followed
     * by setLoading(false) while detached replays only false.
     */
    @Override
    public void setLoading(boolean isLoading) {
        SetNegativeFeedbackEnabledCommand command = new SetNegativeFeedbackEnabledCommand(isLoading);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PhotoView photoView : views) {
            photoView.setLoading(isLoading);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Both counts are stored in ShowRequestStatusCommand without any check, so a pair such as
     * current 6 with total 5 reaches the view as given. Only the latest pair survives in the queue
     * under AddToEndSingleStrategy.
     */
    @Override
    public void showPageCount(int current, int total) {
        ShowRequestStatusCommand command = new ShowRequestStatusCommand(current, total);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PhotoView photoView : views) {
            photoView.showPageCount(current, total);
        }

        viewCommands.afterApply(command);
    }

    /**
     * RefreshStepsCommand holds the list reference passed here. The view therefore receives
     * whatever that list contains when the command is applied, including on a later replay.
     * AddToEndSingleStrategy keeps only the newest such command.
     */
    @Override
    public void showDocuments(List<? extends StepInfo> steps) {
        RefreshStepsCommand command = new RefreshStepsCommand(steps);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PhotoView photoView : views) {
            photoView.showDocuments(steps);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Carried by ShowButtonProgressCommand under the tag "showDocumentButtonProgress" with
     * AddToEndSingleStrategy, so only the latest flag is replayed, and it is replayed on every
     * later attach.
     */
    @Override
    public void setSubmitEnabled(boolean isEnabled) {
        ShowButtonProgressCommand command = new ShowButtonProgressCommand(isEnabled);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PhotoView photoView : views) {
            photoView.setSubmitEnabled(isEnabled);
        }

        viewCommands.afterApply(command);
    }

    /**
     * The two strings and the StepInfo go into ShowLivenessFailedCommand, a one-shot command, and
     * are passed back to showDocumentInfo in the same order.
     */
    @Override
    public void showDocumentInfo(String bindAction, String bankIcon, StepInfo depositToAccount) {
        ShowLivenessFailedCommand command = new ShowLivenessFailedCommand(bindAction, bankIcon, depositToAccount);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PhotoView photoView : views) {
            photoView.showDocumentInfo(bindAction, bankIcon, depositToAccount);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Carried by ShowVerificationErrorCommand with OneExecutionStateStrategy. The step info is
     * delivered once to the views present, or once to the next view if none is attached.
     */
    @Override
    public void showDocumentPreview(DocumentStepInfo verificationResult) {
        ShowVerificationErrorCommand command = new ShowVerificationErrorCommand(verificationResult);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PhotoView photoView : views) {
            photoView.showDocumentPreview(verificationResult);
        }

        viewCommands.afterApply(command);
    }

    /**
     * ShowExpiredErrorCommand carries the IdentityDocument as a one-shot command, delivered once
     * and then removed from the queue.
     */
    @Override
    public void showClaim(IdentityDocument documentInfo) {
        ShowExpiredErrorCommand command = new ShowExpiredErrorCommand(documentInfo);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PhotoView photoView : views) {
            photoView.showClaim(documentInfo);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Uses HideToolbarCommand with AddToEndSingleStrategy rather than a one-shot strategy. The
     * command therefore stays in the queue after being applied, and finishFlow is called again on
     * each view that attaches later.
     */
    @Override
    public void finishFlow() {
        HideToolbarCommand command = new HideToolbarCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PhotoView photoView : views) {
            photoView.finishFlow();
        }

        viewCommands.afterApply(command);
    }

    /**
     * The string goes into SetPeerTitleCommand with AddToEndSingleStrategy. Unlike the error
     * dialogs tagged "showError", this call stays queued and is repeated for each view that
     * attaches later, and a newer call replaces an older one.
     */
    @Override
    public void showError(String peerTitle) {
        SetPeerTitleCommand command = new SetPeerTitleCommand(peerTitle);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PhotoView photoView : views) {
            photoView.showError(peerTitle);
        }

        viewCommands.afterApply(command);
    }

    /**
     * ShowOwnershipErrorCommand uses AddToEndSingleStrategy, so the latest showClaimDocument call
     * remains queued after delivery and is repeated for views attaching later. By contrast,
     * showClaim's ShowExpiredErrorCommand is one-shot.
     */
    @Override
    public void showClaimDocument(IdentityDocument documentInfo, DocumentStepInfo verificationResult) {
        ShowOwnershipErrorCommand command = new ShowOwnershipErrorCommand(documentInfo, verificationResult);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PhotoView photoView : views) {
            photoView.showClaimDocument(documentInfo, verificationResult);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Queues the fieldless one-shot DedupedAlertCommand. Its tag matches
     * DedupedAlertWithActionCommand's, but OneExecutionStateStrategy does not merge commands by
     * tag, so one of each can be pending at the same time.
     */
    @Override
    public void showAlertOnActionAppDeduped() {
        DedupedAlertCommand command = new DedupedAlertCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PhotoView photoView : views) {
            photoView.showAlertOnActionAppDeduped();
        }

        viewCommands.afterApply(command);
    }

    /**
     * The int, the two strings and the flag go into RefreshStateViewsCommand as a one-shot command
     * and are passed back to showSelection unchanged.
     */
    @Override
    public void showSelection(int i, String cropX, String cropY, boolean b) {
        RefreshStateViewsCommand command = new RefreshStateViewsCommand(i, cropX, cropY, b);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PhotoView photoView : views) {
            photoView.showSelection(i, cropX, cropY, b);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Same flow as showStringError, but with an int message id and an Integer title id that may be
     * null, held in ShowErrorWithCodeCommand. The four error commands in this class all pass the
     * tag "showError" with OneExecutionStateStrategy.
     */
    @Override
    public void showCodeError(int messageId, Integer titleId, boolean showRetryButton, Boolean setNegativeButtonRetry, Function0<Unit> negativeButtonListener, Integer positiveButtonRetryTextId, Function0<Unit> positiveButtonListener, Function0<Unit> callbackWhenDismiss, ErrorMessage error) {
        ShowErrorWithCodeCommand command = new ShowErrorWithCodeCommand(messageId, titleId, showRetryButton, setNegativeButtonRetry, negativeButtonListener, positiveButtonRetryTextId, positiveButtonListener, callbackWhenDismiss, error);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PhotoView photoView : views) {
            photoView.showCodeError(messageId, titleId, showRetryButton, setNegativeButtonRetry, negativeButtonListener, positiveButtonRetryTextId, positiveButtonListener, callbackWhenDismiss, error);
        }

        viewCommands.afterApply(command);
    }

    /**
     * ShowPaymentRequiredCommand holds the onAction callback. Because it is one-shot, the queue
     * lets go of the callback once a view has received the call.
     */
    @Override
    public void showLoadedItems(Function0<Unit> onAction) {
        ShowPaymentRequiredCommand command = new ShowPaymentRequiredCommand(onAction);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PhotoView photoView : views) {
            photoView.showLoadedItems(onAction);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Carried by NavigateBackCommand, which is one-shot, so navigateBackOrFinish is not repeated on
     * re-attach.
     */
    @Override
    public void navigateBackOrFinish() {
        NavigateBackCommand command = new NavigateBackCommand();
        viewCommands.beforeApply(command);

        // A call made while detached is not lost: it waits in the queue and runs on the first view
        // to attach.
        if (hasNotView()) {
            return;
        }

        for (PhotoView photoView : views) {
            photoView.navigateBackOrFinish();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Recorded as DeactivatedAlertCommand, whose tag is "showAlertOnActionAppDeactivated" and
     * whose apply calls hideProgress. It is one-shot, so a hideProgress made while detached
     * reaches the next view once.
     */
    @Override
    public void hideProgress() {
        DeactivatedAlertCommand command = new DeactivatedAlertCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PhotoView photoView : views) {
            photoView.hideProgress();
        }

        viewCommands.afterApply(command);
    }

    /**
     * ShowFaceMatchFailedCommand is a one-shot command with no fields, so the queue only needs to
     * remember that the call happened.
     */
    @Override
    public void showEmptyState() {
        ShowFaceMatchFailedCommand command = new ShowFaceMatchFailedCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PhotoView photoView : views) {
            photoView.showEmptyState();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Takes app.document2.Document, written out in full because the imported name Document refers
     * to app.capture2.Document, which showInteraction uses. The pair is kept in the one-shot
     * ShowVerificationDialogCommand.
     */
    @Override
    public void showCommand(InteractionCommand interactionCommand, app.document2.Document documentInfo) {
        ShowVerificationDialogCommand command = new ShowVerificationDialogCommand(interactionCommand, documentInfo);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PhotoView photoView : views) {
            photoView.showCommand(interactionCommand, documentInfo);
        }

        viewCommands.afterApply(command);
    }

    /**
     * ShowProgressCommand, SetProgressCommand and HideProgressCommand share the tag "progress".
     * ProgressStrategy therefore handles hideProgressIndicator, setProgress and showProgressIndicator as one
     * group.
     */
    @Override
    public void hideProgressIndicator() {
        // Queues ShowProgressCommand, whose apply calls hideProgressIndicator again when the
        // command is replayed to a view.
        ShowProgressCommand command = new ShowProgressCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PhotoView photoView : views) {
            photoView.hideProgressIndicator();
        }

        viewCommands.afterApply(command);
    }

    /**
     * The string, the char and the flag are kept in ChoosePhotoWithMetaCommand under the tag
     * "photo" with ProgressStrategy, next to ChoosePhotoCommand from showPhotoPicker.
     */
    @Override
    public void showPhotoFormat(String dsl, char c, boolean removeDuplicates) {
        ChoosePhotoWithMetaCommand command = new ChoosePhotoWithMetaCommand(dsl, c, removeDuplicates);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PhotoView photoView : views) {
            photoView.showPhotoFormat(dsl, c, removeDuplicates);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Takes the same argument types as showCategoryPicker but is carried by
     * ShowNotMatchesRequirementsCommand under its own tag. Both commands are one-shot.
     */
    @Override
    public void showCategoryDocument(DocumentStepInfo verificationResult, DocumentCategory category) {
        ShowNotMatchesRequirementsCommand command = new ShowNotMatchesRequirementsCommand(verificationResult, category);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PhotoView photoView : views) {
            photoView.showCategoryDocument(verificationResult, category);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Uses CloseActivityCommand with the tag "closeActivity" under OneExecutionStateStrategy, so a
     * call made while detached is applied once to the next view.
     */
    @Override
    public void showContent() {
        CloseActivityCommand command = new CloseActivityCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PhotoView photoView : views) {
            photoView.showContent();
        }

        viewCommands.afterApply(command);
    }

    /**
     * SetupToolBarCommand keeps the flag under AddToEndSingleStrategy, so the value from the
     * latest call is reapplied to every view that attaches later.
     */
    @Override
    public void setButtonEnabled(boolean isEnabled) {
        SetupToolBarCommand command = new SetupToolBarCommand(isEnabled);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PhotoView photoView : views) {
            photoView.setButtonEnabled(isEnabled);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Part of the "progress" group with hideProgressIndicator and setProgress.
     */
    @Override
    public void showProgressIndicator() {
        // Queues HideProgressCommand, whose apply calls showProgressIndicator.
        HideProgressCommand command = new HideProgressCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PhotoView photoView : views) {
            photoView.showProgressIndicator();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Both int ids and the onDismiss callback are held in the one-shot ShowInformationCommand and
     * passed back to showInformation in the same order.
     */
    @Override
    public void showInformation(int titleId, int descriptionId, Function0<Unit> onDismiss) {
        ShowInformationCommand command = new ShowInformationCommand(titleId, descriptionId, onDismiss);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PhotoView photoView : views) {
            photoView.showInformation(titleId, descriptionId, onDismiss);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Queued as ShowFaceMatchWarningCommand, which is one-shot and has no fields.
     */
    @Override
    public void showRetry() {
        ShowFaceMatchWarningCommand command = new ShowFaceMatchWarningCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PhotoView photoView : views) {
            photoView.showRetry();
        }

        viewCommands.afterApply(command);
    }

    /**
     * ShowErrorFromThrowableCommand holds only the Throwable and is one of the four one-shot
     * commands tagged "showError".
     */
    @Override
    public void showException(Throwable throwable) {
        ShowErrorFromThrowableCommand command = new ShowErrorFromThrowableCommand(throwable);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PhotoView photoView : views) {
            photoView.showException(throwable);
        }

        viewCommands.afterApply(command);
    }

    /**
     * UpdateRequiredAlertCommand is one-shot, so an alert raised while detached reaches the next
     * view once and is then dropped.
     */
    @Override
    public void showAlertOnActionAppUpdateRequired() {
        UpdateRequiredAlertCommand command = new UpdateRequiredAlertCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PhotoView photoView : views) {
            photoView.showAlertOnActionAppUpdateRequired();
        }

        viewCommands.afterApply(command);
    }

    /**
     * ShowMenuCommand records the request as a one-shot command under the tag "showMenu", and its
     * apply calls showCancelDialog.
     */
    @Override
    public void showCancelDialog() {
        ShowMenuCommand command = new ShowMenuCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PhotoView photoView : views) {
            photoView.showCancelDialog();
        }

        viewCommands.afterApply(command);
    }

    /**
     * The url, the title and the two flags are kept in OpenLinkWithOptionsCommand, the third
     * command with the tag "open_link" and ProgressStrategy.
     */
    @Override
    public void openLinkWithOptions(String url, String title, boolean isInSystemBrowser, boolean privateMode) {
        OpenLinkWithOptionsCommand command = new OpenLinkWithOptionsCommand(url, title, isInSystemBrowser, privateMode);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PhotoView photoView : views) {
            photoView.openLinkWithOptions(url, title, isInSystemBrowser, privateMode);
        }

        viewCommands.afterApply(command);
    }

    /**
     * SetProgressCommand stores the int with no range check. Like ShowProgressCommand and
     * HideProgressCommand, it passes the tag "progress" with ProgressStrategy.
     */
    @Override
    public void setStep(int progress) {
        SetProgressCommand command = new SetProgressCommand(progress);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PhotoView photoView : views) {
            photoView.setStep(progress);
        }

        viewCommands.afterApply(command);
    }

    /**
     * The title and flag are stored in ShowSubtitleCommand, whose fields are named subtitle and
     * visible, and apply passes them back to showPrompt in the same order. AddToEndSingleStrategy
     * keeps only the latest pair.
     */
    @Override
    public void showPrompt(String title, boolean canSkipTutorial) {
        ShowSubtitleCommand command = new ShowSubtitleCommand(title, canSkipTutorial);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PhotoView photoView : views) {
            photoView.showPrompt(title, canSkipTutorial);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Queued as SetTitleCommand with the tag "title" and ProgressStrategy. The int overload
     * further down passes the same tag but with AddToEndSingleStrategy. Because the two commands
     * are distinct classes, a new SetTitleintCmd does not displace a queued SetTitleCommand.
     */
    @Override
    public void setTitle(CharSequence title) {
        SetTitleCommand command = new SetTitleCommand(title);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PhotoView photoView : views) {
            photoView.setTitle(title);
        }

        viewCommands.afterApply(command);
    }

    /**
     * The long, the InteractionCommand and the three sets are held in the one-shot
     * ShowDialogForCommand. The sets are kept by reference, so changes made to them before a
     * replay show up in what the view receives.
     */
    @Override
    public void showConfirmation(long type, InteractionCommand category, Set<? extends DocumentType> categoryName, Set<? extends DocumentCategory> deleteMode, Set<String> tags) {
        ShowDialogForCommand command = new ShowDialogForCommand(type, category, categoryName, deleteMode, tags);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PhotoView photoView : views) {
            photoView.showConfirmation(type, category, categoryName, deleteMode, tags);
        }

        viewCommands.afterApply(command);
    }

    /**
     * ShowFeedbackOptionsCommand shares the tag "feedback_buttons" and ProgressStrategy with
     * ShowFeedbackButtonsCommand.
     */
    @Override
    public void showFeedbackForm() {
        ShowFeedbackOptionsCommand command = new ShowFeedbackOptionsCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PhotoView photoView : views) {
            photoView.showFeedbackForm();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Like showStringError but with a Throwable in place of the title and message.
     * ShowThrowableErrorCommand keeps all eight values for a one-shot delivery.
     */
    @Override
    public void showThrowableError(Throwable log, boolean showRetryButton, Boolean setNegativeButtonRetry, Function0<Unit> negativeButtonListener, Integer positiveButtonRetryTextId, Function0<Unit> positiveButtonListener, Function0<Unit> callbackWhenDismiss, ErrorMessage error) {
        ShowThrowableErrorCommand command = new ShowThrowableErrorCommand(log, showRetryButton, setNegativeButtonRetry, negativeButtonListener, positiveButtonRetryTextId, positiveButtonListener, callbackWhenDismiss, error);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PhotoView photoView : views) {
            photoView.showThrowableError(log, showRetryButton, setNegativeButtonRetry, negativeButtonListener, positiveButtonRetryTextId, positiveButtonListener, callbackWhenDismiss, error);
        }

        viewCommands.afterApply(command);
    }

    /**
     * OpenLinkInBrowserCommand records the call under the tag "open_link" with ProgressStrategy.
     */
    @Override
    public void openHelpLink() {
        OpenLinkInBrowserCommand command = new OpenLinkInBrowserCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PhotoView photoView : views) {
            photoView.openHelpLink();
        }

        viewCommands.afterApply(command);
    }

    public class OfflineAlertCommand extends ViewCommand<PhotoView> {
        OfflineAlertCommand() {
            // The tag repeats the view method's name. OneExecutionStateStrategy ignores the tag,
            // and the command leaves the queue after it is applied.
            super("showAlertOnActionAppIsInOffline", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PhotoView photoView) {
            photoView.showAlertOnActionAppIsInOffline();
        }
    }

    /**
     * A fieldless one-shot command. DedupedAlertWithActionCommand passes the same tag string.
     */
    public class DedupedAlertCommand extends ViewCommand<PhotoView> {
        DedupedAlertCommand() {
            super("showAlertOnActionAppDeduped", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PhotoView photoView) {
            photoView.showAlertOnActionAppDeduped();
        }
    }

    /**
     * A fieldless one-shot command whose apply calls showAlertOnActionAppUpdateRequired.
     */
    public class UpdateRequiredAlertCommand extends ViewCommand<PhotoView> {
        UpdateRequiredAlertCommand() {
            super("showAlertOnActionAppUpdateRequired", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PhotoView photoView) {
            photoView.showAlertOnActionAppUpdateRequired();
        }
    }

    /**
     * Its tag names a deactivated alert, but apply calls hideProgress, the method that creates it.
     */
    public class DeactivatedAlertCommand extends ViewCommand<PhotoView> {
        DeactivatedAlertCommand() {
            super("showAlertOnActionAppDeactivated", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PhotoView photoView) {
            photoView.hideProgress();
        }
    }

    /**
     * Tagged "closeActivity"; apply calls showContent once, then the strategy removes the command.
     */
    public class CloseActivityCommand extends ViewCommand<PhotoView> {
        CloseActivityCommand() {
            super("closeActivity", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PhotoView photoView) {
            photoView.showContent();
        }
    }

    public class NavigateBackCommand extends ViewCommand<PhotoView> {
        NavigateBackCommand() {
            super("navigateBack", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PhotoView photoView) {
            photoView.navigateBackOrFinish();
        }
    }

    /**
     * Holds the flag from setButtonEnabled. AddToEndSingleStrategy leaves the command in the queue
     * after apply, so it is replayed on each attach.
     */
    public class SetupToolBarCommand extends ViewCommand<PhotoView> {
        public final boolean isEnabled;

        SetupToolBarCommand(boolean isEnabled) {
            super("setupToolBar", AddToEndSingleStrategy.class);
            this.isEnabled = isEnabled;
        }

        @Override
        public void apply(PhotoView photoView) {
            photoView.setButtonEnabled(isEnabled);
        }
    }

    /**
     * Shares the tag "title" with SetTitleintCmd but uses ProgressStrategy, and it stores a
     * CharSequence instead of an int.
     */
    public class SetTitleCommand extends ViewCommand<PhotoView> {
        public final CharSequence title;

        SetTitleCommand(CharSequence title) {
            super("title", ProgressStrategy.class);
            this.title = title;
        }

        @Override
        public void apply(PhotoView photoView) {
            photoView.setTitle(title);
        }
    }

    public class ShowProgressCommand extends ViewCommand<PhotoView> {
        ShowProgressCommand() {
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(PhotoView photoView) {
            // Calls hideProgressIndicator, which is the method that creates this command.
            photoView.hideProgressIndicator();
        }
    }

    /**
     * progress is stored as passed, with no range check, and handed to setStep on apply.
     */
    public class SetProgressCommand extends ViewCommand<PhotoView> {
        public final int progress;

        SetProgressCommand(int progress) {
            super("progress", ProgressStrategy.class);
            this.progress = progress;
        }

        @Override
        public void apply(PhotoView photoView) {
            photoView.setStep(progress);
        }
    }

    public class HideProgressCommand extends ViewCommand<PhotoView> {
        HideProgressCommand() {
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(PhotoView photoView) {
            // Calls showProgressIndicator, which is the method that creates this command.
            photoView.showProgressIndicator();
        }
    }

    /**
     * Carries the two ids and the dismiss callback from showInformation for a single delivery.
     */
    public class ShowInformationCommand extends ViewCommand<PhotoView> {
        public final int titleId;

        public final int descriptionId;

        public final Function0<Unit> onDismiss;

        ShowInformationCommand(int titleId, int descriptionId, Function0<Unit> onDismiss) {
            super("showInformation", OneExecutionStateStrategy.class);
            this.titleId = titleId;
            this.descriptionId = descriptionId;
            this.onDismiss = onDismiss;
        }

        @Override
        public void apply(PhotoView photoView) {
            photoView.showInformation(titleId, descriptionId, onDismiss);
        }
    }

    /**
     * The fields declare callbackWhenDismiss before positiveButtonListener, but the constructor
     * and apply follow showCodeError's parameter order, so each value goes back to its own slot.
     */
    public class ShowErrorWithCodeCommand extends ViewCommand<PhotoView> {
        public final int messageId;

        public final Integer titleId;

        public final boolean showRetryButton;

        public final Boolean setNegativeButtonRetry;

        public final Function0<Unit> negativeButtonListener;

        public final Integer positiveButtonRetryTextId;

        public final Function0<Unit> callbackWhenDismiss;

        public final Function0<Unit> positiveButtonListener;

        public final ErrorMessage error;

        ShowErrorWithCodeCommand(int messageId, Integer titleId, boolean showRetryButton, Boolean setNegativeButtonRetry, Function0<Unit> negativeButtonListener, Integer positiveButtonRetryTextId, Function0<Unit> positiveButtonListener, Function0<Unit> callbackWhenDismiss, ErrorMessage error) {
            super("showError", OneExecutionStateStrategy.class);
            this.messageId = messageId;
            this.titleId = titleId;
            this.showRetryButton = showRetryButton;
            this.setNegativeButtonRetry = setNegativeButtonRetry;
            this.negativeButtonListener = negativeButtonListener;
            this.positiveButtonRetryTextId = positiveButtonRetryTextId;
            this.positiveButtonListener = positiveButtonListener;
            this.callbackWhenDismiss = callbackWhenDismiss;
            this.error = error;
        }

        @Override
        public void apply(PhotoView photoView) {
            photoView.showCodeError(messageId, titleId, showRetryButton, setNegativeButtonRetry, negativeButtonListener, positiveButtonRetryTextId, positiveButtonListener, callbackWhenDismiss, error);
        }
    }

    /**
     * Same field layout as ShowErrorWithCodeCommand, but with a String title and message; apply
     * calls showStringError with the arguments in their original order.
     */
    public class ShowErrorDialogCommand extends ViewCommand<PhotoView> {
        public final String title;

        public final String message;

        public final boolean showRetryButton;

        public final Boolean setNegativeButtonRetry;

        public final Function0<Unit> negativeButtonListener;

        public final Integer positiveButtonRetryTextId;

        public final Function0<Unit> callbackWhenDismiss;

        public final Function0<Unit> positiveButtonListener;

        public final ErrorMessage error;

        ShowErrorDialogCommand(String title, String message, boolean showRetryButton, Boolean setNegativeButtonRetry, Function0<Unit> negativeButtonListener, Integer positiveButtonRetryTextId, Function0<Unit> positiveButtonListener, Function0<Unit> callbackWhenDismiss, ErrorMessage error) {
            super("showError", OneExecutionStateStrategy.class);
            this.title = title;
            this.message = message;
            this.showRetryButton = showRetryButton;
            this.setNegativeButtonRetry = setNegativeButtonRetry;
            this.negativeButtonListener = negativeButtonListener;
            this.positiveButtonRetryTextId = positiveButtonRetryTextId;
            this.positiveButtonListener = positiveButtonListener;
            this.callbackWhenDismiss = callbackWhenDismiss;
            this.error = error;
        }

        @Override
        public void apply(PhotoView photoView) {
            photoView.showStringError(title, message, showRetryButton, setNegativeButtonRetry, negativeButtonListener, positiveButtonRetryTextId, positiveButtonListener, callbackWhenDismiss, error);
        }
    }

    /**
     * Stores the eight values from showThrowableError, with the Throwable kept in the field log.
     */
    public class ShowThrowableErrorCommand extends ViewCommand<PhotoView> {
        public final Throwable log;

        public final boolean showRetryButton;

        public final Boolean setNegativeButtonRetry;

        public final Function0<Unit> negativeButtonListener;

        public final Integer positiveButtonRetryTextId;

        public final Function0<Unit> callbackWhenDismiss;

        public final Function0<Unit> positiveButtonListener;

        public final ErrorMessage error;

        ShowThrowableErrorCommand(Throwable log, boolean showRetryButton, Boolean setNegativeButtonRetry, Function0<Unit> negativeButtonListener, Integer positiveButtonRetryTextId, Function0<Unit> positiveButtonListener, Function0<Unit> callbackWhenDismiss, ErrorMessage error) {
            super("showError", OneExecutionStateStrategy.class);
            this.log = log;
            this.showRetryButton = showRetryButton;
            this.setNegativeButtonRetry = setNegativeButtonRetry;
            this.negativeButtonListener = negativeButtonListener;
            this.positiveButtonRetryTextId = positiveButtonRetryTextId;
            this.positiveButtonListener = positiveButtonListener;
            this.callbackWhenDismiss = callbackWhenDismiss;
            this.error = error;
        }

        @Override
        public void apply(PhotoView photoView) {
            photoView.showThrowableError(log, showRetryButton, setNegativeButtonRetry, negativeButtonListener, positiveButtonRetryTextId, positiveButtonListener, callbackWhenDismiss, error);
        }
    }

    /**
     * Holds just the Throwable from showException, also under the tag "showError".
     */
    public class ShowErrorFromThrowableCommand extends ViewCommand<PhotoView> {
        public final Throwable log;

        ShowErrorFromThrowableCommand(Throwable log) {
            super("showError", OneExecutionStateStrategy.class);
            this.log = log;
        }

        @Override
        public void apply(PhotoView photoView) {
            photoView.showException(log);
        }
    }

    /**
     * Keeps an app.capture2.Document and an InteractionCommand in fields named wizardManager and
     * verificationResult, and gives both back to showInteraction.
     */
    public class RetakeDocumentCommand extends ViewCommand<PhotoView> {
        public final Document wizardManager;

        public final InteractionCommand verificationResult;

        RetakeDocumentCommand(Document wizardManager, InteractionCommand verificationResult) {
            super("retakeDocument", OneExecutionStateStrategy.class);
            this.wizardManager = wizardManager;
            this.verificationResult = verificationResult;
        }

        @Override
        public void apply(PhotoView photoView) {
            photoView.showInteraction(wizardManager, verificationResult);
        }
    }

    /**
     * Holds the app.document2.Document type, unlike RetakeDocumentCommand, which holds
     * app.capture2.Document.
     */
    public class ShowVerificationDialogCommand extends ViewCommand<PhotoView> {
        public final InteractionCommand interactionCommand;

        public final app.document2.Document documentInfo;

        ShowVerificationDialogCommand(InteractionCommand interactionCommand, app.document2.Document documentInfo) {
            super("showDocumentVerificationDialog", OneExecutionStateStrategy.class);
            this.interactionCommand = interactionCommand;
            this.documentInfo = documentInfo;
        }

        @Override
        public void apply(PhotoView photoView) {
            photoView.showCommand(interactionCommand, documentInfo);
        }
    }

    /**
     * Tagged "showDocumentButtonProgress"; apply calls setSubmitEnabled with the stored flag.
     */
    public class ShowButtonProgressCommand extends ViewCommand<PhotoView> {
        public final boolean isEnabled;

        ShowButtonProgressCommand(boolean isEnabled) {
            super("showDocumentButtonProgress", AddToEndSingleStrategy.class);
            this.isEnabled = isEnabled;
        }

        @Override
        public void apply(PhotoView photoView) {
            photoView.setSubmitEnabled(isEnabled);
        }
    }

    /**
     * A fieldless command under AddToEndSingleStrategy. At most one HideToolbarCommand stays in
     * the queue, however often finishFlow is called.
     */
    public class HideToolbarCommand extends ViewCommand<PhotoView> {
        HideToolbarCommand() {
            super("hideToolbar", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(PhotoView photoView) {
            photoView.finishFlow();
        }
    }

    /**
     * Stores the four showSelection arguments for a one-shot replay.
     */
    public class RefreshStateViewsCommand extends ViewCommand<PhotoView> {
        public final int i;

        public final String cropX;

        public final String cropY;

        public final boolean b;

        RefreshStateViewsCommand(int i, String cropX, String cropY, boolean b) {
            super("refreshStateViews", OneExecutionStateStrategy.class);
            this.i = i;
            this.cropX = cropX;
            this.cropY = cropY;
            this.b = b;
        }

        @Override
        public void apply(PhotoView photoView) {
            photoView.showSelection(i, cropX, cropY, b);
        }
    }

    /**
     * current and total are stored together. A new ShowRequestStatusCommand replaces an older one
     * still in the queue.
     */
    public class ShowRequestStatusCommand extends ViewCommand<PhotoView> {
        public final int current;

        public final int total;

        ShowRequestStatusCommand(int current, int total) {
            super("showRequestStatus", AddToEndSingleStrategy.class);
            this.current = current;
            this.total = total;
        }

        @Override
        public void apply(PhotoView photoView) {
            photoView.showPageCount(current, total);
        }
    }

    /**
     * A one-shot command with no fields; apply calls showCancelDialog.
     */
    public class ShowMenuCommand extends ViewCommand<PhotoView> {
        ShowMenuCommand() {
            super("showMenu", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PhotoView photoView) {
            photoView.showCancelDialog();
        }
    }

    /**
     * buttonText may be any String the presenter passes, null included. Only the newest of these
     * commands stays queued.
     */
    public class RefreshPositiveButtonCommand extends ViewCommand<PhotoView> {
        public final String buttonText;

        public final boolean isEnabled;

        RefreshPositiveButtonCommand(String buttonText, boolean isEnabled) {
            super("refreshPositiveButton", AddToEndSingleStrategy.class);
            this.buttonText = buttonText;
            this.isEnabled = isEnabled;
        }

        @Override
        public void apply(PhotoView photoView) {
            photoView.showStatus(buttonText, isEnabled);
        }
    }

    /**
     * OpenLinkCommand, OpenLinkInBrowserCommand and OpenLinkWithOptionsCommand all pass
     * "open_link" with ProgressStrategy. They differ only in which view method apply calls and in
     * the values carried.
     */
    public class OpenLinkCommand extends ViewCommand<PhotoView> {
        OpenLinkCommand() {
            super("open_link", ProgressStrategy.class);
        }

        @Override
        public void apply(PhotoView photoView) {
            photoView.openLink();
        }
    }

    public class OpenLinkInBrowserCommand extends ViewCommand<PhotoView> {
        OpenLinkInBrowserCommand() {
            super("open_link", ProgressStrategy.class);
        }

        @Override
        public void apply(PhotoView photoView) {
            photoView.openHelpLink();
        }
    }

    public class OpenLinkWithOptionsCommand extends ViewCommand<PhotoView> {
        public final String url;

        public final String title;

        public final boolean isInSystemBrowser;

        public final boolean privateMode;

        OpenLinkWithOptionsCommand(String url, String title, boolean isInSystemBrowser, boolean privateMode) {
            super("open_link", ProgressStrategy.class);
            this.url = url;
            this.title = title;
            this.isInSystemBrowser = isInSystemBrowser;
            this.privateMode = privateMode;
        }

        @Override
        public void apply(PhotoView photoView) {
            photoView.openLinkWithOptions(url, title, isInSystemBrowser, privateMode);
        }
    }

    /**
     * OpenDocCommand, OpenDocumentCommand and DisabledOpenDocumentCommand all pass "open_doc" with
     * ProgressStrategy and carry no fields.
     */
    public class OpenDocCommand extends ViewCommand<PhotoView> {
        OpenDocCommand() {
            super("open_doc", ProgressStrategy.class);
        }

        @Override
        public void apply(PhotoView photoView) {
            photoView.openDocumentDetails();
        }
    }

    public class OpenDocumentCommand extends ViewCommand<PhotoView> {
        OpenDocumentCommand() {
            super("open_doc", ProgressStrategy.class);
        }

        @Override
        public void apply(PhotoView photoView) {
            photoView.openDocument();
        }
    }

    public class DisabledOpenDocumentCommand extends ViewCommand<PhotoView> {
        DisabledOpenDocumentCommand() {
            super("open_doc", ProgressStrategy.class);
        }

        @Override
        public void apply(PhotoView photoView) {
            photoView.showOpenDocumentDisabled();
        }
    }

    /**
     * Holds the onAction callback for showDocumentList under the tag
     * "showAlertOnActionAppDeduped".
     */
    public class DedupedAlertWithActionCommand extends ViewCommand<PhotoView> {
        public final Function0<Unit> onAction;

        DedupedAlertWithActionCommand(Function0<Unit> onAction) {
            super("showAlertOnActionAppDeduped", OneExecutionStateStrategy.class);
            this.onAction = onAction;
        }

        @Override
        public void apply(PhotoView photoView) {
            photoView.showDocumentList(onAction);
        }
    }

    /**
     * Tagged "showDocumentVerificationError"; apply calls showDocumentPreview.
     */
    public class ShowVerificationErrorCommand extends ViewCommand<PhotoView> {
        public final DocumentStepInfo verificationResult;

        ShowVerificationErrorCommand(DocumentStepInfo verificationResult) {
            super("showDocumentVerificationError", OneExecutionStateStrategy.class);
            this.verificationResult = verificationResult;
        }

        @Override
        public void apply(PhotoView photoView) {
            photoView.showDocumentPreview(verificationResult);
        }
    }

    /**
     * Tagged "showPaymentRequiredError"; apply calls showLoadedItems with the stored callback.
     */
    public class ShowPaymentRequiredCommand extends ViewCommand<PhotoView> {
        public final Function0<Unit> onAction;

        ShowPaymentRequiredCommand(Function0<Unit> onAction) {
            super("showPaymentRequiredError", OneExecutionStateStrategy.class);
            this.onAction = onAction;
        }

        @Override
        public void apply(PhotoView photoView) {
            photoView.showLoadedItems(onAction);
        }
    }

    /**
     * Tagged "showLivenessFailed"; the three values go back to showDocumentInfo in constructor
     * order.
     */
    public class ShowLivenessFailedCommand extends ViewCommand<PhotoView> {
        public final String bindAction;

        public final String bankIcon;

        public final StepInfo depositToAccount;

        ShowLivenessFailedCommand(String bindAction, String bankIcon, StepInfo depositToAccount) {
            super("showLivenessFailed", OneExecutionStateStrategy.class);
            this.bindAction = bindAction;
            this.bankIcon = bankIcon;
            this.depositToAccount = depositToAccount;
        }

        @Override
        public void apply(PhotoView photoView) {
            photoView.showDocumentInfo(bindAction, bankIcon, depositToAccount);
        }
    }

    /**
     * A fieldless one-shot command whose apply calls showEmptyState.
     */
    public class ShowFaceMatchFailedCommand extends ViewCommand<PhotoView> {
        ShowFaceMatchFailedCommand() {
            super("showFaceMatchFailed", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PhotoView photoView) {
            photoView.showEmptyState();
        }
    }

    /**
     * A fieldless one-shot command whose apply calls showRetry.
     */
    public class ShowFaceMatchWarningCommand extends ViewCommand<PhotoView> {
        ShowFaceMatchWarningCommand() {
            super("showFaceMatchWarning", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PhotoView photoView) {
            photoView.showRetry();
        }
    }

    /**
     * Same fields as ShowNoInternetAlertCommand, but apply calls showCategoryDocument instead of
     * showCategoryPicker.
     */
    public class ShowNotMatchesRequirementsCommand extends ViewCommand<PhotoView> {
        public final DocumentStepInfo verificationResult;

        public final DocumentCategory category;

        ShowNotMatchesRequirementsCommand(DocumentStepInfo verificationResult, DocumentCategory category) {
            super("showDocumentNotMatchesRequirements", OneExecutionStateStrategy.class);
            this.verificationResult = verificationResult;
            this.category = category;
        }

        @Override
        public void apply(PhotoView photoView) {
            photoView.showCategoryDocument(verificationResult, category);
        }
    }

    /**
     * Forms the "feedback_buttons" pair with ShowFeedbackOptionsCommand, both under
     * ProgressStrategy.
     */
    public class ShowFeedbackButtonsCommand extends ViewCommand<PhotoView> {
        ShowFeedbackButtonsCommand() {
            super("feedback_buttons", ProgressStrategy.class);
        }

        @Override
        public void apply(PhotoView photoView) {
            photoView.showFeedbackButtons();
        }
    }

    public class ShowFeedbackOptionsCommand extends ViewCommand<PhotoView> {
        ShowFeedbackOptionsCommand() {
            super("feedback_buttons", ProgressStrategy.class);
        }

        @Override
        public void apply(PhotoView photoView) {
            photoView.showFeedbackForm();
        }
    }

    /**
     * Carries the email and step for showEmailItem, delivered once.
     */
    public class ShowUnverifiedEmailCommand extends ViewCommand<PhotoView> {
        public final EmailItem email;

        public final StepInfo step;

        ShowUnverifiedEmailCommand(EmailItem email, StepInfo step) {
            super("showUnverifiedEmailOptions", OneExecutionStateStrategy.class);
            this.email = email;
            this.step = step;
        }

        @Override
        public void apply(PhotoView photoView) {
            photoView.showEmailItem(email, step);
        }
    }

    /**
     * Tagged "showNoInternetConnectionAlert"; apply calls showCategoryPicker with both stored
     * values.
     */
    public class ShowNoInternetAlertCommand extends ViewCommand<PhotoView> {
        public final DocumentStepInfo verificationResult;

        public final DocumentCategory category;

        ShowNoInternetAlertCommand(DocumentStepInfo verificationResult, DocumentCategory category) {
            super("showNoInternetConnectionAlert", OneExecutionStateStrategy.class);
            this.verificationResult = verificationResult;
            this.category = category;
        }

        @Override
        public void apply(PhotoView photoView) {
            photoView.showCategoryPicker(verificationResult, category);
        }
    }

    /**
     * Stores the five values from showConfirmation, with the long kept in the field type.
     */
    public class ShowDialogForCommand extends ViewCommand<PhotoView> {
        public final long type;

        public final InteractionCommand category;

        public final Set<? extends DocumentType> categoryName;

        public final Set<? extends DocumentCategory> deleteMode;

        public final Set<String> tags;

        ShowDialogForCommand(long type, InteractionCommand category, Set<? extends DocumentType> categoryName, Set<? extends DocumentCategory> deleteMode, Set<String> tags) {
            super("showDialogForCommand", OneExecutionStateStrategy.class);
            this.type = type;
            this.category = category;
            this.categoryName = categoryName;
            this.deleteMode = deleteMode;
            this.tags = tags;
        }

        @Override
        public void apply(PhotoView photoView) {
            photoView.showConfirmation(type, category, categoryName, deleteMode, tags);
        }
    }

    /**
     * Tagged "showDocumentExpiredError"; apply calls showClaim.
     */
    public class ShowExpiredErrorCommand extends ViewCommand<PhotoView> {
        public final IdentityDocument documentInfo;

        ShowExpiredErrorCommand(IdentityDocument documentInfo) {
            super("showDocumentExpiredError", OneExecutionStateStrategy.class);
            this.documentInfo = documentInfo;
        }

        @Override
        public void apply(PhotoView photoView) {
            photoView.showClaim(documentInfo);
        }
    }

    /**
     * Under AddToEndSingleStrategy, only the newest steps list stays in the queue, and it remains
     * there after apply.
     */
    public class RefreshStepsCommand extends ViewCommand<PhotoView> {
        public final List<? extends StepInfo> steps;

        RefreshStepsCommand(List<? extends StepInfo> steps) {
            super("refreshSteps", AddToEndSingleStrategy.class);
            this.steps = steps;
        }

        @Override
        public void apply(PhotoView photoView) {
            photoView.showDocuments(steps);
        }
    }

    /**
     * The field isEnabled holds the setLoading flag and is passed back to setLoading.
     */
    public class SetNegativeFeedbackEnabledCommand extends ViewCommand<PhotoView> {
        public final boolean isEnabled;

        SetNegativeFeedbackEnabledCommand(boolean isEnabled) {
            super("setNegativeFeedbackButtonEnabled", AddToEndSingleStrategy.class);
            this.isEnabled = isEnabled;
        }

        @Override
        public void apply(PhotoView photoView) {
            photoView.setLoading(isEnabled);
        }
    }

    /**
     * Tagged "setNegativeButtonText"; apply calls showProgress with the stored int.
     */
    public class SetNegativeButtonTextCommand extends ViewCommand<PhotoView> {
        public final int buttonTextId;

        SetNegativeButtonTextCommand(int buttonTextId) {
            super("setNegativeButtonText", AddToEndSingleStrategy.class);
            this.buttonTextId = buttonTextId;
        }

        @Override
        public void apply(PhotoView photoView) {
            photoView.showProgress(buttonTextId);
        }
    }

    /**
     * Unlike most dialog commands here, it uses AddToEndSingleStrategy, so it stays in the queue
     * after apply.
     */
    public class ShowOwnershipErrorCommand extends ViewCommand<PhotoView> {
        public final IdentityDocument documentInfo;

        public final DocumentStepInfo verificationResult;

        ShowOwnershipErrorCommand(IdentityDocument documentInfo, DocumentStepInfo verificationResult) {
            super("showOwnershipErrorDialog", AddToEndSingleStrategy.class);
            this.documentInfo = documentInfo;
            this.verificationResult = verificationResult;
        }

        @Override
        public void apply(PhotoView photoView) {
            photoView.showClaimDocument(documentInfo, verificationResult);
        }
    }

    /**
     * Keeps the Date from setExpiryDate so it can be replayed to later views.
     */
    public class SetActivityDateCommand extends ViewCommand<PhotoView> {
        public final Date activityDate;

        SetActivityDateCommand(Date activityDate) {
            super("setActivityDate", AddToEndSingleStrategy.class);
            this.activityDate = activityDate;
        }

        @Override
        public void apply(PhotoView photoView) {
            photoView.setExpiryDate(activityDate);
        }
    }

    public class ShowSubtitleCommand extends ViewCommand<PhotoView> {
        public final String subtitle;

        public final boolean visible;

        ShowSubtitleCommand(String subtitle, boolean visible) {
            super("showSubtitle", AddToEndSingleStrategy.class);
            this.subtitle = subtitle;
            this.visible = visible;
        }

        @Override
        public void apply(PhotoView photoView) {
            photoView.showPrompt(subtitle, visible);
        }
    }

    /**
     * Tagged "setPeerTitle"; apply calls showError with the stored string.
     */
    public class SetPeerTitleCommand extends ViewCommand<PhotoView> {
        public final String peerTitle;

        SetPeerTitleCommand(String peerTitle) {
            super("setPeerTitle", AddToEndSingleStrategy.class);
            this.peerTitle = peerTitle;
        }

        @Override
        public void apply(PhotoView photoView) {
            photoView.showError(peerTitle);
        }
    }

    /**
     * Tagged "setSenderName"; apply calls showTitle with the stored string.
     */
    public class SetSenderNameCommand extends ViewCommand<PhotoView> {
        public final String senderName;

        SetSenderNameCommand(String senderName) {
            super("setSenderName", AddToEndSingleStrategy.class);
            this.senderName = senderName;
        }

        @Override
        public void apply(PhotoView photoView) {
            photoView.showTitle(senderName);
        }
    }

    /**
     * Fieldless; shares the tag "photo" and ProgressStrategy with ChoosePhotoWithMetaCommand.
     */
    public class ChoosePhotoCommand extends ViewCommand<PhotoView> {
        ChoosePhotoCommand() {
            super("photo", ProgressStrategy.class);
        }

        @Override
        public void apply(PhotoView photoView) {
            photoView.showPhotoPicker();
        }
    }

    /**
     * Stores the string, char and flag from showPhotoFormat under the tag "photo".
     */
    public class ChoosePhotoWithMetaCommand extends ViewCommand<PhotoView> {
        public final String dsl;

        public final char c;

        public final boolean removeDuplicates;

        ChoosePhotoWithMetaCommand(String dsl, char c, boolean removeDuplicates) {
            super("photo", ProgressStrategy.class);
            this.dsl = dsl;
            this.c = c;
            this.removeDuplicates = removeDuplicates;
        }

        @Override
        public void apply(PhotoView photoView) {
            photoView.showPhotoFormat(dsl, c, removeDuplicates);
        }
    }

    /**
     * The int overload of setTitle. It follows the same beforeApply, attached check, loop and
     * afterApply order as every other method, using SetTitleintCmd.
     */
    @Override
    public void setTitle(int titleRes) {
        SetTitleintCmd command = new SetTitleintCmd(titleRes);
        viewCommands.beforeApply(command);
        // As in the other methods, returning here leaves the command queued, so setTitle(int)
        // reaches the first view that attaches.
        if (hasNotView()) {
            return;
        }
        for (PhotoView view : views) {
            view.setTitle(titleRes);
        }
        viewCommands.afterApply(command);
    }

    /**
     * Passes the tag "title" with AddToEndSingleStrategy. A newer SetTitleintCmd replaces an older
     * queued one, while a SetTitleCommand from setTitle(CharSequence) is a different class and
     * stays.
     */
    public class SetTitleintCmd extends moxy.viewstate.ViewCommand<PhotoView> {
        public final int titleRes;

        SetTitleintCmd(int titleRes) {
            super("title", moxy.viewstate.strategy.AddToEndSingleStrategy.class);
            this.titleRes = titleRes;
        }

        @Override
        public void apply(PhotoView mvpView) {
            mvpView.setTitle(titleRes);
        }
    }
}
