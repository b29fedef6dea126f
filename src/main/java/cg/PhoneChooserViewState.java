/*
 * Sits between a presenter and its PhoneChooserView instances. Each interface method wraps its
 * arguments in a nested ViewCommand, hands it to the inherited viewCommands queue, forwards the
 * call to every attached view, and then reports back to the queue. Each nested command stores its
 * arguments, and its apply repeats the same view call when a view attaches later. The strategy
 * class and tag that a command passes to ViewCommand decide how long it stays queued.
 * ProgressCommand uses ProgressStrategy, and every other command here uses
 * OneExecutionStateStrategy.
 */
package cg;

import com.peldavo.core.analytics.ErrorMessage;

import java.util.ArrayList;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

import kotlin.Unit;
import app.strategy.ProgressStrategy;

/**
 * views, viewCommands and hasNotView come from the parent class. Every override follows the same
 * beforeApply, deliver, afterApply sequence, so a new view method needs both an override here and
 * a matching nested command.
 */
public class PhoneChooserViewState extends com.peldavo.app.ui.applock.ProgressErrorViewState<PhoneChooserView> implements PhoneChooserView {

    @Override
    public void navigateBack() {
        NavigateBackCommand command = new NavigateBackCommand();
        // The command is queued before the view check so that it survives when no view is attached
        // and can be replayed through apply on the next attach.
        viewCommands.beforeApply(command);

        // Returning here skips afterApply. Under OneExecutionStateStrategy that leaves the command
        // in the queue until a view attaches and receives it once.
        if (hasNotView()) {
            return;
        }

        // Live delivery calls the view method directly. The command object is only used later, for
        // replay.
        for (PhoneChooserView view : views) {
            view.navigateBack();
        }

        // Under OneExecutionStateStrategy this removes the command again, so a back navigation
        // that already ran is not repeated when a view re-attaches.
        viewCommands.afterApply(command);
    }

