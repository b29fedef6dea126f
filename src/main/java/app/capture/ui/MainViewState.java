package app.capture.ui;

import com.peldavo.core.analytics.ErrorMessage;

import kotlin.jvm.functions.Function0;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

import app.strategy.ProgressStrategy;
import kotlin.Unit;

/**
 * ViewState for updating views by invoking viewCommands from ViewState
 */

public class MainViewState extends MvpViewState<HintView> implements HintView {
    /**
     * Every method here keeps the same order: build the command, pass it to
     * viewCommands.beforeApply so its strategy can queue it, deliver it to each attached view,
     * then call afterApply. Because queuing happens before the hasNotView check, a call made while
     * no view is attached is kept and replayed when a view attaches.
     */
    @Override
    public void showLoadingOverlay() {
        // The command replays showLoadingOverlay, so the queued call and the live call invoke the
        // same view method.
        ShowAlertInOfflineCommand viewCommand = new ShowAlertInOfflineCommand();
        viewCommands.beforeApply(viewCommand);

        // With no view attached, afterApply is skipped and the command stays queued as its
        // strategy left it.
        if (hasNotView()) {
            return;
        }

        for (HintView controller : views) {
            controller.showLoadingOverlay();
        }

        // Under OneExecutionStateStrategy, afterApply drops the command once delivered. Without
        // it, the command would be shown again on every reattach.
        viewCommands.afterApply(viewCommand);
    }

    /**
     * The command is one-shot and replays hideProgress.
     */
    @Override
    public void hideProgress() {
        ShowAlertDeactivatedCommand viewCommand = new ShowAlertDeactivatedCommand();
        viewCommands.beforeApply(viewCommand);

        if (hasNotView()) {
            return;
        }

        for (HintView controller : views) {
            controller.hideProgress();
        }

        viewCommands.afterApply(viewCommand);
    }

    /**
     * showProgress and hideProgressIndicator both use the tag "progress" with ProgressStrategy.
     * How they displace each other in the queue is decided by that strategy, so both commands must
     * keep the same tag.
     */
    @Override
    public void hideProgress2() {
        ShowProgressCommand viewCommand = new ShowProgressCommand();
        viewCommands.beforeApply(viewCommand);

        if (hasNotView()) {
            return;
        }

        for (HintView controller : views) {
            controller.hideProgress2();
        }

        viewCommands.afterApply(viewCommand);
    }

    @Override
    public void showProgress9() {
        HideProgressCommand viewCommand = new HideProgressCommand();
        viewCommands.beforeApply(viewCommand);

        if (hasNotView()) {
            return;
        }

        for (HintView controller : views) {
            controller.showProgress9();
        }

        viewCommands.afterApply(viewCommand);
    }

    /**
     * The queued command holds onDismiss until it is delivered. The callback and anything it
     * references stay reachable while no view is attached.
     */
    @Override
    public void showInformation(int titleId, int messageId, Function0<Unit> onDismiss) {
        ShowInformationCommand viewCommand = new ShowInformationCommand(titleId, messageId, onDismiss);
        viewCommands.beforeApply(viewCommand);

        if (hasNotView()) {
            return;
        }

        for (HintView controller : views) {
            controller.showInformation(titleId, messageId, onDismiss);
        }

        viewCommands.afterApply(viewCommand);
    }

    /**
     * This is one-shot. After one delivery the exception is not shown again on reattach.
     */
    @Override
    public void showException(Throwable exception) {
        ShowErrorCommand viewCommand = new ShowErrorCommand(exception);
        viewCommands.beforeApply(viewCommand);

        if (hasNotView()) {
            return;
        }

        for (HintView controller : views) {
            controller.showException(exception);
        }

        viewCommands.afterApply(viewCommand);
    }

    @Override
    public void showEmptyView() {
        ShowAlertUpdateRequiredCommand viewCommand = new ShowAlertUpdateRequiredCommand();
        viewCommands.beforeApply(viewCommand);

        if (hasNotView()) {
            return;
        }

        for (HintView controller : views) {
            controller.showEmptyView();
        }

        viewCommands.afterApply(viewCommand);
    }

