/*
 * Records every call made to the fingerprint setup screen as a Moxy command, so the call can be
 * replayed on a view that attaches later. Each interface method builds one ViewCommand and passes
 * it to viewCommands.beforeApply, which lets the command's strategy queue it or drop older
 * entries. The method then forwards the same arguments to every attached view and calls
 * afterApply, so the strategy can prune the queue. When no view is attached, only the queueing
 * step runs and the command waits for the next attach. Commands keep their arguments in final
 * fields, and apply passes them back in the same order as the live call.
 */
package com.peldavo.app.ui.registration;

import app.strategy.ProgressStrategy;
import com.peldavo.core.analytics.ErrorMessage;

import com.peldavo.app.ui.applock.ProgressErrorViewState;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * The views set and the viewCommands queue come from the Moxy base class through
 * ProgressErrorViewState, and every method here works only through those two.
 */
public class FingerprintRegistrationViewState extends ProgressErrorViewState<FingerprintSetupView> implements FingerprintSetupView {

    @Override
    public void showAlertOnActionAppIsInOffline() {
        ShowOfflineAlert command = new ShowOfflineAlert();
        // Queueing comes before the attached-view check, so a call made while detached still
        // reaches the view later. If beforeApply ran only inside the branch, that call would be
        // lost.
        this.viewCommands.beforeApply(command);
        // hasNotView is true when no view is attached. In that case the method stops after
        // queueing and skips afterApply, so a one-shot command stays queued until a view attaches
        // and receives it.
        if (!this.hasNotView()) {
            for (FingerprintSetupView view : this.views) {
                view.showAlertOnActionAppIsInOffline();
            }
            // For OneExecutionStateStrategy this removes the command that was just delivered, so a
            // view that detaches and reattaches does not see the offline alert again.
            this.viewCommands.afterApply(command);
        }
    }

    public class ShowOfflineAlert extends ViewCommand<FingerprintSetupView> {
        ShowOfflineAlert() {
            // The tag and the forwarded method are unrelated by name. This command replays
            // showAlertOnActionAppIsInOffline.
            super("showAlertOnActionAppIsInOffline", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FingerprintSetupView view) {
            view.showAlertOnActionAppIsInOffline();
        }
    }

    /**
     * The nine arguments are stored in ShowErrorMessage by position, so the parameter names here
     * do not line up with the field names. messageKey lands in resId, the function named resId
     * lands in onCancel, and setOnCancel lands in onDismiss. apply reads them back in the same
     * order, so a replayed call receives exactly what the live call did.
     */
    @Override
    public void showStringError(String title,  String message, boolean cancelable, Boolean retryable,  kotlin.jvm.functions.Function0<kotlin.Unit> setOnRetry, Integer messageKey, kotlin.jvm.functions.Function0<kotlin.Unit> resId, kotlin.jvm.functions.Function0<kotlin.Unit> setOnCancel, ErrorMessage code) {
        ShowErrorMessage command = new ShowErrorMessage(title, message, cancelable, retryable, setOnRetry, messageKey, resId, setOnCancel, code);
        this.viewCommands.beforeApply(command);
        if (!this.hasNotView()) {
            for (FingerprintSetupView view : this.views) {
                view.showStringError(title, message, cancelable, retryable, setOnRetry, messageKey, resId, setOnCancel, code);
            }
            this.viewCommands.afterApply(command);
        }
    }

    /**
     * Holds one string-based error call for replay. The fields keep the arguments unchanged,
     * including the retry, cancel and dismiss lambdas, so a replay runs the same callbacks that
     * were captured at call time.
     */
    public class ShowErrorMessage extends ViewCommand<FingerprintSetupView> {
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
            // Four commands here share the tag showError: this one, ShowError, ShowThrowable and
            // ShowThrowableError. OneExecutionStateStrategy does not compare tags, so each error
            // call is queued and delivered on its own.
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
        public void apply(FingerprintSetupView view) {
            view.showStringError(this.title, this.message, this.cancelable, this.retryable, this.onRetry, this.resId, this.onCancel, this.onDismiss, this.code);
        }
    }

