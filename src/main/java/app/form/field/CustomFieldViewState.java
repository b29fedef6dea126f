/*
 * Records every command sent to a CustomRequirementView and forwards it to each attached view, so
 * that views which attach later can be brought up to date by replay. Each view method wraps its
 * arguments in a matching nested ViewCommand, hands it to viewCommands.beforeApply so the
 * command's strategy can queue it, calls the same method on each attached view, and then calls
 * afterApply. When no view is attached the method returns before afterApply, which leaves the
 * command queued for replay. Commands on OneExecutionStateStrategy are delivered once, while
 * AddToEndSingleStrategy keeps the latest command of each class for every later view.
 */
package app.form.field;

import com.peldavo.app.data.model.CustomRequirementField;
import com.peldavo.core.analytics.ErrorMessage;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

import app.strategy.ProgressStrategy;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public class CustomFieldViewState extends com.peldavo.app.ui.applock.ProgressErrorViewState<CustomRequirementView> implements CustomRequirementView {

    /**
     * Carries no arguments; its apply repeats the offline alert on a view that receives it through
     * replay.
     */
    public class OfflineAlertCommand extends ViewCommand<CustomRequirementView> {
        OfflineAlertCommand() {
            super("showAlertOnActionAppIsInOffline", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CustomRequirementView mvpView) {
            mvpView.showAlertOnActionAppIsInOffline();
        }
    }

    @Override
    public void showAlertOnActionAppIsInOffline() {
        OfflineAlertCommand offlineAlertCommand = new OfflineAlertCommand();
        // beforeApply runs first so the command is queued under its strategy even when no view is
        // attached to receive it now.
        this.viewCommands.beforeApply(offlineAlertCommand);
        // With no attached view the method returns here and skips afterApply, so a
        // OneExecutionStateStrategy command stays in the queue until a view attaches and it is
        // replayed there.
        if (hasNotView()) {
            return;
        }
        // Live views get the direct call with the method's own arguments; the command's apply is
        // used only when the queue is replayed to a view.
        for (CustomRequirementView v : this.views) {
            v.showAlertOnActionAppIsInOffline();
        }
        // afterApply lets the strategy drop the command once the attached views have run it, which
        // for this one-shot strategy keeps it from showing again on a later view.
        this.viewCommands.afterApply(offlineAlertCommand);
    }

    /**
     * Holds all nine arguments of showStringError so the whole error can be rebuilt on a view
     * during replay; its field string carries the title argument.
     */
    public class TextErrorCommand extends ViewCommand<CustomRequirementView> {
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
         * Boxed arguments such as isRetryable and iconResId may be null and are stored as given;
         * no defaults are filled in here.
         */
        TextErrorCommand(String title, String text, boolean isSilent, Boolean isRetryable, Function0<Unit> onRetry, Integer iconResId, Function0<Unit> onCancel, Function0<Unit> onDismiss, ErrorMessage message) {
            // TextErrorCommand, ResourceErrorCommand, ThrowableErrorCommand and
            // ThrowableErrorWithActionsCommand all use the tag showError;
            // OneExecutionStateStrategy adds and removes each command object on its own, so the
            // shared tag does not merge them.
            super("showError", OneExecutionStateStrategy.class);
            this.string = title;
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
        public void apply(CustomRequirementView mvpView) {
            // Argument order must stay in step with showStringError's parameter list, since the
            // view receives these values by position.
            mvpView.showStringError(this.string, this.text, this.isSilent, this.isRetryable, this.onRetry, this.iconResId, this.onCancel, this.onDismiss, this.message);
        }
    }

    @Override
    public void showStringError(String title, String text, boolean isSilent, Boolean isRetryable, Function0<Unit> onRetry, Integer iconResId, Function0<Unit> onCancel, Function0<Unit> onDismiss, ErrorMessage message) {
        TextErrorCommand textErrorCommand = new TextErrorCommand(title, text, isSilent, isRetryable, onRetry, iconResId, onCancel, onDismiss, message);
        this.viewCommands.beforeApply(textErrorCommand);
        if (hasNotView()) {
            return;
        }
        for (CustomRequirementView v : this.views) {
            v.showStringError(title, text, isSilent, isRetryable, onRetry, iconResId, onCancel, onDismiss, message);
        }
        this.viewCommands.afterApply(textErrorCommand);
    }

    /**
     * Unlike the error commands, this one is kept after delivery: AddToEndSingleStrategy removes
     * any earlier AddFieldCommand and adds this one at the end, so a view attaching later is shown
     * only the latest field. Example: showField(a, true, "x") then showField(b, false, "y") leaves
     * one queued command, for b.
     */
    public class AddFieldCommand extends ViewCommand<CustomRequirementView> {
        public final CustomRequirementField field;
        public final boolean isRequired;
        public final String value;

        AddFieldCommand(CustomRequirementField field, boolean isRequired, String value) {
            super("addField", AddToEndSingleStrategy.class);
            this.field = field;
            this.isRequired = isRequired;
            this.value = value;
        }

        @Override
        public void apply(CustomRequirementView mvpView) {
            // Replay hands back the stored field, required flag and value exactly as the presenter
            // supplied them.
            mvpView.showField(this.field, this.isRequired, this.value);
        }
    }

    @Override
    public void showField(CustomRequirementField field, boolean isRequired, String value) {
        AddFieldCommand addFieldCommand = new AddFieldCommand(field, isRequired, value);
        this.viewCommands.beforeApply(addFieldCommand);
        if (hasNotView()) {
            return;
        }
        for (CustomRequirementView v : this.views) {
            v.showField(field, isRequired, value);
        }
        this.viewCommands.afterApply(addFieldCommand);
    }

    /**
     * Argument-free one-shot alert; it is queued only until the first view that runs it.
     */
    public class DedupedAlertCommand extends ViewCommand<CustomRequirementView> {
        DedupedAlertCommand() {
            super("showAlertOnActionAppDeduped", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CustomRequirementView mvpView) {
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
        for (CustomRequirementView v : this.views) {
            v.showAlertOnActionAppDeduped();
        }
        this.viewCommands.afterApply(dedupedAlertCommand);
    }

    /**
     * The error variant built from resource ids: resId is a primitive int and always has a value,
     * while titleResId and iconResId are boxed and may be null.
     */
    public class ResourceErrorCommand extends ViewCommand<CustomRequirementView> {
        public final int resId;
        public final Integer titleResId;

        public final Integer iconResId;
        public final boolean isSilent;
        public final Boolean isRetryable;
        public final ErrorMessage message;

        public final Function0<Unit> onCancel;
        public final Function0<Unit> onDismiss;
        public final Function0<Unit> onRetry;

        ResourceErrorCommand(int id, Integer titleResId, boolean isSilent, Boolean isRetryable, Function0<Unit> onRetry, Integer iconResId, Function0<Unit> onCancel, Function0<Unit> onDismiss, ErrorMessage message) {
            super("showError", OneExecutionStateStrategy.class);
            this.resId = id;
            this.titleResId = titleResId;
            this.isSilent = isSilent;
            this.isRetryable = isRetryable;
            this.onRetry = onRetry;
            this.iconResId = iconResId;
            this.onCancel = onCancel;
            this.onDismiss = onDismiss;
            this.message = message;
        }

        @Override
        public void apply(CustomRequirementView mvpView) {
            // Values go back in showCodeError's positional order, with titleResId in the title
            // slot and iconResId in the icon slot.
            mvpView.showCodeError(this.resId, this.titleResId, this.isSilent, this.isRetryable, this.onRetry, this.iconResId, this.onCancel, this.onDismiss, this.message);
        }
    }

    /**
     * The parameter title is an Integer resource id and lands in the command's titleResId field.
     */
    @Override
    public void showCodeError(int resId, Integer title, boolean isSilent, Boolean isRetryable, Function0<Unit> onRetry, Integer iconResId, Function0<Unit> onCancel, Function0<Unit> onDismiss, ErrorMessage message) {
        ResourceErrorCommand resourceErrorCommand = new ResourceErrorCommand(resId, title, isSilent, isRetryable, onRetry, iconResId, onCancel, onDismiss, message);
        this.viewCommands.beforeApply(resourceErrorCommand);
        if (hasNotView()) {
            return;
        }
        for (CustomRequirementView v : this.views) {
            v.showCodeError(resId, title, isSilent, isRetryable, onRetry, iconResId, onCancel, onDismiss, message);
        }
        this.viewCommands.afterApply(resourceErrorCommand);
    }

    /**
     * Queued only until delivered, so a view that attaches after it has run does not navigate back
     * a second time.
     */
    public class NavigateBackCommand extends ViewCommand<CustomRequirementView> {
        NavigateBackCommand() {
            super("navigateBack", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CustomRequirementView mvpView) {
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
        for (CustomRequirementView v : this.views) {
            v.navigateBackOrFinish();
        }
        this.viewCommands.afterApply(navigateBackCommand);
    }

    /**
     * Its tag is showAlertOnActionAppDeactivated, but both its apply and the method that creates
     * it, hideProgress, deal with hiding progress, so a replay of this command hides progress on
     * the view.
     */
    public class DeactivatedAlertCommand extends ViewCommand<CustomRequirementView> {
        DeactivatedAlertCommand() {
            super("showAlertOnActionAppDeactivated", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CustomRequirementView mvpView) {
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
        for (CustomRequirementView v : this.views) {
            v.hideProgress();
        }
        this.viewCommands.afterApply(deactivatedAlertCommand);
    }

    /**
     * Uses the app's own ProgressStrategy under the tag progress; how that strategy queues or
     * drops the command is decided in that class, not here.
     */
    public class ProgressCommand extends ViewCommand<CustomRequirementView> {
        ProgressCommand() {
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(CustomRequirementView mvpView) {
            mvpView.hideProgressIndicator();
        }
    }

    @Override
    public void hideProgressIndicator() {
        // Queued before the view check like every other command, so a call made while no view is
        // attached still reaches the queue.
        ProgressCommand progressCommand = new ProgressCommand();
        this.viewCommands.beforeApply(progressCommand);
        if (hasNotView()) {
            return;
        }
        for (CustomRequirementView v : this.views) {
            v.hideProgressIndicator();
        }
        this.viewCommands.afterApply(progressCommand);
    }

    /**
     * Its enabled flag is passed on as the argument of setLoading. Under AddToEndSingleStrategy
     * only the latest value is kept, so setLoading(true) then setLoading(false) replays just false
     * to a view that attaches later.
     */
    public class DoneButtonEnabledCommand extends ViewCommand<CustomRequirementView> {
        public final boolean enabled;

        DoneButtonEnabledCommand(boolean enabled) {
            super("setDoneButtonEnabled", AddToEndSingleStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(CustomRequirementView mvpView) {
            mvpView.setLoading(this.enabled);
        }
    }

    @Override
    public void setLoading(boolean enabled) {
        DoneButtonEnabledCommand doneButtonEnabledCommand = new DoneButtonEnabledCommand(enabled);
        this.viewCommands.beforeApply(doneButtonEnabledCommand);
        if (hasNotView()) {
            return;
        }
        for (CustomRequirementView v : this.views) {
            v.setLoading(enabled);
        }
        this.viewCommands.afterApply(doneButtonEnabledCommand);
    }

    /**
     * Replays showEmptyState. Because AddToEndSingleStrategy removes earlier commands only of the
     * same class, it can sit in the queue beside a WrongValueErrorCommand, and queue order decides
     * which state a new view ends in. Example: showSaved, showEmptyState, showSaved leaves
     * ClearWrongValueErrorCommand then WrongValueErrorCommand, so a new view runs showEmptyState
     * and then showSaved.
     */
    public class ClearWrongValueErrorCommand extends ViewCommand<CustomRequirementView> {
        ClearWrongValueErrorCommand() {
            super("clearWrongValueError", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(CustomRequirementView mvpView) {
            mvpView.showEmptyState();
        }
    }

    @Override
    public void showEmptyState() {
        ClearWrongValueErrorCommand clearWrongValueErrorCommand = new ClearWrongValueErrorCommand();
        this.viewCommands.beforeApply(clearWrongValueErrorCommand);
        if (hasNotView()) {
            return;
        }
        for (CustomRequirementView v : this.views) {
            v.showEmptyState();
        }
        this.viewCommands.afterApply(clearWrongValueErrorCommand);
    }

    /**
     * Stores the two resource ids and the onDismiss callback so showInformation can be repeated on
     * replay with the same callback object.
     */
    public class InformationCommand extends ViewCommand<CustomRequirementView> {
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
        public void apply(CustomRequirementView mvpView) {
            mvpView.showInformation(this.titleResId, this.textResId, this.onDismiss);
        }
    }

    @Override
    public void showInformation(int title, int text, Function0<Unit> onDismiss) {
        // The same onDismiss object is given to live views and kept in the command, so a live call
        // and a replay share one callback.
        InformationCommand informationCommand = new InformationCommand(title, text, onDismiss);
        this.viewCommands.beforeApply(informationCommand);
        if (hasNotView()) {
            return;
        }
        for (CustomRequirementView v : this.views) {
            v.showInformation(title, text, onDismiss);
        }
        this.viewCommands.afterApply(informationCommand);
    }

    /**
     * Carries only the Throwable; of the showError commands it is the one without retry, cancel or
     * dismiss callbacks.
     */
    public class ThrowableErrorCommand extends ViewCommand<CustomRequirementView> {
        public final Throwable throwable;

        ThrowableErrorCommand(Throwable throwable) {
            super("showError", OneExecutionStateStrategy.class);
            this.throwable = throwable;
        }

        @Override
        public void apply(CustomRequirementView mvpView) {
            mvpView.showException(this.throwable);
        }
    }

    @Override
    public void showException(Throwable throwable) {
        ThrowableErrorCommand throwableErrorCommand = new ThrowableErrorCommand(throwable);
        this.viewCommands.beforeApply(throwableErrorCommand);
        if (hasNotView()) {
            return;
        }
        for (CustomRequirementView v : this.views) {
            v.showException(throwable);
        }
        this.viewCommands.afterApply(throwableErrorCommand);
    }

    /**
     * One-shot alert; it is dropped after its first delivery like the other alert commands.
     */
    public class UpdateRequiredAlertCommand extends ViewCommand<CustomRequirementView> {
        UpdateRequiredAlertCommand() {
            super("showAlertOnActionAppUpdateRequired", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CustomRequirementView mvpView) {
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
        for (CustomRequirementView v : this.views) {
            v.showAlertOnActionAppUpdateRequired();
        }
        this.viewCommands.afterApply(updateRequiredAlertCommand);
    }

    /**
     * The fullest Throwable-based error: it keeps the throwable together with the silence and
     * retry flags, icon, three callbacks and the ErrorMessage for replay.
     */
    public class ThrowableErrorWithActionsCommand extends ViewCommand<CustomRequirementView> {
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
        public void apply(CustomRequirementView mvpView) {
            mvpView.showThrowableError(this.throwable, this.isSilent, this.isRetryable, this.onRetry, this.iconResId, this.onCancel, this.onDismiss, this.message);
        }
    }

    @Override
    public void showThrowableError(Throwable throwable, boolean isSilent, Boolean isRetryable, Function0<Unit> onRetry, Integer iconResId, Function0<Unit> onCancel, Function0<Unit> onDismiss, ErrorMessage message) {
        // All eight arguments are captured before delivery, so a later replay needs nothing
        // recomputed.
        ThrowableErrorWithActionsCommand throwableErrorWithActionsCommand = new ThrowableErrorWithActionsCommand(throwable, isSilent, isRetryable, onRetry, iconResId, onCancel, onDismiss, message);
        this.viewCommands.beforeApply(throwableErrorWithActionsCommand);
        if (hasNotView()) {
            return;
        }
        for (CustomRequirementView v : this.views) {
            v.showThrowableError(throwable, isSilent, isRetryable, onRetry, iconResId, onCancel, onDismiss, message);
        }
        this.viewCommands.afterApply(throwableErrorWithActionsCommand);
    }

    /**
     * Tagged showWrongValueError, yet apply calls showSaved, and showSaved below is the method
     * that queues it; with AddToEndSingleStrategy the latest one stays queued for views that
     * attach later.
     */
    public class WrongValueErrorCommand extends ViewCommand<CustomRequirementView> {
        WrongValueErrorCommand() {
            super("showWrongValueError", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(CustomRequirementView mvpView) {
            mvpView.showSaved();
        }
    }

    @Override
    public void showSaved() {
        WrongValueErrorCommand wrongValueErrorCommand = new WrongValueErrorCommand();
        this.viewCommands.beforeApply(wrongValueErrorCommand);
        if (hasNotView()) {
            return;
        }
        for (CustomRequirementView v : this.views) {
            v.showSaved();
        }
        this.viewCommands.afterApply(wrongValueErrorCommand);
    }
}
