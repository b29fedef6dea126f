/*
 * Records calls made on a RegistrationProgressBaseView and forwards them to the attached views, so
 * a presenter can report information, errors and alerts at any time. Each method builds a
 * ViewCommand from its arguments and passes it to viewCommands.beforeApply. It returns early when
 * no view is attached; otherwise it calls each view and then afterApply. Every command here uses
 * OneExecutionStateStrategy, so each one is delivered once, either at once or to the next view
 * that attaches, and is then removed.
 */
package com.peldavo.app.ui.registration;

import moxy.viewstate.strategy.AddToEndSingleStrategy;
import java.util.Iterator;

import com.peldavo.core.analytics.ErrorMessage;

import kotlin.jvm.functions.Function0;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

import kotlin.Unit;

import app.strategy.ProgressStrategy;

public class RegistrationWelcomeViewState extends com.peldavo.app.ui.applock.ProgressErrorViewState<RegistrationProgressBaseView> implements RegistrationProgressBaseView {

    /**
     * Uses a nested if rather than an early return, but the outcome matches the other methods: the
     * command is queued first and forwarded only when views exist.
     */
    @Override
    public void showInformation(int titleResId, int messageResId, Function0<Unit> buttonClickFunc) {
        RegistrationWelcomeViewState.ShowInformationCommand showInformationCommand = new RegistrationWelcomeViewState.ShowInformationCommand(titleResId, messageResId, buttonClickFunc);
        // Because the command is queued before the view check, a call made while detached is not
        // lost and is applied when a view attaches.
        this.viewCommands.beforeApply(showInformationCommand);
        if (!this.hasNotView()) {
            Iterator<RegistrationProgressBaseView> iterator = this.views.iterator();

            while (iterator.hasNext()) {
                RegistrationProgressBaseView view = iterator.next();
                view.showInformation(titleResId, messageResId, buttonClickFunc);
            }

            // Reached only when views were called. It lets the strategy remove the delivered
            // command, so the dialog is not shown again.
            this.viewCommands.afterApply(showInformationCommand);
        }
    }

    /**
     * Stores the dialog's two resource IDs and the button callback; the callback stays referenced
     * while the command is queued.
     */
    public class ShowInformationCommand extends ViewCommand<RegistrationProgressBaseView> {
        public final int titleResId;
        public final int messageResId;
        public final Function0<Unit> buttonClickFunc;

        ShowInformationCommand(int titleResId, int messageResId, Function0<Unit> buttonClickFunc) {
            // With one-execution, the information is shown once and not again when the view
            // re-attaches.
            super("showInformation", OneExecutionStateStrategy.class);
            this.titleResId = titleResId;
            this.messageResId = messageResId;
            this.buttonClickFunc = buttonClickFunc;
        }

        @Override
        public void apply(RegistrationProgressBaseView view) {
            view.showInformation(this.titleResId, this.messageResId, this.buttonClickFunc);
        }
    }

    /**
     * Copies the string error's nine arguments into final fields. apply passes them back in the
     * same order, leaving nulls in the boxed fields as they are.
     */
    public class CvShowStringErrorCommand extends ViewCommand<RegistrationProgressBaseView> {
        public final String text;
        public final String title;
        public final boolean isVisible;
        public final Boolean isEnabled;
        public final Function0<Unit> positiveAction;
        public final Integer iconRes;
        public final Function0<Unit> negativeAction;
        public final Function0<Unit> closeAction;
        public final ErrorMessage errorMessage;

        CvShowStringErrorCommand(String text, String title, boolean isVisible, Boolean isEnabled, Function0<Unit> positiveAction, Integer iconRes, Function0<Unit> negativeAction, Function0<Unit> closeAction, ErrorMessage errorMessage) {
            // The command is removed after its first delivery, so a view that re-attaches does not
            // see the same error again.
            super("showStringError", OneExecutionStateStrategy.class);
            this.text = text;
            this.title = title;
            this.isVisible = isVisible;
            this.isEnabled = isEnabled;
            this.positiveAction = positiveAction;
            this.iconRes = iconRes;
            this.negativeAction = negativeAction;
            this.closeAction = closeAction;
            this.errorMessage = errorMessage;
        }

        @Override
        public void apply(RegistrationProgressBaseView mvpView) {
            mvpView.showStringError(text, title, isVisible, isEnabled, positiveAction, iconRes, negativeAction, closeAction, errorMessage);
        }
    }

