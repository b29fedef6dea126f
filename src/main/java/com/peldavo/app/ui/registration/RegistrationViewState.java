/*
 * Records each call made to the PIN tutorial view as a Moxy command. This lets calls made while no
 * view is attached, or before a recreated view attaches, still reach it. Every interface method
 * queues its command through viewCommands.beforeApply, forwards the call to each attached view if
 * there is one, and then lets the strategy prune the queue with afterApply. Commands keep their
 * arguments in final fields and replay them in the order of the original call.
 */
package com.peldavo.app.ui.registration;

import moxy.viewstate.strategy.AddToEndSingleStrategy;
import app.strategy.ProgressStrategy;
import com.peldavo.core.analytics.ErrorMessage;

import com.peldavo.app.ui.applock.ProgressErrorViewState;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * The same command pattern as FingerprintRegistrationViewState, for TutorialPinView. It has no
 * close, setLoading or fingerprint commands. Every command here uses OneExecutionStateStrategy
 * except ShowProgress, which uses app.strategy.ProgressStrategy.
 */
public class RegistrationViewState extends ProgressErrorViewState<TutorialPinView> implements TutorialPinView {

    /**
     * With no view attached, only beforeApply runs. The one-shot command then waits in the queue
     * and is delivered and removed when a view attaches.
     */
    @Override
    public void showAlertOnActionAppIsInOffline() {
        ShowOfflineAlert command = new ShowOfflineAlert();
        // Queueing happens before the attached-view check, so a call is never lost while detached.
        this.viewCommands.beforeApply(command);
        if (!this.hasNotView()) {
            for (TutorialPinView view : this.views) {
                view.showAlertOnActionAppIsInOffline();
            }
            // Removes the delivered one-shot command, so a reattached view does not see the
            // offline alert twice.
            this.viewCommands.afterApply(command);
        }
    }

