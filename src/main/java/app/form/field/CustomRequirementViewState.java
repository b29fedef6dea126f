/*
 * Keeps a replay queue of the commands sent to a RequirementFieldsView and passes each one to the
 * views attached at that moment. Each view method builds a nested ViewCommand holding its
 * arguments, queues it with viewCommands.beforeApply, calls the same method on every attached
 * view, and ends with afterApply. A method returns early when no view is attached, so its command
 * waits in the queue and is applied once a view attaches. Every command here uses
 * OneExecutionStateStrategy except ProgressCommand, so most of them run once and then leave the
 * queue.
 */
package app.form.field;

import com.peldavo.app.data.model.CustomRequirementField;
import com.peldavo.core.analytics.ErrorMessage;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

import app.strategy.ProgressStrategy;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public class CustomRequirementViewState extends com.peldavo.app.ui.applock.ProgressErrorViewState<RequirementFieldsView> implements RequirementFieldsView {

    /**
     * Argument-free; its apply repeats the offline alert on a view reached through replay.
     */
    public class OfflineAlertCommand extends ViewCommand<RequirementFieldsView> {
        OfflineAlertCommand() {
            super("showAlertOnActionAppIsInOffline", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RequirementFieldsView mvpView) {
            mvpView.showAlertOnActionAppIsInOffline();
        }
    }

    @Override
    public void showAlertOnActionAppIsInOffline() {
        OfflineAlertCommand offlineAlertCommand = new OfflineAlertCommand();
        // Queuing comes before the attached-view check so the alert is not lost when no view is
        // present.
        this.viewCommands.beforeApply(offlineAlertCommand);
        // Returning here skips afterApply, which is what keeps the one-shot command in the queue
        // for the next view to attach.
        if (hasNotView()) {
            return;
        }
        // Attached views are called directly with the method's own arguments; the command's apply
        // is used for replay only.
        for (RequirementFieldsView v : this.views) {
            v.showAlertOnActionAppIsInOffline();
        }
        // Once the attached views have run it, afterApply lets OneExecutionStateStrategy remove
        // the command, so later views never see it.
        this.viewCommands.afterApply(offlineAlertCommand);
    }

    /**
     * Keeps the nine showStringError arguments for replay; the string field holds the first
     * argument, named string in the constructor and message in showStringError.
     */
    public class TextErrorCommand extends ViewCommand<RequirementFieldsView> {
        public final Integer iconResId;
        public final boolean isSilent;
        public final Boolean isRetryable;
        public final ErrorMessage message;
        public final String string;
        public final String text;

        public final Function0<Unit> onCancel;
        public final Function0<Unit> onDismiss;
        public final Function0<Unit> onRetry;

        /**
         * Boxed values such as isRetryable and iconResId may be null and are stored as passed.
         */
        TextErrorCommand(String string, String text, boolean isSilent, Boolean isRetryable, Function0<Unit> onRetry, Integer iconResId, Function0<Unit> onCancel, Function0<Unit> onDismiss, ErrorMessage message) {
            // Shares the tag showError with the other three error commands;
            // OneExecutionStateStrategy adds and removes each command object on its own, so the
            // common tag does not combine them.
            super("showError", OneExecutionStateStrategy.class);
            this.string = string;
            this.text = text;
            this.isSilent = isSilent;
            this.isRetryable = isRetryable;
            this.onRetry = onRetry;
            this.iconResId = iconResId;
            this.onCancel = onCancel;
            this.onDismiss = onDismiss;
            this.message = message;
        }

        @Override
        public void apply(RequirementFieldsView mvpView) {
            mvpView.showStringError(this.string, this.text, this.isSilent, this.isRetryable, this.onRetry, this.iconResId, this.onCancel, this.onDismiss, this.message);
        }
    }

    /**
     * Here message is the title text and errorMessage the ErrorMessage object; the view gets them
     * in that order, message first and errorMessage last.
     */
    @Override
    public void showStringError(String message, String text, boolean isSilent, Boolean isRetryable, Function0<Unit> onRetry, Integer icon, Function0<Unit> onCancel, Function0<Unit> onDismiss, ErrorMessage errorMessage) {
        TextErrorCommand textErrorCommand = new TextErrorCommand(message, text, isSilent, isRetryable, onRetry, icon, onCancel, onDismiss, errorMessage);
        this.viewCommands.beforeApply(textErrorCommand);
        if (hasNotView()) {
            return;
        }
        for (RequirementFieldsView v : this.views) {
            v.showStringError(message, text, isSilent, isRetryable, onRetry, icon, onCancel, onDismiss, errorMessage);
        }
        this.viewCommands.afterApply(textErrorCommand);
    }

    /**
     * Unlike showField in CustomFieldViewState, this one is one-shot: a view that attaches after
     * delivery does not receive the field again, while a call made with no view attached is held
     * until one appears.
     */
    public class NavigateToFieldEditorCommand extends ViewCommand<RequirementFieldsView> {
        public final CustomRequirementField field;
        public final boolean isRequired;
        public final String value;

        NavigateToFieldEditorCommand(CustomRequirementField field, boolean isRequired, String value) {
            super("navigateToCustomFieldEditor", OneExecutionStateStrategy.class);
            this.field = field;
            this.isRequired = isRequired;
            this.value = value;
        }

        @Override
        public void apply(RequirementFieldsView mvpView) {
            // Replay passes the stored field, required flag and value unchanged, so the view sees
            // exactly what the presenter sent.
            mvpView.showField(this.field, this.isRequired, this.value);
        }
    }

    @Override
    public void showField(CustomRequirementField field, boolean isRequired, String value) {
        NavigateToFieldEditorCommand navigateToFieldEditorCommand = new NavigateToFieldEditorCommand(field, isRequired, value);
        this.viewCommands.beforeApply(navigateToFieldEditorCommand);
        if (hasNotView()) {
            return;
        }
        for (RequirementFieldsView v : this.views) {
            v.showField(field, isRequired, value);
        }
        this.viewCommands.afterApply(navigateToFieldEditorCommand);
    }

    /**
     * Argument-free alert, queued only until its first delivery.
     */
    public class DedupedAlertCommand extends ViewCommand<RequirementFieldsView> {
        DedupedAlertCommand() {
            super("showAlertOnActionAppDeduped", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RequirementFieldsView mvpView) {
            mvpView.showAlertOnActionAppDeduped();
        }
    }

    @Override
    public void showAlertOnActionAppDeduped() {
        DedupedAlertCommand dedupedAlertCommand = new DedupedAlertCommand();
        this.viewCommands.beforeApply(dedupedAlertCommand);
        if (hasNotView()) {
            return;
        }
        for (RequirementFieldsView v : this.views) {
            v.showAlertOnActionAppDeduped();
        }
        this.viewCommands.afterApply(dedupedAlertCommand);
    }

    /**
     * Error built from resource ids: resId is a primitive int, so it always has a value, while
     * title and icon arrive boxed and may be null.
     */
    public class ResourceErrorCommand extends ViewCommand<RequirementFieldsView> {
        public final int resId;
        public final Integer titleResId;

        public final Integer iconResId;
        public final boolean isSilent;
        public final Boolean isRetryable;
        public final ErrorMessage message;

        public final Function0<Unit> onCancel;
        public final Function0<Unit> onDismiss;
        public final Function0<Unit> onRetry;

        /**
         * Constructor parameters title and icon are stored under the names titleResId and
         * iconResId.
         */
        ResourceErrorCommand(int resId, Integer title, boolean isSilent, Boolean isRetryable, Function0<Unit> onRetry, Integer icon, Function0<Unit> onCancel, Function0<Unit> onDismiss, ErrorMessage message) {
            super("showError", OneExecutionStateStrategy.class);
            this.resId = resId;
            this.titleResId = title;
            this.isSilent = isSilent;
            this.isRetryable = isRetryable;
            this.onRetry = onRetry;
            this.iconResId = icon;
            this.onCancel = onCancel;
            this.onDismiss = onDismiss;
            this.message = message;
        }

        @Override
        public void apply(RequirementFieldsView mvpView) {
            // The stored values go back in the positional order showCodeError declares, with
            // titleResId in the title slot and iconResId in the icon slot.
            mvpView.showCodeError(this.resId, this.titleResId, this.isSilent, this.isRetryable, this.onRetry, this.iconResId, this.onCancel, this.onDismiss, this.message);
        }
    }

    @Override
    public void showCodeError(int resId, Integer title, boolean isSilent, Boolean isRetryable, Function0<Unit> onRetry, Integer icon, Function0<Unit> onCancel, Function0<Unit> onDismiss, ErrorMessage message) {
        ResourceErrorCommand resourceErrorCommand = new ResourceErrorCommand(resId, title, isSilent, isRetryable, onRetry, icon, onCancel, onDismiss, message);
        this.viewCommands.beforeApply(resourceErrorCommand);
        if (hasNotView()) {
            return;
        }
        for (RequirementFieldsView v : this.views) {
            v.showCodeError(resId, title, isSilent, isRetryable, onRetry, icon, onCancel, onDismiss, message);
        }
        this.viewCommands.afterApply(resourceErrorCommand);
    }

    /**
     * Being one-shot, the back navigation runs on the views attached when it is called, or on the
     * first view to attach afterwards, and not again.
     */
    public class NavigateBackCommand extends ViewCommand<RequirementFieldsView> {
        NavigateBackCommand() {
            super("navigateBack", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RequirementFieldsView mvpView) {
            mvpView.navigateBackOrFinish();
        }
    }

    @Override
    public void navigateBackOrFinish() {
        NavigateBackCommand navigateBackCommand = new NavigateBackCommand();
        this.viewCommands.beforeApply(navigateBackCommand);
        if (hasNotView()) {
            return;
        }
        for (RequirementFieldsView v : this.views) {
            v.navigateBackOrFinish();
        }
        this.viewCommands.afterApply(navigateBackCommand);
    }

    /**
     * Tagged showAlertOnActionAppDeactivated, but the method that builds it and its apply both use
     * hideProgress, so a replay hides progress.
     */
    public class DeactivatedAlertCommand extends ViewCommand<RequirementFieldsView> {
        DeactivatedAlertCommand() {
            super("showAlertOnActionAppDeactivated", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RequirementFieldsView mvpView) {
            mvpView.hideProgress();
        }
    }

    @Override
    public void hideProgress() {
        DeactivatedAlertCommand deactivatedAlertCommand = new DeactivatedAlertCommand();
        this.viewCommands.beforeApply(deactivatedAlertCommand);
        if (hasNotView()) {
            return;
        }
        for (RequirementFieldsView v : this.views) {
            v.hideProgress();
        }
        this.viewCommands.afterApply(deactivatedAlertCommand);
    }

    /**
     * Queued under the app's ProgressStrategy with the tag progress, the only strategy in this
     * class other than OneExecutionStateStrategy; what it keeps or drops is set in that strategy.
     */
    public class ProgressCommand extends ViewCommand<RequirementFieldsView> {
        ProgressCommand() {
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(RequirementFieldsView mvpView) {
            mvpView.hideProgressIndicator();
        }
    }

    @Override
    public void hideProgressIndicator() {
        ProgressCommand progressCommand = new ProgressCommand();
        this.viewCommands.beforeApply(progressCommand);
        // As in every method here, with no view attached the command is left queued; whether it
        // stays there depends on ProgressStrategy.
        if (hasNotView()) {
            return;
        }
        for (RequirementFieldsView v : this.views) {
            v.hideProgressIndicator();
        }
        this.viewCommands.afterApply(progressCommand);
    }

    /**
     * Tagged navigateToCustomRequirementsIndirectView; showSubmitted creates it and its apply
     * calls showSubmitted, once.
     */
    public class NavigateToIndirectViewCommand extends ViewCommand<RequirementFieldsView> {
        NavigateToIndirectViewCommand() {
            super("navigateToCustomRequirementsIndirectView", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RequirementFieldsView mvpView) {
            mvpView.showSubmitted();
        }
    }

    @Override
    public void showSubmitted() {
        NavigateToIndirectViewCommand navigateToIndirectViewCommand = new NavigateToIndirectViewCommand();
        // If showSubmitted is called while no view is attached, this queued command is how the
        // view learns of it when it attaches.
        this.viewCommands.beforeApply(navigateToIndirectViewCommand);
        if (hasNotView()) {
            return;
        }
        for (RequirementFieldsView v : this.views) {
            v.showSubmitted();
        }
        this.viewCommands.afterApply(navigateToIndirectViewCommand);
    }

    /**
     * Holds both resource ids and the onDismiss callback so showInformation can be repeated on
     * replay with the same callback instance.
     */
    public class InformationCommand extends ViewCommand<RequirementFieldsView> {
        public final Function0<Unit> onDismiss;
        public final int textResId;
        public final int titleResId;

        InformationCommand(int titleResId, int textResId, Function0<Unit> onDismiss) {
            super("showInformation", OneExecutionStateStrategy.class);
            this.titleResId = titleResId;
            this.textResId = textResId;
            this.onDismiss = onDismiss;
        }

        @Override
        public void apply(RequirementFieldsView mvpView) {
            mvpView.showInformation(this.titleResId, this.textResId, this.onDismiss);
        }
    }

    @Override
    public void showInformation(int title, int text, Function0<Unit> onDismiss) {
        InformationCommand informationCommand = new InformationCommand(title, text, onDismiss);
        // The same onDismiss object goes to the live views and into the command, so a live call
        // and a replay share one callback.
        this.viewCommands.beforeApply(informationCommand);
        if (hasNotView()) {
            return;
        }
        for (RequirementFieldsView v : this.views) {
            v.showInformation(title, text, onDismiss);
        }
        this.viewCommands.afterApply(informationCommand);
    }

    /**
     * Carries only the Throwable, without the retry, cancel or dismiss callbacks of
     * ThrowableErrorWithActionsCommand.
     */
    public class ThrowableErrorCommand extends ViewCommand<RequirementFieldsView> {
        public final Throwable throwable;

        ThrowableErrorCommand(Throwable throwable) {
            super("showError", OneExecutionStateStrategy.class);
            this.throwable = throwable;
        }

        @Override
        public void apply(RequirementFieldsView mvpView) {
            mvpView.showException(this.throwable);
        }
    }

    /**
     * The parameter is named error here; it becomes the command's throwable field.
     */
    @Override
    public void showException(Throwable error) {
        ThrowableErrorCommand throwableErrorCommand = new ThrowableErrorCommand(error);
        this.viewCommands.beforeApply(throwableErrorCommand);
        if (hasNotView()) {
            return;
        }
        for (RequirementFieldsView v : this.views) {
            v.showException(error);
        }
        this.viewCommands.afterApply(throwableErrorCommand);
    }

    /**
     * One-shot alert like the others; dropped after the first view runs it.
     */
    public class UpdateRequiredAlertCommand extends ViewCommand<RequirementFieldsView> {
        UpdateRequiredAlertCommand() {
            super("showAlertOnActionAppUpdateRequired", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RequirementFieldsView mvpView) {
            mvpView.showAlertOnActionAppUpdateRequired();
        }
    }

    @Override
    public void showAlertOnActionAppUpdateRequired() {
        UpdateRequiredAlertCommand updateRequiredAlertCommand = new UpdateRequiredAlertCommand();
        this.viewCommands.beforeApply(updateRequiredAlertCommand);
        if (hasNotView()) {
            return;
        }
        for (RequirementFieldsView v : this.views) {
            v.showAlertOnActionAppUpdateRequired();
        }
        this.viewCommands.afterApply(updateRequiredAlertCommand);
    }

    /**
     * Stores the throwable with its silence and retry flags, optional icon, three callbacks and
     * ErrorMessage, all needed to repeat showThrowableError on replay.
     */
    public class ThrowableErrorWithActionsCommand extends ViewCommand<RequirementFieldsView> {
        public final Integer iconResId;
        public final boolean isSilent;
        public final Boolean isRetryable;
        public final ErrorMessage message;
        public final Throwable throwable;

        public final Function0<Unit> onCancel;
        public final Function0<Unit> onDismiss;
        public final Function0<Unit> onRetry;

        ThrowableErrorWithActionsCommand(Throwable throwable, boolean isSilent, Boolean isRetryable, Function0<Unit> onRetry, Integer iconResId, Function0<Unit> onCancel, Function0<Unit> onDismiss, ErrorMessage message) {
            super("showError", OneExecutionStateStrategy.class);
            this.throwable = throwable;
            this.isSilent = isSilent;
            this.isRetryable = isRetryable;
            this.onRetry = onRetry;
            this.iconResId = iconResId;
            this.onCancel = onCancel;
            this.onDismiss = onDismiss;
            this.message = message;
        }

        @Override
        public void apply(RequirementFieldsView mvpView) {
            // Argument order here must match showThrowableError's parameters, which the view reads
            // by position.
            mvpView.showThrowableError(this.throwable, this.isSilent, this.isRetryable, this.onRetry, this.iconResId, this.onCancel, this.onDismiss, this.message);
        }
    }

    @Override
    public void showThrowableError(Throwable throwable, boolean isSilent, Boolean isRetryable, Function0<Unit> onRetry, Integer iconResId, Function0<Unit> onCancel, Function0<Unit> onDismiss, ErrorMessage message) {
        // All eight arguments are captured first, so nothing needs to be recomputed if the call is
        // replayed later.
        ThrowableErrorWithActionsCommand throwableErrorWithActionsCommand = new ThrowableErrorWithActionsCommand(throwable, isSilent, isRetryable, onRetry, iconResId, onCancel, onDismiss, message);
        this.viewCommands.beforeApply(throwableErrorWithActionsCommand);
        if (hasNotView()) {
            return;
        }
        for (RequirementFieldsView v : this.views) {
            v.showThrowableError(throwable, isSilent, isRetryable, onRetry, iconResId, onCancel, onDismiss, message);
        }
        this.viewCommands.afterApply(throwableErrorWithActionsCommand);
    }

    /**
     * Tagged navigateToCustomRequirementsForm, while closeScreen builds it and its apply calls
     * closeScreen; being one-shot, a screen close reaches the first view only once.
     */
    public class NavigateToRequirementsFormCommand extends ViewCommand<RequirementFieldsView> {
        NavigateToRequirementsFormCommand() {
            super("navigateToCustomRequirementsForm", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RequirementFieldsView mvpView) {
            mvpView.closeScreen();
        }
    }

    @Override
    public void closeScreen() {
        // Like the others, closeScreen queues before checking for views, so a close requested
        // while no view is attached is applied when a view attaches.
        NavigateToRequirementsFormCommand navigateToRequirementsFormCommand = new NavigateToRequirementsFormCommand();
        this.viewCommands.beforeApply(navigateToRequirementsFormCommand);
        if (hasNotView()) {
            return;
        }
        for (RequirementFieldsView v : this.views) {
            v.closeScreen();
        }
        this.viewCommands.afterApply(navigateToRequirementsFormCommand);
    }
}
