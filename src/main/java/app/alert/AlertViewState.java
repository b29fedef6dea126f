/*
 * Turns each AlertView call into a Moxy ViewCommand, so alerts, error dialogs and progress changes
 * reach the screen even when no view is attached at the moment of the call. Every public method
 * follows one sequence. It builds a command that captures its arguments, hands it to
 * viewCommands.beforeApply, and stops there if no view is attached. Otherwise it calls the same
 * method directly on each attached view and then hands the command to viewCommands.afterApply. The
 * nested command classes hold those arguments and replay them through apply when the queue is
 * applied to a view. The tag and strategy given to each command's super constructor decide how it
 * is queued, and the four error commands share the tag "showError".
 */
package app.alert;

import app.di2.CaptureView;
import com.peldavo.core.analytics.ErrorMessage;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

import app.strategy.ProgressStrategy;
import com.peldavo.app.ui.applock.ProgressErrorViewState;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

/**
 * Moxy view state for AlertView, and a base for the view states of other AlertViews (the CaptureView
 * commands it doesn't override come from ProgressErrorViewState). Each call becomes a command that is recorded, sent to every
 * attached view, and kept or dropped according to its strategy. Views that attach later get the
 * commands that are still queued.
 */
public class AlertViewState<V extends CaptureView> extends ProgressErrorViewState<V> implements AlertView {
    /**
     * Shows the offline alert. The command carries no arguments, so every replay is identical, and
     * under OneExecutionStateStrategy it stays queued only until it has been delivered once.
     */
    @Override
    public void showAlertOnActionAppIsInOffline() {
        ShowOfflineAlertCommand command = new ShowOfflineAlertCommand();
        // Queuing must come before the view check. When no view is attached, the method returns
        // below and the command waits in the queue to be applied when a view attaches.
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        // Views are called directly rather than through command.apply; both paths invoke the same
        // view method with the same arguments.
        for (final V view : views) {
            view.showAlertOnActionAppIsInOffline();
        }

        // afterApply lets the strategy update the queue now that the command has run. For
        // OneExecutionStateStrategy that removes it, so a later attach does not show the alert
        // again.
        viewCommands.afterApply(command);
    }

