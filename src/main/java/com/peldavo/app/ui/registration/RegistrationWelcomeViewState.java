package com.peldavo.app.ui.registration;

import java.util.Iterator;

import com.peldavo.core.analytics.ErrorMessage;

import kotlin.jvm.functions.Function0;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

import kotlin.Unit;

import app.strategy.ProgressStrategy;

/**
 * Records every presenter call to RegistrationProgressBaseView as a command and forwards it to the
 * attached views. Each method keeps one order: beforeApply lets the command's strategy store it,
 * the call goes to every attached view, then afterApply lets the strategy drop or keep it. A view
 * that attaches later is replayed whatever the strategies left stored.
 */
public class RegistrationWelcomeViewState extends MvpViewState<RegistrationProgressBaseView> implements RegistrationProgressBaseView {
    @Override
    public void showAlertOnActionAppIsInOffline() {
        RegistrationWelcomeViewState.ShowAlertOnActionAppIsInOfflineCommand showAlertOnActionAppIsInOfflineCommand = new RegistrationWelcomeViewState.ShowAlertOnActionAppIsInOfflineCommand();
        // This runs even with no view attached. Under OneExecutionStateStrategy the command then
        // waits in the queue and is delivered once to the next view that attaches.
        this.viewCommands.beforeApply(showAlertOnActionAppIsInOfflineCommand);
        // With no view, both the loop and afterApply are skipped. That is what leaves the command
        // pending instead of lost.
        if (!this.hasNotView()) {
            Iterator<RegistrationProgressBaseView> iterator = this.views.iterator();

            while (iterator.hasNext()) {
                RegistrationProgressBaseView view = iterator.next();
                view.showAlertOnActionAppIsInOffline();
            }

            // Must follow the loop. For a one-execution command this removes it, so a view that
            // re-attaches later does not see the offline alert a second time.
            this.viewCommands.afterApply(showAlertOnActionAppIsInOfflineCommand);
        }
    }

    /**
     * All nine arguments are stored unchanged in the command, so a late view gets the same dialog.
     * Nullable ones such as typeClose, image and the callbacks are passed on as null without
     * checks.
     */
    @Override
    public void showErrorText(String title, String text, boolean isNewInterface, Boolean typeClose, Function0<Unit> positiveClickFunc, Integer image, Function0<Unit> buttonClickFunc, Function0<Unit> finishAction, ErrorMessage errorMessage) {
        RegistrationWelcomeViewState.ShowErrorTextCommand showErrorTextCommand = new RegistrationWelcomeViewState.ShowErrorTextCommand(title, text, isNewInterface, typeClose, positiveClickFunc, image, buttonClickFunc, finishAction, errorMessage);
        this.viewCommands.beforeApply(showErrorTextCommand);
        if (!this.hasNotView()) {
            Iterator<RegistrationProgressBaseView> iterator = this.views.iterator();

            while (iterator.hasNext()) {
                RegistrationProgressBaseView view = iterator.next();
                view.showErrorText(title, text, isNewInterface, typeClose, positiveClickFunc, image, buttonClickFunc, finishAction, errorMessage);
            }

            this.viewCommands.afterApply(showErrorTextCommand);
        }
    }

    @Override
    public void showAlertOnActionAppDeduped() {
        RegistrationWelcomeViewState.ShowAlertOnActionAppDedupedCommand showAlertOnActionAppDedupedCommand = new RegistrationWelcomeViewState.ShowAlertOnActionAppDedupedCommand();
        this.viewCommands.beforeApply(showAlertOnActionAppDedupedCommand);
        if (!this.hasNotView()) {
            Iterator<RegistrationProgressBaseView> iterator = this.views.iterator();

            while (iterator.hasNext()) {
                RegistrationProgressBaseView view = iterator.next();
                view.showAlertOnActionAppDeduped();
            }

            this.viewCommands.afterApply(showAlertOnActionAppDedupedCommand);
        }
    }

