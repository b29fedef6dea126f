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

public class ProfileViewState extends MvpViewState<MessageView> implements MessageView {
    /**
     * Each method builds the command and queues it through beforeApply before checking for views.
     * A call made with no view attached is therefore replayed when one attaches.
     */
    @Override
    public void showLoadingOverlay() {
        ShowAlertInOfflineCommand viewCommand = new ShowAlertInOfflineCommand();
        viewCommands.beforeApply(viewCommand);

        // With no view attached, afterApply is skipped, so the command stays queued.
        if (hasNotView()) {
            return;
        }

        for (MessageView controller : views) {
            controller.showLoadingOverlay();
        }

        // For one-shot commands, afterApply removes them after delivery. Skipping it would replay
        // them on reattach.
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

        for (MessageView controller : views) {
            controller.hideProgress();
        }

        viewCommands.afterApply(viewCommand);
    }

    /**
     * This class has no hide command under the "progress" tag, so ProgressStrategy only ever sees
     * the show command here.
     */
    @Override
    public void showProgress() {
        ShowProgressCommand viewCommand = new ShowProgressCommand();
        viewCommands.beforeApply(viewCommand);

        if (hasNotView()) {
            return;
        }

        for (MessageView controller : views) {
            controller.showProgress();
        }

        viewCommands.afterApply(viewCommand);
    }

    /**
     * onDismiss is held by the queued command until delivery, keeping it and its references
     * reachable.
     */
    @Override
    public void showInformation(int titleId, int messageId, Function0<Unit> onDismiss) {
        ShowInformationCommand viewCommand = new ShowInformationCommand(titleId, messageId, onDismiss);
        viewCommands.beforeApply(viewCommand);

        if (hasNotView()) {
            return;
        }

        for (MessageView controller : views) {
            controller.showInformation(titleId, messageId, onDismiss);
        }

        viewCommands.afterApply(viewCommand);
    }