    /**
     * The boxed cancel and close may be null. They are stored and replayed as given, with no
     * defaulting here.
     */
    @Override
    public void showThrowableError(Throwable error, boolean show, Boolean cancel, Function0<Unit> action, Integer close, Function0<Unit> success, Function0<Unit> attempt, ErrorMessage errorMessage) {
        ShowErrorWithOptionsCommand viewCommand = new ShowErrorWithOptionsCommand(error, show, cancel, action, close, success, attempt, errorMessage);
        viewCommands.beforeApply(viewCommand);

        if (hasNotView()) {
            return;
        }

        for (HintView controller : views) {
            controller.showThrowableError(error, show, cancel, action, close, success, attempt, errorMessage);
        }

        viewCommands.afterApply(viewCommand);
    }

    @Override
    public void showRetry4() {
        ShowAlertDedupedCommand viewCommand = new ShowAlertDedupedCommand();
        viewCommands.beforeApply(viewCommand);

        if (hasNotView()) {
            return;
        }

        for (HintView controller : views) {
            controller.showRetry4();
        }

        viewCommands.afterApply(viewCommand);
    }

    /**
     * This uses AddToEndSingleStrategy. A new call removes the earlier queued command of the same
     * class. Because afterApply does not remove it, the hint is shown again each time a view
     * reattaches.
     */
    @Override
    public void showHint() {
        ShowWrongEmailOrPasswordErrorCommand viewCommand = new ShowWrongEmailOrPasswordErrorCommand();
        viewCommands.beforeApply(viewCommand);

        if (hasNotView()) {
            return;
        }

        for (HintView controller : views) {
            controller.showHint();
        }

        viewCommands.afterApply(viewCommand);
    }

    /**
     * This shares the tag "showError" with the other error commands but is still one-shot. title
     * and details are passed through unchanged, including null.
     */
    @Override
    public void showStringError(String title, String details, boolean show, Boolean cancel, Function0<Unit> action, Integer close, Function0<Unit> success, Function0<Unit> attempt, ErrorMessage errorMessage) {
        ShowErrorByMessageCommand viewCommand = new ShowErrorByMessageCommand(title, details, show, cancel, action, close, success, attempt, errorMessage);
        viewCommands.beforeApply(viewCommand);

        if (hasNotView()) {
            return;
        }

        for (HintView controller : views) {
            controller.showStringError(title, details, show, cancel, action, close, success, attempt, errorMessage);
        }

        viewCommands.afterApply(viewCommand);
    }

    /**
     * resId is a primitive and always present, while error may be null. Both are captured as
     * passed.
     */
    @Override
    public void showCodeError(int resId, Integer error, boolean show, Boolean cancel, Function0<Unit> action, Integer close, Function0<Unit> success, Function0<Unit> attempt, ErrorMessage errorMessage) {
        ShowErrorByCodeCommand viewCommand = new ShowErrorByCodeCommand(resId, error, show, cancel, action, close, success, attempt, errorMessage);
        viewCommands.beforeApply(viewCommand);

        if (hasNotView()) {
            return;
        }

        for (HintView controller : views) {
            controller.showCodeError(resId, error, show, cancel, action, close, success, attempt, errorMessage);
        }

        viewCommands.afterApply(viewCommand);
    }