    @Override
    public void showErrorCode(int errorCode, Integer textResId, boolean isNewInterface, Boolean typeClose, Function0<Unit> positiveClickFunc, Integer image, Function0<Unit> buttonClickFunc, Function0<Unit> finishAction, ErrorMessage errorMessage) {
        RegistrationWelcomeViewState.ShowErrorCodeCommand showErrorCodeCommand = new RegistrationWelcomeViewState.ShowErrorCodeCommand(errorCode, textResId, isNewInterface, typeClose, positiveClickFunc, image, buttonClickFunc, finishAction, errorMessage);
        this.viewCommands.beforeApply(showErrorCodeCommand);
        if (!this.hasNotView()) {
            Iterator<RegistrationProgressBaseView> iterator = this.views.iterator();

            while (iterator.hasNext()) {
                RegistrationProgressBaseView view = iterator.next();
                view.showErrorCode(errorCode, textResId, isNewInterface, typeClose, positiveClickFunc, image, buttonClickFunc, finishAction, errorMessage);
            }

            this.viewCommands.afterApply(showErrorCodeCommand);
        }
    }

    @Override
    public void showAlertOnActionAppDeactivated() {
        RegistrationWelcomeViewState.ShowAlertOnActionAppDeactivatedCommand showAlertOnActionAppDeactivatedCommand = new RegistrationWelcomeViewState.ShowAlertOnActionAppDeactivatedCommand();
        this.viewCommands.beforeApply(showAlertOnActionAppDeactivatedCommand);
        if (!this.hasNotView()) {
            Iterator<RegistrationProgressBaseView> iterator = this.views.iterator();

            while (iterator.hasNext()) {
                RegistrationProgressBaseView view = iterator.next();
                view.showAlertOnActionAppDeactivated();
            }

            this.viewCommands.afterApply(showAlertOnActionAppDeactivatedCommand);
        }
    }

    /**
     * Unlike the alerts and errors, this goes through ProgressStrategy under the tag "progress".
     * Its replay follows that strategy rather than one-time delivery.
     */
    @Override
    public void showProgress() {
        RegistrationWelcomeViewState.ShowProgressCommand showProgressCommand = new RegistrationWelcomeViewState.ShowProgressCommand();
        this.viewCommands.beforeApply(showProgressCommand);
        if (!this.hasNotView()) {
            Iterator<RegistrationProgressBaseView> iterator = this.views.iterator();

            while (iterator.hasNext()) {
                RegistrationProgressBaseView view = iterator.next();
                view.showProgress();
            }

            this.viewCommands.afterApply(showProgressCommand);
        }
    }

    @Override
    public void showInformation(int titleResId, int messageResId, Function0<Unit> buttonClickFunc) {
        RegistrationWelcomeViewState.ShowInformationCommand showInformationCommand = new RegistrationWelcomeViewState.ShowInformationCommand(titleResId, messageResId, buttonClickFunc);
        this.viewCommands.beforeApply(showInformationCommand);
        if (!this.hasNotView()) {
            Iterator<RegistrationProgressBaseView> iterator = this.views.iterator();

            while (iterator.hasNext()) {
                RegistrationProgressBaseView view = iterator.next();
                view.showInformation(titleResId, messageResId, buttonClickFunc);
            }

            this.viewCommands.afterApply(showInformationCommand);
        }
    }

    @Override
    public void showErrorThrowable(Throwable throwable) {
        // A null throwable is neither checked nor replaced here. It reaches the views and any
        // replayed command as null.
        RegistrationWelcomeViewState.ShowErrorThrowableCommand showErrorThrowableCommand = new RegistrationWelcomeViewState.ShowErrorThrowableCommand(throwable);
        this.viewCommands.beforeApply(showErrorThrowableCommand);
        if (!this.hasNotView()) {
            Iterator<RegistrationProgressBaseView> iterator = this.views.iterator();

            while (iterator.hasNext()) {
                RegistrationProgressBaseView view = iterator.next();
                view.showErrorThrowable(throwable);
            }

            this.viewCommands.afterApply(showErrorThrowableCommand);
        }
    }

    @Override
    public void showAlertOnActionAppUpdateRequired() {
        RegistrationWelcomeViewState.ShowAlertOnActionAppUpdateRequiredCommand showAlertOnActionAppUpdateRequiredCommand = new RegistrationWelcomeViewState.ShowAlertOnActionAppUpdateRequiredCommand();
        this.viewCommands.beforeApply(showAlertOnActionAppUpdateRequiredCommand);
        if (!this.hasNotView()) {
            Iterator<RegistrationProgressBaseView> iterator = this.views.iterator();

            while (iterator.hasNext()) {
                RegistrationProgressBaseView view = iterator.next();
                view.showAlertOnActionAppUpdateRequired();
            }

            this.viewCommands.afterApply(showAlertOnActionAppUpdateRequiredCommand);
        }
    }

