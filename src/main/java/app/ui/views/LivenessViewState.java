package app.ui.views;

import com.galroro.sdk.baseui.analytics.AnalyticsContext;
import com.peldavo.core.analytics.ErrorMessage;

import app.facecapture.FaceCaptureModule;
import kotlin.jvm.functions.Function0;
import app.strategy.ProgressStrategy;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

import kotlin.Unit;

/**
 * Records each view call as a command, so a view that attaches later still receives it; each
 * command's strategy decides how long it stays queued.
 */
public class LivenessViewState extends MvpViewState<FullView> implements FullView {

    public LivenessViewState() {
        super();
    }


    @Override
    public void showLoadingOverlay() {
        ShowOfflineAlertCommand command = new ShowOfflineAlertCommand();
        // Queued before the view check, so the command is kept even when no view is attached.
        viewCommands.beforeApply(command);
        // With no view, afterApply is skipped and the command stays queued for the next attaching
        // view.
        if (hasNotView()) return;
        for (final FullView viewObject : views) {
            viewObject.showLoadingOverlay();
        }

        // With OneExecutionStateStrategy this removes the command, so a view that attaches later
        // does not run it again.
        viewCommands.afterApply(command);
    }

    /**
     * Shows the dialog on every attached view.
     */
    @Override
    public void showStringError(String title, String text, boolean isCancelableProcessWhenDismissDialog, Boolean isRetryable, Function0<Unit> onRetry, Integer iconId, Function0<Unit> onCancel, Function0<Unit> onDismiss, ErrorMessage errorMessage) {
        ShowErrorMessageCommand command = new ShowErrorMessageCommand(title, text, isCancelableProcessWhenDismissDialog, isRetryable, onRetry, iconId, onCancel, onDismiss, errorMessage);
        // Same order as the other calls: queue, return if no view, deliver, then afterApply.
        viewCommands.beforeApply(command);

        if (hasNotView()) return;
        for (final FullView viewObject : views) {
            viewObject.showStringError(title, text, isCancelableProcessWhenDismissDialog, isRetryable, onRetry, iconId, onCancel, onDismiss, errorMessage);
        }

        // The command leaves the queue only here, after all attached views have shown it.
        viewCommands.afterApply(command);
    }

