/*
 * Moxy view state for ResultView. Each interface method wraps its arguments in a ViewCommand,
 * records it in viewCommands, and forwards the call to every attached view. When no view is
 * attached, the method returns right after beforeApply. The command then stays in the stored
 * state, and Moxy replays it when a view attaches. The strategy passed to each command's super
 * constructor decides how long the command stays stored. Commands keep the Kotlin callbacks they
 * were given, so a replayed error still invokes the original onRetry, onCancel or onSuccess
 * lambdas.
 */
package app.alerts;

import com.peldavo.core.analytics.ErrorMessage;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import app.strategy.ProgressStrategy;

/**
 * Every method below uses the same order: build the command, call beforeApply, return early on
 * hasNotView, loop over views, then afterApply. The early return skips afterApply, so under
 * OneExecutionStateStrategy a command that no view has seen is not dropped yet.
 */
public class AppAlertViewState extends MvpViewState<ResultView> implements ResultView {

	@Override
	public void showAlertOnActionAppIsInOffline() {
		ShowAlertOfflineCommand command = new ShowAlertOfflineCommand();
		// The command is queued before the view check, so an offline alert raised while detached
		// still reaches the next attached view once.
		viewCommands.beforeApply(command);
		if (hasNotView()) {
			return;
		}
		for (ResultView view : views) {
			view.showAlertOnActionAppIsInOffline();
		}
		viewCommands.afterApply(command);
	}

	/**
	 * All nine arguments go unchanged to each view and into ShowErrorMessageCommand, including the
	 * nullable Boolean, Integer and callback values. A replay therefore calls the view with
	 * exactly the same values, nulls included.
	 */
	@Override
	public void showStringError(String title, String text, boolean cancelable, Boolean flag, Function0<Unit> onRetry, Integer retryCount, Function0<Unit> onCancel, Function0<Unit> onSuccess, ErrorMessage errorMessage) {
		ShowErrorMessageCommand command = new ShowErrorMessageCommand(title, text, cancelable, flag, onRetry, retryCount, onCancel, onSuccess, errorMessage);
		viewCommands.beforeApply(command);
		if (hasNotView()) {
			return;
		}
		for (ResultView view : views) {
			view.showStringError(title, text, cancelable, flag, onRetry, retryCount, onCancel, onSuccess, errorMessage);
		}
		viewCommands.afterApply(command);
	}

	/**
	 * Shares the tag showError with ShowErrorCodeCommand, ShowThrowableCommand and
	 * ShowThrowableErrorCommand. Under OneExecutionStateStrategy each instance is applied once and
	 * then removed from the stored state.
	 */
	public class ShowErrorMessageCommand extends ViewCommand<ResultView> {
		public final String title;
		public final String text;
		public final boolean cancelable;
		public final Boolean flag;
		public final Function0<Unit> onRetry;
		public final Integer retryCount;
		public final Function0<Unit> onCancel;
		public final Function0<Unit> onSuccess;
		public final ErrorMessage errorMessage;

		ShowErrorMessageCommand(String title, String text, boolean cancelable, Boolean flag, Function0<Unit> onRetry, Integer retryCount, Function0<Unit> onCancel, Function0<Unit> onSuccess, ErrorMessage errorMessage) {
			super("showError", OneExecutionStateStrategy.class);
			this.title = title;
			this.text = text;
			this.cancelable = cancelable;
			this.flag = flag;
			this.onRetry = onRetry;
			this.retryCount = retryCount;
			this.onCancel = onCancel;
			this.onSuccess = onSuccess;
			this.errorMessage = errorMessage;
		}

		@Override
		public void apply(ResultView view) {
			view.showStringError(title, text, cancelable, flag, onRetry, retryCount, onCancel, onSuccess, errorMessage);
		}
	}

	/**
	 * Stateless: it carries no arguments, and its tag matches the view method it calls.
	 */
	public class ShowAlertOfflineCommand extends ViewCommand<ResultView> {
		ShowAlertOfflineCommand() {
			super("showAlertOnActionAppIsInOffline", OneExecutionStateStrategy.class);
		}

		@Override
		public void apply(ResultView view) {
			view.showAlertOnActionAppIsInOffline();
		}
	}

	/**
	 * Same queue-then-broadcast sequence as the offline alert, with its own command class.
	 */
	@Override
	public void showAlertOnActionAppDeduped() {
		ShowAlertDedupedCommand command = new ShowAlertDedupedCommand();
		viewCommands.beforeApply(command);
		if (hasNotView()) {
			return;
		}
		for (ResultView view : views) {
			view.showAlertOnActionAppDeduped();
		}
		viewCommands.afterApply(command);
	}

	public class ShowAlertDedupedCommand extends ViewCommand<ResultView> {
		ShowAlertDedupedCommand() {
			super("showAlertOnActionAppDeduped", OneExecutionStateStrategy.class);
		}