    /**
     * Follows the same path as the offline alert: it is queued as a one-shot command, delivered to
     * the attached views, then dropped by afterApply.
     */
    @Override
    public void showAlertOnActionAppDeduped() {
        ShowDedupedAlert command = new ShowDedupedAlert();
        this.viewCommands.beforeApply(command);
        if (!this.hasNotView()) {
            for (FingerprintSetupView view : this.views) {
                view.showAlertOnActionAppDeduped();
            }
            this.viewCommands.afterApply(command);
        }
    }

    public class ShowDedupedAlert extends ViewCommand<FingerprintSetupView> {
        ShowDedupedAlert() {
            super("showAlertOnActionAppDeduped", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FingerprintSetupView view) {
            view.showAlertOnActionAppDeduped();
        }
    }

    /**
     * Worked case: calling showCodeError with errorCode 5 and requestCode 7 while detached queues
     * one ShowError. On attach the queue applies it once with 5 and 7 and then removes it, so a
     * second detach and attach delivers nothing.
     */
    @Override
    public void showCodeError(int errorCode, Integer requestCode, boolean cancelable, Boolean retryable, kotlin.jvm.functions.Function0<kotlin.Unit> setOnRetry, Integer setOnCancel, kotlin.jvm.functions.Function0<kotlin.Unit> setOnDismiss, kotlin.jvm.functions.Function0<kotlin.Unit> code, ErrorMessage message) {
        ShowError command = new ShowError(errorCode, requestCode, cancelable, retryable, setOnRetry, setOnCancel, setOnDismiss, code, message);
        this.viewCommands.beforeApply(command);
        if (!this.hasNotView()) {
            for (FingerprintSetupView view : this.views) {
                view.showCodeError(errorCode, requestCode, cancelable, retryable, setOnRetry, setOnCancel, setOnDismiss, code, message);
            }
            this.viewCommands.afterApply(command);
        }
    }

    public class ShowError extends ViewCommand<FingerprintSetupView> {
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
         * ErrorMessage named message to code. apply reads them in the same order, so showCodeError
         * gets back its original argument positions.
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
        public void apply(FingerprintSetupView view) {
            view.showCodeError(this.errorCode, this.arg, this.cancelable, this.retryable, this.onRetry, this.resId, this.onCancel, this.onDismiss, this.code);
        }
    }

    /**
     * hideProgress is recorded as ShowDeactivatedAlert under the tag
     * showAlertOnActionAppDeactivated. That command's apply also calls hideProgress, so the live
     * call and a replayed call reach the same view method.
     */
    @Override
    public void hideProgress() {
        ShowDeactivatedAlert command = new ShowDeactivatedAlert();
        this.viewCommands.beforeApply(command);
        if (!this.hasNotView()) {
            for (FingerprintSetupView view : this.views) {
                view.hideProgress();
            }
            this.viewCommands.afterApply(command);
        }
    }

    /**
     * This is a one-shot command: afterApply removes it after delivery, so a reattached view is
     * not sent hideProgress again by this command.
     */
    public class ShowDeactivatedAlert extends ViewCommand<FingerprintSetupView> {
        ShowDeactivatedAlert() {
            super("showAlertOnActionAppDeactivated", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FingerprintSetupView view) {
            view.hideProgress();
        }
    }

    /**
     * hideProgressIndicator is recorded as ShowProgress under the tag progress. How it is queued
     * relative to other commands is decided by ProgressStrategy, not by this method.
     */
    @Override
    public void hideProgressIndicator() {
        ShowProgress command = new ShowProgress();
        this.viewCommands.beforeApply(command);
        if (!this.hasNotView()) {
            for (FingerprintSetupView view : this.views) {
                view.hideProgressIndicator();
            }
            this.viewCommands.afterApply(command);
        }
    }