    public class ShowOfflineAlert extends ViewCommand<TutorialPinView> {
        ShowOfflineAlert() {
            super("showAlertOnActionAppIsInOffline", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(TutorialPinView view) {
            view.showAlertOnActionAppIsInOffline();
        }
    }

    /**
     * The parameter names differ from the command's field names, and values are stored by
     * position. key goes to resId, retry to onCancel, code to onDismiss, and message2 to code.
     * apply reads the fields in the same order, so a replayed showStringError gets the original
     * arguments in their original places.
     */
    @Override
    public void showStringError(String title, String message, boolean cancelable, Boolean retryable,  kotlin.jvm.functions.Function0<kotlin.Unit> setOnRetry, Integer key, kotlin.jvm.functions.Function0<kotlin.Unit> retry, kotlin.jvm.functions.Function0<kotlin.Unit> code, ErrorMessage message2) {
        ShowErrorMessage command = new ShowErrorMessage(title, message, cancelable, retryable, setOnRetry, key, retry, code, message2);
        this.viewCommands.beforeApply(command);
        if (!this.hasNotView()) {
            for (TutorialPinView view : this.views) {
                view.showStringError(title, message, cancelable, retryable, setOnRetry, key, retry, code, message2);
            }
            this.viewCommands.afterApply(command);
        }
    }

    /**
     * Holds one string-error call for replay. The callbacks are kept by reference and run exactly
     * as they were captured.
     */
    public class ShowErrorMessage extends ViewCommand<TutorialPinView> {
        public final String title;
        public final boolean cancelable;
        public final kotlin.jvm.functions.Function0<kotlin.Unit> onCancel;
        public final kotlin.jvm.functions.Function0<kotlin.Unit> onDismiss;
        public final Boolean retryable;
        public final kotlin.jvm.functions.Function0<kotlin.Unit> onRetry;
        public final Integer resId;
        public final ErrorMessage code;
        public final String message;

        ShowErrorMessage(String title, String message, boolean cancelable, Boolean retryable, kotlin.jvm.functions.Function0<kotlin.Unit> onRetry, Integer resId, kotlin.jvm.functions.Function0<kotlin.Unit> onCancel, kotlin.jvm.functions.Function0<kotlin.Unit> onDismiss, ErrorMessage code) {
            // This tag is shared with ShowError, ShowThrowable and ShowThrowableError.
            // OneExecutionStateStrategy ignores the tag, so two error calls in a row while
            // detached are both queued and shown in order on attach.
            super("showError", OneExecutionStateStrategy.class);
            this.title = title;
            this.message = message;
            this.cancelable = cancelable;
            this.retryable = retryable;
            this.onRetry = onRetry;
            this.resId = resId;
            this.onCancel = onCancel;
            this.onDismiss = onDismiss;
            this.code = code;
        }

        @Override
        public void apply(TutorialPinView view) {
            view.showStringError(this.title, this.message, this.cancelable, this.retryable, this.onRetry, this.resId, this.onCancel, this.onDismiss, this.code);
        }
    }

    /**
     * Goes through the same queue, forward and prune steps as the offline alert.
     */
    @Override
    public void showAlertOnActionAppDeduped() {
        ShowDedupedAlert command = new ShowDedupedAlert();
        this.viewCommands.beforeApply(command);
        if (!this.hasNotView()) {
            for (TutorialPinView view : this.views) {
                view.showAlertOnActionAppDeduped();
            }
            this.viewCommands.afterApply(command);
        }
    }

    public class ShowDedupedAlert extends ViewCommand<TutorialPinView> {
        ShowDedupedAlert() {
            // The tag is the view method name; apply calls showAlertOnActionAppDeduped.
            super("showAlertOnActionAppDeduped", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(TutorialPinView view) {
            view.showAlertOnActionAppDeduped();
        }
    }

    /**
     * Worked case: called with errorCode 3 and a null requestCode while detached, this queues one
     * ShowError. On attach, apply calls showCodeError with 3 and null once, and the command is
     * removed. Boxed arguments such as requestCode and retryable are stored as given, including
     * null.
     */
    @Override
    public void showCodeError(int errorCode, Integer requestCode, boolean cancelable, Boolean retryable, kotlin.jvm.functions.Function0<kotlin.Unit> setOnRetry, Integer setOnCancel, kotlin.jvm.functions.Function0<kotlin.Unit> setOnDismiss, kotlin.jvm.functions.Function0<kotlin.Unit> code, ErrorMessage message) {
        ShowError command = new ShowError(errorCode, requestCode, cancelable, retryable, setOnRetry, setOnCancel, setOnDismiss, code, message);
        this.viewCommands.beforeApply(command);
        if (!this.hasNotView()) {
            for (TutorialPinView view : this.views) {
                view.showCodeError(errorCode, requestCode, cancelable, retryable, setOnRetry, setOnCancel, setOnDismiss, code, message);
            }
            this.viewCommands.afterApply(command);
        }
    }

    public class ShowError extends ViewCommand<TutorialPinView> {
        public final boolean cancelable;
        public final ErrorMessage code;
        public final int errorCode;
        public final kotlin.jvm.functions.Function0<kotlin.Unit> onCancel;
        public final kotlin.jvm.functions.Function0<kotlin.Unit> onDismiss;
        public final Boolean retryable;
        public final kotlin.jvm.functions.Function0<kotlin.Unit> onRetry;
        public final Integer arg;
        public final Integer resId;

        /**
         * Arguments are stored by position. requestCode goes to arg, the Integer setOnCancel to
         * resId, setOnDismiss to onCancel, the function named code to onDismiss, and the
         * ErrorMessage named message to code.
         */
        ShowError(int errorCode, Integer requestCode, boolean cancelable, Boolean retryable, kotlin.jvm.functions.Function0<kotlin.Unit> setOnRetry, Integer setOnCancel, kotlin.jvm.functions.Function0<kotlin.Unit> setOnDismiss, kotlin.jvm.functions.Function0<kotlin.Unit> code, ErrorMessage message) {
            super("showError", OneExecutionStateStrategy.class);
            this.errorCode = errorCode;
            this.arg = requestCode;
            this.cancelable = cancelable;
            this.retryable = retryable;
            this.onRetry = setOnRetry;
            this.resId = setOnCancel;
            this.onCancel = setOnDismiss;
            this.onDismiss = code;
            this.code = message;
        }

        @Override
        public void apply(TutorialPinView view) {
            view.showCodeError(this.errorCode, this.arg, this.cancelable, this.retryable, this.onRetry, this.resId, this.onCancel, this.onDismiss, this.code);
        }
    }

    /**
     * hideProgress is recorded as ShowDeactivatedAlert under the tag
     * showAlertOnActionAppDeactivated. That command's apply calls hideProgress, so a replay
     * reaches the same view method as the live call.
     */
    @Override
    public void hideProgress() {
        ShowDeactivatedAlert command = new ShowDeactivatedAlert();
        this.viewCommands.beforeApply(command);
        if (!this.hasNotView()) {
            for (TutorialPinView view : this.views) {
                view.hideProgress();
            }
            this.viewCommands.afterApply(command);
        }
    }

    /**
     * A one-shot command: it is removed after it reaches a view, so a reattached view is not sent
     * hideProgress again by it.
     */
    public class ShowDeactivatedAlert extends ViewCommand<TutorialPinView> {
        ShowDeactivatedAlert() {
            super("showAlertOnActionAppDeactivated", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(TutorialPinView view) {
            view.hideProgress();
        }
    }

    /**
     * hideProgressIndicator is recorded as ShowProgress under the tag progress. Whether an earlier
     * progress command survives is left to that command's strategy.
     */
    @Override
    public void hideProgressIndicator() {
        ShowProgress command = new ShowProgress();
        this.viewCommands.beforeApply(command);
        if (!this.hasNotView()) {
            for (TutorialPinView view : this.views) {
                view.hideProgressIndicator();
            }
            this.viewCommands.afterApply(command);
        }
    }

    public class ShowProgress extends ViewCommand<TutorialPinView> {
        ShowProgress() {
            // Unlike the other commands in this class, ShowProgress uses app.strategy.ProgressStrategy.
            // Replay of progress after reattach is governed by that class.
            super("progress", app.strategy.ProgressStrategy.class);
        }

        @Override
        public void apply(TutorialPinView view) {
            view.hideProgressIndicator();
        }
    }

    /**
     * Both ints and the dismiss callback pass through unchanged and are kept for a one-shot
     * replay.
     */
    @Override
    public void showInformation(int accept, int key, kotlin.jvm.functions.Function0<kotlin.Unit> setOnDismiss) {
        ShowInformation command = new ShowInformation(accept, key, setOnDismiss);
        this.viewCommands.beforeApply(command);
        if (!this.hasNotView()) {
            for (TutorialPinView view : this.views) {
                view.showInformation(accept, key, setOnDismiss);
            }
            this.viewCommands.afterApply(command);
        }
    }

    public class ShowInformation extends ViewCommand<TutorialPinView> {
        public final int accept;
        public final kotlin.jvm.functions.Function0<kotlin.Unit> onDismiss;
        public final int key;

        ShowInformation(int accept, int key, kotlin.jvm.functions.Function0<kotlin.Unit> setOnDismiss) {
            super("showInformation", OneExecutionStateStrategy.class);
            this.accept = accept;
            this.key = key;
            this.onDismiss = setOnDismiss;
        }

        @Override
        public void apply(TutorialPinView view) {
            view.showInformation(this.accept, this.key, this.onDismiss);
        }
    }

    /**
     * The command keeps a reference to the same Throwable, so the view that receives a replay sees
     * the original exception object.
     */
    @Override
    public void showException(Throwable throwable) {
        ShowThrowable command = new ShowThrowable(throwable);
        this.viewCommands.beforeApply(command);
        if (!this.hasNotView()) {
            for (TutorialPinView view : this.views) {
                view.showException(throwable);
            }
            this.viewCommands.afterApply(command);
        }
    }

    public class ShowThrowable extends ViewCommand<TutorialPinView> {
        public final Throwable throwable;

        ShowThrowable(Throwable throwable) {
            super("showError", OneExecutionStateStrategy.class);
            this.throwable = throwable;
        }

        @Override
        public void apply(TutorialPinView view) {
            view.showException(this.throwable);
        }
    }

    /**
     * A one-shot alert: it is removed from the queue after it reaches a view.
     */
    @Override
    public void showAlertOnActionAppUpdateRequired() {
        ShowUpdateRequiredAlert command = new ShowUpdateRequiredAlert();
        this.viewCommands.beforeApply(command);
        if (!this.hasNotView()) {
            for (TutorialPinView view : this.views) {
                view.showAlertOnActionAppUpdateRequired();
            }
            this.viewCommands.afterApply(command);
        }
    }

    public class ShowUpdateRequiredAlert extends ViewCommand<TutorialPinView> {
        ShowUpdateRequiredAlert() {
            super("showAlertOnActionAppUpdateRequired", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(TutorialPinView view) {
            view.showAlertOnActionAppUpdateRequired();
        }
    }

    /**
     * Arguments are stored by position, as in showCodeError. setOnCancel goes to resId,
     * setOnDismiss to onCancel, code to onDismiss, and message to code. apply passes them back in
     * the same order.
     */
    @Override
    public void showThrowableError(Throwable error, boolean cancelable, Boolean retryable, kotlin.jvm.functions.Function0<kotlin.Unit> setOnRetry, Integer setOnCancel, kotlin.jvm.functions.Function0<kotlin.Unit> setOnDismiss, kotlin.jvm.functions.Function0<kotlin.Unit> code, ErrorMessage message) {
        ShowThrowableError command = new ShowThrowableError(error, cancelable, retryable, setOnRetry, setOnCancel, setOnDismiss, code, message);
        this.viewCommands.beforeApply(command);
        if (!this.hasNotView()) {
            for (TutorialPinView view : this.views) {
                view.showThrowableError(error, cancelable, retryable, setOnRetry, setOnCancel, setOnDismiss, code, message);
            }
            this.viewCommands.afterApply(command);
        }
    }

    /**
     * Holds the Throwable together with the dialog flags and callbacks for a single delivery,
     * after which afterApply removes it.
     */
    public class ShowThrowableError extends ViewCommand<TutorialPinView> {
        public final boolean cancelable;
        public final ErrorMessage code;
        public final Throwable error;
        public final kotlin.jvm.functions.Function0<kotlin.Unit> onCancel;
        public final kotlin.jvm.functions.Function0<kotlin.Unit> onDismiss;
        public final Boolean retryable;
        public final kotlin.jvm.functions.Function0<kotlin.Unit> onRetry;
        public final Integer resId;

        ShowThrowableError(Throwable error, boolean cancelable, Boolean retryable, kotlin.jvm.functions.Function0<kotlin.Unit> setOnRetry, Integer setOnCancel, kotlin.jvm.functions.Function0<kotlin.Unit> setOnDismiss, kotlin.jvm.functions.Function0<kotlin.Unit> code, ErrorMessage message) {
            super("showError", OneExecutionStateStrategy.class);
            this.error = error;
            this.cancelable = cancelable;
            this.retryable = retryable;
            this.onRetry = setOnRetry;
            this.resId = setOnCancel;
            this.onCancel = setOnDismiss;
            this.onDismiss = code;
            this.code = message;
        }

        @Override
        public void apply(TutorialPinView view) {
            view.showThrowableError(this.error, this.cancelable, this.retryable, this.onRetry, this.resId, this.onCancel, this.onDismiss, this.code);
        }
    }

}