    /**
     * This is one-shot, so the exception is delivered once.
     */
    @Override
    public void showException(Throwable exception) {
        ShowErrorCommand viewCommand = new ShowErrorCommand(exception);
        viewCommands.beforeApply(viewCommand);

        if (hasNotView()) {
            return;
        }

        for (MessageView controller : views) {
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

        for (MessageView controller : views) {
            controller.showEmptyView();
        }

        viewCommands.afterApply(viewCommand);
    }

    /**
     * The nullable cancel and close are passed through and replayed unchanged.
     */
    @Override
    public void showThrowableError(Throwable error, boolean show, Boolean cancel, Function0<Unit> action, Integer close, Function0<Unit> success, Function0<Unit> attempt, ErrorMessage errorMessage) {
        ShowErrorWithOptionsCommand viewCommand = new ShowErrorWithOptionsCommand(error, show, cancel, action, close, success, attempt, errorMessage);
        viewCommands.beforeApply(viewCommand);

        if (hasNotView()) {
            return;
        }

        for (MessageView controller : views) {
            controller.showThrowableError(error, show, cancel, action, close, success, attempt, errorMessage);
        }

        viewCommands.afterApply(viewCommand);
    }

    @Override
    public void showAlertOnActionAppDeduped() {
        ShowAlertDedupedCommand viewCommand = new ShowAlertDedupedCommand();
        viewCommands.beforeApply(viewCommand);

        if (hasNotView()) {
            return;
        }

        for (MessageView controller : views) {
            controller.showAlertOnActionAppDeduped();
        }

        viewCommands.afterApply(viewCommand);
    }

    /**
     * SetAvatarUrlCommand uses AddToEndSingleStrategy. Only the latest avatarUrl stays queued, and
     * it is reapplied on every reattach. A null avatarUrl is passed through as is.
     */
    @Override
    public void showMessage(String avatarUrl) {
        SetAvatarUrlCommand viewCommand = new SetAvatarUrlCommand(avatarUrl);
        viewCommands.beforeApply(viewCommand);

        if (hasNotView()) {
            return;
        }

        for (MessageView controller : views) {
            controller.showMessage(avatarUrl);
        }

        viewCommands.afterApply(viewCommand);
    }

    /**
     * This shares the tag "showError" but is one-shot. The strings are not checked for null.
     */
    @Override
    public void showStringError(String title, String details, boolean show, Boolean cancel, Function0<Unit> action, Integer close, Function0<Unit> success, Function0<Unit> attempt, ErrorMessage errorMessage) {
        ShowErrorByMessageCommand viewCommand = new ShowErrorByMessageCommand(title, details, show, cancel, action, close, success, attempt, errorMessage);
        viewCommands.beforeApply(viewCommand);

        if (hasNotView()) {
            return;
        }

        for (MessageView controller : views) {
            controller.showStringError(title, details, show, cancel, action, close, success, attempt, errorMessage);
        }

        viewCommands.afterApply(viewCommand);
    }

    /**
     * resId is always present, while error may be null.
     */
    @Override
    public void showCodeError(int resId, Integer error, boolean show, Boolean cancel, Function0<Unit> action, Integer close, Function0<Unit> success, Function0<Unit> attempt, ErrorMessage errorMessage) {
        ShowErrorByCodeCommand viewCommand = new ShowErrorByCodeCommand(resId, error, show, cancel, action, close, success, attempt, errorMessage);
        viewCommands.beforeApply(viewCommand);

        if (hasNotView()) {
            return;
        }

        for (MessageView controller : views) {
            controller.showCodeError(resId, error, show, cancel, action, close, success, attempt, errorMessage);
        }

        viewCommands.afterApply(viewCommand);
    }

    /**
     * The tag string and the replayed method differ. The replayed method is showLoadingOverlay.
     */
    public class ShowAlertInOfflineCommand extends ViewCommand<MessageView> {
        ShowAlertInOfflineCommand() {
            super("showAlertOnActionAppIsInOffline", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MessageView controller) {
            controller.showLoadingOverlay();
        }
    }

    /**
     * The tag string and the replayed method differ. The replayed method is hideProgress.
     */
    public class ShowAlertDeactivatedCommand extends ViewCommand<MessageView> {
        ShowAlertDeactivatedCommand() {
            super("showAlertOnActionAppDeactivated", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MessageView controller) {
            controller.hideProgress();
        }
    }

    /**
     * This is the only command using the "progress" tag in this class.
     */
    public class ShowProgressCommand extends ViewCommand<MessageView> {
        ShowProgressCommand() {
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(MessageView controller) {
            controller.showProgress();
        }
    }

    /**
     * This persists in the queue after delivery, so a reattached view gets the last avatarUrl.
     */
    public class SetAvatarUrlCommand extends ViewCommand<MessageView> {
        public final String avatarUrl;

        SetAvatarUrlCommand(String avatarUrl) {
            super("setAvatarUrl", AddToEndSingleStrategy.class);
            this.avatarUrl = avatarUrl;
        }

        @Override
        public void apply(MessageView controller) {
            controller.showMessage(avatarUrl);
        }
    }

    /**
     * The fields freeze the call's arguments, so a replay uses the original values.
     */
    public class ShowInformationCommand extends ViewCommand<MessageView> {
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
        public void apply(MessageView controller) {
            controller.showInformation(titleId, messageId, onDismiss);
        }
    }

    /**
     * The Throwable is kept until delivery.
     */
    public class ShowErrorCommand extends ViewCommand<MessageView> {
        public final Throwable error;

        ShowErrorCommand(Throwable error) {
            super("showError", OneExecutionStateStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(MessageView controller) {
            controller.showException(error);
        }
    }

    /**
     * The tag string and the replayed method differ. The replayed method is showEmptyView.
     */
    public class ShowAlertUpdateRequiredCommand extends ViewCommand<MessageView> {
        ShowAlertUpdateRequiredCommand() {
            super("showAlertOnActionAppUpdateRequired", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MessageView controller) {
            controller.showEmptyView();
        }
    }

    /**
     * All arguments are captured as references, and null boxed values stay null.
     */
    public class ShowErrorWithOptionsCommand extends ViewCommand<MessageView> {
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
        public void apply(MessageView controller) {
            controller.showThrowableError(error, show, cancel, action, close, success, attempt, errorMessage);
        }
    }

    /**
     * This is one-shot and is removed by afterApply after delivery.
     */
    public class ShowAlertDedupedCommand extends ViewCommand<MessageView> {
        ShowAlertDedupedCommand() {
            super("showAlertOnActionAppDeduped", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MessageView controller) {
            controller.showAlertOnActionAppDeduped();
        }
    }

    /**
     * This is a one-shot error from strings, replayed exactly as captured.
     */
    public class ShowErrorByMessageCommand extends ViewCommand<MessageView> {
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
        public void apply(MessageView controller) {
            controller.showStringError(title, details, show, cancel, action, close, success, attempt, errorMessage);
        }
    }

    /**
     * This is a one-shot error from a resource id and an optional code.
     */
    public class ShowErrorByCodeCommand extends ViewCommand<MessageView> {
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
        public void apply(MessageView controller) {
            controller.showCodeError(resId, error, show, cancel, action, close, success, attempt, errorMessage);
        }
    }
}