    /**
     * The tag string and the replayed method differ. The replayed method is showLoadingOverlay.
     */
    public class ShowAlertInOfflineCommand extends ViewCommand<HintView> {
        ShowAlertInOfflineCommand() {
            super("showAlertOnActionAppIsInOffline", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(HintView controller) {
            controller.showLoadingOverlay();
        }
    }

    /**
     * The tag string and the replayed method differ. The replayed method is hideProgress.
     */
    public class ShowAlertDeactivatedCommand extends ViewCommand<HintView> {
        ShowAlertDeactivatedCommand() {
            super("showAlertOnActionAppDeactivated", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(HintView controller) {
            controller.hideProgress();
        }
    }

    /**
     * This shares the tag "progress" with HideProgressCommand, so ProgressStrategy can treat the
     * two as one slot.
     */
    public class ShowProgressCommand extends ViewCommand<HintView> {
        ShowProgressCommand() {
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(HintView controller) {
            controller.hideProgress2();
        }
    }

    /**
     * This is the hide half of the "progress" pair. It replays hideProgressIndicator.
     */
    public class HideProgressCommand extends ViewCommand<HintView> {
        HideProgressCommand() {
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(HintView controller) {
            controller.showProgress9();
        }
    }

    /**
     * The fields capture the call's arguments, so a replay after reattach uses the values from the
     * original call, not current state.
     */
    public class ShowInformationCommand extends ViewCommand<HintView> {
        public final int titleId;
        public final int messageId;
        public final Function0<Unit> onDismiss;

        ShowInformationCommand(int titleId, int messageId, Function0<Unit> onDismiss) {
            super("showInformation", OneExecutionStateStrategy.class);
            this.titleId = titleId;
            this.messageId = messageId;
            this.onDismiss = onDismiss;
        }

        @Override
        public void apply(HintView controller) {
            controller.showInformation(titleId, messageId, onDismiss);
        }
    }

    /**
     * The Throwable is kept until delivery, along with its stack trace and cause chain.
     */
    public class ShowErrorCommand extends ViewCommand<HintView> {
        public final Throwable error;

        ShowErrorCommand(Throwable error) {
            super("showError", OneExecutionStateStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(HintView controller) {
            controller.showException(error);
        }
    }

    /**
     * The tag string and the replayed method differ. The replayed method is showEmptyView.
     */
    public class ShowAlertUpdateRequiredCommand extends ViewCommand<HintView> {
        ShowAlertUpdateRequiredCommand() {
            super("showAlertOnActionAppUpdateRequired", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(HintView controller) {
            controller.showEmptyView();
        }
    }

    /**
     * All eight arguments are captured as references, and nullable boxed values stay null on
     * replay.
     */
    public class ShowErrorWithOptionsCommand extends ViewCommand<HintView> {
        public final Throwable error;
        public final boolean show;
        public final Boolean cancel;
        public final Function0<Unit> action;
        public final Integer close;
        public final Function0<Unit> success;
        public final Function0<Unit> attempt;
        public final ErrorMessage errorMessage;

        ShowErrorWithOptionsCommand(Throwable error, boolean show, Boolean cancel, Function0<Unit> action, Integer close, Function0<Unit> success, Function0<Unit> attempt, ErrorMessage errorMessage) {
            super("showError", OneExecutionStateStrategy.class);
            this.error = error;
            this.show = show;
            this.cancel = cancel;
            this.action = action;
            this.close = close;
            this.success = success;
            this.attempt = attempt;
            this.errorMessage = errorMessage;
        }

        @Override
        public void apply(HintView controller) {
            controller.showThrowableError(error, show, cancel, action, close, success, attempt, errorMessage);
        }
    }

    /**
     * This is one-shot. It is dropped by afterApply after delivery.
     */
    public class ShowAlertDedupedCommand extends ViewCommand<HintView> {
        ShowAlertDedupedCommand() {
            super("showAlertOnActionAppDeduped", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(HintView controller) {
            controller.showRetry4();
        }
    }

    /**
     * This is the only command here with AddToEndSingleStrategy. At most one instance stays
     * queued, and it persists after delivery.
     */
    public class ShowWrongEmailOrPasswordErrorCommand extends ViewCommand<HintView> {
        ShowWrongEmailOrPasswordErrorCommand() {
            super("showWrongEmailOrPasswordError", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(HintView controller) {
            controller.showHint();
        }
    }

    /**
     * This is a one-shot error built from strings. The arguments are replayed exactly as captured.
     */
    public class ShowErrorByMessageCommand extends ViewCommand<HintView> {
        public final String title;
        public final String details;
        public final boolean show;
        public final Boolean cancel;
        public final Function0<Unit> action;
        public final Integer close;
        public final Function0<Unit> success;
        public final Function0<Unit> attempt;
        public final ErrorMessage errorMessage;

        ShowErrorByMessageCommand(String title, String details, boolean show, Boolean cancel, Function0<Unit> action, Integer close, Function0<Unit> success, Function0<Unit> attempt, ErrorMessage errorMessage) {
            super("showError", OneExecutionStateStrategy.class);
            this.title = title;
            this.details = details;
            this.show = show;
            this.cancel = cancel;
            this.action = action;
            this.close = close;
            this.success = success;
            this.attempt = attempt;
            this.errorMessage = errorMessage;
        }

        @Override
        public void apply(HintView controller) {
            controller.showStringError(title, details, show, cancel, action, close, success, attempt, errorMessage);
        }
    }

    /**
     * This is a one-shot error built from a resource id and an optional code.
     */
    public class ShowErrorByCodeCommand extends ViewCommand<HintView> {
        public final int resId;
        public final Integer error;
        public final boolean show;
        public final Boolean cancel;
        public final Function0<Unit> action;
        public final Integer close;
        public final Function0<Unit> success;
        public final Function0<Unit> attempt;
        public final ErrorMessage errorMessage;

        ShowErrorByCodeCommand(int resId, Integer error, boolean show, Boolean cancel, Function0<Unit> action, Integer close, Function0<Unit> success, Function0<Unit> attempt, ErrorMessage errorMessage) {
            super("showError", OneExecutionStateStrategy.class);
            this.resId = resId;
            this.error = error;
            this.show = show;
            this.cancel = cancel;
            this.action = action;
            this.close = close;
            this.success = success;
            this.attempt = attempt;
            this.errorMessage = errorMessage;
        }

        @Override
        public void apply(HintView controller) {
            controller.showCodeError(resId, error, show, cancel, action, close, success, attempt, errorMessage);
        }
    }

    @Override
    public void setButtonEnabled(boolean enabled) {
        SetButtonEnabledCommand command = new SetButtonEnabledCommand(enabled);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (HintView view : views) {
            view.setButtonEnabled(enabled);
        }

        viewCommands.afterApply(command);
    }

    public class SetButtonEnabledCommand extends ViewCommand<HintView> {
        public final boolean enabled;

        SetButtonEnabledCommand(boolean enabled) {
            super("setButtonEnabled", moxy.viewstate.strategy.AddToEndSingleStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(HintView mvpView) {
            mvpView.setButtonEnabled(enabled);
        }
    }

    @Override
    public void showContent() {
        ShowContentCommand command = new ShowContentCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (HintView view : views) {
            view.showContent();
        }

        viewCommands.afterApply(command);
    }

    public class ShowContentCommand extends ViewCommand<HintView> {
        ShowContentCommand() {
            super("showContent", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(HintView mvpView) {
            mvpView.showContent();
        }
    }

    @Override
    public void showProgressMessage(int progress) {
        ShowProgressMessageCommand command = new ShowProgressMessageCommand(progress);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (HintView view : views) {
            view.showProgressMessage(progress);
        }

        viewCommands.afterApply(command);
    }

    public class ShowProgressMessageCommand extends ViewCommand<HintView> {
        public final int progress;

        ShowProgressMessageCommand(int progress) {
            super("progress", app.strategy.ProgressStrategy.class);
            this.progress = progress;
        }

        @Override
        public void apply(HintView mvpView) {
            mvpView.showProgressMessage(progress);
        }
    }

    @Override
    public void hideLoading() {
        HideLoadingCommand command = new HideLoadingCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (HintView view : views) {
            view.hideLoading();
        }

        viewCommands.afterApply(command);
    }

    public class HideLoadingCommand extends ViewCommand<HintView> {
        HideLoadingCommand() {
            super("hideLoading", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(HintView mvpView) {
            mvpView.hideLoading();
        }
    }

    @Override
    public void closeScreen2() {
        CloseScreenCommand command = new CloseScreenCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (HintView view : views) {
            view.closeScreen2();
        }

        viewCommands.afterApply(command);
    }

    public class CloseScreenCommand extends ViewCommand<HintView> {
        CloseScreenCommand() {
            super("closeScreen2", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(HintView mvpView) {
            mvpView.closeScreen2();
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        SetTitleTextCommand command = new SetTitleTextCommand(title);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (HintView view : views) {
            view.setTitle(title);
        }

        viewCommands.afterApply(command);
    }

    public class SetTitleTextCommand extends ViewCommand<HintView> {
        public final CharSequence title;

        SetTitleTextCommand(CharSequence title) {
            super("title", app.strategy.ProgressStrategy.class);
            this.title = title;
        }

        @Override
        public void apply(HintView mvpView) {
            mvpView.setTitle(title);
        }
    }

    @Override
    public void setTitle(int titleRes) {
        SetTitleResCommand command = new SetTitleResCommand(titleRes);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (HintView view : views) {
            view.setTitle(titleRes);
        }

        viewCommands.afterApply(command);
    }

    public class SetTitleResCommand extends ViewCommand<HintView> {
        public final int titleRes;

        SetTitleResCommand(int titleRes) {
            super("title", app.strategy.ProgressStrategy.class);
            this.titleRes = titleRes;
        }

        @Override
        public void apply(HintView mvpView) {
            mvpView.setTitle(titleRes);
        }
    }
}