    /**
     * Error dialog built from literal strings. The three callbacks and the ErrorMessage are stored
     * by reference in the command, so a replay hands the same callback objects to a newly attached
     * view. dismissible and secondaryButtonTextRes are boxed and may be null, which is passed on
     * unchanged.
     */
    @Override
    public void showStringError(final String title,
                                final String description,
                                final boolean cancelable,
                                final Boolean dismissible,
                                final Function0<Unit> onPrimaryButtonClick,
                                final Integer secondaryButtonTextRes,
                                final Function0<Unit> onSecondaryButtonClick,
                                final Function0<Unit> onTertiaryButtonClick,
                                final ErrorMessage errorMessage) {
        ShowStringErrorCommand command = new ShowStringErrorCommand(title, description,
                cancelable, dismissible, onPrimaryButtonClick, secondaryButtonTextRes,
                onSecondaryButtonClick, onTertiaryButtonClick, errorMessage);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (final V view : views) {
            view.showStringError(title, description, cancelable, dismissible,
                    onPrimaryButtonClick, secondaryButtonTextRes,
                    onSecondaryButtonClick, onTertiaryButtonClick, errorMessage);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Deduped alert, using the same queue-then-deliver sequence as the offline alert. Its own tag
     * "showAlertOnActionAppDeduped" keeps it apart from the error commands in the queue.
     */
    @Override
    public void showAlertOnActionAppDeduped() {
        ShowDedupedAlertCommand command = new ShowDedupedAlertCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (final V view : views) {
            view.showAlertOnActionAppDeduped();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Error dialog built from resource ids. primaryButtonTextRes is a primitive int and always
     * present, while descriptionRes and secondaryButtonTextRes are boxed and may be null. The
     * recorded ShowIntErrorCommand calls showCodeError with the arguments in the same order.
     */
    @Override
    public void showCodeError(
            final int primaryButtonTextRes,
            final Integer descriptionRes,
            final boolean cancelable,
            final Boolean dismissible,
            final Function0<Unit> onPrimaryButtonClick,
            final Integer secondaryButtonTextRes,
            final Function0<Unit> onSecondaryButtonClick,
            final Function0<Unit> onTertiaryButtonClick,
            final ErrorMessage errorMessage) {

        ShowIntErrorCommand command = new ShowIntErrorCommand(
                primaryButtonTextRes,
                descriptionRes,
                cancelable,
                dismissible,
                onPrimaryButtonClick, secondaryButtonTextRes,
                onSecondaryButtonClick, onTertiaryButtonClick, errorMessage);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (final V view : views) {
            view.showCodeError(primaryButtonTextRes, descriptionRes,
                    cancelable, dismissible,
                    onPrimaryButtonClick, secondaryButtonTextRes,
                    onSecondaryButtonClick, onTertiaryButtonClick, errorMessage);
        }

        viewCommands.afterApply(command);
    }

    /**
     * The command recorded here is ShowDeactivatedAlertCommand, whose apply calls hideProgress. A
     * view attaching later therefore receives hideProgress, queued under the tag
     * "showAlertOnActionAppDeactivated" with OneExecutionStateStrategy.
     */
    @Override
    public void hideProgress() {
        ShowDeactivatedAlertCommand command = new ShowDeactivatedAlertCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (final V view : views) {
            view.hideProgress();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Recorded as ShowProgressCommand, whose apply calls hideProgressIndicator. It uses the tag
     * "progress" and ProgressStrategy, so that strategy decides how it sits in the queue next to
     * other commands.
     */
    @Override
    public void hideProgressIndicator() {
        ShowProgressCommand command = new ShowProgressCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (final V view : views) {
            view.hideProgressIndicator();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Information dialog from two string resource ids. onDismiss is kept in the command and handed
     * to each view as is, including on replay.
     */
    @Override
    public void showInformation(
            final int titleResId,
            final int messageResId,
            final Function0<Unit> onDismiss) {

        ShowInformationCommand command = new ShowInformationCommand(
                titleResId,
                messageResId,
                onDismiss
        );
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (final V view : views) {
            view.showInformation(
                    titleResId,
                    messageResId,
                    onDismiss
            );
        }

        viewCommands.afterApply(command);
    }

    /**
     * Plain error from a Throwable only. It shares the tag "showError" with the richer error
     * commands but carries none of their button or cancel settings.
     */
    @Override
    public void showException(final Throwable throwable) {
        ShowSimpleErrorCommand command = new ShowSimpleErrorCommand(throwable);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (final V view : views) {
            view.showException(throwable);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Update-required alert, queued under its own tag and delivered once.
     */
    @Override
    public void showAlertOnActionAppUpdateRequired() {
        ShowUpdateRequiredAlertCommand command = new ShowUpdateRequiredAlertCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (final V view : views) {
            view.showAlertOnActionAppUpdateRequired();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Error dialog whose text comes from a Throwable. The other arguments match showStringError,
     * but there is no title or description.
     */
    @Override
    public void showThrowableError(final Throwable throwable,
                                   final boolean cancelable,
                                   final Boolean dismissible,
                                   final Function0<Unit> onPrimaryButtonClick,
                                   final Integer secondaryButtonTextRes,
                                   final Function0<Unit> onSecondaryButtonClick,
                                   final Function0<Unit> onTertiaryButtonClick,
                                   final ErrorMessage errorMessage) {

        ShowThrowableErrorCommand command = new ShowThrowableErrorCommand(
                throwable,
                cancelable,
                dismissible,
                onPrimaryButtonClick, secondaryButtonTextRes,
                onSecondaryButtonClick, onTertiaryButtonClick, errorMessage);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (final V view : views) {
            view.showThrowableError(throwable, cancelable, dismissible,
                    onPrimaryButtonClick, secondaryButtonTextRes,
                    onSecondaryButtonClick, onTertiaryButtonClick, errorMessage);
        }

        viewCommands.afterApply(command);
    }

    //region ======================================== ShowStringErrorCommand =========================

    public class ShowStringErrorCommand extends ViewCommand<V> {
        /**
         * Fields are public and final and are set once in the constructor, so the queued command
         * replays exactly the arguments of the original call.
         */
        public final String title;
        public final String description;
        public final boolean cancelable;
        public final Boolean dismissible;
        public final Function0<Unit> onPrimaryButtonClick;
        public final Integer secondaryButtonTextRes;
        public final Function0<Unit> onSecondaryButtonClick;
        public final Function0<Unit> onTertiaryButtonClick;
        public final ErrorMessage errorMessage;

        ShowStringErrorCommand(final String title,
                               final String description,
                               final boolean cancelable,
                               final Boolean dismissible,
                               final Function0<Unit> onPrimaryButtonClick,
                               final Integer secondaryButtonTextRes,
                               final Function0<Unit> onSecondaryButtonClick,
                               final Function0<Unit> onTertiaryButtonClick,
                               final ErrorMessage errorMessage) {
            // The tag "showError" is shared with ShowIntErrorCommand, ShowThrowableErrorCommand
            // and ShowSimpleErrorCommand. OneExecutionStateStrategy removes the command after its
            // first delivery.
            super("showError", OneExecutionStateStrategy.class);
            this.title = title;
            this.description = description;
            this.cancelable = cancelable;
            this.dismissible = dismissible;
            this.onPrimaryButtonClick = onPrimaryButtonClick;
            this.secondaryButtonTextRes = secondaryButtonTextRes;
            this.onSecondaryButtonClick = onSecondaryButtonClick;
            this.onTertiaryButtonClick = onTertiaryButtonClick;
            this.errorMessage = errorMessage;
        }

        /**
         * Moxy calls this when the queue is applied to a view; it replays the stored arguments in
         * the order showStringError declares them.
         */
        @Override
        public void apply(V view) {
            view.showStringError(title, description, cancelable, dismissible,
                    onPrimaryButtonClick, secondaryButtonTextRes, onSecondaryButtonClick,
                    onTertiaryButtonClick, errorMessage);
        }
    }

    //endregion

    //region ======================================== ShowIntErrorCommand =============================

    public class ShowIntErrorCommand extends ViewCommand<V> {
        public final int primaryButtonTextRes;
        public final Integer descriptionRes;
        public final boolean cancelable;
        public final Boolean dismissible;
        public final Function0<Unit> onPrimaryButtonClick;
        public final Integer secondaryButtonTextRes;
        public final Function0<Unit> onSecondaryButtonClick;
        public final Function0<Unit> onTertiaryButtonClick;
        public final ErrorMessage errorMessage;


        /**
         * Package-private inner-class constructor, so these commands are created only within
         * app.alert and need an enclosing AlertViewState.
         */
        ShowIntErrorCommand(final int primaryButtonTextRes,
                            final Integer descriptionRes,
                            final boolean cancelable,
                            final Boolean dismissible,
                            final Function0<Unit> onPrimaryButtonClick,
                            final Integer secondaryButtonTextRes,
                            final Function0<Unit> onSecondaryButtonClick,
                            final Function0<Unit> onTertiaryButtonClick,
                            final ErrorMessage errorMessage) {
            super("showError", OneExecutionStateStrategy.class);
            this.primaryButtonTextRes = primaryButtonTextRes;
            this.descriptionRes = descriptionRes;
            this.cancelable = cancelable;
            this.dismissible = dismissible;
            this.onPrimaryButtonClick = onPrimaryButtonClick;
            this.secondaryButtonTextRes = secondaryButtonTextRes;
            this.onSecondaryButtonClick = onSecondaryButtonClick;
            this.onTertiaryButtonClick = onTertiaryButtonClick;
            this.errorMessage = errorMessage;
        }

        /**
         * apply maps to showCodeError, not to a method named after the class, so the two must
         * change together when the signature changes.
         */
        @Override
        public void apply(V view) {
            view.showCodeError(primaryButtonTextRes, descriptionRes, cancelable, dismissible,
                    onPrimaryButtonClick, secondaryButtonTextRes,
                    onSecondaryButtonClick, onTertiaryButtonClick, errorMessage);
        }
    }

    //endregion

    //region ======================================== ShowThrowableErrorCommand =========================

    public class ShowThrowableErrorCommand extends ViewCommand<V> {
        public final Throwable throwable;
        public final boolean cancelable;
        public final Boolean dismissible;
        public final Function0<Unit> onPrimaryButtonClick;
        public final Integer secondaryButtonTextRes;
        public final Function0<Unit> onSecondaryButtonClick;
        public final Function0<Unit> onTertiaryButtonClick;
        public final ErrorMessage errorMessage;

        ShowThrowableErrorCommand(final Throwable throwable,
                                  final boolean cancelable,
                                  final Boolean dismissible,
                                  final Function0<Unit> onPrimaryButtonClick,
                                  final Integer secondaryButtonTextRes,
                                  final Function0<Unit> onSecondaryButtonClick,
                                  final Function0<Unit> onTertiaryButtonClick,
                                  final ErrorMessage errorMessage) {
            super("showError", OneExecutionStateStrategy.class);
            this.throwable = throwable;
            this.cancelable = cancelable;
            this.dismissible = dismissible;
            this.onPrimaryButtonClick = onPrimaryButtonClick;
            this.secondaryButtonTextRes = secondaryButtonTextRes;
            this.onSecondaryButtonClick = onSecondaryButtonClick;
            this.onTertiaryButtonClick = onTertiaryButtonClick;
            this.errorMessage = errorMessage;
        }

        /**
         * Passes the Throwable through unchanged, leaving the view to decide how to present it.
         */
        @Override
        public void apply(V view) {
            view.showThrowableError(throwable, cancelable, dismissible,
                    onPrimaryButtonClick, secondaryButtonTextRes, onSecondaryButtonClick, onTertiaryButtonClick, errorMessage);
        }
    }

    //endregion

    //region ======================================== ShowProgressCommand =============================

    public class ShowProgressCommand extends ViewCommand<V> {
        /**
         * Takes no arguments, so each queued instance replays the same hideProgressIndicator call.
         */
        ShowProgressCommand() {
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(V view) {
            view.hideProgressIndicator();
        }
    }

    //endregion

    //region ======================================== ShowOfflineAlertCommand =========================

    public class ShowOfflineAlertCommand extends ViewCommand<V> {
        ShowOfflineAlertCommand() {
            super("showAlertOnActionAppIsInOffline", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(V view) {
            view.showAlertOnActionAppIsInOffline();
        }
    }

    //endregion

    //region ======================================== ShowDedupedAlertCommand =========================

    public class ShowDedupedAlertCommand extends ViewCommand<V> {
        ShowDedupedAlertCommand() {
            super("showAlertOnActionAppDeduped", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(V view) {
            view.showAlertOnActionAppDeduped();
        }
    }

    //endregion

    //region ======================================== ShowDeactivatedAlertCommand =====================

    public class ShowDeactivatedAlertCommand extends ViewCommand<V> {
        /**
         * The tag is "showAlertOnActionAppDeactivated" while apply calls hideProgress. Anything
         * that matches commands by tag must use that tag for this call.
         */
        ShowDeactivatedAlertCommand() {
            super("showAlertOnActionAppDeactivated", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(V view) {
            view.hideProgress();
        }
    }

    //endregion

    //region ======================================== ShowInformationCommand ==========================

    public class ShowInformationCommand extends ViewCommand<V> {
        /**
         * Both ids are primitive ints, so a missing title or message cannot be expressed as null
         * here.
         */
        public final int titleResId;
        public final int messageResId;
        public final Function0<Unit> onDismiss;

        ShowInformationCommand(final int titleResId,
                               final int messageResId,
                               final Function0<Unit> onDismiss) {
            super("showInformation", OneExecutionStateStrategy.class);
            this.titleResId = titleResId;
            this.messageResId = messageResId;
            this.onDismiss = onDismiss;
        }

        @Override
        public void apply(V view) {
            view.showInformation(titleResId, messageResId, onDismiss);
        }
    }

    //endregion

    //region ======================================== ShowSimpleErrorCommand =========================

    public class ShowSimpleErrorCommand extends ViewCommand<V> {
        /**
         * Holds only the Throwable, and a replay calls showException, not showThrowableError.
         */
        public final Throwable throwable;

        ShowSimpleErrorCommand(final Throwable throwable) {
            super("showError", OneExecutionStateStrategy.class);
            this.throwable = throwable;
        }

        @Override
        public void apply(V view) {
            view.showException(throwable);
        }
    }

    //endregion

    //region ======================================== ShowUpdateRequiredAlertCommand =========================

    public class ShowUpdateRequiredAlertCommand extends ViewCommand<V> {
        /**
         * Its own tag keeps it apart from the "showError" commands in the queue.
         */
        ShowUpdateRequiredAlertCommand() {
            super("showAlertOnActionAppUpdateRequired", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(V view) {
            view.showAlertOnActionAppUpdateRequired();
        }
    }

    //endregion
}