    @Override
    public void showErrorThrowableFlag(Throwable throwable, boolean isNewInterface, Boolean typeClose, Function0<Unit> positiveClickFunc, Integer image, Function0<Unit> buttonClickFunc, Function0<Unit> finishAction, ErrorMessage errorMessage) {
        RegistrationWelcomeViewState.ShowErrorThrowableFlagCommand showErrorThrowableFlagCommand = new RegistrationWelcomeViewState.ShowErrorThrowableFlagCommand(throwable, isNewInterface, typeClose, positiveClickFunc, image, buttonClickFunc, finishAction, errorMessage);
        this.viewCommands.beforeApply(showErrorThrowableFlagCommand);
        if (!this.hasNotView()) {
            Iterator<RegistrationProgressBaseView> iterator = this.views.iterator();

            while (iterator.hasNext()) {
                RegistrationProgressBaseView view = iterator.next();
                view.showErrorThrowableFlag(throwable, isNewInterface, typeClose, positiveClickFunc, image, buttonClickFunc, finishAction, errorMessage);
            }

            this.viewCommands.afterApply(showErrorThrowableFlagCommand);
        }
    }

    /**
     * Each no-argument alert command has its own tag and one-time delivery. It is applied to the
     * views attached when it is issued, or held for the first view to attach if there are none.
     */
    public class ShowAlertOnActionAppIsInOfflineCommand extends ViewCommand<RegistrationProgressBaseView> {
        ShowAlertOnActionAppIsInOfflineCommand() {
            super("showAlertOnActionAppIsInOffline", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RegistrationProgressBaseView view) {
            view.showAlertOnActionAppIsInOffline();
        }
    }

    /**
     * Shares the "showError" tag with the error-code and throwable commands below, so matching by
     * tag treats all four as one kind.
     */
    public class ShowErrorTextCommand extends ViewCommand<RegistrationProgressBaseView> {
        public final String title;
        public final String text;
        public final boolean isNewInterface;
        public final Function0<Unit> positiveClickFunc;
        public final Function0<Unit> buttonClickFunc;
        public final Function0<Unit> finishAction;
        public final Integer image;
        public final ErrorMessage errorMessage;
        /**
         * Holds the value passed in as typeClose; apply hands it back in that same position.
         */
        public final Boolean btnType;

        /**
         * Fields keep references to the callbacks. A replayed dialog therefore runs the same
         * closures, with whatever state they captured, as the first delivery.
         */
        ShowErrorTextCommand(String title, String text, boolean isNewInterface, Boolean typeClose, Function0<Unit> positiveClickFunc, Integer image, Function0<Unit> buttonClickFunc, Function0<Unit> finishAction, ErrorMessage errorMessage) {
            super("showError", OneExecutionStateStrategy.class);
            this.title = title;
            this.text = text;
            this.isNewInterface = isNewInterface;
            this.btnType = typeClose;
            this.positiveClickFunc = positiveClickFunc;
            this.image = image;
            this.buttonClickFunc = buttonClickFunc;
            this.finishAction = finishAction;
            this.errorMessage = errorMessage;
        }

        @Override
        public void apply(RegistrationProgressBaseView view) {
            view.showErrorText(this.title, this.text, this.isNewInterface, this.btnType, this.positiveClickFunc, this.image, this.buttonClickFunc, this.finishAction, this.errorMessage);
        }
    }

    public class ShowAlertOnActionAppDedupedCommand extends ViewCommand<RegistrationProgressBaseView> {
        ShowAlertOnActionAppDedupedCommand() {
            super("showAlertOnActionAppDeduped", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RegistrationProgressBaseView view) {
            view.showAlertOnActionAppDeduped();
        }
    }

    public class ShowErrorCodeCommand extends ViewCommand<RegistrationProgressBaseView> {
        public final int errorCode;
        public final Integer textResId;
        public final boolean isNewInterface;
        public final Function0<Unit> positiveClickFunc;
        public final Function0<Unit> buttonClickFunc;
        public final Function0<Unit> finishAction;
        public final Integer image;
        public final ErrorMessage errorMessage;
        public final Boolean btnType;

