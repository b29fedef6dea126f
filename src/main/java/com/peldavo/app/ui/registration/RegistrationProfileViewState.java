/*
 * Records calls made on the registration welcome view and forwards them to the attached views, so
 * a presenter can call these methods whether or not a view is attached. Each method wraps its
 * arguments in a ViewCommand and hands it to viewCommands.beforeApply. If views are attached, it
 * then calls the same method on each one and reports afterApply. The command's strategy decides
 * what the queue keeps: one-execution commands are delivered once and then dropped, while the
 * avatar URL command replaces any earlier one and stays for later attaches. Queued commands reach
 * a view through their apply methods when it attaches.
 */
package com.peldavo.app.ui.registration;

import java.util.Iterator;

import com.peldavo.core.analytics.ErrorMessage;

import kotlin.jvm.functions.Function0;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

import kotlin.Unit;

import app.strategy.ProgressStrategy;

public class RegistrationProfileViewState extends com.peldavo.app.ui.applock.ProgressErrorViewState<RegistrationWelcomeView> implements RegistrationWelcomeView {

    /**
     * The command is built before any view is touched, so the queue and the live views see the
     * same URL. A null URL is stored and passed on unchanged.
     */
    @Override
    public void showAvatarUrl(String avatarUrl) {
        RegistrationProfileViewState.ProfileSetAvatarUrlCommand profileSetAvatarUrlCommand = new RegistrationProfileViewState.ProfileSetAvatarUrlCommand(avatarUrl);
        // The command is queued before the live calls, so a view that attaches later still gets it
        // by replay. With AddToEndSingleStrategy, this step also removes the earlier command with
        // the same tag.
        this.viewCommands.beforeApply(profileSetAvatarUrlCommand);
        // With no view attached, the live calls and afterApply are both skipped, and the command
        // waits in the queue until a view attaches.
        if (!this.hasNotView()) {
            Iterator<RegistrationWelcomeView> iterator = this.views.iterator();

            while (iterator.hasNext()) {
                RegistrationWelcomeView view = iterator.next();
                view.showAvatarUrl(avatarUrl);
            }

            // Runs only after every attached view has been called. For this strategy it leaves the
            // command in place, which is what lets a later view receive the current URL.
            this.viewCommands.afterApply(profileSetAvatarUrlCommand);
        }
    }

    /**
     * Follows the same queue-then-forward steps as showAvatarUrl, but its command is not kept once
     * it has been delivered.
     */
    @Override
    public void showInformation(int titleResId, int messageResId, Function0<Unit> buttonClickFunc) {
        RegistrationProfileViewState.ProfileShowInformationCommand profileShowInformationCommand = new RegistrationProfileViewState.ProfileShowInformationCommand(titleResId, messageResId, buttonClickFunc);
        this.viewCommands.beforeApply(profileShowInformationCommand);
        if (!this.hasNotView()) {
            Iterator<RegistrationWelcomeView> iterator = this.views.iterator();

            while (iterator.hasNext()) {
                RegistrationWelcomeView view = iterator.next();
                view.showInformation(titleResId, messageResId, buttonClickFunc);
            }

            this.viewCommands.afterApply(profileShowInformationCommand);
        }
    }

    /**
     * Carries an information dialog's title and message resource IDs and its button callback. A
     * view that was absent when showInformation ran can still receive the dialog once.
     */
    public class ProfileShowInformationCommand extends ViewCommand<RegistrationWelcomeView> {
        public final int titleResId;
        public final int messageResId;
        /**
         * The callback object is held by the command until it is delivered, so it stays reachable
         * while the command sits in the queue.
         */
        public final Function0<Unit> buttonClickFunc;

        ProfileShowInformationCommand(int titleResId, int messageResId, Function0<Unit> buttonClickFunc) {
            // OneExecutionStateStrategy removes this command after it is applied, so the dialog
            // appears once rather than on every re-attach.
            super("showInformation", OneExecutionStateStrategy.class);
            this.titleResId = titleResId;
            this.messageResId = messageResId;
            this.buttonClickFunc = buttonClickFunc;
        }

        @Override
        public void apply(RegistrationWelcomeView view) {
            view.showInformation(this.titleResId, this.messageResId, this.buttonClickFunc);
        }
    }

    /**
     * AddToEndSingleStrategy drops any earlier command with the tag "setAvatarUrl" and keeps this
     * one at the end of the queue. Only the latest URL is replayed, and it survives re-attaches.
     * Example: showAvatarUrl("a") then showAvatarUrl("b") leaves one stored command, and a view
     * attached afterwards receives only "b".
     */
    public class ProfileSetAvatarUrlCommand extends ViewCommand<RegistrationWelcomeView> {
        public final String avatarUrl;

