package app.ui.steps;

import android.graphics.Bitmap;

import com.peldavo.core.analytics.ErrorMessage;

import callbacks.Callback;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

import values.NoValue;

import app.strategy.ProgressStrategy;

/**
 * Moxy view state for ImageStepView. Each call is first recorded as a command, so views attaching
 * later get it according to the command's strategy. It is then forwarded to every view currently
 * attached.
 */
public class AlertViewState extends MvpViewState<ImageStepView> implements ImageStepView {

    /**
     * These alert commands are named and tagged apart from the calls they replay. This one applies
     * showLoadingOverlay, Deduped applies showRetry4, UpdateRequired applies showEmptyView and
     * Deactivated applies hideProgress.
     */
    public class OfflineAlertCommand extends ViewCommand<ImageStepView> {

        OfflineAlertCommand() {
            // OneExecutionStateStrategy keeps the command only until it has been applied once, so
            // a later view does not receive it again.
            super("showAlertOnActionAppIsInOffline", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ImageStepView mvpView) {
            mvpView.showLoadingOverlay();
        }
    }

    public class DedupedAlertCommand extends ViewCommand<ImageStepView> {

        DedupedAlertCommand() {
            super("showAlertOnActionAppDeduped", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ImageStepView mvpView) {
            mvpView.showRetry4();
        }
    }

    public class UpdateRequiredAlertCommand extends ViewCommand<ImageStepView> {

        UpdateRequiredAlertCommand() {
            super("showAlertOnActionAppUpdateRequired", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ImageStepView mvpView) {
            mvpView.showEmptyView();
        }
    }

    public class DeactivatedAlertCommand extends ViewCommand<ImageStepView> {

        DeactivatedAlertCommand() {
            super("showAlertOnActionAppDeactivated", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ImageStepView mvpView) {
            mvpView.hideProgress();
        }
    }

    public class ProgressCommand extends ViewCommand<ImageStepView> {
        ProgressCommand() {
            // Queuing for this command is decided by ProgressStrategy rather than by a built-in
            // Moxy strategy.
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(ImageStepView mvpView) {
            mvpView.showProgress9();
        }
    }

    public class InformationCommand extends ViewCommand<ImageStepView> {

        public final int titleRes;
        public final int messageRes;
        public final Callback<NoValue> callback;

        InformationCommand(int titleRes, int messageRes, Callback<NoValue> callback) {
            super("showInformation", OneExecutionStateStrategy.class);
            this.titleRes = titleRes;
            this.messageRes = messageRes;
            this.callback = callback;
        }

        @Override
        public void apply(ImageStepView mvpView) {
            mvpView.showInformation(titleRes, messageRes, callback);
        }
    }

    public class ErrorCodeCommand extends ViewCommand<ImageStepView> {

        public final int code;
        public final Integer subcode;
        public final boolean cancelable;
        public final Boolean cancelableFlag;
        public final Callback<NoValue> action;
        public final Integer actionId;
        public final Callback<NoValue> secondaryAction;
        public final Callback<NoValue> cancelAction;
        public final ErrorMessage errorMessage;

        ErrorCodeCommand(int code, Integer subcode, boolean cancelable, Boolean cancelableFlag, Callback<NoValue> action, Integer actionId, Callback<NoValue> secondaryAction, Callback<NoValue> cancelAction, ErrorMessage errorMessage) {
            // The four error commands share the tag "showError". Under OneExecutionStateStrategy
            // each one is still queued on its own and delivered once.
            super("showError", OneExecutionStateStrategy.class);
            this.code = code;
            this.subcode = subcode;
            this.cancelable = cancelable;
            this.cancelableFlag = cancelableFlag;
            this.action = action;
            this.actionId = actionId;
            this.secondaryAction = secondaryAction;
            this.cancelAction = cancelAction;
            this.errorMessage = errorMessage;
        }

        @Override
        public void apply(ImageStepView mvpView) {
            mvpView.showCodeError(code, subcode, cancelable, cancelableFlag, action, actionId, secondaryAction, cancelAction, errorMessage);
        }
    }