    @Override
    public void openPhoneChooserFragment(ArrayList<String> phones, String selectedPhone, boolean cancelable) {
        // The phone list is stored by reference in the command, so changes the caller makes to
        // that list before a replay are seen by the replayed call.
        OpenPhoneChooserCommand command = new OpenPhoneChooserCommand(phones, selectedPhone, cancelable);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PhoneChooserView view : views) {
            view.openPhoneChooserFragment(phones, selectedPhone, cancelable);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showAlertOnActionAppIsInOffline() {
        ShowInOfflineAlertCommand command = new ShowInOfflineAlertCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PhoneChooserView view : views) {
            view.showAlertOnActionAppIsInOffline();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void navigateToAddPhone() {
        NavigateToAddPhoneCommand command = new NavigateToAddPhoneCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PhoneChooserView view : views) {
            view.navigateToAddPhone();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showAlertOnActionAppDeduped() {
        ShowDedupedAlertCommand command = new ShowDedupedAlertCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PhoneChooserView view : views) {
            view.showAlertOnActionAppDeduped();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showAlertOnActionAppUpdateRequired() {
        ShowUpdateRequiredAlertCommand command = new ShowUpdateRequiredAlertCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PhoneChooserView view : views) {
            view.showAlertOnActionAppUpdateRequired();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void hideProgress() {
        ShowDeactivatedAlertCommand command = new ShowDeactivatedAlertCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PhoneChooserView view : views) {
            view.hideProgress();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void hideProgressIndicator() {
        // This command goes through the app's ProgressStrategy under the tag progress rather than
        // the one-shot strategy, so that strategy decides whether it stays queued after delivery.
        ProgressCommand command = new ProgressCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PhoneChooserView view : views) {
            view.hideProgressIndicator();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showInformation(int titleRes, int messageRes, kotlin.jvm.functions.Function0<Unit> onConfirm) {
        // onConfirm is kept inside the command until it is applied, so a dialog queued while no
        // view is attached keeps the callback, and whatever it captures, reachable until then.
        ShowInformationCommand command = new ShowInformationCommand(titleRes, messageRes, onConfirm);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PhoneChooserView view : views) {
            view.showInformation(titleRes, messageRes, onConfirm);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showStringError(String title, String message, boolean cancelable, Boolean retryable, kotlin.jvm.functions.Function0<Unit> onCancel, Integer iconRes, kotlin.jvm.functions.Function0<Unit> onRetry, kotlin.jvm.functions.Function0<Unit> onDismiss, ErrorMessage errorMessage) {
        // The nullable Boolean retryable and Integer iconRes are passed to the view unchanged,
        // null included, both now and when the command is replayed.
        ShowDetailedErrorCommand command = new ShowDetailedErrorCommand(title, message, cancelable, retryable, onCancel, iconRes, onRetry, onDismiss, errorMessage);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PhoneChooserView view : views) {
            view.showStringError(title, message, cancelable, retryable, onCancel, iconRes, onRetry, onDismiss, errorMessage);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showCodeError(int errorCode, Integer errorSubcode, boolean cancelable, Boolean retryable, kotlin.jvm.functions.Function0<Unit> onCancel, Integer iconRes, kotlin.jvm.functions.Function0<Unit> onRetry, kotlin.jvm.functions.Function0<Unit> onDismiss, ErrorMessage errorMessage) {
        // errorCode is a primitive int, while errorSubcode, retryable and iconRes are boxed and
        // may be null. All nine values reach the view exactly as given.
        ShowErrorCommand command = new ShowErrorCommand(errorCode, errorSubcode, cancelable, retryable, onCancel, iconRes, onRetry, onDismiss, errorMessage);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PhoneChooserView view : views) {
            view.showCodeError(errorCode, errorSubcode, cancelable, retryable, onCancel, iconRes, onRetry, onDismiss, errorMessage);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showException(Throwable throwable) {
        // Wraps only the throwable. showThrowableError below carries the dialog options and
        // callbacks as well.
        ShowThrowableCommand command = new ShowThrowableCommand(throwable);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PhoneChooserView view : views) {
            view.showException(throwable);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showThrowableError(Throwable throwable, boolean cancelable, Boolean retryable, kotlin.jvm.functions.Function0<Unit> onCancel, Integer iconRes, kotlin.jvm.functions.Function0<Unit> onRetry, kotlin.jvm.functions.Function0<Unit> onDismiss, ErrorMessage errorMessage) {
        // Uses the same tag, showError, as the other three error commands, but replays through
        // showThrowableError.
        ShowThrowableErrorCommand command = new ShowThrowableErrorCommand(throwable,  cancelable, retryable, onCancel, iconRes, onRetry, onDismiss, errorMessage);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PhoneChooserView view : views) {
            view.showThrowableError(throwable,  cancelable, retryable, onCancel, iconRes, onRetry, onDismiss, errorMessage);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Because apply calls hideProgressIndicator, replaying this command can only hide the
     * indicator. Nothing in this class shows it.
     */
    public class ProgressCommand extends ViewCommand<PhoneChooserView> {

        ProgressCommand() {
            // The tag progress and ProgressStrategy together decide how this command is kept
            // relative to other commands in the queue.
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(PhoneChooserView view) {
            view.hideProgressIndicator();
        }
    }

    /**
     * Holds two resource ids and a confirmation callback. It is delivered once and then dropped by
     * OneExecutionStateStrategy.
     */
    public class ShowInformationCommand extends ViewCommand<PhoneChooserView> {

        public final int titleRes;

        public final int messageRes;

        public final kotlin.jvm.functions.Function0<Unit> onConfirm;

        ShowInformationCommand(int titleRes, int messageRes, kotlin.jvm.functions.Function0<Unit> onConfirm) {
            super("showInformation", OneExecutionStateStrategy.class);

            this.titleRes = titleRes;
            this.messageRes = messageRes;
            this.onConfirm = onConfirm;
        }

        @Override
        public void apply(PhoneChooserView view) {
            view.showInformation(titleRes, messageRes, onConfirm);
        }
    }

    /**
     * Stores all nine arguments of showCodeError so that a replay reproduces the original call
     * field for field.
     */
    public class ShowErrorCommand extends ViewCommand<PhoneChooserView> {

        public final int errorCode;

        public final Integer errorSubcode;

        public final boolean cancelable;

        public final Boolean retryable;

        public final kotlin.jvm.functions.Function0<Unit> onCancel;

        public final Integer iconRes;

        public final kotlin.jvm.functions.Function0<Unit> onRetry;

        public final kotlin.jvm.functions.Function0<Unit> onDismiss;

        public final ErrorMessage errorMessage;

        ShowErrorCommand(int errorCode, Integer errorSubcode, boolean cancelable, Boolean retryable, kotlin.jvm.functions.Function0<Unit> onCancel, Integer iconRes, kotlin.jvm.functions.Function0<Unit> onRetry, kotlin.jvm.functions.Function0<Unit> onDismiss, ErrorMessage errorMessage) {
            // Shares the tag showError with ShowDetailedErrorCommand, ShowThrowableErrorCommand
            // and ShowThrowableCommand.
            super("showError", OneExecutionStateStrategy.class);

            this.errorCode = errorCode;
            this.errorSubcode = errorSubcode;
            this.cancelable = cancelable;
            this.retryable = retryable;
            this.onCancel = onCancel;
            this.iconRes = iconRes;
            this.onRetry = onRetry;
            this.onDismiss = onDismiss;
            this.errorMessage = errorMessage;
        }

        @Override
        public void apply(PhoneChooserView view) {
            view.showCodeError(errorCode, errorSubcode, cancelable, retryable, onCancel, iconRes, onRetry, onDismiss, errorMessage);
        }
    }

    /**
     * Carries literal title and message strings instead of a numeric code, and replays them
     * through showStringError.
     */
    public class ShowDetailedErrorCommand extends ViewCommand<PhoneChooserView> {

        public final String title;

        public final String message;

        public final boolean cancelable;

        public final Boolean retryable;

        public final kotlin.jvm.functions.Function0<Unit> onCancel;

        public final Integer iconRes;

        public final kotlin.jvm.functions.Function0<Unit> onRetry;

        public final kotlin.jvm.functions.Function0<Unit> onDismiss;

        public final ErrorMessage errorMessage;

        ShowDetailedErrorCommand(String title, String message, boolean cancelable, Boolean retryable, kotlin.jvm.functions.Function0<Unit> onCancel, Integer iconRes, kotlin.jvm.functions.Function0<Unit> onRetry, kotlin.jvm.functions.Function0<Unit> onDismiss, ErrorMessage errorMessage) {
            super("showError", OneExecutionStateStrategy.class);

            this.title = title;
            this.message = message;
            this.cancelable = cancelable;
            this.retryable = retryable;
            this.onCancel = onCancel;
            this.iconRes = iconRes;
            this.onRetry = onRetry;
            this.onDismiss = onDismiss;
            this.errorMessage = errorMessage;
        }

        @Override
        public void apply(PhoneChooserView view) {
            view.showStringError(title, message, cancelable, retryable, onCancel, iconRes, onRetry, onDismiss, errorMessage);
        }
    }

    /**
     * Like ShowErrorCommand, but it starts from a Throwable instead of a code. The same cancel,
     * retry and dismiss callbacks are held until the command is applied.
     */
    public class ShowThrowableErrorCommand extends ViewCommand<PhoneChooserView> {

        public final Throwable throwable;

        public final boolean cancelable;

        public final Boolean retryable;

        public final kotlin.jvm.functions.Function0<Unit> onCancel;

        public final Integer iconRes;

        public final kotlin.jvm.functions.Function0<Unit> onRetry;

        public final kotlin.jvm.functions.Function0<Unit> onDismiss;

        public final ErrorMessage errorMessage;

        ShowThrowableErrorCommand(Throwable throwable, boolean cancelable, Boolean retryable, kotlin.jvm.functions.Function0<Unit> onCancel, Integer iconRes, kotlin.jvm.functions.Function0<Unit> onRetry, kotlin.jvm.functions.Function0<Unit> onDismiss, ErrorMessage errorMessage) {
            super("showError", OneExecutionStateStrategy.class);
            this.throwable = throwable;
            this.cancelable = cancelable;
            this.retryable = retryable;
            this.onCancel = onCancel;
            this.iconRes = iconRes;
            this.onRetry = onRetry;
            this.onDismiss = onDismiss;
            this.errorMessage = errorMessage;
        }

        @Override
        public void apply(PhoneChooserView view) {
            view.showThrowableError(throwable, cancelable, retryable, onCancel, iconRes, onRetry, onDismiss, errorMessage);
        }
    }

    /**
     * Single-field error command behind showException. It is removed after one delivery, just like
     * the richer error commands.
     */
    public class ShowThrowableCommand extends ViewCommand<PhoneChooserView> {

        public final Throwable throwable;

        ShowThrowableCommand(Throwable throwable) {
            super("showError", OneExecutionStateStrategy.class);

            this.throwable = throwable;
        }

        @Override
        public void apply(PhoneChooserView view) {
            view.showException(throwable);
        }
    }
    public class ShowDeactivatedAlertCommand extends ViewCommand<PhoneChooserView> {

        ShowDeactivatedAlertCommand() {
            super("showAlertOnActionAppDeactivated", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PhoneChooserView view) {
            view.hideProgress();
        }
    }

    /**
     * The alert commands carry no data, and each apply only repeats the matching alert call on the
     * view.
     */
    public class ShowInOfflineAlertCommand extends ViewCommand<PhoneChooserView> {

        ShowInOfflineAlertCommand() {
            super("showAlertOnActionAppIsInOffline", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PhoneChooserView view) {
            view.showAlertOnActionAppIsInOffline();
        }
    }

    public class ShowUpdateRequiredAlertCommand extends ViewCommand<PhoneChooserView> {

        ShowUpdateRequiredAlertCommand() {
            super("showAlertOnActionAppUpdateRequired", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PhoneChooserView view) {
            view.showAlertOnActionAppUpdateRequired();
        }
    }

    public class ShowDedupedAlertCommand extends ViewCommand<PhoneChooserView> {

        ShowDedupedAlertCommand() {
            super("showAlertOnActionAppDeduped", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PhoneChooserView view) {
            view.showAlertOnActionAppDeduped();
        }
    }

    /**
     * Navigation command with no arguments. Being one-shot, a request made while detached
     * navigates once on the next attach and is not repeated afterwards.
     */
    public class NavigateToAddPhoneCommand extends ViewCommand<PhoneChooserView> {

        NavigateToAddPhoneCommand() {
            super("navigateToAddPhone", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PhoneChooserView view) {
            view.navigateToAddPhone();
        }
    }

    /**
     * Same one-shot handling as NavigateToAddPhoneCommand, so one navigateBack call produces at
     * most one back navigation per delivery.
     */
    public class NavigateBackCommand extends ViewCommand<PhoneChooserView> {

        NavigateBackCommand() {
            super("navigateBack", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PhoneChooserView view) {
            view.navigateBack();
        }
    }

    public class OpenPhoneChooserCommand extends ViewCommand<PhoneChooserView> {

        /**
         * The list passed to openPhoneChooserFragment, kept as the same object.
         */
        public final ArrayList<String> phones;

        public final String selectedPhone;
        /**
         * Passed straight through to the view; this class gives the flag no meaning of its own.
         */
        public final boolean cancelable;

        OpenPhoneChooserCommand(ArrayList<String> phones, String selectedPhone, boolean cancelable) {
            // A chooser request made while no view is attached is kept until attach and then
            // opened once, rather than being lost.
            super("openPhoneChooserFragment", OneExecutionStateStrategy.class);

            this.phones = phones;
            this.selectedPhone = selectedPhone;
            this.cancelable = cancelable;
        }

        @Override
        public void apply(PhoneChooserView view) {
            view.openPhoneChooserFragment(phones, selectedPhone, cancelable);
        }
    }
}