		@Override
		public void apply(ResultView view) {
			view.showAlertOnActionAppDeduped();
		}
	}

	/**
	 * code is a primitive int and always present, while subCode, flag and retryCount are boxed and
	 * may be null; the view receives them exactly as given.
	 */
	@Override
	public void showCodeError(int code, Integer subCode, boolean cancelable, Boolean flag, Function0<Unit> onRetry, Integer retryCount, Function0<Unit> onCancel, Function0<Unit> onSuccess, ErrorMessage errorMessage) {
		ShowErrorCodeCommand command = new ShowErrorCodeCommand(code, subCode, cancelable, flag, onRetry, retryCount, onCancel, onSuccess, errorMessage);
		viewCommands.beforeApply(command);
		if (hasNotView()) {
			return;
		}
		for (ResultView view : views) {
			view.showCodeError(code, subCode, cancelable, flag, onRetry, retryCount, onCancel, onSuccess, errorMessage);
		}
		viewCommands.afterApply(command);
	}

	/**
	 * The fields are public and final, so a stored command's arguments can be read but not
	 * reassigned before replay.
	 */
	public class ShowErrorCodeCommand extends ViewCommand<ResultView> {
		public final int code;
		public final Integer subCode;
		public final boolean cancelable;
		public final Boolean flag;
		public final Function0<Unit> onRetry;
		public final Integer retryCount;
		public final Function0<Unit> onCancel;
		public final Function0<Unit> onSuccess;
		public final ErrorMessage errorMessage;

		ShowErrorCodeCommand(int code, Integer subCode, boolean cancelable, Boolean flag, Function0<Unit> onRetry, Integer retryCount, Function0<Unit> onCancel, Function0<Unit> onSuccess, ErrorMessage errorMessage) {
			super("showError", OneExecutionStateStrategy.class);
			this.code = code;
			this.subCode = subCode;
			this.cancelable = cancelable;
			this.flag = flag;
			this.onRetry = onRetry;
			this.retryCount = retryCount;
			this.onCancel = onCancel;
			this.onSuccess = onSuccess;
			this.errorMessage = errorMessage;
		}

		@Override
		public void apply(ResultView view) {
			view.showCodeError(code, subCode, cancelable, flag, onRetry, retryCount, onCancel, onSuccess, errorMessage);
		}
	}

	/**
	 * Records a ShowAlertDeactivatedCommand, whose apply calls hideProgress. A replay after attach
	 * therefore hides progress rather than showing an alert.
	 */
	@Override
	public void hideProgress() {
		ShowAlertDeactivatedCommand command = new ShowAlertDeactivatedCommand();
		viewCommands.beforeApply(command);
		if (hasNotView()) {
			return;
		}
		for (ResultView view : views) {
			view.hideProgress();
		}
		viewCommands.afterApply(command);
	}

	/**
	 * Tagged showAlertOnActionAppDeactivated, but apply calls hideProgress; the view method that
	 * runs is chosen by apply, not by the tag.
	 */
	public class ShowAlertDeactivatedCommand extends ViewCommand<ResultView> {
		ShowAlertDeactivatedCommand() {
			super("showAlertOnActionAppDeactivated", OneExecutionStateStrategy.class);
		}

		@Override
		public void apply(ResultView view) {
			view.hideProgress();
		}
	}

	/**
	 * Uses ShowProgressCommand, whose apply calls hideProgressIndicator. It shares the progress
	 * tag and ProgressStrategy with ShowProgressIndicatorCommand and ShowProgressMessageCommand,
	 * so all three are stored under that one strategy.
	 */
	@Override
	public void hideProgressIndicator() {
		ShowProgressCommand command = new ShowProgressCommand();
		viewCommands.beforeApply(command);
		if (hasNotView()) {
			return;
		}
		for (ResultView view : views) {
			view.hideProgressIndicator();
		}
		viewCommands.afterApply(command);
	}

	public class ShowProgressCommand extends ViewCommand<ResultView> {
		ShowProgressCommand() {
			super("progress", ProgressStrategy.class);
		}

		@Override
		public void apply(ResultView view) {
			view.hideProgressIndicator();
		}
	}

	/**
	 * Both ids and onDismiss are stored unchanged, so a replay after attach calls showInformation
	 * with the same ids and the same dismiss callback.
	 */
	@Override
	public void showInformation(int titleResId, int messageResId, Function0<Unit> onDismiss) {
		ShowInformationCommand command = new ShowInformationCommand(titleResId, messageResId, onDismiss);
		viewCommands.beforeApply(command);
		if (hasNotView()) {
			return;
		}
		for (ResultView view : views) {
			view.showInformation(titleResId, messageResId, onDismiss);
		}
		viewCommands.afterApply(command);
	}