        ProfileSetAvatarUrlCommand(String avatarUrl) {
            // The strategy finds the command to replace by this tag string. Any command given the
            // same tag, even of another class, would be replaced by this one.
            super("setAvatarUrl", AddToEndSingleStrategy.class);
            this.avatarUrl = avatarUrl;
        }

        @Override
        public void apply(RegistrationWelcomeView view) {
            view.showAvatarUrl(this.avatarUrl);
        }
    }

    /**
     * Captures a string-based error call: all nine arguments are copied into final fields and
     * passed back in the same order when the command is applied.
     */
    public class CvShowStringErrorCommand extends ViewCommand<RegistrationWelcomeView> {
        public final String text;
        public final String title;
        public final boolean isVisible;
        /**
         * isEnabled and iconRes are boxed and may be null. The command keeps null as given and
         * forwards it with no default.
         */
        public final Boolean isEnabled;
        public final Function0<Unit> positiveAction;
        public final Integer iconRes;
        public final Function0<Unit> negativeAction;
        public final Function0<Unit> closeAction;
        public final ErrorMessage errorMessage;

        CvShowStringErrorCommand(String text, String title, boolean isVisible, Boolean isEnabled, Function0<Unit> positiveAction, Integer iconRes, Function0<Unit> negativeAction, Function0<Unit> closeAction, ErrorMessage errorMessage) {
            // Error commands use OneExecutionStateStrategy, so an error raised while no view is
            // attached is shown once to the next view and then dropped.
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
        public void apply(RegistrationWelcomeView mvpView) {
            mvpView.showStringError(text, title, isVisible, isEnabled, positiveAction, iconRes, negativeAction, closeAction, errorMessage);
        }
    }

    /**
     * Uses the same queue-then-forward steps as showAvatarUrl, written with an early return
     * instead of a nested if.
     */
    @Override
    public void showStringError(String text, String title, boolean isVisible, Boolean isEnabled, Function0<Unit> positiveAction, Integer iconRes, Function0<Unit> negativeAction, Function0<Unit> closeAction, ErrorMessage errorMessage) {
        CvShowStringErrorCommand command = new CvShowStringErrorCommand(text, title, isVisible, isEnabled, positiveAction, iconRes, negativeAction, closeAction, errorMessage);
        viewCommands.beforeApply(command);

        // Returning here skips afterApply, which leaves the one-time command queued so the next
        // attached view shows the error exactly once.
        if (hasNotView()) {
            return;
        }

        // Every attached view receives the call, in the order the views collection iterates them.
        for (RegistrationWelcomeView view : views) {
            view.showStringError(text, title, isVisible, isEnabled, positiveAction, iconRes, negativeAction, closeAction, errorMessage);
        }

        // afterApply lets the one-execution strategy drop the delivered command, so a re-attach
        // does not repeat the error.
        viewCommands.afterApply(command);
    }

