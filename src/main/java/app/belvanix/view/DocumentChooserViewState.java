/*
 * Moxy view-state proxy for DocumentChooserView. Each view method wraps its arguments in a
 * ViewCommand, records it through viewCommands.beforeApply, forwards the call to every attached
 * view, then calls afterApply. When no view is attached, the method returns right after recording,
 * so the command stays queued and Moxy replays it through the command's apply once a view
 * attaches. The nested command classes keep the arguments as public final fields, and each apply
 * calls exactly one view method. Every command uses OneExecutionStateStrategy except the two on
 * the "progress" tag, which use ProgressStrategy.
 */
package app.belvanix.view;

import com.galroro.sdk.mirelia.model.DocumentCategory;
import com.galroro.sdk.docentity.DocumentType;
import com.peldavo.app.data.model.DocumentToChoose;
import com.peldavo.app.data.model.InquiryRequirement;
import com.peldavo.app.domain.entities.DocumentGroup;
import com.peldavo.core.analytics.ErrorMessage;

import java.util.ArrayList;
import java.util.Set;

import kotlin.jvm.functions.Function0;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

import kotlin.Unit;

import app.strategy.ProgressStrategy;

/**
 * The views set and the viewCommands queue used by every method come from Moxy's MvpViewState,
 * which the parent view state extends.
 */
public class DocumentChooserViewState extends com.peldavo.app.ui.applock.ProgressErrorViewState<DocumentChooserView> implements DocumentChooserView {
    @Override
    public void showDocumentChooser(ArrayList<DocumentToChoose> documentToChoose, Long inquiryId, boolean allowCancel, InquiryRequirement inquiryRequirement, String[] documentIds, int inquiryGroup) {
        OpenDocumentChooserFragmentCommand command = new OpenDocumentChooserFragmentCommand(documentToChoose, inquiryId, allowCancel, inquiryRequirement, documentIds, inquiryGroup);
        // Recording comes before the view check so that the command is queued even when nothing is
        // attached yet.
        viewCommands.beforeApply(command);

        // Returning here skips afterApply. The command therefore stays queued, and with
        // OneExecutionStateStrategy it is applied once on the next attach and then removed.
        // Example: called with inquiryId 7 while detached, the chooser opens with 7 as soon as a
        // view attaches.
        if (hasNotView()) return;

        // With two views attached, both get the same call with the same six arguments before
        // afterApply runs.
        for (DocumentChooserView view : views) {
            view.showDocumentChooser(documentToChoose, inquiryId, allowCancel, inquiryRequirement, documentIds, inquiryGroup);
        }

        // afterApply runs once per call, not once per view. Under OneExecutionStateStrategy it
        // removes the command, so a later reattach does not reopen the chooser.
        viewCommands.afterApply(command);
    }