	public class ShowInformationCommand extends ViewCommand<ResultView> {
		public final int titleResId;
		public final int messageResId;
		public final Function0<Unit> onDismiss;

		ShowInformationCommand(int titleResId, int messageResId, Function0<Unit> onDismiss) {
			super("showInformation", OneExecutionStateStrategy.class);
			this.titleResId = titleResId;
			this.messageResId = messageResId;
			this.onDismiss = onDismiss;
		}

		@Override
		public void apply(ResultView view) {
			view.showInformation(titleResId, messageResId, onDismiss);
		}
	}

	/**
	 * Carries only the Throwable; unlike showThrowableError, there is no retry, cancel or success
	 * callback to keep for replay.
	 */
	@Override
	public void showException(Throwable throwable) {
		ShowThrowableCommand command = new ShowThrowableCommand(throwable);
		viewCommands.beforeApply(command);
		if (hasNotView()) {
			return;
		}
		for (ResultView view : views) {
			view.showException(throwable);
		}
		viewCommands.afterApply(command);
	}

	public class ShowThrowableCommand extends ViewCommand<ResultView> {
		public final Throwable throwable;

		ShowThrowableCommand(Throwable throwable) {
			super("showError", OneExecutionStateStrategy.class);
			this.throwable = throwable;
		}

		@Override
		public void apply(ResultView view) {
			view.showException(throwable);
		}
	}

	/**
	 * Stateless one-shot command: if raised while detached, the next attached view shows the
	 * update-required alert once.
	 */
	@Override
	public void showAlertOnActionAppUpdateRequired() {
		ShowAlertUpdateRequiredCommand command = new ShowAlertUpdateRequiredCommand();
		viewCommands.beforeApply(command);
		if (hasNotView()) {
			return;
		}
		for (ResultView view : views) {
			view.showAlertOnActionAppUpdateRequired();
		}
		viewCommands.afterApply(command);
	}

	public class ShowAlertUpdateRequiredCommand extends ViewCommand<ResultView> {
		ShowAlertUpdateRequiredCommand() {
			super("showAlertOnActionAppUpdateRequired", OneExecutionStateStrategy.class);
		}

		@Override
		public void apply(ResultView view) {
			view.showAlertOnActionAppUpdateRequired();
		}
	}

	/**
	 * Same shape as showStringError, with the Throwable in place of the title and text; its
	 * command shares the showError tag.
	 */
	@Override
	public void showThrowableError(Throwable throwable, boolean cancelable, Boolean flag, Function0<Unit> onRetry, Integer retryCount, Function0<Unit> onCancel, Function0<Unit> onSuccess, ErrorMessage errorMessage) {
		ShowThrowableErrorCommand command = new ShowThrowableErrorCommand(throwable, cancelable, flag, onRetry, retryCount, onCancel, onSuccess, errorMessage);
		viewCommands.beforeApply(command);
		if (hasNotView()) {
			return;
		}
		for (ResultView view : views) {
			view.showThrowableError(throwable, cancelable, flag, onRetry, retryCount, onCancel, onSuccess, errorMessage);
		}
		viewCommands.afterApply(command);
	}

	public class ShowThrowableErrorCommand extends ViewCommand<ResultView> {
		public final Throwable throwable;
		public final boolean cancelable;
		public final Boolean flag;
		public final Function0<Unit> onRetry;
		public final Integer retryCount;
		public final Function0<Unit> onCancel;
		public final Function0<Unit> onSuccess;
		public final ErrorMessage errorMessage;

		ShowThrowableErrorCommand(Throwable throwable, boolean cancelable, Boolean flag, Function0<Unit> onRetry, Integer retryCount, Function0<Unit> onCancel, Function0<Unit> onSuccess, ErrorMessage errorMessage) {
			super("showError", OneExecutionStateStrategy.class);
			this.throwable = throwable;
			this.cancelable = cancelable;
			this.flag = flag;
			this.onRetry = onRetry;
			this.retryCount = retryCount;
			this.onCancel = onCancel;
			this.onSuccess = onSuccess;
			this.errorMessage = errorMessage;
		}

		@Override
		public void apply(ResultView view) {
			view.showThrowableError(throwable, cancelable, flag, onRetry, retryCount, onCancel, onSuccess, errorMessage);
		}
	}

    /**
     * Shares the title tag and ProgressStrategy with SetTitleCommand, so both setTitle overloads
     * are stored under that strategy and tag.
     */
    public class SetTitleResCommand extends ViewCommand<ResultView> {
        public final int titleRes;

        SetTitleResCommand(int titleRes) {
            super("title", ProgressStrategy.class);
            this.titleRes = titleRes;
        }

        @Override
        public void apply(ResultView mvpView) {
            mvpView.setTitle(titleRes);
        }
    }