    /**
     * When called while detached, this only queues the command; the next view to attach receives
     * the error once.
     */
    @Override
    public void showStringError(String text, String title, boolean isVisible, Boolean isEnabled, Function0<Unit> positiveAction, Integer iconRes, Function0<Unit> negativeAction, Function0<Unit> closeAction, ErrorMessage errorMessage) {
        CvShowStringErrorCommand command = new CvShowStringErrorCommand(text, title, isVisible, isEnabled, positiveAction, iconRes, negativeAction, closeAction, errorMessage);
        viewCommands.beforeApply(command);

        // The early return skips afterApply, so the undelivered command stays in the queue.
        if (hasNotView()) {
            return;
        }

        for (RegistrationProgressBaseView view : views) {
            view.showStringError(text, title, isVisible, isEnabled, positiveAction, iconRes, negativeAction, closeAction, errorMessage);
        }

        // Reports delivery so the strategy can drop the command now that every attached view has
        // shown the error.
        viewCommands.afterApply(command);
    }

    /**
     * Carries an int error code and an optional message resource ID in place of the string error's
     * text and title.
     */
    public class CvShowCodeErrorCommand extends ViewCommand<RegistrationProgressBaseView> {
        public final int code;
        /**
         * Boxed, so a null message resource is allowed and forwarded as null.
         */
        public final Integer messageRes;
        public final boolean isVisible;
        public final Boolean isEnabled;
        public final Function0<Unit> positiveAction;
        public final Integer iconRes;
        public final Function0<Unit> negativeAction;
        public final Function0<Unit> closeAction;
        public final ErrorMessage errorMessage;

        CvShowCodeErrorCommand(int code, Integer messageRes, boolean isVisible, Boolean isEnabled, Function0<Unit> positiveAction, Integer iconRes, Function0<Unit> negativeAction, Function0<Unit> closeAction, ErrorMessage errorMessage) {
            super("showCodeError", OneExecutionStateStrategy.class);
            this.code = code;
            this.messageRes = messageRes;
            this.isVisible = isVisible;
            this.isEnabled = isEnabled;
            this.positiveAction = positiveAction;
            this.iconRes = iconRes;
            this.negativeAction = negativeAction;
            this.closeAction = closeAction;
            this.errorMessage = errorMessage;
        }

        @Override
        public void apply(RegistrationProgressBaseView mvpView) {
            mvpView.showCodeError(code, messageRes, isVisible, isEnabled, positiveAction, iconRes, negativeAction, closeAction, errorMessage);
        }
    }

