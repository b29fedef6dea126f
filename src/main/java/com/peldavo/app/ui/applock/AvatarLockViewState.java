/*
 * Records each call made on an AppLockPinView as a Moxy ViewCommand and forwards it to the
 * attached views, so a view that attaches later can be replayed what it missed. Every method hands
 * its new command to viewCommands.beforeApply and returns when no view is attached. Otherwise it
 * calls the same method on each attached view and then passes the command to afterApply. The inner
 * commands store the call's arguments and repeat the view call from apply. Most are one-shot under
 * OneExecutionStateStrategy, while SetAvatarUrlCommand stays queued under AddToEndSingleStrategy
 * and ShowProgressCommand follows the app's ProgressStrategy.
 */
package com.peldavo.app.ui.applock;

import kotlin.jvm.functions.Function0;

import com.peldavo.core.analytics.ErrorMessage;

import java.util.Iterator;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

import kotlin.Unit;

import app.strategy.ProgressStrategy;

/**
 * Covers the same alert, progress and error calls as AppLockViewState2, here for AppLockPinView,
 * and adds showPasswordError; it has no navigation, setup-result or clearError calls.
 */
public class AvatarLockViewState extends ProgressErrorViewState<AppLockPinView> implements AppLockPinView {
    @Override
    public void showAlertOnActionAppIsInOffline() {
        // showAlertOnActionAppIsInOffline is carried by ShowOfflineAlertCommand. Command names and tags do not
        // follow the view method names, so pair them by apply body.
        ViewCommand<AppLockPinView> command = new ShowOfflineAlertCommand();
        // beforeApply comes before the view check, so the alert is queued even when no view is
        // attached, and the early return then keeps it there for the next view that attaches.
        this.viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        // Each element of views is cast to AppLockPinView, so an element of any other type in that
        // collection throws ClassCastException here.
        Iterator it = this.views.iterator();
        while (it.hasNext()) {
            ((AppLockPinView) it.next()).showAlertOnActionAppIsInOffline();
        }
        // afterApply runs only when the call reached the attached views; for this one-shot command
        // it removes the queued entry.
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showStringError(String title, String subtitle, boolean cancellable, Boolean isClientError, Function0<Unit> positive, Integer icon, Function0<Unit> negative, Function0<Unit> neutral, ErrorMessage message) {
        // The command keeps the nine arguments in call order, and apply passes them back
        // unchanged, including the same callback and ErrorMessage references.
        ViewCommand<AppLockPinView> command = new ShowErrorMessageCommand(title, subtitle, cancellable, isClientError, positive, icon, negative, neutral, message);
        this.viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        Iterator it = this.views.iterator();
        while (it.hasNext()) {
            ((AppLockPinView) it.next()).showStringError(title, subtitle, cancellable, isClientError, positive, icon, negative, neutral, message);
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showAlertOnActionAppDeduped() {
        // Each call made while no view is attached adds its own entry, so two deduped alerts
        // issued before attach are both replayed.
        ViewCommand<AppLockPinView> command = new ShowDedupedAlertCommand();
        this.viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        Iterator it = this.views.iterator();
        while (it.hasNext()) {
            ((AppLockPinView) it.next()).showAlertOnActionAppDeduped();
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showCodeError(int code, Integer icon, boolean cancellable, Boolean isClientError, Function0<Unit> positive, Integer neutral, Function0<Unit> negative, Function0<Unit> onComplete, ErrorMessage message) {
        // ShowErrorDialogCommand keeps showCodeError's order, so code, icon and neutral come back
        // as the same int and Integers.
        ViewCommand<AppLockPinView> command = new ShowErrorDialogCommand(code, icon, cancellable, isClientError, positive, neutral, negative, onComplete, message);
        this.viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        Iterator it = this.views.iterator();
        while (it.hasNext()) {
            ((AppLockPinView) it.next()).showCodeError(code, icon, cancellable, isClientError, positive, neutral, negative, onComplete, message);
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void hideProgress() {
        // hideProgress rides in ShowDeactivatedAlertCommand, whose tag names the deactivated alert
        // while its apply calls hideProgress.
        ViewCommand<AppLockPinView> command = new ShowDeactivatedAlertCommand();
        this.viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        Iterator it = this.views.iterator();
        while (it.hasNext()) {
            ((AppLockPinView) it.next()).hideProgress();
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void hideProgressIndicator() {
        // hideProgressIndicator rides in ShowProgressCommand under the tag progress, with
        // ProgressStrategy from app.strategy deciding whether it outlives delivery.
        ViewCommand<AppLockPinView> command = new ShowProgressCommand();
        this.viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        Iterator it = this.views.iterator();
        while (it.hasNext()) {
            ((AppLockPinView) it.next()).hideProgressIndicator();
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showPasswordError(String avatarUrl) {
        // showPasswordError travels in SetAvatarUrlCommand, tag setAvatarUrl, which keeps its
        // String in avatarUrl. Under AddToEndSingleStrategy the command stays queued after
        // delivery and a newer one displaces the older, so after calls with a and then b, a
        // reattaching view gets showPasswordError(b) once.
        ViewCommand<AppLockPinView> command = new SetAvatarUrlCommand(avatarUrl);
        this.viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        Iterator it = this.views.iterator();
        while (it.hasNext()) {
            ((AppLockPinView) it.next()).showPasswordError(avatarUrl);
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showInformation(int title, int message, Function0<Unit> onClose) {
        // title and message are int values, so the replayed command carries exactly the numbers
        // passed here.
        ViewCommand<AppLockPinView> command = new ShowInformationCommand(title, message, onClose);
        this.viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        Iterator it = this.views.iterator();
        while (it.hasNext()) {
            ((AppLockPinView) it.next()).showInformation(title, message, onClose);
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showException(Throwable error) {
        // The Throwable is stored by reference and handed back as the same object on replay.
        ViewCommand<AppLockPinView> command = new ShowThrowableCommand(error);
        this.viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        Iterator it = this.views.iterator();
        while (it.hasNext()) {
            ((AppLockPinView) it.next()).showException(error);
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showAlertOnActionAppUpdateRequired() {
        // One-shot: once it reaches a view it is dropped, and a later attach does not show the
        // update-required alert again.
        ViewCommand<AppLockPinView> command = new ShowUpdateRequiredAlertCommand();
        this.viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        Iterator it = this.views.iterator();
        while (it.hasNext()) {
            ((AppLockPinView) it.next()).showAlertOnActionAppUpdateRequired();
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showThrowableError(Throwable throwable, boolean cancellable, Boolean isTablet, Function0<Unit> positive, Integer neutral, Function0<Unit> negative, Function0<Unit> onComplete, ErrorMessage message) {
        // The command's constructor names its fifth to seventh slots icon, negative and neutral,
        // so this call's neutral, negative and onComplete are stored under those names. apply
        // emits them in the same slots, so a replay with neutral 7 and a callback f as onComplete
        // passes 7 fifth and f seventh, just as here.
        ViewCommand<AppLockPinView> command = new ShowThrowableErrorCommand(throwable, cancellable, isTablet, positive, neutral, negative, onComplete, message);
        this.viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        Iterator it = this.views.iterator();
        while (it.hasNext()) {
            ((AppLockPinView) it.next()).showThrowableError(throwable, cancellable, isTablet, positive, neutral, negative, onComplete, message);
        }
        this.viewCommands.afterApply(command);
    }

    /**
     * One-shot command without fields, since showAlertOnActionAppIsInOffline takes no arguments. It is dropped
     * after first delivery.
     */
    public class ShowOfflineAlertCommand extends ViewCommand<AppLockPinView> {
        ShowOfflineAlertCommand() {
            super("showAlertOnActionAppIsInOffline", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AppLockPinView viewAppLockPinView) {
            viewAppLockPinView.showAlertOnActionAppIsInOffline();
        }
    }

    /**
     * Has no arguments to store; its tag repeats the view method name.
     */
    public class ShowDedupedAlertCommand extends ViewCommand<AppLockPinView> {
        ShowDedupedAlertCommand() {
            super("showAlertOnActionAppDeduped", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AppLockPinView viewAppLockPinView) {
            viewAppLockPinView.showAlertOnActionAppDeduped();
        }
    }

    public class ShowUpdateRequiredAlertCommand extends ViewCommand<AppLockPinView> {
        ShowUpdateRequiredAlertCommand() {
            super("showAlertOnActionAppUpdateRequired", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AppLockPinView viewAppLockPinView) {
            viewAppLockPinView.showAlertOnActionAppUpdateRequired();
        }
    }

    /**
     * Named and tagged for the deactivated alert, yet its apply calls hideProgress; within this
     * class it is created only by the hideProgress method above.
     */
    public class ShowDeactivatedAlertCommand extends ViewCommand<AppLockPinView> {
        ShowDeactivatedAlertCommand() {
            super("showAlertOnActionAppDeactivated", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AppLockPinView viewAppLockPinView) {
            viewAppLockPinView.hideProgress();
        }
    }

    /**
     * The only command in this class that uses ProgressStrategy; its apply calls
     * hideProgressIndicator.
     */
    public class ShowProgressCommand extends ViewCommand<AppLockPinView> {
        ShowProgressCommand() {
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(AppLockPinView viewAppLockPinView) {
            viewAppLockPinView.hideProgressIndicator();
        }
    }

    /**
     * Holds the one String given to showPasswordError in avatarUrl; apply passes it to
     * showPasswordError, so the field name does not change which method runs.
     */
    public class SetAvatarUrlCommand extends ViewCommand<AppLockPinView> {
        public final String avatarUrl;

        SetAvatarUrlCommand(String avatarUrl) {
            super("setAvatarUrl", AddToEndSingleStrategy.class);
            this.avatarUrl = avatarUrl;
        }

        @Override
        public void apply(AppLockPinView viewAppLockPinView) {
            viewAppLockPinView.showPasswordError(this.avatarUrl);
        }
    }

    /**
     * The two ints and the onClose reference are fixed at construction, so replay is not affected
     * if the caller later reassigns its own variables.
     */
    public class ShowInformationCommand extends ViewCommand<AppLockPinView> {
        public final int message;
        public final Function0<Unit> onClose;
        public final int title;

        ShowInformationCommand(int title, int message, Function0<Unit> onClose) {
            super("showInformation", OneExecutionStateStrategy.class);
            this.title = title;
            this.message = message;
            this.onClose = onClose;
        }

        @Override
        public void apply(AppLockPinView viewAppLockPinView) {
            viewAppLockPinView.showInformation(this.title, this.message, this.onClose);
        }
    }

    /**
     * The fields are declared alphabetically, but the constructor and apply use showCodeError's
     * order, so all three must be edited together when that signature changes.
     */
    public class ShowErrorDialogCommand extends ViewCommand<AppLockPinView> {
        public final boolean cancellable;
        public final int code;
        public final Integer icon;
        public final Boolean isClientError;
        public final ErrorMessage message;
        public final Function0<Unit> negative;
        public final Integer neutral;
        public final Function0<Unit> onComplete;
        public final Function0<Unit> positive;

        ShowErrorDialogCommand(int code, Integer icon, boolean cancellable, Boolean isClientError, Function0<Unit> positive, Integer neutral, Function0<Unit> negative, Function0<Unit> onComplete, ErrorMessage message) {
            // Four commands here share the showError tag, but OneExecutionStateStrategy queues and
            // drops each instance on its own.
            super("showError", OneExecutionStateStrategy.class);
            this.code = code;
            this.icon = icon;
            this.cancellable = cancellable;
            this.isClientError = isClientError;
            this.positive = positive;
            this.neutral = neutral;
            this.negative = negative;
            this.onComplete = onComplete;
            this.message = message;
        }

        @Override
        public void apply(AppLockPinView viewAppLockPinView) {
            viewAppLockPinView.showCodeError(this.code, this.icon, this.cancellable, this.isClientError, this.positive, this.neutral, this.negative, this.onComplete, this.message);
        }
    }

    /**
     * Unlike ShowErrorDialogCommand, this command takes title and subtitle Strings and a Function0
     * neutral, matching showStringError.
     */
    public class ShowErrorMessageCommand extends ViewCommand<AppLockPinView> {
        public final boolean cancellable;
        public final Integer icon;
        public final Boolean isClientError;
        public final ErrorMessage message;
        public final Function0<Unit> negative;
        public final Function0<Unit> neutral;
        public final Function0<Unit> positive;
        public final String subtitle;
        public final String title;

        ShowErrorMessageCommand(String title, String subtitle, boolean cancellable, Boolean isClientError, Function0<Unit> positive, Integer icon, Function0<Unit> negative, Function0<Unit> neutral, ErrorMessage message) {
            super("showError", OneExecutionStateStrategy.class);
            this.title = title;
            this.subtitle = subtitle;
            this.cancellable = cancellable;
            this.isClientError = isClientError;
            this.positive = positive;
            this.icon = icon;
            this.negative = negative;
            this.neutral = neutral;
            this.message = message;
        }

        @Override
        public void apply(AppLockPinView viewAppLockPinView) {
            viewAppLockPinView.showStringError(this.title, this.subtitle, this.cancellable, this.isClientError, this.positive, this.icon, this.negative, this.neutral, this.message);
        }
    }

    /**
     * Stores eight values and has no onComplete field; the names icon and neutral follow the
     * constructor's positions, not what the caller passed in those places.
     */
    public class ShowThrowableErrorCommand extends ViewCommand<AppLockPinView> {
        public final boolean cancellable;
        public final Throwable error;
        public final Integer icon;
        public final Boolean isTablet;
        public final ErrorMessage message;
        public final Function0<Unit> negative;
        public final Function0<Unit> neutral;
        public final Function0<Unit> positive;

        ShowThrowableErrorCommand(Throwable error, boolean cancellable, Boolean isTablet, Function0<Unit> positive, Integer icon, Function0<Unit> negative, Function0<Unit> neutral, ErrorMessage message) {
            super("showError", OneExecutionStateStrategy.class);
            this.error = error;
            this.cancellable = cancellable;
            this.isTablet = isTablet;
            this.positive = positive;
            this.icon = icon;
            this.negative = negative;
            this.neutral = neutral;
            this.message = message;
        }

        @Override
        public void apply(AppLockPinView viewAppLockPinView) {
            viewAppLockPinView.showThrowableError(this.error, this.cancellable, this.isTablet, this.positive, this.icon, this.negative, this.neutral, this.message);
        }
    }

    /**
     * Holds only the Throwable and calls showException, even though it shares the showError tag
     * with the dialog commands.
     */
    public class ShowThrowableCommand extends ViewCommand<AppLockPinView> {
        public final Throwable error;

        ShowThrowableCommand(Throwable error) {
            super("showError", OneExecutionStateStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(AppLockPinView viewAppLockPinView) {
            viewAppLockPinView.showException(this.error);
        }
    }

}