    /**
     * Overload taking an int resource id; the CharSequence overload builds a different command
     * class with the same tag.
     */
    @Override
    public void setTitle(int titleRes) {
        SetTitleResCommand command = new SetTitleResCommand(titleRes);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ResultView view : views) {
            view.setTitle(titleRes);
        }

        viewCommands.afterApply(command);
    }

    public class SetTitleCommand extends ViewCommand<ResultView> {
        public final CharSequence title;

        SetTitleCommand(CharSequence title) {
            super("title", ProgressStrategy.class);
            this.title = title;
        }

        @Override
        public void apply(ResultView mvpView) {
            mvpView.setTitle(title);
        }
    }

    /**
     * The CharSequence is stored by reference in the command and passed to each view as is.
     */
    @Override
    public void setTitle(CharSequence title) {
        SetTitleCommand command = new SetTitleCommand(title);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ResultView view : views) {
            view.setTitle(title);
        }

        viewCommands.afterApply(command);
    }

    public class DismissAlertsCommand extends ViewCommand<ResultView> {

        DismissAlertsCommand() {
            super("dismissAlerts", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ResultView mvpView) {
            mvpView.dismissAlerts();
        }
    }

    /**
     * A dismissal requested while no view is attached is kept and runs once on the next attach.
     */
    @Override
    public void dismissAlerts() {
        DismissAlertsCommand command = new DismissAlertsCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ResultView view : views) {
            view.dismissAlerts();
        }

        viewCommands.afterApply(command);
    }

    public class NavigateBackOrFinishCommand extends ViewCommand<ResultView> {

        NavigateBackOrFinishCommand() {
            super("navigateBackOrFinish", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ResultView mvpView) {
            mvpView.navigateBackOrFinish();
        }
    }

    /**
     * Under OneExecutionStateStrategy, a navigation requested while detached runs once on the next
     * attach and is not repeated on later reattaches.
     */
    @Override
    public void navigateBackOrFinish() {
        NavigateBackOrFinishCommand command = new NavigateBackOrFinishCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ResultView view : views) {
            view.navigateBackOrFinish();
        }

        viewCommands.afterApply(command);
    }

    public class ShowProgressIndicatorCommand extends ViewCommand<ResultView> {

        ShowProgressIndicatorCommand() {
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(ResultView mvpView) {
            mvpView.showProgressIndicator();
        }
    }

    /**
     * Stored under the progress tag with ProgressStrategy, like the hide and message commands.
     */
    @Override
    public void showProgressIndicator() {
        ShowProgressIndicatorCommand command = new ShowProgressIndicatorCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ResultView view : views) {
            view.showProgressIndicator();
        }

        viewCommands.afterApply(command);
    }

    /**
     * progress is an int passed to showProgressMessage as is; no range is checked here.
     */
    public class ShowProgressMessageCommand extends ViewCommand<ResultView> {
        public final int progress;

        ShowProgressMessageCommand(int progress) {
            super("progress", ProgressStrategy.class);
            this.progress = progress;
        }

        @Override
        public void apply(ResultView mvpView) {
            mvpView.showProgressMessage(progress);
        }
    }

    @Override
    public void showProgressMessage(int progress) {
        ShowProgressMessageCommand command = new ShowProgressMessageCommand(progress);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ResultView view : views) {
            view.showProgressMessage(progress);
        }

        viewCommands.afterApply(command);
    }

    public class ShowContentCommand extends ViewCommand<ResultView> {

        ShowContentCommand() {
            super("showContent", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ResultView mvpView) {
            mvpView.showContent();
        }
    }

    /**
     * One-shot, like the alerts: a detached call is replayed once when a view attaches.
     */
    @Override
    public void showContent() {
        ShowContentCommand command = new ShowContentCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ResultView view : views) {
            view.showContent();
        }

        viewCommands.afterApply(command);
    }

    /**
     * The only command here using AddToEndSingleStrategy: a new instance replaces the earlier one
     * of this class and stays in the state. Each reattached view therefore gets the latest value;
     * for example, false then true leaves a single command holding true.
     */
    public class SetButtonEnabledCommand extends ViewCommand<ResultView> {
        public final boolean enabled;

        SetButtonEnabledCommand(boolean enabled) {
            super("setButtonEnabled", AddToEndSingleStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(ResultView mvpView) {
            mvpView.setButtonEnabled(enabled);
        }
    }

    /**
     * afterApply keeps this command in the stored state, unlike the one-shot commands.
     */
    @Override
    public void setButtonEnabled(boolean enabled) {
        SetButtonEnabledCommand command = new SetButtonEnabledCommand(enabled);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ResultView view : views) {
            view.setButtonEnabled(enabled);
        }

        viewCommands.afterApply(command);
    }
}