    /**
     * Same queue-then-forward steps as showStringError, with its own tag so code errors queue as
     * separate commands.
     */
    @Override
    public void showCodeError(int code, Integer messageRes, boolean isVisible, Boolean isEnabled, Function0<Unit> positiveAction, Integer iconRes, Function0<Unit> negativeAction, Function0<Unit> closeAction, ErrorMessage errorMessage) {
        CvShowCodeErrorCommand command = new CvShowCodeErrorCommand(code, messageRes, isVisible, isEnabled, positiveAction, iconRes, negativeAction, closeAction, errorMessage);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (RegistrationProgressBaseView view : views) {
            view.showCodeError(code, messageRes, isVisible, isEnabled, positiveAction, iconRes, negativeAction, closeAction, errorMessage);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Keeps the Throwable object itself, so it stays reachable for as long as the command waits in
     * the queue.
     */
    public class CvShowThrowableErrorCommand extends ViewCommand<RegistrationProgressBaseView> {
        public final Throwable throwable;
        public final boolean isVisible;
        public final Boolean isEnabled;
        public final Function0<Unit> positiveAction;
        public final Integer iconRes;
        public final Function0<Unit> negativeAction;
        public final Function0<Unit> closeAction;
        public final ErrorMessage errorMessage;

        CvShowThrowableErrorCommand(Throwable throwable, boolean isVisible, Boolean isEnabled, Function0<Unit> positiveAction, Integer iconRes, Function0<Unit> negativeAction, Function0<Unit> closeAction, ErrorMessage errorMessage) {
            super("showThrowableError", OneExecutionStateStrategy.class);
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
        public void apply(RegistrationProgressBaseView mvpView) {
            mvpView.showThrowableError(throwable, isVisible, isEnabled, positiveAction, iconRes, negativeAction, closeAction, errorMessage);
        }
    }

    /**
     * The queued command and the live calls receive the same Throwable instance.
     */
    @Override
    public void showThrowableError(Throwable throwable, boolean isVisible, Boolean isEnabled, Function0<Unit> positiveAction, Integer iconRes, Function0<Unit> negativeAction, Function0<Unit> closeAction, ErrorMessage errorMessage) {
        CvShowThrowableErrorCommand command = new CvShowThrowableErrorCommand(throwable, isVisible, isEnabled, positiveAction, iconRes, negativeAction, closeAction, errorMessage);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (RegistrationProgressBaseView view : views) {
            view.showThrowableError(throwable, isVisible, isEnabled, positiveAction, iconRes, negativeAction, closeAction, errorMessage);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Single-argument command that passes only the Throwable to showException when applied.
     */
    public class CvShowExceptionCommand extends ViewCommand<RegistrationProgressBaseView> {
        public final Throwable throwable;

        CvShowExceptionCommand(Throwable throwable) {
            super("showException", OneExecutionStateStrategy.class);
            this.throwable = throwable;
        }

        @Override
        public void apply(RegistrationProgressBaseView mvpView) {
            mvpView.showException(throwable);
        }
    }

    /**
     * While detached, the exception is queued and shown once to the next view; otherwise it goes
     * straight to each attached view.
     */
    @Override
    public void showException(Throwable throwable) {
        CvShowExceptionCommand command = new CvShowExceptionCommand(throwable);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (RegistrationProgressBaseView view : views) {
            view.showException(throwable);
        }

        viewCommands.afterApply(command);
    }

    /**
     * apply calls showAlertOnActionAppIsInOffline with no arguments; the tag matches that method.
     */
    public class CvShowLoadingOverlayCommand extends ViewCommand<RegistrationProgressBaseView> {

        CvShowLoadingOverlayCommand() {
            super("showAlertOnActionAppIsInOffline", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RegistrationProgressBaseView mvpView) {
            mvpView.showAlertOnActionAppIsInOffline();
        }
    }

    /**
     * Each call queues its own instance, so repeated calls while detached produce repeated alerts
     * when a view attaches.
     */
    @Override
    public void showAlertOnActionAppIsInOffline() {
        CvShowLoadingOverlayCommand command = new CvShowLoadingOverlayCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (RegistrationProgressBaseView view : views) {
            view.showAlertOnActionAppIsInOffline();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Argument-free command whose apply calls showAlertOnActionAppDeduped.
     */
    public class CvShowAlertOnActionAppDedupedCommand extends ViewCommand<RegistrationProgressBaseView> {

        CvShowAlertOnActionAppDedupedCommand() {
            super("showAlertOnActionAppDeduped", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RegistrationProgressBaseView mvpView) {
            mvpView.showAlertOnActionAppDeduped();
        }
    }

    /**
     * No check here collapses repeated calls; each call creates and queues a new one-time command.
     */
    @Override
    public void showAlertOnActionAppDeduped() {
        CvShowAlertOnActionAppDedupedCommand command = new CvShowAlertOnActionAppDedupedCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (RegistrationProgressBaseView view : views) {
            view.showAlertOnActionAppDeduped();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Records a hide-progress request so that a view attaching later still applies it once.
     */
    public class CvHideProgressCommand extends ViewCommand<RegistrationProgressBaseView> {

        CvHideProgressCommand() {
            super("hideProgress", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RegistrationProgressBaseView mvpView) {
            mvpView.hideProgress();
        }
    }

    /**
     * Follows the same steps; with views attached, progress is hidden on each at once and the
     * command is then dropped.
     */
    @Override
    public void hideProgress() {
        CvHideProgressCommand command = new CvHideProgressCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (RegistrationProgressBaseView view : views) {
            view.hideProgress();
        }

        viewCommands.afterApply(command);
    }

    /**
     * apply calls showAlertOnActionAppUpdateRequired with no arguments, under the tag of that
     * method.
     */
    public class CvShowEmptyViewCommand extends ViewCommand<RegistrationProgressBaseView> {

        CvShowEmptyViewCommand() {
            super("showAlertOnActionAppUpdateRequired", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RegistrationProgressBaseView mvpView) {
            mvpView.showAlertOnActionAppUpdateRequired();
        }
    }

    /**
     * The command lives only until it has been delivered, once, to the views attached at that
     * moment.
     */
    @Override
    public void showAlertOnActionAppUpdateRequired() {
        CvShowEmptyViewCommand command = new CvShowEmptyViewCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (RegistrationProgressBaseView view : views) {
            view.showAlertOnActionAppUpdateRequired();
        }

        viewCommands.afterApply(command);
    }
}