    /**
     * Has the same shape as the string error command, but carries an int code and an optional
     * message resource ID instead of text and title.
     */
    public class CvShowCodeErrorCommand extends ViewCommand<RegistrationWelcomeView> {
        public final int code;
        /**
         * messageRes is a boxed Integer that may be null; it is forwarded untouched.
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
            // This tag differs from the string and throwable error tags, so each error kind sits
            // in the queue as its own command.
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
        public void apply(RegistrationWelcomeView mvpView) {
            mvpView.showCodeError(code, messageRes, isVisible, isEnabled, positiveAction, iconRes, negativeAction, closeAction, errorMessage);
        }
    }

    /**
     * Queues the code error and, when views are attached, forwards it to each one before the
     * strategy drops it.
     */
    @Override
    public void showCodeError(int code, Integer messageRes, boolean isVisible, Boolean isEnabled, Function0<Unit> positiveAction, Integer iconRes, Function0<Unit> negativeAction, Function0<Unit> closeAction, ErrorMessage errorMessage) {
        CvShowCodeErrorCommand command = new CvShowCodeErrorCommand(code, messageRes, isVisible, isEnabled, positiveAction, iconRes, negativeAction, closeAction, errorMessage);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (RegistrationWelcomeView view : views) {
            view.showCodeError(code, messageRes, isVisible, isEnabled, positiveAction, iconRes, negativeAction, closeAction, errorMessage);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Holds the Throwable itself, so the exception object stays referenced until the command is
     * delivered.
     */
    public class CvShowThrowableErrorCommand extends ViewCommand<RegistrationWelcomeView> {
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
        public void apply(RegistrationWelcomeView mvpView) {
            mvpView.showThrowableError(throwable, isVisible, isEnabled, positiveAction, iconRes, negativeAction, closeAction, errorMessage);
        }
    }

    /**
     * The queued command and the live calls share the same Throwable instance along with the eight
     * display arguments.
     */
    @Override
    public void showThrowableError(Throwable throwable, boolean isVisible, Boolean isEnabled, Function0<Unit> positiveAction, Integer iconRes, Function0<Unit> negativeAction, Function0<Unit> closeAction, ErrorMessage errorMessage) {
        CvShowThrowableErrorCommand command = new CvShowThrowableErrorCommand(throwable, isVisible, isEnabled, positiveAction, iconRes, negativeAction, closeAction, errorMessage);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (RegistrationWelcomeView view : views) {
            view.showThrowableError(throwable, isVisible, isEnabled, positiveAction, iconRes, negativeAction, closeAction, errorMessage);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Single-argument variant that hands only the Throwable to showException when applied.
     */
    public class CvShowExceptionCommand extends ViewCommand<RegistrationWelcomeView> {
        public final Throwable throwable;

        CvShowExceptionCommand(Throwable throwable) {
            super("showException", OneExecutionStateStrategy.class);
            this.throwable = throwable;
        }

        @Override
        public void apply(RegistrationWelcomeView mvpView) {
            mvpView.showException(throwable);
        }
    }

    /**
     * Queued like the error methods: while detached, the exception waits to be shown once to the
     * next view.
     */
    @Override
    public void showException(Throwable throwable) {
        CvShowExceptionCommand command = new CvShowExceptionCommand(throwable);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (RegistrationWelcomeView view : views) {
            view.showException(throwable);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Has no fields, so apply always makes the same argument-free call to
     * showAlertOnActionAppIsInOffline; each call to that method creates a new instance.
     */
    public class CvShowLoadingOverlayCommand extends ViewCommand<RegistrationWelcomeView> {

        CvShowLoadingOverlayCommand() {
            super("showAlertOnActionAppIsInOffline", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RegistrationWelcomeView mvpView) {
            mvpView.showAlertOnActionAppIsInOffline();
        }
    }

    /**
     * Two calls made while detached queue two commands, so the next view to attach would show this
     * alert twice.
     */
    @Override
    public void showAlertOnActionAppIsInOffline() {
        CvShowLoadingOverlayCommand command = new CvShowLoadingOverlayCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (RegistrationWelcomeView view : views) {
            view.showAlertOnActionAppIsInOffline();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Argument-free command that calls showAlertOnActionAppDeduped when applied, queued under the
     * tag of the same name.
     */
    public class CvShowAlertOnActionAppDedupedCommand extends ViewCommand<RegistrationWelcomeView> {

        CvShowAlertOnActionAppDedupedCommand() {
            super("showAlertOnActionAppDeduped", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RegistrationWelcomeView mvpView) {
            mvpView.showAlertOnActionAppDeduped();
        }
    }

    /**
     * Nothing here merges repeated calls: each call queues its own one-time command.
     */
    @Override
    public void showAlertOnActionAppDeduped() {
        CvShowAlertOnActionAppDedupedCommand command = new CvShowAlertOnActionAppDedupedCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (RegistrationWelcomeView view : views) {
            view.showAlertOnActionAppDeduped();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Records a request to hide progress. Under one-execution, a request made while detached is
     * applied once to the next view and then removed.
     */
    public class CvHideProgressCommand extends ViewCommand<RegistrationWelcomeView> {

        CvHideProgressCommand() {
            super("hideProgress", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RegistrationWelcomeView mvpView) {
            mvpView.hideProgress();
        }
    }

    /**
     * Uses the same steps as the other methods; with views attached, each one hides its progress
     * at once.
     */
    @Override
    public void hideProgress() {
        CvHideProgressCommand command = new CvHideProgressCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (RegistrationWelcomeView view : views) {
            view.hideProgress();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Argument-free command whose apply calls showAlertOnActionAppUpdateRequired.
     */
    public class CvShowEmptyViewCommand extends ViewCommand<RegistrationWelcomeView> {

        CvShowEmptyViewCommand() {
            super("showAlertOnActionAppUpdateRequired", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RegistrationWelcomeView mvpView) {
            mvpView.showAlertOnActionAppUpdateRequired();
        }
    }

    /**
     * As with the other alerts, the command is kept only until one round of delivery has reached
     * the attached views.
     */
    @Override
    public void showAlertOnActionAppUpdateRequired() {
        CvShowEmptyViewCommand command = new CvShowEmptyViewCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (RegistrationWelcomeView view : views) {
            view.showAlertOnActionAppUpdateRequired();
        }

        viewCommands.afterApply(command);
    }
}
