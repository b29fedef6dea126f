package app.capture.ui;

import com.galroro.sdk.facecapture.api.FaceStatus;
import com.peldavo.core.analytics.ErrorMessage;

import app.strategy.ProgressStrategy;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

import kotlin.Unit;

/**
 * Each method records a command before forwarding the call. Attached views get the call directly,
 * and views that attach later get it replayed according to the command's strategy.
 */
public class BackupRestoreProgressViewState extends MvpViewState<CaptureView> implements CaptureView {

    @Override
    public void showLoadingOverlay() {
        // This command replays showLoadingOverlay. Its class name and tag do not match the view
        // method, so apply() is what decides what is shown.
        ShowOfflineAlertCommand command = new ShowOfflineAlertCommand();
        // Recording comes before the view check, so the command is kept even while no view is
        // attached.
        viewCommands.beforeApply(command);

        // With no view attached, afterApply is skipped and the command stays queued for the next
        // view that attaches.
        if (hasNotView()) {
            return;
        }

        for (CaptureView captureView : views) {
            captureView.showLoadingOverlay();
        }

        // Runs only after every view has the call. For OneExecutionStateStrategy this removes the
        // command, so it is not replayed later.
        viewCommands.afterApply(command);
    }

    @Override
    public void showRetry4() {
        // Replays showRetry4 under a tag that names a different alert.
        ShowDedupedAlertCommand command = new ShowDedupedAlertCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CaptureView captureView : views) {
            captureView.showRetry4();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showEmptyView() {
        // Replays showEmptyView under a tag that names a different alert.
        ShowUpdateRequiredAlertCommand command = new ShowUpdateRequiredAlertCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CaptureView captureView : views) {
            captureView.showEmptyView();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void hideProgress() {
        // Replays hideProgress under a tag that names a different alert.
        ShowDeactivatedAlertCommand command = new ShowDeactivatedAlertCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CaptureView captureView : views) {
            captureView.hideProgress();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showProgress9() {
        // Retention of this command is decided by the app's own ProgressStrategy.
        ShowProgressCommand command = new ShowProgressCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CaptureView captureView : views) {
            captureView.showProgress9();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showCapturing() {
        // AddToEndSingleStrategy keeps only the latest command of this kind, so repeated calls
        // replay once.
        SetVerifyingMessageCommand command = new SetVerifyingMessageCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CaptureView captureView : views) {
            captureView.showCapturing();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showProgress(Float progress, Integer current, Integer total) {
        // Only the latest progress values are replayed. The boxed arguments may be null and are
        // passed through unchanged.
        ShowProgressStatusCommand command = new ShowProgressStatusCommand(progress, current, total);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CaptureView captureView : views) {
            captureView.showProgress(progress, current, total);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showError(FaceStatus.FaceError faceError) {
        // One-shot command: it is not replayed once a view has received it.
        ShowFaceErrorCommand command = new ShowFaceErrorCommand(faceError);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CaptureView captureView : views) {
            captureView.showError(faceError);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showInformation(int titleRes, int messageRes, kotlin.jvm.functions.Function0<Unit> onDismiss) {
        // The command holds onDismiss for as long as it stays queued.
        ShowInformationCommand command = new ShowInformationCommand(titleRes, messageRes, onDismiss);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CaptureView captureView : views) {
            captureView.showInformation(titleRes, messageRes, onDismiss);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showException(Throwable throwable) {
        ShowThrowableCommand command = new ShowThrowableCommand(throwable);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CaptureView captureView : views) {
            captureView.showException(throwable);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showCaptureComplete() {
        // Replays showCaptureComplete under a tag that names a different dialog.
        ShowExpiredSessionCommand command = new ShowExpiredSessionCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CaptureView captureView : views) {
            captureView.showCaptureComplete();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showThrowableError(Throwable throwable, boolean cancelable, Boolean retryable, kotlin.jvm.functions.Function0<Unit> retryAction, Integer extraCode, kotlin.jvm.functions.Function0<Unit> extraAction, kotlin.jvm.functions.Function0<Unit> dismissAction, ErrorMessage errorMessage) {
        // Shares the "showError" tag with three other error commands.
        ShowErrorDialogCommand command = new ShowErrorDialogCommand(throwable, cancelable, retryable, retryAction, extraCode, extraAction, dismissAction, errorMessage);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CaptureView captureView : views) {
            captureView.showThrowableError(throwable, cancelable, retryable, retryAction, extraCode, extraAction, dismissAction, errorMessage);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showStringError(String title, String text, boolean cancelable, Boolean retryable, kotlin.jvm.functions.Function0<Unit> retryAction, Integer extraCode, kotlin.jvm.functions.Function0<Unit> extraAction, kotlin.jvm.functions.Function0<Unit> dismissAction, ErrorMessage errorMessage) {
        ShowErrorMessageCommand command = new ShowErrorMessageCommand(title, text, cancelable, retryable, retryAction, extraCode, extraAction, dismissAction, errorMessage);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CaptureView captureView : views) {
            captureView.showStringError(title, text, cancelable, retryable, retryAction, extraCode, extraAction, dismissAction, errorMessage);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showCodeError(int code, Integer subCode, boolean cancelable, Boolean retryable, kotlin.jvm.functions.Function0<Unit> retryAction, Integer extraCode, kotlin.jvm.functions.Function0<Unit> extraAction, kotlin.jvm.functions.Function0<Unit> dismissAction, ErrorMessage errorMessage) {
        ShowErrorCodeCommand command = new ShowErrorCodeCommand(code, subCode, cancelable, retryable, retryAction, extraCode, extraAction, dismissAction, errorMessage);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CaptureView captureView : views) {
            captureView.showCodeError(code, subCode, cancelable, retryable, retryAction, extraCode, extraAction, dismissAction, errorMessage);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Replays showCapturing; the tag names a different message.
     */
    public class SetVerifyingMessageCommand extends ViewCommand<CaptureView> {

        SetVerifyingMessageCommand() {
            super("setVerifyingMessage", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(CaptureView view) {
            view.showCapturing();
        }
    }

    public class ShowProgressCommand extends ViewCommand<CaptureView> {

        ShowProgressCommand() {
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(CaptureView view) {
            view.showProgress9();
        }
    }

    public class ShowExpiredSessionCommand extends ViewCommand<CaptureView> {
        ShowExpiredSessionCommand() {
            super("showExpiredSessionDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CaptureView captureView) {
            captureView.showCaptureComplete();
        }
    }

    public class ShowOfflineAlertCommand extends ViewCommand<CaptureView> {

        ShowOfflineAlertCommand() {
            super("showAlertOnActionAppIsInOffline", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CaptureView view) {
            view.showLoadingOverlay();
        }
    }

    public class ShowDedupedAlertCommand extends ViewCommand<CaptureView> {

        ShowDedupedAlertCommand() {
            super("showAlertOnActionAppDeduped", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CaptureView view) {
            view.showRetry4();
        }
    }

    public class ShowUpdateRequiredAlertCommand extends ViewCommand<CaptureView> {

        ShowUpdateRequiredAlertCommand() {
            super("showAlertOnActionAppUpdateRequired", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CaptureView view) {
            view.showEmptyView();
        }
    }

    public class ShowDeactivatedAlertCommand extends ViewCommand<CaptureView> {

        ShowDeactivatedAlertCommand() {
            super("showAlertOnActionAppDeactivated", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CaptureView view) {
            view.hideProgress();
        }
    }

    /**
     * Captures the arguments at call time, so a replay shows the values from the original call.
     */
    public class ShowProgressStatusCommand extends ViewCommand<CaptureView> {

        public final Float progress;

        public final Integer current;

        public final Integer total;

        ShowProgressStatusCommand(Float progress, Integer current, Integer total) {
            super("showProgressStatus", AddToEndSingleStrategy.class);
            this.progress = progress;
            this.current = current;
            this.total = total;
        }

        @Override
        public void apply(CaptureView view) {
            view.showProgress(progress, current, total);
        }
    }

    public class ShowFaceErrorCommand extends ViewCommand<CaptureView> {

        public final FaceStatus.FaceError error;

        ShowFaceErrorCommand(FaceStatus.FaceError error) {
            super("showFaceError", OneExecutionStateStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(CaptureView captureView) {
            captureView.showError(error);
        }
    }

    public class ShowInformationCommand extends ViewCommand<CaptureView> {

        /**
         * Kept alive while the command is queued, along with anything it references.
         */
        public final kotlin.jvm.functions.Function0<Unit> onDismiss;

        public final int titleRes;

        public final int messageRes;

        ShowInformationCommand(int titleRes, int messageRes, kotlin.jvm.functions.Function0<Unit> onDismiss) {
            super("showInformation", OneExecutionStateStrategy.class);
            this.titleRes = titleRes;
            this.messageRes = messageRes;
            this.onDismiss = onDismiss;
        }

        @Override
        public void apply(CaptureView captureView) {
            captureView.showInformation(titleRes, messageRes, onDismiss);
        }
    }

    public class ShowThrowableCommand extends ViewCommand<CaptureView> {

        public final Throwable throwable;

        ShowThrowableCommand(Throwable throwable) {
            super("showError", OneExecutionStateStrategy.class);
            this.throwable = throwable;
        }

        @Override
        public void apply(CaptureView captureView) {
            captureView.showException(throwable);
        }
    }

    /**
     * retryable and extraCode are boxed and may be null, unlike cancelable.
     */
    public class ShowErrorDialogCommand extends ViewCommand<CaptureView> {

        public final Throwable throwable;

        public final boolean cancelable;

        public final Boolean retryable;

        public final kotlin.jvm.functions.Function0<Unit> retryAction;

        public final Integer extraCode;

        public final kotlin.jvm.functions.Function0<Unit> extraAction;

        public final kotlin.jvm.functions.Function0<Unit> dismissAction;

        public final ErrorMessage errorMessage;

        ShowErrorDialogCommand(Throwable throwable, boolean cancelable, Boolean retryable, kotlin.jvm.functions.Function0<Unit> retryAction, Integer extraCode, kotlin.jvm.functions.Function0<Unit> extraAction, kotlin.jvm.functions.Function0<Unit> dismissAction, ErrorMessage errorMessage) {
            super("showError", OneExecutionStateStrategy.class);
            this.throwable = throwable;
            this.cancelable = cancelable;
            this.retryable = retryable;
            this.retryAction = retryAction;
            this.extraCode = extraCode;
            this.extraAction = extraAction;
            this.dismissAction = dismissAction;
            this.errorMessage = errorMessage;
        }

        @Override
        public void apply(CaptureView captureView) {
            captureView.showThrowableError(this.throwable, this.cancelable, this.retryable, this.retryAction, this.extraCode, this.extraAction, this.dismissAction, this.errorMessage);
        }
    }

    public class ShowErrorMessageCommand extends ViewCommand<CaptureView> {

        public final String title;

        public final String text;

        public final boolean cancelable;

        public final Boolean retryable;

        public final kotlin.jvm.functions.Function0<Unit> retryAction;

        public final Integer extraCode;

        public final kotlin.jvm.functions.Function0<Unit> extraAction;

        public final kotlin.jvm.functions.Function0<Unit> dismissAction;

        public final ErrorMessage errorMessage;

        ShowErrorMessageCommand(String title, String text, boolean cancelable, Boolean retryable, kotlin.jvm.functions.Function0<Unit> retryAction, Integer extraCode, kotlin.jvm.functions.Function0<Unit> extraAction, kotlin.jvm.functions.Function0<Unit> dismissAction, ErrorMessage errorMessage) {
            super("showError", OneExecutionStateStrategy.class);
            this.title = title;
            this.text = text;
            this.cancelable = cancelable;
            this.retryable = retryable;
            this.retryAction = retryAction;
            this.extraCode = extraCode;
            this.extraAction = extraAction;
            this.dismissAction = dismissAction;
            this.errorMessage = errorMessage;
        }

        @Override
        public void apply(CaptureView captureView) {
            captureView.showStringError(title, text, cancelable, retryable, retryAction, extraCode, extraAction, dismissAction, errorMessage);
        }
    }

    /**
     * code is a primitive and always present, while subCode is boxed and may be null.
     */
    public class ShowErrorCodeCommand extends ViewCommand<CaptureView> {

        public final int code;

        public final Integer subCode;

        public final boolean cancelable;

        public final Boolean retryable;

        public final kotlin.jvm.functions.Function0<Unit> retryAction;

        public final Integer extraCode;

        public final kotlin.jvm.functions.Function0<Unit> extraAction;

        public final kotlin.jvm.functions.Function0<Unit> dismissAction;

        public final ErrorMessage errorMessage;

        ShowErrorCodeCommand(int code, Integer subCode, boolean cancelable, Boolean retryable, kotlin.jvm.functions.Function0<Unit> retryAction, Integer extraCode, kotlin.jvm.functions.Function0<Unit> extraAction, kotlin.jvm.functions.Function0<Unit> dismissAction, ErrorMessage errorMessage) {
            super("showError", OneExecutionStateStrategy.class);
            this.code = code;
            this.subCode = subCode;
            this.cancelable = cancelable;
            this.retryable = retryable;
            this.retryAction = retryAction;
            this.extraCode = extraCode;
            this.extraAction = extraAction;
            this.dismissAction = dismissAction;
            this.errorMessage = errorMessage;
        }

        @Override
        public void apply(CaptureView captureView) {
            captureView.showCodeError(this.code, this.subCode, this.cancelable, this.retryable, this.retryAction, this.extraCode, this.extraAction, this.dismissAction, this.errorMessage);
        }
    }

}