    public class ShowProgress extends ViewCommand<FingerprintSetupView> {
        ShowProgress() {
            // Kept under app.strategy.ProgressStrategy rather than one of the Moxy strategies used elsewhere
            // in this class. That strategy decides whether a later call replaces this one.
            super("progress", app.strategy.ProgressStrategy.class);
        }

        @Override
        public void apply(FingerprintSetupView view) {
            view.hideProgressIndicator();
        }
    }

    /**
     * CloseView uses AddToEndSingleStrategy, which removes any earlier queued command of the same
     * class and keeps this one after delivery. The queue therefore holds at most one CloseView,
     * and a view that attaches to this state receives close again.
     */
    @Override
    public void close() {
        CloseView command = new CloseView();
        this.viewCommands.beforeApply(command);
        if (!this.hasNotView()) {
            for (FingerprintSetupView view : this.views) {
                view.close();
            }
            this.viewCommands.afterApply(command);
        }
    }

    public class CloseView extends ViewCommand<FingerprintSetupView> {
        CloseView() {
            super("close", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(FingerprintSetupView view) {
            view.close();
        }
    }

    /**
     * accept and key are plain ints passed through unchanged. setOnDismiss is the only callback,
     * and it is kept for the one-shot replay as well.
     */
    @Override
    public void showInformation(int accept, int key, kotlin.jvm.functions.Function0<kotlin.Unit> setOnDismiss) {
        ShowInformation command = new ShowInformation(accept, key, setOnDismiss);
        this.viewCommands.beforeApply(command);
        if (!this.hasNotView()) {
            for (FingerprintSetupView view : this.views) {
                view.showInformation(accept, key, setOnDismiss);
            }
            this.viewCommands.afterApply(command);
        }
    }

    public class ShowInformation extends ViewCommand<FingerprintSetupView> {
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
        public void apply(FingerprintSetupView view) {
            view.showInformation(this.accept, this.key, this.onDismiss);
        }
    }

    /**
     * The command keeps a reference to the same Throwable, so the view that receives a replay gets
     * the original exception object.
     */
    @Override
    public void showException(Throwable throwable) {
        ShowThrowable command = new ShowThrowable(throwable);
        this.viewCommands.beforeApply(command);
        if (!this.hasNotView()) {
            for (FingerprintSetupView view : this.views) {
                view.showException(throwable);
            }
            this.viewCommands.afterApply(command);
        }
    }

    public class ShowThrowable extends ViewCommand<FingerprintSetupView> {
        public final Throwable throwable;

        ShowThrowable(Throwable throwable) {
            super("showError", OneExecutionStateStrategy.class);
            this.throwable = throwable;
        }

        @Override
        public void apply(FingerprintSetupView view) {
            view.showException(this.throwable);
        }
    }

    /**
     * A one-shot alert like the others: it is queued, shown to the attached views, then removed.
     */
    @Override
    public void showAlertOnActionAppUpdateRequired() {
        ShowUpdateRequiredAlert command = new ShowUpdateRequiredAlert();
        this.viewCommands.beforeApply(command);
        if (!this.hasNotView()) {
            for (FingerprintSetupView view : this.views) {
                view.showAlertOnActionAppUpdateRequired();
            }
            this.viewCommands.afterApply(command);
        }
    }

    public class ShowUpdateRequiredAlert extends ViewCommand<FingerprintSetupView> {
        ShowUpdateRequiredAlert() {
            super("showAlertOnActionAppUpdateRequired", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FingerprintSetupView view) {
            view.showAlertOnActionAppUpdateRequired();
        }
    }

    /**
     * showFailure is recorded as AskToAddFingerprint under the tag askToAddFingerprint, and that
     * command's apply calls showFailure. Under AddToEndSingleStrategy the command stays queued
     * after delivery, so it is replayed on each reattach. Repeated calls leave only one entry.
     */
    @Override
    public void showFailure() {
        AskToAddFingerprint command = new AskToAddFingerprint();
        this.viewCommands.beforeApply(command);
        if (!this.hasNotView()) {
            for (FingerprintSetupView view : this.views) {
                view.showFailure();
            }
            this.viewCommands.afterApply(command);
        }
    }

    public class AskToAddFingerprint extends ViewCommand<FingerprintSetupView> {
        AskToAddFingerprint() {
            super("askToAddFingerprint", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(FingerprintSetupView view) {
            view.showFailure();
        }
    }

    /**
     * showFingerprintPrompt is recorded as ScanFingerprint with the same keep-and-replace
     * behaviour, so a view that reattaches is sent showFingerprintPrompt once more.
     */
    @Override
    public void showFingerprintPrompt() {
        ScanFingerprint command = new ScanFingerprint();
        this.viewCommands.beforeApply(command);
        if (!this.hasNotView()) {
            for (FingerprintSetupView view : this.views) {
                view.showFingerprintPrompt();
            }
            this.viewCommands.afterApply(command);
        }
    }

    public class ScanFingerprint extends ViewCommand<FingerprintSetupView> {
        ScanFingerprint() {
            super("scanFingerprint", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(FingerprintSetupView view) {
            view.showFingerprintPrompt();
        }
    }

    /**
     * Arguments are stored by position, as in showCodeError. setOnCancel goes to resId,
     * setOnDismiss to onCancel, code to onDismiss, and message to code. apply restores the
     * original order.
     */
    @Override
    public void showThrowableError(Throwable error, boolean cancelable, Boolean retryable, kotlin.jvm.functions.Function0<kotlin.Unit> setOnRetry, Integer setOnCancel, kotlin.jvm.functions.Function0<kotlin.Unit> setOnDismiss, kotlin.jvm.functions.Function0<kotlin.Unit> code, ErrorMessage message) {
        ShowThrowableError command = new ShowThrowableError(error, cancelable, retryable, setOnRetry, setOnCancel, setOnDismiss, code, message);
        this.viewCommands.beforeApply(command);
        if (!this.hasNotView()) {
            for (FingerprintSetupView view : this.views) {
                view.showThrowableError(error, cancelable, retryable, setOnRetry, setOnCancel, setOnDismiss, code, message);
            }
            this.viewCommands.afterApply(command);
        }
    }

    public class ShowThrowableError extends ViewCommand<FingerprintSetupView> {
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
        public void apply(FingerprintSetupView view) {
            view.showThrowableError(this.error, this.cancelable, this.retryable, this.onRetry, this.resId, this.onCancel, this.onDismiss, this.code);
        }
    }

    /**
     * Built by setLoading below. The field enabled holds the loading flag, and apply passes it to
     * setLoading.
     */
    public class SetFingerprintEnabled extends ViewCommand<FingerprintSetupView> {
        public final boolean enabled;

        SetFingerprintEnabled(boolean enabled) {
            // AddToEndSingleStrategy keeps only the latest value. Calling setLoading(true) and
            // then setLoading(false) while detached leaves one command holding false, so the
            // attaching view gets setLoading(false) once instead of both calls.
            super("onFingerprintEnabled", AddToEndSingleStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(FingerprintSetupView view) {
            view.setLoading(this.enabled);
        }
    }

    @Override
    public void setLoading(boolean enabled) {
        SetFingerprintEnabled command = new SetFingerprintEnabled(enabled);
        this.viewCommands.beforeApply(command);
        if (!this.hasNotView()) {
            for (FingerprintSetupView view : this.views) {
                view.setLoading(enabled);
            }
            // afterApply under AddToEndSingleStrategy leaves the command queued, so the latest
            // loading flag is restored on the next attach.
            this.viewCommands.afterApply(command);
        }
    }

}