    public class ErrorTextCommand extends ViewCommand<ImageStepView> {

        public final String text;
        public final String subtext;
        public final boolean cancelable;
        public final Boolean cancelableFlag;
        public final Callback<NoValue> action;
        public final Integer actionId;
        public final Callback<NoValue> secondaryAction;
        public final Callback<NoValue> cancelAction;
        public final ErrorMessage errorMessage;

        ErrorTextCommand(String text, String subtext, boolean cancelable, Boolean cancelableFlag, Callback<NoValue> action, Integer actionId, Callback<NoValue> secondaryAction, Callback<NoValue> cancelAction, ErrorMessage errorMessage) {
            super("showError", OneExecutionStateStrategy.class);
            this.text = text;
            this.subtext = subtext;
            this.cancelable = cancelable;
            this.cancelableFlag = cancelableFlag;
            this.action = action;
            this.actionId = actionId;
            this.secondaryAction = secondaryAction;
            this.cancelAction = cancelAction;
            this.errorMessage = errorMessage;
        }

        @Override
        public void apply(ImageStepView mvpView) {
            mvpView.showStringError(text, subtext, cancelable, cancelableFlag, action, actionId, secondaryAction, cancelAction, errorMessage);
        }
    }

    public class ErrorThrowableCommand extends ViewCommand<ImageStepView> {

        public final Throwable error;
        public final boolean cancelable;
        public final Boolean cancelableFlag;
        public final Callback<NoValue> action;
        public final Integer actionId;
        public final Callback<NoValue> secondaryAction;
        public final Callback<NoValue> cancelAction;
        public final ErrorMessage errorMessage;

        ErrorThrowableCommand(Throwable error, boolean cancelable, Boolean cancelableFlag, Callback<NoValue> action, Integer actionId, Callback<NoValue> secondaryAction, Callback<NoValue> cancelAction, ErrorMessage errorMessage) {
            super("showError", OneExecutionStateStrategy.class);
            this.error = error;
            this.cancelable = cancelable;
            this.cancelableFlag = cancelableFlag;
            this.action = action;
            this.actionId = actionId;
            this.secondaryAction = secondaryAction;
            this.cancelAction = cancelAction;
            this.errorMessage = errorMessage;
        }

        @Override
        public void apply(ImageStepView mvpView) {
            mvpView.showThrowableError(error, cancelable, cancelableFlag, action, actionId, secondaryAction, cancelAction, errorMessage);
        }
    }

    public class ThrowableCommand extends ViewCommand<ImageStepView> {

        public final Throwable error;