    @Override
    public void openAskSelfie(long inquiryId) {
        // Unlike showDocumentChooser, inquiryId here is a primitive long, and
        // NavigateToAskSelfieCommand also stores it as long, so null cannot be passed.
        NavigateToAskSelfieCommand command = new NavigateToAskSelfieCommand(inquiryId);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (DocumentChooserView view : views) {
            view.openAskSelfie(inquiryId);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showAlertOnActionAppIsInOffline() {
        // A command with no arguments. Each call queues a fresh instance, so two calls while
        // detached replay the alert twice.
        ShowAlertOnActionAppIsInOfflineCommand command = new ShowAlertOnActionAppIsInOfflineCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (DocumentChooserView view : views) {
            view.showAlertOnActionAppIsInOffline();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showStringError(String title, String subtitle, boolean showRetryButton, Boolean showWaitingOptions, Function0<Unit> onRetryCallback, Integer iconResId, Function0<Unit> onCancelCallback, Function0<Unit> onDismissCallback, ErrorMessage errorMessage) {
        // This command shares the "showError" tag with the other error commands. All nine
        // arguments, including the three callbacks, are held until the command is applied.
        ShowErrorMessageCommand command = new ShowErrorMessageCommand(title, subtitle, showRetryButton, showWaitingOptions, onRetryCallback, iconResId, onCancelCallback, onDismissCallback, errorMessage);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (DocumentChooserView view : views) {
            view.showStringError(title, subtitle, showRetryButton, showWaitingOptions, onRetryCallback, iconResId, onCancelCallback, onDismissCallback, errorMessage);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void startFilter(Set<? extends DocumentType> documentTypes, Set<? extends DocumentCategory> documentCategories, Set<String> tagsToInclude) {
        // startFilter is carried by NavigateToAddDocumentCommand, so a replay calls startFilter
        // again with the same three sets.
        NavigateToAddDocumentCommand command = new NavigateToAddDocumentCommand(documentTypes, documentCategories, tagsToInclude);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (DocumentChooserView view : views) {
            view.startFilter(documentTypes, documentCategories, tagsToInclude);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void startFilterForGroup(Set<? extends DocumentType> documentTypes, Set<? extends DocumentCategory> documentCategories, Set<String> tagsToInclude, DocumentGroup documentGroup) {
        // The group variant uses a separate command, NavigateToDocumentCaptureCommand, which also
        // carries the DocumentGroup, so a replay goes to startFilterForGroup and not to
        // startFilter.
        NavigateToDocumentCaptureCommand command = new NavigateToDocumentCaptureCommand(documentTypes, documentCategories, tagsToInclude, documentGroup);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (DocumentChooserView view : views) {
            view.startFilterForGroup(documentTypes, documentCategories, tagsToInclude, documentGroup);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showAlertOnActionAppDeduped() {
        ShowAlertOnActionAppDedupedCommand command = new ShowAlertOnActionAppDedupedCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (DocumentChooserView view : views) {
            view.showAlertOnActionAppDeduped();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showCodeError(int code, Integer iconResId, boolean showRetryButton, Boolean showWaitingOptions, Function0<Unit> onRetryCallback, Integer imageResId, Function0<Unit> onCancelCallback, Function0<Unit> onDismissCallback, ErrorMessage errorMessage) {
        // iconResId and imageResId are both Integer and sit in the second and sixth positions. The
        // constructor and apply keep that order, so swapping them anywhere would still compile but
        // show the wrong resources.
        ShowErrorCodeCommand command = new ShowErrorCodeCommand(code, iconResId, showRetryButton, showWaitingOptions, onRetryCallback, imageResId, onCancelCallback, onDismissCallback, errorMessage);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (DocumentChooserView view : views) {
            view.showCodeError(code, iconResId, showRetryButton, showWaitingOptions, onRetryCallback, imageResId, onCancelCallback, onDismissCallback, errorMessage);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void navigateBack() {
        // Because the command is one-shot and survives detachment, a navigateBack issued while no
        // view is attached takes effect on the next attach.
        NavigateBackCommand command = new NavigateBackCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (DocumentChooserView view : views) {
            view.navigateBack();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void hideProgress() {
        // The wrapper is ShowAlertOnActionAppDeactivatedCommand, whose apply also calls
        // hideProgress, so a replay matches the live call. It runs once under the tag
        // "showAlertOnActionAppDeactivated".
        ShowAlertOnActionAppDeactivatedCommand command = new ShowAlertOnActionAppDeactivatedCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (DocumentChooserView view : views) {
            view.hideProgress();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void hideProgressIndicator() {
        // The wrapper is ShowProgressCommand, whose apply calls hideProgressIndicator. Go by
        // apply, not the class name, when tracing what a replay does.
        ShowProgressCommand command = new ShowProgressCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (DocumentChooserView view : views) {
            view.hideProgressIndicator();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showProgressIndicator() {
        // The wrapper is HideProgressCommand, whose apply calls showProgressIndicator. Both
        // progress commands share the "progress" tag and ProgressStrategy.
        HideProgressCommand command = new HideProgressCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (DocumentChooserView view : views) {
            view.showProgressIndicator();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showInformation(int titleId, int messageId, Function0<Unit> onOkClicked) {
        // titleId and messageId are plain ints. The callback is stored in the command field
        // onClick and handed back unchanged on replay.
        ShowInformationCommand command = new ShowInformationCommand(titleId, messageId, onOkClicked);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (DocumentChooserView view : views) {
            view.showInformation(titleId, messageId, onOkClicked);
        }

        viewCommands.afterApply(command);
    }

    /** Not a view command of its own: replays as showThrowableError with the default options, as showException does. */
    public void showThrowableError(Throwable throwable) {
        // ShowErrorCommand keeps only the throwable; the fixed defaults are filled in again by its
        // apply.
        ShowErrorCommand command = new ShowErrorCommand(throwable);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (DocumentChooserView view : views) {
            // The live call passes false and six nulls, the same values ShowErrorCommand.apply
            // uses, so live and replayed views receive identical arguments.
            view.showThrowableError(throwable, false, null, null, null, null, null, null);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showAlertOnActionAppUpdateRequired() {
        // A one-shot command with no arguments under its own tag
        // "showAlertOnActionAppUpdateRequired".
        ShowAlertOnActionAppUpdateRequiredCommand command = new ShowAlertOnActionAppUpdateRequiredCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (DocumentChooserView view : views) {
            view.showAlertOnActionAppUpdateRequired();
        }

        viewCommands.afterApply(command);
    }

    /** Not a view command of its own: the view shows it through showThrowableError. */
    public void showThrowableErrorWithOptions(Throwable throwable, boolean showRetryOption, Boolean showWaitingOptions, Function0<Unit> onRetryCallback, Integer iconResId, Function0<Unit> onCancelCallback, Function0<Unit> onDismissCallback, ErrorMessage errorMessage) {
        // This records a ShowThrowableErrorCommand under "showError", while the eight-argument
        // showThrowableError override records a ShowThrowableErrorCmd under "showThrowableError".
        // Both reach the same view method.
        ShowThrowableErrorCommand command = new ShowThrowableErrorCommand(throwable, showRetryOption, showWaitingOptions, onRetryCallback, iconResId, onCancelCallback, onDismissCallback, errorMessage);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (DocumentChooserView view : views) {
            view.showThrowableError(throwable, showRetryOption, showWaitingOptions, onRetryCallback, iconResId, onCancelCallback, onDismissCallback, errorMessage);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Its apply calls hideProgressIndicator. It is created only by hideProgressIndicator.
     */
    public class ShowProgressCommand extends ViewCommand<DocumentChooserView> {

        ShowProgressCommand() {
            // Shares the tag "progress" with HideProgressCommand, so ProgressStrategy handles show
            // and hide under one tag.
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(DocumentChooserView mvpView) {
            mvpView.hideProgressIndicator();
        }
    }

    /**
     * Its apply calls showProgressIndicator, and showProgressIndicator is the only method that
     * creates it.
     */
    public class HideProgressCommand extends ViewCommand<DocumentChooserView> {

        HideProgressCommand() {
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(DocumentChooserView mvpView) {
            mvpView.showProgressIndicator();
        }
    }

    /**
     * Carries only the throwable. It is queued by the one-argument showThrowableError.
     */
    public class ShowErrorCommand extends ViewCommand<DocumentChooserView> {
        public final Throwable throwable;

        ShowErrorCommand(Throwable throwable) {
            super("showError", OneExecutionStateStrategy.class);
            this.throwable = throwable;
        }

        @Override
        public void apply(DocumentChooserView mvpView) {
            // Rebuilds the default call: retry flag false and every optional argument null.
            mvpView.showThrowableError(this.throwable, false, null, null, null, null, null, null);
        }
    }

    /**
     * Holds every argument of the eight-argument view call so that a replay can restore the dialog
     * with its callbacks intact.
     */
    public class ShowThrowableErrorCommand extends ViewCommand<DocumentChooserView> {
        public final Throwable throwable;
        public final boolean showRetryOption;
        public final Boolean showWaitingOptions;
        public final Function0<Unit> onRetryCallback;
        public final Integer iconResId;
        public final Function0<Unit> onCancelCallback;
        public final Function0<Unit> onDismissCallback;
        public final ErrorMessage errorMessage;

        ShowThrowableErrorCommand(Throwable throwable, boolean showRetryOption, Boolean showWaitingOptions, Function0<Unit> onRetryCallback, Integer iconResId, Function0<Unit> onCancelCallback, Function0<Unit> onDismissCallback, ErrorMessage errorMessage) {
            // Uses the "showError" tag, the same tag as ShowErrorCommand, ShowErrorMessageCommand
            // and ShowErrorCodeCommand.
            super("showError", OneExecutionStateStrategy.class);
            this.throwable = throwable;
            this.showRetryOption = showRetryOption;
            this.showWaitingOptions = showWaitingOptions;
            this.onRetryCallback = onRetryCallback;
            this.iconResId = iconResId;
            this.onCancelCallback = onCancelCallback;
            this.onDismissCallback = onDismissCallback;
            this.errorMessage = errorMessage;
        }

        @Override
        public void apply(DocumentChooserView documentChooserView) {
            // Passes the fields back in constructor order, which matches the parameter order of
            // the view method.
            documentChooserView.showThrowableError(this.throwable, this.showRetryOption, this.showWaitingOptions, this.onRetryCallback, this.iconResId, this.onCancelCallback, this.onDismissCallback, this.errorMessage);
        }
    }

    public class ShowAlertOnActionAppIsInOfflineCommand extends ViewCommand<DocumentChooserView> {

        ShowAlertOnActionAppIsInOfflineCommand() {
            super("showAlertOnActionAppIsInOffline", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(DocumentChooserView mvpView) {
            mvpView.showAlertOnActionAppIsInOffline();
        }
    }

    /**
     * Created by showStringError. Its apply calls showStringError with the nine stored values.
     */
    public class ShowErrorMessageCommand extends ViewCommand<DocumentChooserView> {
        public final String title;
        public final String subtitle;
        public final boolean showRetryButton;
        public final Boolean showWaitingOptions;
        public final Function0<Unit> onRetryCallback;
        public final Integer iconResId;
        public final Function0<Unit> onCancelCallback;
        public final Function0<Unit> onDismissCallback;
        public final ErrorMessage errorMessage;

        ShowErrorMessageCommand(String title, String subtitle, boolean showRetryButton, Boolean showWaitingOptions, Function0<Unit> onRetryCallback, Integer iconResId, Function0<Unit> onCancelCallback, Function0<Unit> onDismissCallback, ErrorMessage errorMessage) {
            super("showError", OneExecutionStateStrategy.class);
            this.title = title;
            this.subtitle = subtitle;
            this.showRetryButton = showRetryButton;
            this.showWaitingOptions = showWaitingOptions;
            this.onRetryCallback = onRetryCallback;
            this.iconResId = iconResId;
            this.onCancelCallback = onCancelCallback;
            this.onDismissCallback = onDismissCallback;
            this.errorMessage = errorMessage;
        }

        @Override
        public void apply(DocumentChooserView mvpView) {
            mvpView.showStringError(this.title, this.subtitle, this.showRetryButton, this.showWaitingOptions, this.onRetryCallback, this.iconResId, this.onCancelCallback, this.onDismissCallback, this.errorMessage);
        }
    }

    /**
     * Created by showCodeError. The int code is stored as given, with no range check.
     */
    public class ShowErrorCodeCommand extends ViewCommand<DocumentChooserView> {
        public final int code;
        public final Integer iconResId;
        public final boolean showRetryButton;
        public final Boolean showWaitingOptions;
        public final Function0<Unit> onRetryCallback;
        public final Integer imageResId;
        public final Function0<Unit> onCancelCallback;
        public final Function0<Unit> onDismissCallback;
        public final ErrorMessage errorMessage;

        ShowErrorCodeCommand(int code, Integer iconResId, boolean showRetryButton, Boolean showWaitingOptions, Function0<Unit> onRetryCallback, Integer imageResId, Function0<Unit> onCancelCallback, Function0<Unit> onDismissCallback, ErrorMessage errorMessage) {
            super("showError", OneExecutionStateStrategy.class);
            this.code = code;
            this.iconResId = iconResId;
            this.showRetryButton = showRetryButton;
            this.showWaitingOptions = showWaitingOptions;
            this.onRetryCallback = onRetryCallback;
            this.imageResId = imageResId;
            this.onCancelCallback = onCancelCallback;
            this.onDismissCallback = onDismissCallback;
            this.errorMessage = errorMessage;
        }

        @Override
        public void apply(DocumentChooserView mvpView) {
            mvpView.showCodeError(this.code, this.iconResId, this.showRetryButton, this.showWaitingOptions, this.onRetryCallback, this.imageResId, this.onCancelCallback, this.onDismissCallback, this.errorMessage);
        }
    }

    /**
     * Despite the class name, apply calls hideProgress. This command is only created by
     * hideProgress.
     */
    public class ShowAlertOnActionAppDeactivatedCommand extends ViewCommand<DocumentChooserView> {

        ShowAlertOnActionAppDeactivatedCommand() {
            super("showAlertOnActionAppDeactivated", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(DocumentChooserView mvpView) {
            mvpView.hideProgress();
        }
    }

    /**
     * No arguments. Each call adds a new instance, which is applied once and then dropped.
     */
    public class ShowAlertOnActionAppDedupedCommand extends ViewCommand<DocumentChooserView> {

        ShowAlertOnActionAppDedupedCommand() {
            super("showAlertOnActionAppDeduped", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(DocumentChooserView mvpView) {
            mvpView.showAlertOnActionAppDeduped();
        }
    }

    public class ShowAlertOnActionAppUpdateRequiredCommand extends ViewCommand<DocumentChooserView> {

        ShowAlertOnActionAppUpdateRequiredCommand() {
            super("showAlertOnActionAppUpdateRequired", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(DocumentChooserView mvpView) {
            mvpView.showAlertOnActionAppUpdateRequired();
        }
    }

    /**
     * Created only by navigateBack, which replays navigateBack once.
     */
    public class NavigateBackCommand extends ViewCommand<DocumentChooserView> {

        NavigateBackCommand() {
            super("navigateBack", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(DocumentChooserView mvpView) {
            mvpView.navigateBack();
        }
    }

    /**
     * Holds the six arguments of showDocumentChooser for replay.
     */
    public class OpenDocumentChooserFragmentCommand extends ViewCommand<DocumentChooserView> {
        public final ArrayList<DocumentToChoose> documentToChoose;
        public final Long inquiryId;
        public final boolean allowCancel;
        public final InquiryRequirement inquiryRequirement;
        /**
         * The list and the array are stored by reference, not copied. Changes the caller makes
         * before a delayed replay therefore show up when the command is applied.
         */
        public final String[] documentIds;
        public final int inquiryGroup;

        OpenDocumentChooserFragmentCommand(ArrayList<DocumentToChoose> documentToChoose, Long inquiryId, boolean allowCancel, InquiryRequirement inquiryRequirement, String[] documentIds, int inquiryGroup) {
            super("openDocumentChooserFragment", OneExecutionStateStrategy.class);
            this.documentToChoose = documentToChoose;
            this.inquiryId = inquiryId;
            this.allowCancel = allowCancel;
            this.inquiryRequirement = inquiryRequirement;
            this.documentIds = documentIds;
            this.inquiryGroup = inquiryGroup;
        }

        @Override
        public void apply(DocumentChooserView mvpView) {
            mvpView.showDocumentChooser(this.documentToChoose, this.inquiryId, this.allowCancel, this.inquiryRequirement, this.documentIds, this.inquiryGroup);
        }
    }

    /**
     * inquiryId is kept as a primitive long, matching openAskSelfie.
     */
    public class NavigateToAskSelfieCommand extends ViewCommand<DocumentChooserView> {
        public final long inquiryId;

        NavigateToAskSelfieCommand(long inquiryId) {
            super("navigateToAskSelfie", OneExecutionStateStrategy.class);
            this.inquiryId = inquiryId;
        }

        @Override
        public void apply(DocumentChooserView mvpView) {
            mvpView.openAskSelfie(this.inquiryId);
        }
    }

    /**
     * The sets are stored as given, so a delayed replay sees their contents at apply time.
     */
    public class NavigateToAddDocumentCommand extends ViewCommand<DocumentChooserView> {
        public final Set<? extends DocumentType> documentTypes;
        public final Set<? extends DocumentCategory> documentCategories;
        public final Set<String> tagsToInclude;

        NavigateToAddDocumentCommand(Set<? extends DocumentType> documentTypes, Set<? extends DocumentCategory> documentCategories, Set<String> tagsToInclude) {
            super("navigateToAddDocument", OneExecutionStateStrategy.class);
            this.documentTypes = documentTypes;
            this.documentCategories = documentCategories;
            this.tagsToInclude = tagsToInclude;
        }

        @Override
        public void apply(DocumentChooserView mvpView) {
            mvpView.startFilter(this.documentTypes, this.documentCategories, this.tagsToInclude);
        }
    }

    /**
     * Adds the DocumentGroup to the three sets that NavigateToAddDocumentCommand carries.
     */
    public class NavigateToDocumentCaptureCommand extends ViewCommand<DocumentChooserView> {
        public final Set<? extends DocumentType> documentTypes;
        public final Set<? extends DocumentCategory> documentCategories;
        public final Set<String> tagsToInclude;
        public final DocumentGroup documentGroup;

        NavigateToDocumentCaptureCommand(Set<? extends DocumentType> documentTypes, Set<? extends DocumentCategory> documentCategories, Set<String> tagsToInclude, DocumentGroup documentGroup) {
            super("navigateToDocumentCapture", OneExecutionStateStrategy.class);
            this.documentTypes = documentTypes;
            this.documentCategories = documentCategories;
            this.tagsToInclude = tagsToInclude;
            this.documentGroup = documentGroup;
        }

        @Override
        public void apply(DocumentChooserView mvpView) {
            mvpView.startFilterForGroup(this.documentTypes, this.documentCategories, this.tagsToInclude, this.documentGroup);
        }
    }

    public class ShowInformationCommand extends ViewCommand<DocumentChooserView> {
        public final int titleId;
        public final int messageId;
        /**
         * Stores the onOkClicked callback passed to showInformation.
         */
        public final Function0<Unit> onClick;

        ShowInformationCommand(int titleId, int messageId, Function0<Unit> onClick) {
            super("showInformation", OneExecutionStateStrategy.class);
            this.titleId = titleId;
            this.messageId = messageId;
            this.onClick = onClick;
        }

        @Override
        public void apply(DocumentChooserView mvpView) {
            mvpView.showInformation(this.titleId, this.messageId, this.onClick);
        }
    }

    /**
     * Its field names differ from those of ShowThrowableErrorCommand, but the fields hold the same
     * eight arguments by position. For example, isVisible holds the boolean second argument and
     * positiveAction holds the first callback.
     */
    public class ShowThrowableErrorCmd extends moxy.viewstate.ViewCommand<DocumentChooserView> {
        public final Throwable throwable;
        public final boolean isVisible;
        public final Boolean isEnabled;
        public final kotlin.jvm.functions.Function0<kotlin.Unit> positiveAction;
        public final Integer iconRes;
        public final kotlin.jvm.functions.Function0<kotlin.Unit> negativeAction;
        public final kotlin.jvm.functions.Function0<kotlin.Unit> closeAction;
        public final com.peldavo.core.analytics.ErrorMessage errorMessage;

        ShowThrowableErrorCmd(Throwable throwable, boolean isVisible, Boolean isEnabled, kotlin.jvm.functions.Function0<kotlin.Unit> positiveAction, Integer iconRes, kotlin.jvm.functions.Function0<kotlin.Unit> negativeAction, kotlin.jvm.functions.Function0<kotlin.Unit> closeAction, com.peldavo.core.analytics.ErrorMessage errorMessage) {
            // The tag "showThrowableError" is separate from "showError", so this command does not
            // share a tag with the other error commands.
            super("showThrowableError", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
            this.throwable = throwable;
            this.isVisible = isVisible;
            this.isEnabled = isEnabled;
            this.positiveAction = positiveAction;
            this.iconRes = iconRes;
            this.negativeAction = negativeAction;
            this.closeAction = closeAction;
            this.errorMessage = errorMessage;
        }

        @Override
        public void apply(DocumentChooserView mvpView) {
            mvpView.showThrowableError(throwable, isVisible, isEnabled, positiveAction, iconRes, negativeAction, closeAction, errorMessage);
        }
    }

    @Override
    public void showThrowableError(Throwable throwable, boolean isVisible, Boolean isEnabled, kotlin.jvm.functions.Function0<kotlin.Unit> positiveAction, Integer iconRes, kotlin.jvm.functions.Function0<kotlin.Unit> negativeAction, kotlin.jvm.functions.Function0<kotlin.Unit> closeAction, com.peldavo.core.analytics.ErrorMessage errorMessage) {
        // Captures all eight arguments before the view check so that a detached call can still be
        // replayed later.
        ShowThrowableErrorCmd command = new ShowThrowableErrorCmd(throwable, isVisible, isEnabled, positiveAction, iconRes, negativeAction, closeAction, errorMessage);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (DocumentChooserView view : views) {
            view.showThrowableError(throwable, isVisible, isEnabled, positiveAction, iconRes, negativeAction, closeAction, errorMessage);
        }
        viewCommands.afterApply(command);
    }

    /**
     * Created only by showException. Its apply calls showException with the stored throwable.
     */
    public class ShowExceptionCmd extends moxy.viewstate.ViewCommand<DocumentChooserView> {
        public final Throwable throwable;

        ShowExceptionCmd(Throwable throwable) {
            super("showException", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
            this.throwable = throwable;
        }

        @Override
        public void apply(DocumentChooserView mvpView) {
            mvpView.showException(throwable);
        }
    }

    @Override
    public void showException(Throwable throwable) {
        // Queued under "showException". Like the other one-shot commands, it is kept while
        // detached and applied once on the next attach.
        ShowExceptionCmd command = new ShowExceptionCmd(throwable);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (DocumentChooserView view : views) {
            view.showException(throwable);
        }
        viewCommands.afterApply(command);
    }
}
