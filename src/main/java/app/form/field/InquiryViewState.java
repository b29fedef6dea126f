/*
 * Records every InquiryRequirementView call as a Moxy ViewCommand, so the call reaches the views
 * attached now and can be replayed to views that attach later. Each override follows the same
 * order. It builds a command and hands it to viewCommands.beforeApply so the command's strategy
 * can place it in the queue. It returns early when no view is attached, otherwise calls the same
 * method on every attached view, and then calls afterApply so the strategy can drop one-shot
 * commands. Commands under AddToEndStrategy stay queued and replay in order, while
 * OneExecutionStateStrategy commands run once and are removed.
 */
package app.form.field;

import com.peldavo.app.data.model.InquiryRequirement;
import com.peldavo.core.analytics.ErrorMessage;
import app.strategy.ProgressStrategy;

import java.util.Map;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Implements the view interface itself, so a presenter can hold this object in place of a real
 * view, and the inherited views set and viewCommands queue carry the state. A new interface method
 * needs the same build, beforeApply, dispatch, afterApply sequence, or its calls will not be
 * replayed to views that attach later.
 */
public class InquiryViewState
        extends com.peldavo.app.ui.applock.ProgressErrorViewState<InquiryRequirementView>
        implements InquiryRequirementView {

    /**
     * Queues the requirement and its values under AddToEndStrategy, so each call is kept and a
     * view attached later receives every requirement shown so far, oldest first.
     */
    @Override
    public void showRequirement(InquiryRequirement inquiry, Map<String, FieldValue> values) {
        DisplayRequirementCommand command =
                new DisplayRequirementCommand(inquiry, values);
        // The strategy queues the command before the attachment check, so a call made while no
        // view is attached is not lost but waits for the next attach.
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        // More than one view can be attached at once, and each receives the same arguments.
        for (InquiryRequirementView view : views) {
            view.showRequirement(inquiry, values);
        }
        // afterApply runs only after the views have handled the call; under AddToEndStrategy the
        // command stays in the queue.
        viewCommands.afterApply(command);
    }

    /**
     * Carries the arguments of one showRequirement call; the map is held by reference, so changes
     * made to it after the call are visible when the command replays.
     */
    public class DisplayRequirementCommand
            extends ViewCommand<InquiryRequirementView> {
        public final InquiryRequirement inquiry;
        public final Map<String, FieldValue> values;

        DisplayRequirementCommand(InquiryRequirement inquiry, Map<String, FieldValue> values) {
            // AddToEndStrategy appends without removing earlier commands that have the same tag,
            // so repeated calls pile up.
            super("displayRequirement", AddToEndStrategy.class);
            this.inquiry = inquiry;
            this.values = values;
        }

        /**
         * Replays the stored call on a view that attaches after the command was queued.
         */
        @Override
        public void apply(InquiryRequirementView view) {
            view.showRequirement(inquiry, values);
        }
    }

    /**
     * The loading flag is recorded under the tag setDoneButtonEnabled with AddToEndStrategy, so
     * every toggle is kept; calls of true and then false both replay on a later attach, and the
     * view ends in the false state.
     */
    @Override
    public void setLoading(boolean loading) {
        SetDoneButtonEnabledCommand command =
                new SetDoneButtonEnabledCommand(loading);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (InquiryRequirementView view : views) {
            view.setLoading(loading);
        }
        viewCommands.afterApply(command);
    }

    /**
     * Holds the flag of one setLoading call; apply passes it back unchanged.
     */
    public class SetDoneButtonEnabledCommand
            extends ViewCommand<InquiryRequirementView> {
        public final boolean loading;

        SetDoneButtonEnabledCommand(boolean loading) {
            super("setDoneButtonEnabled", AddToEndStrategy.class);
            this.loading = loading;
        }

        @Override
        public void apply(InquiryRequirementView view) {
            view.setLoading(loading);
        }
    }

    /**
     * The text is recorded as PickDateForFieldCommand under OneExecutionStateStrategy. It reaches
     * the views attached now, or the next view to attach if none is, and is then removed so it is
     * not shown again.
     */
    @Override
    public void showMessage(String text) {
        PickDateForFieldCommand command =
                new PickDateForFieldCommand(text);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (InquiryRequirementView view : views) {
            view.showMessage(text);
        }
        viewCommands.afterApply(command);
    }

    public class PickDateForFieldCommand
            extends ViewCommand<InquiryRequirementView> {
        /**
         * Holds the text given to showMessage; apply passes it back as that text.
         */
        public final String field;

        PickDateForFieldCommand(String field) {
            super("pickDateForField", OneExecutionStateStrategy.class);
            this.field = field;
        }

        @Override
        public void apply(InquiryRequirementView view) {
            view.showMessage(field);
        }
    }

    /**
     * Field updates accumulate under AddToEndStrategy: setting field a to 1 and then to 2 queues
     * two commands, and a newly attached view receives both in that order, ending with 2.
     */
    @Override
    public void updateFieldValue(String field, String value) {
        ValueUpdatedCommand command =
                new ValueUpdatedCommand(field, value);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (InquiryRequirementView view : views) {
            view.updateFieldValue(field, value);
        }
        viewCommands.afterApply(command);
    }

    public class ValueUpdatedCommand
            extends ViewCommand<InquiryRequirementView> {
        public final String field;
        public final String value;

        /**
         * apply forwards field and value in the same order they were received; the tag
         * onValueUpdated only labels the command.
         */
        ValueUpdatedCommand(String field, String value) {
            super("onValueUpdated", AddToEndStrategy.class);
            this.field = field;
            this.value = value;
        }

        @Override
        public void apply(InquiryRequirementView view) {
            view.updateFieldValue(field, value);
        }
    }

    /**
     * Takes no arguments and is one-shot, so a view attached later sees the offline alert at most
     * once.
     */
    @Override
    public void showAlertOnActionAppIsInOffline() {
        ShowOfflineAlertCommand command =
                new ShowOfflineAlertCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (InquiryRequirementView view : views) {
            view.showAlertOnActionAppIsInOffline();
        }
        viewCommands.afterApply(command);
    }

    public class ShowOfflineAlertCommand
            extends ViewCommand<InquiryRequirementView> {
        ShowOfflineAlertCommand() {
            super("showAlertOnActionAppIsInOffline", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(InquiryRequirementView view) {
            view.showAlertOnActionAppIsInOffline();
        }
    }

    /**
     * showContent is queued as CloseActivityCommand, tagged closeActivity and one-shot, so it is
     * delivered once and not replayed when a view re-attaches.
     */
    @Override
    public void showContent() {
        CloseActivityCommand command =
                new CloseActivityCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (InquiryRequirementView view : views) {
            view.showContent();
        }
        viewCommands.afterApply(command);
    }

    public class CloseActivityCommand
            extends ViewCommand<InquiryRequirementView> {
        CloseActivityCommand() {
            super("closeActivity", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(InquiryRequirementView view) {
            view.showContent();
        }
    }

    /**
     * hideProgressIndicator is recorded with ProgressStrategy under the tag progress, so its place
     * in the queue follows that strategy rather than the add-to-end or one-shot rules used
     * elsewhere.
     */
    @Override
    public void hideProgressIndicator() {
        ShowProgressCommand command =
                new ShowProgressCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (InquiryRequirementView view : views) {
            view.hideProgressIndicator();
        }
        viewCommands.afterApply(command);
    }

    public class ShowProgressCommand
            extends ViewCommand<InquiryRequirementView> {
        ShowProgressCommand() {
            super("progress", ProgressStrategy.class);
        }

        /**
         * apply calls hideProgressIndicator, the same method that created the command.
         */
        @Override
        public void apply(InquiryRequirementView view) {
            view.hideProgressIndicator();
        }
    }

    /**
     * One-shot alert without arguments, delivered once to the current or next attached view.
     */
    @Override
    public void showAlertOnActionAppDeduped() {
        ShowDedupedAlertCommand command =
                new ShowDedupedAlertCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (InquiryRequirementView view : views) {
            view.showAlertOnActionAppDeduped();
        }
        viewCommands.afterApply(command);
    }

    public class ShowDedupedAlertCommand
            extends ViewCommand<InquiryRequirementView> {
        ShowDedupedAlertCommand() {
            super("showAlertOnActionAppDeduped", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(InquiryRequirementView view) {
            view.showAlertOnActionAppDeduped();
        }
    }

    /**
     * One-shot alert without arguments; once run, it is dropped from the queue.
     */
    @Override
    public void showAlertOnActionAppUpdateRequired() {
        ShowUpdateRequiredAlertCommand command =
                new ShowUpdateRequiredAlertCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (InquiryRequirementView view : views) {
            view.showAlertOnActionAppUpdateRequired();
        }
        viewCommands.afterApply(command);
    }

    public class ShowUpdateRequiredAlertCommand
            extends ViewCommand<InquiryRequirementView> {
        ShowUpdateRequiredAlertCommand() {
            super("showAlertOnActionAppUpdateRequired", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(InquiryRequirementView view) {
            view.showAlertOnActionAppUpdateRequired();
        }
    }

    /**
     * hideProgress is queued as ShowDeactivatedAlertCommand, tagged
     * showAlertOnActionAppDeactivated and one-shot, so it is not replayed on a later attach.
     */
    @Override
    public void hideProgress() {
        ShowDeactivatedAlertCommand command =
                new ShowDeactivatedAlertCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (InquiryRequirementView view : views) {
            view.hideProgress();
        }
        viewCommands.afterApply(command);
    }

    public class ShowDeactivatedAlertCommand
            extends ViewCommand<InquiryRequirementView> {
        ShowDeactivatedAlertCommand() {
            super("showAlertOnActionAppDeactivated", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(InquiryRequirementView view) {
            view.hideProgress();
        }
    }

    /**
     * The two int arguments and the onDismiss callback are kept together, so a view that attaches
     * while the command is still queued gets all three at once.
     */
    @Override
    public void showInformation(int title, int message, kotlin.jvm.functions.Function0<kotlin.Unit> onDismiss) {
        ShowInformationCommand command =
                new ShowInformationCommand(title, message, onDismiss);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (InquiryRequirementView view : views) {
            view.showInformation(title, message, onDismiss);
        }
        viewCommands.afterApply(command);
    }

    public class ShowInformationCommand
            extends ViewCommand<InquiryRequirementView> {
        public final int title;
        public final int message;
        /**
         * The callback is stored as given and runs only if the receiving view invokes it.
         */
        public final kotlin.jvm.functions.Function0<kotlin.Unit> onDismiss;

        ShowInformationCommand(int title, int message, kotlin.jvm.functions.Function0<kotlin.Unit> onDismiss) {
            super("showInformation", OneExecutionStateStrategy.class);
            this.title = title;
            this.message = message;
            this.onDismiss = onDismiss;
        }

        @Override
        public void apply(InquiryRequirementView view) {
            view.showInformation(title, message, onDismiss);
        }
    }

    /**
     * The error is delivered once under the tag showError and is then removed from the queue.
     */
    @Override
    public void showException(Throwable error) {
        ShowThrowableCommand command =
                new ShowThrowableCommand(error);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (InquiryRequirementView view : views) {
            view.showException(error);
        }
        viewCommands.afterApply(command);
    }

    public class ShowThrowableCommand
            extends ViewCommand<InquiryRequirementView> {
        public final Throwable error;

        /**
         * Several errors raised while no view is attached each stay queued and are all applied, in
         * call order, on the next attach.
         */
        ShowThrowableCommand(Throwable error) {
            super("showError", OneExecutionStateStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(InquiryRequirementView view) {
            view.showException(error);
        }
    }

    /**
     * All nine arguments are stored and forwarded in the same order, boxed nullable ones included,
     * so a queued error replays with exactly the values of the call.
     */
    @Override
    public void showCodeError(int label, Integer title, boolean canRetry, Boolean message, kotlin.jvm.functions.Function0<kotlin.Unit> onCancel, Integer onDismiss, kotlin.jvm.functions.Function0<kotlin.Unit> onConfirm, kotlin.jvm.functions.Function0<kotlin.Unit> additionalMessage, ErrorMessage retryBlock) {
        ShowErrorCodeCommand command =
                new ShowErrorCodeCommand(label, title, canRetry, message, onCancel, onDismiss, onConfirm, additionalMessage, retryBlock);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (InquiryRequirementView view : views) {
            view.showCodeError(label, title, canRetry, message, onCancel, onDismiss, onConfirm, additionalMessage, retryBlock);
        }
        viewCommands.afterApply(command);
    }

    /**
     * Shares the tag showError with the other error commands, but OneExecutionStateStrategy still
     * runs each queued instance once.
     */
    public class ShowErrorCodeCommand
            extends ViewCommand<InquiryRequirementView> {
        public final int label;
        public final Integer title;
        public final boolean canRetry;
        public final Boolean message;
        public final kotlin.jvm.functions.Function0<kotlin.Unit> onCancel;
        public final Integer onDismiss;
        public final kotlin.jvm.functions.Function0<kotlin.Unit> onConfirm;
        public final kotlin.jvm.functions.Function0<kotlin.Unit> additionalMessage;
        public final ErrorMessage retryBlock;

        /**
         * The Integer and Boolean parameters may be null and are passed on unchanged; only label
         * and canRetry are primitives.
         */
        ShowErrorCodeCommand(int label, Integer title, boolean canRetry, Boolean message, kotlin.jvm.functions.Function0<kotlin.Unit> onCancel, Integer onDismiss, kotlin.jvm.functions.Function0<kotlin.Unit> onConfirm, kotlin.jvm.functions.Function0<kotlin.Unit> additionalMessage, ErrorMessage retryBlock) {
            super("showError", OneExecutionStateStrategy.class);
            this.label = label;
            this.title = title;
            this.canRetry = canRetry;
            this.message = message;
            this.onCancel = onCancel;
            this.onDismiss = onDismiss;
            this.onConfirm = onConfirm;
            this.additionalMessage = additionalMessage;
            this.retryBlock = retryBlock;
        }

        @Override
        public void apply(InquiryRequirementView view) {
            view.showCodeError(label, title, canRetry, message, onCancel, onDismiss, onConfirm, additionalMessage, retryBlock);
        }
    }

    /**
     * Follows the same path as showCodeError but with String texts, and each value lands in the
     * field of the same name.
     */
    @Override
    public void showStringError(String message, String additionalMessage, boolean canRetry, Boolean onDismiss, kotlin.jvm.functions.Function0<kotlin.Unit> onCancel, Integer onConfirm, kotlin.jvm.functions.Function0<kotlin.Unit> retryBlock, kotlin.jvm.functions.Function0<kotlin.Unit> errorType, ErrorMessage returnToEditor) {
        ShowErrorMessageCommand command =
                new ShowErrorMessageCommand(message, additionalMessage, canRetry, onDismiss, onCancel, onConfirm, retryBlock, errorType, returnToEditor);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (InquiryRequirementView view : views) {
            view.showStringError(message, additionalMessage, canRetry, onDismiss, onCancel, onConfirm, retryBlock, errorType, returnToEditor);
        }
        viewCommands.afterApply(command);
    }

    public class ShowErrorMessageCommand
            extends ViewCommand<InquiryRequirementView> {
        public final String message;
        public final String additionalMessage;
        public final boolean canRetry;
        public final Boolean onDismiss;
        public final kotlin.jvm.functions.Function0<kotlin.Unit> onCancel;
        public final Integer onConfirm;
        public final kotlin.jvm.functions.Function0<kotlin.Unit> retryBlock;
        public final kotlin.jvm.functions.Function0<kotlin.Unit> errorType;
        public final ErrorMessage returnToEditor;

        /**
         * Parameter names follow the interface declaration, and each is copied to the field of the
         * same name.
         */
        ShowErrorMessageCommand(String message, String additionalMessage, boolean canRetry, Boolean onDismiss, kotlin.jvm.functions.Function0<kotlin.Unit> onCancel, Integer onConfirm, kotlin.jvm.functions.Function0<kotlin.Unit> retryBlock, kotlin.jvm.functions.Function0<kotlin.Unit> errorType, ErrorMessage returnToEditor) {
            super("showError", OneExecutionStateStrategy.class);
            this.message = message;
            this.additionalMessage = additionalMessage;
            this.canRetry = canRetry;
            this.onDismiss = onDismiss;
            this.onCancel = onCancel;
            this.onConfirm = onConfirm;
            this.retryBlock = retryBlock;
            this.errorType = errorType;
            this.returnToEditor = returnToEditor;
        }

        @Override
        public void apply(InquiryRequirementView view) {
            view.showStringError(message, additionalMessage, canRetry, onDismiss, onCancel, onConfirm, retryBlock, errorType, returnToEditor);
        }
    }

    /**
     * The Throwable arrives in the parameter named canRetry and is forwarded first, in the
     * position the interface declares.
     */
    @Override
    public void showThrowableError(Throwable canRetry, boolean onDismiss, Boolean onCancel, kotlin.jvm.functions.Function0<kotlin.Unit> onConfirm, Integer retryBlock, kotlin.jvm.functions.Function0<kotlin.Unit> errorType, kotlin.jvm.functions.Function0<kotlin.Unit> returnToEditor, ErrorMessage additionalMessage) {
        ShowThrowableErrorCommand command =
                new ShowThrowableErrorCommand(canRetry, onDismiss, onCancel, onConfirm, retryBlock, errorType, returnToEditor, additionalMessage);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (InquiryRequirementView view : views) {
            view.showThrowableError(canRetry, onDismiss, onCancel, onConfirm, retryBlock, errorType, returnToEditor, additionalMessage);
        }
        viewCommands.afterApply(command);
    }

    public class ShowThrowableErrorCommand
            extends ViewCommand<InquiryRequirementView> {
        public final Throwable canRetry;
        public final boolean onDismiss;
        public final Boolean onCancel;
        public final kotlin.jvm.functions.Function0<kotlin.Unit> onConfirm;
        public final Integer retryBlock;
        public final kotlin.jvm.functions.Function0<kotlin.Unit> errorType;
        public final kotlin.jvm.functions.Function0<kotlin.Unit> returnToEditor;
        public final ErrorMessage additionalMessage;

        ShowThrowableErrorCommand(Throwable canRetry, boolean onDismiss, Boolean onCancel, kotlin.jvm.functions.Function0<kotlin.Unit> onConfirm, Integer retryBlock, kotlin.jvm.functions.Function0<kotlin.Unit> errorType, kotlin.jvm.functions.Function0<kotlin.Unit> returnToEditor, ErrorMessage additionalMessage) {
            super("showError", OneExecutionStateStrategy.class);
            this.canRetry = canRetry;
            this.onDismiss = onDismiss;
            this.onCancel = onCancel;
            this.onConfirm = onConfirm;
            this.retryBlock = retryBlock;
            this.errorType = errorType;
            this.returnToEditor = returnToEditor;
            this.additionalMessage = additionalMessage;
        }

        /**
         * Replays the eight stored values in the original order.
         */
        @Override
        public void apply(InquiryRequirementView view) {
            view.showThrowableError(canRetry, onDismiss, onCancel, onConfirm, retryBlock, errorType, returnToEditor, additionalMessage);
        }
    }
}