    @Override
    public void showRetry4() {
        ShowDedupedAlertCommand command = new ShowDedupedAlertCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;
        for (final FullView viewObject : views) {
            viewObject.showRetry4();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Error shown by numeric code; subCode may be null.
     */
    @Override
    public void showCodeError(int code, Integer subCode, boolean isCancelableProcessWhenDismissDialog, Boolean isRetryable, Function0<Unit> onRetry, Integer iconId, Function0<Unit> onCancel, Function0<Unit> onDismiss, ErrorMessage errorMessage) {
        ShowErrorCodeCommand command = new ShowErrorCodeCommand(code, subCode, isCancelableProcessWhenDismissDialog, isRetryable, onRetry, iconId, onCancel, onDismiss, errorMessage);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;
        for (final FullView viewObject : views) {
            viewObject.showCodeError(code, subCode, isCancelableProcessWhenDismissDialog, isRetryable, onRetry, iconId, onCancel, onDismiss, errorMessage);
        }

        viewCommands.afterApply(command);
    }


    @Override
    public void hideLoading() {
        // Kept if no view is attached, so the back navigation still happens once a view attaches.
        NavigateBackCommand command = new NavigateBackCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;
        for (final FullView viewObject : views) {
            viewObject.hideLoading();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void hideProgress() {
        ShowDeactivatedAlertCommand command = new ShowDeactivatedAlertCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;
        for (final FullView viewObject : views) {
            viewObject.hideProgress();
        }

        viewCommands.afterApply(command);
    }


    /**
     * Uses ProgressStrategy instead of the one-shot strategy, so its queueing follows that
     * strategy.
     */
    @Override
    public void showProgress9() {
        ShowProgressCommand command = new ShowProgressCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;
        for (final FullView viewObject : views) {
            viewObject.showProgress9();
        }

        viewCommands.afterApply(command);
    }

    /**
     * A close requested with no view attached is replayed when a view attaches.
     */
    @Override
    public void closeScreen() {
        CloseActivityCommand command = new CloseActivityCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;
        for (final FullView viewObject : views) {
            viewObject.closeScreen();
        }

        viewCommands.afterApply(command);
    }

    /**
     * onConfirmed is stored as the command's onDismiss field.
     */
    @Override
    public void showInformation(int title, int message, Function0<Unit> onConfirmed) {
        ShowInformationCommand command = new ShowInformationCommand(title, message, onConfirmed);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;
        for (final FullView viewObject : views) {
            viewObject.showInformation(title, message, onConfirmed);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Throwable-only overload; it shares the showError tag with the other error calls.
     */
    @Override
    public void showException(Throwable exception) {
        ShowThrowableCommand command = new ShowThrowableCommand(exception);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;
        for (final FullView viewObject : views) {
            viewObject.showException(exception);
        }

        viewCommands.afterApply(command);
    }

    /**
     * The capture parameters and analytics context are held until a view receives them.
     */
    @Override
    public void showAnalytics(FaceCaptureModule captureParams, AnalyticsContext analyticsContext) {
        OpenFaceCaptureCommand command = new OpenFaceCaptureCommand(captureParams, analyticsContext);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;
        for (final FullView viewObject : views) {
            viewObject.showAnalytics(captureParams, analyticsContext);
        }

        // After delivery the command is dropped, so capture is not reopened when a view
        // reattaches.
        viewCommands.afterApply(command);

    }

    @Override
    public void showEmptyView() {
        ShowUpdateRequiredAlertCommand command = new ShowUpdateRequiredAlertCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;
        for (final FullView viewObject : views) {
            viewObject.showEmptyView();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Throwable overload carrying the full dialog options and callbacks.
     */
    @Override
    public void showThrowableError(final Throwable throwable, final boolean isCancelableProcessWhenDismissDialog, final Boolean isRetryable, final Function0<Unit> onRetry, final Integer iconId, final Function0<Unit> onCancel, final Function0<Unit> onDismiss, final ErrorMessage errorMessage) {
        ShowThrowableErrorCommand command = new ShowThrowableErrorCommand(throwable, isCancelableProcessWhenDismissDialog, isRetryable, onRetry, iconId, onCancel, onDismiss, errorMessage);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;
        for (final FullView viewObject : views) {
            viewObject.showThrowableError(throwable, isCancelableProcessWhenDismissDialog, isRetryable, onRetry, iconId, onCancel, onDismiss, errorMessage);
        }

        viewCommands.afterApply(command);
    }


    /**
     * Inner class, so each command also keeps a reference to this view state.
     */
    public class OpenFaceCaptureCommand extends ViewCommand<FullView> {

        public final FaceCaptureModule captureParams;
        public final AnalyticsContext analyticsContext;

        OpenFaceCaptureCommand(FaceCaptureModule captureParams, AnalyticsContext analyticsContext) {
            // Delivered once: after reaching the attached views it leaves the queue.
            super("openFaceCapture", OneExecutionStateStrategy.class);
            this.captureParams = captureParams;
            this.analyticsContext = analyticsContext;
        }

        @Override
        public void apply(FullView fragment) {
            // Replays the call with the stored arguments on an attaching view.
            fragment.openFaceCapture(captureParams, analyticsContext);
        }
    }


    /**
     * One-shot alert for an action attempted while offline.
     */
    public class ShowOfflineAlertCommand extends ViewCommand<FullView> {

        ShowOfflineAlertCommand() {
            super("showAlertOnActionAppIsInOffline", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FullView fragment) {
            fragment.showLoadingOverlay();
        }
    }

    public class ShowDedupedAlertCommand extends ViewCommand<FullView> {

        ShowDedupedAlertCommand() {
            super("showAlertOnActionAppDeduped", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FullView fragment) {
            fragment.showRetry4();
        }
    }

    public class ShowUpdateRequiredAlertCommand extends ViewCommand<FullView> {

        ShowUpdateRequiredAlertCommand() {
            super("showAlertOnActionAppUpdateRequired", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FullView fragment) {
            fragment.showEmptyView();
        }
    }

    /**
     * One-shot alert for an action in a deactivated app.
     */
    public class ShowDeactivatedAlertCommand extends ViewCommand<FullView> {

        ShowDeactivatedAlertCommand() {
            super("showAlertOnActionAppDeactivated", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FullView fragment) {
            fragment.hideProgress();
        }
    }

    /**
     * One-shot close; after one delivery it is not replayed.
     */
    public class CloseActivityCommand extends ViewCommand<FullView> {

        CloseActivityCommand() {
            super("closeActivity", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FullView fragment) {
            fragment.closeActivity();
        }
    }

    public class NavigateBackCommand extends ViewCommand<FullView> {

        NavigateBackCommand() {
            super("navigateBack", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FullView fragment) {
            fragment.navigateBack();
        }
    }

    public class ShowProgressCommand extends ViewCommand<FullView> {

        ShowProgressCommand() {
            // Progress is the only command here that uses ProgressStrategy.
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(FullView fragment) {
            fragment.progress();
        }
    }

    public class ShowInformationCommand extends ViewCommand<FullView> {

        /**
         * titleRes and messageRes hold the title and message ints passed to showInformation.
         */
        public final int titleRes;
        public final int messageRes;
        /**
         * Holds the onConfirmed callback from showInformation.
         */
        public final Function0<Unit> onDismiss;

        ShowInformationCommand(int titleRes, int messageRes, Function0<Unit> onDismiss) {
            super("showInformation", OneExecutionStateStrategy.class);
            this.titleRes = titleRes;
            this.messageRes = messageRes;
            this.onDismiss = onDismiss;
        }

        @Override
        public void apply(FullView fragment) {
            fragment.showInformation(titleRes, messageRes, onDismiss);
        }
    }

    /**
     * Error shown by code; its fields are held until the command leaves the queue.
     */
    public class ShowErrorCodeCommand extends ViewCommand<FullView> {

        public final int code;
        public final Integer subCode;
        public final boolean isCancelableProcessWhenDismissDialog;
        public final Boolean isRetryable;
        public final Function0<Unit> onRetry;
        public final Integer iconId;
        public final Function0<Unit> onCancel;
        public final Function0<Unit> onDismiss;
        public final ErrorMessage errorMessage;

        ShowErrorCodeCommand(int code, Integer subCode, boolean isCancelableProcessWhenDismissDialog, Boolean isRetryable, Function0<Unit> onRetry, Integer iconId, Function0<Unit> onCancel, Function0<Unit> onDismiss, ErrorMessage errorMessage) {
            // All showError commands share this tag. The one-shot strategy ignores tags, so a new
            // error does not replace a queued one.
            super("showError", OneExecutionStateStrategy.class);
            this.code = code;
            this.subCode = subCode;
            this.isCancelableProcessWhenDismissDialog = isCancelableProcessWhenDismissDialog;
            this.isRetryable = isRetryable;
            this.onRetry = onRetry;
            this.iconId = iconId;
            this.onCancel = onCancel;
            this.onDismiss = onDismiss;
            this.errorMessage = errorMessage;
        }

        @Override
        public void apply(FullView fragment) {
            fragment.showCodeError(code, subCode, isCancelableProcessWhenDismissDialog, isRetryable, onRetry, iconId, onCancel, onDismiss, errorMessage);
        }
    }

    /**
     * Error shown by title and text, with the same dialog options as the code overload.
     */
    public class ShowErrorMessageCommand extends ViewCommand<FullView> {

        public final String title;
        public final String text;
        public final boolean isCancelableProcessWhenDismissDialog;
        public final Boolean isRetryable;
        public final Function0<Unit> onRetry;
        public final Integer iconId;
        public final Function0<Unit> onCancel;
        public final Function0<Unit> onDismiss;
        public final ErrorMessage errorMessage;

        ShowErrorMessageCommand(String title, String text, boolean isCancelableProcessWhenDismissDialog, Boolean isRetryable, Function0<Unit> onRetry, Integer iconId, Function0<Unit> onCancel, Function0<Unit> onDismiss, ErrorMessage errorMessage) {
            super("showError", OneExecutionStateStrategy.class);
            this.title = title;
            this.text = text;
            this.isCancelableProcessWhenDismissDialog = isCancelableProcessWhenDismissDialog;
            this.isRetryable = isRetryable;
            this.onRetry = onRetry;
            this.iconId = iconId;
            this.onCancel = onCancel;
            this.onDismiss = onDismiss;
            this.errorMessage = errorMessage;
        }


        @Override
        public void apply(FullView fragment) {
            fragment.showStringError(title, text, isCancelableProcessWhenDismissDialog, isRetryable, onRetry, iconId, onCancel, onDismiss, errorMessage);
        }
    }

    /**
     * Error built from a throwable with full dialog options.
     */
    public class ShowThrowableErrorCommand extends ViewCommand<FullView> {

        public final Throwable throwable;
        public final boolean isCancelableProcessWhenDismissDialog;
        public final Boolean isRetryable;
        public final Function0<Unit> onRetry;
        public final Integer iconId;
        public final Function0<Unit> onCancel;
        public final Function0<Unit> onDismiss;
        public final ErrorMessage errorMessage;

        ShowThrowableErrorCommand(Throwable throwable, boolean isCancelableProcessWhenDismissDialog, Boolean isRetryable, Function0<Unit> onRetry, Integer iconId, Function0<Unit> onCancel, Function0<Unit> onDismiss, ErrorMessage errorMessage) {
            super("showError", OneExecutionStateStrategy.class);
            this.throwable = throwable;
            this.isCancelableProcessWhenDismissDialog = isCancelableProcessWhenDismissDialog;
            this.isRetryable = isRetryable;
            this.onRetry = onRetry;
            this.iconId = iconId;
            this.onCancel = onCancel;
            this.onDismiss = onDismiss;
            this.errorMessage = errorMessage;
        }

        @Override
        public void apply(FullView fragment) {
            fragment.showThrowableError(throwable, isCancelableProcessWhenDismissDialog, isRetryable, onRetry, iconId, onCancel, onDismiss, errorMessage);
        }
    }

    /**
     * Error built from a throwable alone, with no dialog options or callbacks.
     */
    public class ShowThrowableCommand extends ViewCommand<FullView> {

        public final Throwable throwable;

        ShowThrowableCommand(Throwable throwable) {
            super("showError", OneExecutionStateStrategy.class);
            this.throwable = throwable;
        }

        @Override
        public void apply(FullView fragment) {
            fragment.showException(throwable);
        }
    }

    public class SetTitleResCmd extends moxy.viewstate.ViewCommand<FullView> {
        public final int titleRes;

        SetTitleResCmd(int titleRes) {
            super("title", app.strategy.ProgressStrategy.class);
            this.titleRes = titleRes;
        }

        @Override
        public void apply(FullView mvpView) {
            mvpView.setTitle(titleRes);
        }
    }

    @Override
    public void setTitle(int titleRes) {
        SetTitleResCmd command = new SetTitleResCmd(titleRes);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (FullView view : views) {
            view.setTitle(titleRes);
        }
        viewCommands.afterApply(command);
    }

    public class SetTitleCmd extends moxy.viewstate.ViewCommand<FullView> {
        public final CharSequence title;

        SetTitleCmd(CharSequence title) {
            super("title", app.strategy.ProgressStrategy.class);
            this.title = title;
        }

        @Override
        public void apply(FullView mvpView) {
            mvpView.setTitle(title);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        SetTitleCmd command = new SetTitleCmd(title);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (FullView view : views) {
            view.setTitle(title);
        }
        viewCommands.afterApply(command);
    }

    public class ShowThrowableErrorCmd extends moxy.viewstate.ViewCommand<FullView> {
        public final Throwable throwable;
        public final boolean isVisible;
        public final Boolean isEnabled;
        public final kotlin.jvm.functions.Function0<kotlin.Unit> positiveAction;
        public final Integer iconRes;
        public final kotlin.jvm.functions.Function0<kotlin.Unit> negativeAction;
        public final kotlin.jvm.functions.Function0<kotlin.Unit> closeAction;
        public final com.peldavo.core.analytics.ErrorMessage errorMessage;

        ShowThrowableErrorCmd(Throwable throwable, boolean isVisible, Boolean isEnabled, kotlin.jvm.functions.Function0<kotlin.Unit> positiveAction, Integer iconRes, kotlin.jvm.functions.Function0<kotlin.Unit> negativeAction, kotlin.jvm.functions.Function0<kotlin.Unit> closeAction, com.peldavo.core.analytics.ErrorMessage errorMessage) {
            super("showThrowableError", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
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
        public void apply(FullView mvpView) {
            mvpView.showThrowableError(throwable, isVisible, isEnabled, positiveAction, iconRes, negativeAction, closeAction, errorMessage);
        }
    }

    @Override
    public void showThrowableError(Throwable throwable, boolean isVisible, Boolean isEnabled, kotlin.jvm.functions.Function0<kotlin.Unit> positiveAction, Integer iconRes, kotlin.jvm.functions.Function0<kotlin.Unit> negativeAction, kotlin.jvm.functions.Function0<kotlin.Unit> closeAction, com.peldavo.core.analytics.ErrorMessage errorMessage) {
        ShowThrowableErrorCmd command = new ShowThrowableErrorCmd(throwable, isVisible, isEnabled, positiveAction, iconRes, negativeAction, closeAction, errorMessage);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (FullView view : views) {
            view.showThrowableError(throwable, isVisible, isEnabled, positiveAction, iconRes, negativeAction, closeAction, errorMessage);
        }
        viewCommands.afterApply(command);
    }

    public class CloseScreen2Cmd extends moxy.viewstate.ViewCommand<FullView> {

        CloseScreen2Cmd() {
            super("closeScreen2", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FullView mvpView) {
            mvpView.closeScreen2();
        }
    }

    @Override
    public void closeScreen2() {
        CloseScreen2Cmd command = new CloseScreen2Cmd();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (FullView view : views) {
            view.closeScreen2();
        }
        viewCommands.afterApply(command);
    }

    public class HideProgress2Cmd extends moxy.viewstate.ViewCommand<FullView> {

        HideProgress2Cmd() {
            super("progress", app.strategy.ProgressStrategy.class);
        }

        @Override
        public void apply(FullView mvpView) {
            mvpView.hideProgress2();
        }
    }

    @Override
    public void hideProgress2() {
        HideProgress2Cmd command = new HideProgress2Cmd();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (FullView view : views) {
            view.hideProgress2();
        }
        viewCommands.afterApply(command);
    }

    public class ShowProgressMessageCmd extends moxy.viewstate.ViewCommand<FullView> {
        public final int progress;

        ShowProgressMessageCmd(int progress) {
            super("progress", app.strategy.ProgressStrategy.class);
            this.progress = progress;
        }

        @Override
        public void apply(FullView mvpView) {
            mvpView.showProgressMessage(progress);
        }
    }

    @Override
    public void showProgressMessage(int progress) {
        ShowProgressMessageCmd command = new ShowProgressMessageCmd(progress);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (FullView view : views) {
            view.showProgressMessage(progress);
        }
        viewCommands.afterApply(command);
    }

    public class ShowContentCmd extends moxy.viewstate.ViewCommand<FullView> {

        ShowContentCmd() {
            super("showContent", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FullView mvpView) {
            mvpView.showContent();
        }
    }

    @Override
    public void showContent() {
        ShowContentCmd command = new ShowContentCmd();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (FullView view : views) {
            view.showContent();
        }
        viewCommands.afterApply(command);
    }

    public class SetButtonEnabledCmd extends moxy.viewstate.ViewCommand<FullView> {
        public final boolean enabled;

        SetButtonEnabledCmd(boolean enabled) {
            super("setButtonEnabled", moxy.viewstate.strategy.AddToEndSingleStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(FullView mvpView) {
            mvpView.setButtonEnabled(enabled);
        }
    }

    @Override
    public void setButtonEnabled(boolean enabled) {
        SetButtonEnabledCmd command = new SetButtonEnabledCmd(enabled);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (FullView view : views) {
            view.setButtonEnabled(enabled);
        }
        viewCommands.afterApply(command);
    }
}