        /**
         * typeBlack is the argument the view method names typeClose. It is saved in btnType and
         * returned in that slot by apply.
         */
        ShowErrorCodeCommand(int errorCode, Integer textResId, boolean isNewInterface, Boolean typeBlack, Function0<Unit> positiveClickFunc, Integer image, Function0<Unit> buttonClickFunc, Function0<Unit> finishAction, ErrorMessage errorMessage) {
            super("showError", OneExecutionStateStrategy.class);
            this.errorCode = errorCode;
            this.textResId = textResId;
            this.isNewInterface = isNewInterface;
            this.btnType = typeBlack;
            this.positiveClickFunc = positiveClickFunc;
            this.image = image;
            this.buttonClickFunc = buttonClickFunc;
            this.finishAction = finishAction;
            this.errorMessage = errorMessage;
        }

        @Override
        public void apply(RegistrationProgressBaseView view) {
            view.showErrorCode(this.errorCode, this.textResId, this.isNewInterface, this.btnType, this.positiveClickFunc, this.image, this.buttonClickFunc, this.finishAction, this.errorMessage);
        }
    }

    public class ShowAlertOnActionAppDeactivatedCommand extends ViewCommand<RegistrationProgressBaseView> {
        ShowAlertOnActionAppDeactivatedCommand() {
            super("showAlertOnActionAppDeactivated", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RegistrationProgressBaseView view) {
            view.showAlertOnActionAppDeactivated();
        }
    }

    /**
     * The only command in this class not using OneExecutionStateStrategy. The "progress" tag and
     * ProgressStrategy decide when it is kept or replayed.
     */
    public class ShowProgressCommand extends ViewCommand<RegistrationProgressBaseView> {
        ShowProgressCommand() {
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(RegistrationProgressBaseView view) {
            view.showProgress();
        }
    }

    public class ShowInformationCommand extends ViewCommand<RegistrationProgressBaseView> {
        public final int titleResId;
        public final int messageResId;
        public final Function0<Unit> buttonClickFunc;

        ShowInformationCommand(int titleResId, int messageResId, Function0<Unit> buttonClickFunc) {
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

    public class ShowErrorThrowableCommand extends ViewCommand<RegistrationProgressBaseView> {
        public final Throwable throwable;

        ShowErrorThrowableCommand(Throwable throwable) {
            super("showError", OneExecutionStateStrategy.class);
            this.throwable = throwable;
        }

        @Override
        public void apply(RegistrationProgressBaseView view) {
            view.showErrorThrowable(this.throwable);
        }
    }

    public class ShowAlertOnActionAppUpdateRequiredCommand extends ViewCommand<RegistrationProgressBaseView> {
        ShowAlertOnActionAppUpdateRequiredCommand() {
            super("showAlertOnActionAppUpdateRequired", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RegistrationProgressBaseView view) {
            view.showAlertOnActionAppUpdateRequired();
        }
    }

    /**
     * Same "showError" tag as the other error commands. Unlike ShowErrorThrowableCommand, it
     * carries the dialog options along with the throwable.
     */
    public class ShowErrorThrowableFlagCommand extends ViewCommand<RegistrationProgressBaseView> {
        public final Throwable throwable;
        public final boolean isNewInterface;
        public final Function0<Unit> positiveClickFunc;
        public final Function0<Unit> buttonClickFunc;
        public final Function0<Unit> finishAction;
        public final Integer image;
        public final ErrorMessage errorMessage;
        public final Boolean btnType;

        ShowErrorThrowableFlagCommand(Throwable throwable, boolean isNewInterface, Boolean typeClose, Function0<Unit> positiveClickFunc, Integer image, Function0<Unit> buttonClickFunc, Function0<Unit> finishAction, ErrorMessage errorMessage) {
            super("showError", OneExecutionStateStrategy.class);
            this.throwable = throwable;
            this.isNewInterface = isNewInterface;
            this.btnType = typeClose;
            this.positiveClickFunc = positiveClickFunc;
            this.image = image;
            this.buttonClickFunc = buttonClickFunc;
            this.finishAction = finishAction;
            this.errorMessage = errorMessage;
        }

        @Override
        public void apply(RegistrationProgressBaseView view) {
            view.showErrorThrowableFlag(this.throwable, this.isNewInterface, this.btnType, this.positiveClickFunc, this.image, this.buttonClickFunc, this.finishAction, this.errorMessage);
        }
    }
}