        /**
         * Carries only the throwable and no callbacks, and replays showException rather than
         * showThrowableError.
         */
        ThrowableCommand(Throwable error) {
            super("showError", OneExecutionStateStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(ImageStepView mvpView) {
            mvpView.showException(error);
        }
    }

    /**
     * Tagged "setTimer" and holding seconds, but it replays showErrorCode.
     */
    public class SetTimerCommand extends ViewCommand<ImageStepView> {

        public final int seconds;

        SetTimerCommand(int seconds) {
            // AddToEndSingleStrategy drops any earlier command of this class, so only the latest
            // seconds value is replayed to a newly attached view.
            super("setTimer", AddToEndSingleStrategy.class);
            this.seconds = seconds;
        }

        @Override
        public void apply(ImageStepView mvpView) {
            mvpView.showErrorCode(seconds);
        }
    }

    public class SetImageCommand extends ViewCommand<ImageStepView> {
        public final Bitmap bitmap;

        SetImageCommand(Bitmap bitmap) {
            // The same replacement rule applies here. The last bitmap stays referenced by the
            // queue after it has been shown.
            super("setImage", AddToEndSingleStrategy.class);
            this.bitmap = bitmap;
        }

        @Override
        public void apply(ImageStepView mvpView) {
            mvpView.showImage(bitmap);
        }
    }

    @Override
    public void showImage(Bitmap bitmap) {
        SetImageCommand command = new SetImageCommand(bitmap);
        // Recorded before the view check, so with no view attached the command waits in the queue
        // for the next attach.
        viewCommands.beforeApply(command);

        // An early return skips afterApply, leaving the queued command to be applied when a view
        // attaches.
        if (hasNotView()) return;

        for (ImageStepView vs : views) {
            vs.showImage(bitmap);
        }

        // Lets the strategy drop or keep the command now that the views have received it.
        viewCommands.afterApply(command);
    }

    @Override
    public void showException(Throwable e) {
        ThrowableCommand command = new ThrowableCommand(e);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (ImageStepView vs : views) {
            vs.showException(e);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showCodeError(int errorCode, Integer errorSubCode, boolean cancelable, Boolean cancelAll, Callback<NoValue> ok, Integer errorCallback, Callback<NoValue> retry, Callback<NoValue> cancel, ErrorMessage dataFromError) {
        // Arguments map by position: cancelAll to cancelableFlag, ok to action, errorCallback to
        // actionId, retry to secondaryAction, cancel to cancelAction and dataFromError to
        // errorMessage.
        ErrorCodeCommand command = new ErrorCodeCommand(errorCode, errorSubCode, cancelable, cancelAll, ok, errorCallback, retry, cancel, dataFromError);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (ImageStepView vs : views) {
            vs.showCodeError(errorCode, errorSubCode, cancelable, cancelAll, ok, errorCallback, retry, cancel, dataFromError);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showStringError(String errorCode, String errorSubCode, boolean cancelable, Boolean cancelAll, Callback<NoValue> ok, Integer errorCallback, Callback<NoValue> retry, Callback<NoValue> cancel, ErrorMessage dataFromError) {
        // Same mapping as showCodeError, with errorCode and errorSubCode stored as text and
        // subtext.
        ErrorTextCommand command = new ErrorTextCommand(errorCode, errorSubCode, cancelable, cancelAll, ok, errorCallback, retry, cancel, dataFromError);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (ImageStepView vs : views) {
            vs.showStringError(errorCode, errorSubCode, cancelable, cancelAll, ok, errorCallback, retry, cancel, dataFromError);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showThrowableError(Throwable error, boolean cancelable, Boolean cancelAll, Callback<NoValue> ok, Integer errorCallback, Callback<NoValue> retry, Callback<NoValue> cancel, ErrorMessage dataFromError) {
        ErrorThrowableCommand command = new ErrorThrowableCommand(error, cancelable, cancelAll, ok, errorCallback, retry, cancel, dataFromError);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (ImageStepView vs : views) {
            vs.showThrowableError(error, cancelable, cancelAll, ok, errorCallback, retry, cancel, dataFromError);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showInformation(int errorCode, int errorTitle, Callback<NoValue> ok) {
        // errorCode is stored as titleRes and errorTitle as messageRes; views receive them in that
        // order.
        InformationCommand command = new InformationCommand(errorCode, errorTitle, ok);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (ImageStepView vs : views) {
            vs.showInformation(errorCode, errorTitle, ok);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showErrorCode(int seconds) {
        // Going through SetTimerCommand means only the most recent seconds value survives for
        // views that attach later.
        SetTimerCommand command = new SetTimerCommand(seconds);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (ImageStepView vs : views) {
            vs.showErrorCode(seconds);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showProgress9() {
        ProgressCommand command = new ProgressCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (ImageStepView vs : views) {
            vs.showProgress9();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void hideProgress() {
        // hideProgress is queued as a one-shot DeactivatedAlertCommand, so it is not kept once it
        // has been applied.
        DeactivatedAlertCommand command = new DeactivatedAlertCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (ImageStepView vs : views) {
            vs.hideProgress();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showRetry4() {
        DedupedAlertCommand command = new DedupedAlertCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (ImageStepView vs : views) {
            vs.showRetry4();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showEmptyView() {
        UpdateRequiredAlertCommand command = new UpdateRequiredAlertCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (ImageStepView vs : views) {
            vs.showEmptyView();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showLoadingOverlay() {
        OfflineAlertCommand command = new OfflineAlertCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (ImageStepView vs : views) {
            vs.showLoadingOverlay();
        }

        viewCommands.afterApply(command);
    }
}
