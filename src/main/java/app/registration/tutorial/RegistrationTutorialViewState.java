package app.registration.tutorial;

import com.peldavo.core.analytics.ErrorMessage;

import kotlin.jvm.functions.Function0;
import app.strategy.ProgressStrategy;
import kotlin.Unit;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * View state between the presenter and any attached views. Each call becomes a command that its
 * strategy records, then it goes to every attached view. With no view attached, the command waits
 * to be replayed when one attaches.
 */
public class RegistrationTutorialViewState extends MvpViewState<RegistrationTutorialView> implements RegistrationTutorialView {
    @Override
    public void showAlertOnActionAppIsInOffline() {
        ShowAppOfflineAlertCommand showAppOfflineAlertCommand =
                new ShowAppOfflineAlertCommand();
        // Recorded before the view check so the call is kept even while no view is attached.
        // Moving it below the return would silently drop the alert.
        viewCommands.beforeApply(showAppOfflineAlertCommand);

        // With no view, afterApply is skipped on purpose. Under the one-execution strategy the
        // command stays queued and runs once the next view attaches.
        if (hasNotView()) return;

        // Every attached view receives the call, not only the first one.
        for (RegistrationTutorialView view: views) {
            view.showAlertOnActionAppIsInOffline();
        }

        // Runs only after delivery. For one-execution commands this removes the command, so a
        // reattached view does not show the alert a second time.
        viewCommands.afterApply(showAppOfflineAlertCommand);
    }

    @Override
    public void showError(String title, String message, boolean retryable, Boolean cancellable, Function0<Unit> retryCallback, Integer icon, Function0<Unit> cancelCallback, Function0<Unit> errorCleared, ErrorMessage error) {
        // The command keeps all three callbacks until it is delivered, so whatever they capture
        // lives at least that long.
        ShowErrorMessageCommand showErrorMessageCommand = new ShowErrorMessageCommand(title,message,retryable,cancellable,retryCallback,icon,cancelCallback,errorCleared,error);
        viewCommands.beforeApply(showErrorMessageCommand);

        if (hasNotView()) return;

        for (RegistrationTutorialView view:views) {
            // Nullable Boolean and Integer arguments are forwarded as received; no defaults are
            // filled in here.
            view.showError(title, message, retryable, cancellable, retryCallback, icon, cancelCallback, errorCleared, error);
        }

        viewCommands.afterApply(showErrorMessageCommand);
    }

    @Override
    public void trackFirstScreen() {
        TrackFirstScreenCommand trackFirstScreenCommand =
                new TrackFirstScreenCommand();
        // Tracking is one-execution too: a call made while detached is tracked once a view
        // attaches, and not again on later reattachments.
        viewCommands.beforeApply(trackFirstScreenCommand);

        if (hasNotView()) return;

        for(RegistrationTutorialView view:views){
            view.trackFirstScreen();
        }

        viewCommands.afterApply(trackFirstScreenCommand);
    }

    @Override
    public void navigateToRegistration() {
        NavigateToRegistrationCommand navigateToRegistrationCommand =
                new NavigateToRegistrationCommand();
        // Same record-then-deliver order. Swapping beforeApply and the view check would lose
        // navigation requested while the screen is detached.
        viewCommands.beforeApply(navigateToRegistrationCommand);

        if (hasNotView()) return;

        for (RegistrationTutorialView view:views
             ) {
            view.navigateToRegistration();
        }

        viewCommands.afterApply(navigateToRegistrationCommand);
    }

    @Override
    public void showAlertOnActionAppDeduped() {
        ShowAppDedupedAlertCommand showAppDedupedAlertCommand =
                new ShowAppDedupedAlertCommand();
        viewCommands.beforeApply(showAppDedupedAlertCommand);

        if (hasNotView()) return;

        for(RegistrationTutorialView view:views){
            view.showAlertOnActionAppDeduped();
        }

        viewCommands.afterApply(showAppDedupedAlertCommand);
    }

    @Override
    public void showError(int title, Integer message, boolean retryable, Boolean cancellable, Function0<Unit> retryCallback, Integer icon, Function0<Unit> cancelCallback, Function0<Unit> errorCleared, ErrorMessage error) {
        // Resource-id variant: title is a primitive int and always present, while message may be
        // null.
        ShowErrorCommand showErrorCommand = new ShowErrorCommand(title,message,retryable,cancellable,retryCallback,icon,cancelCallback,errorCleared,error);
        viewCommands.beforeApply(showErrorCommand);

        if (hasNotView()) return;

        for (RegistrationTutorialView view:views) {
            view.showError(title, message, retryable, cancellable, retryCallback, icon, cancelCallback, errorCleared, error);
        }

        viewCommands.afterApply(showErrorCommand);
    }

    @Override
    public void navigateBack() {
        NavigateBackCommand navigateBackCommand =
                new NavigateBackCommand();
        viewCommands.beforeApply(navigateBackCommand);

        if (hasNotView()) return;

        for(RegistrationTutorialView view:views){
            view.navigateBack();
        }

        viewCommands.afterApply(navigateBackCommand);
    }

    @Override
    public void showAlertOnActionAppDeactivated() {
        ShowAppDeactivatedAlertCommand showAppDeactivatedAlertCommand =
                new ShowAppDeactivatedAlertCommand();
        viewCommands.beforeApply(showAppDeactivatedAlertCommand);

        if (hasNotView()) return;

        for (RegistrationTutorialView view:views
             ) {
            view.showAlertOnActionAppDeactivated();
        }

        viewCommands.afterApply(showAppDeactivatedAlertCommand);
    }

    @Override
    public void showProgress() {
        ShowProgressCommand showProgressCommand =
                new ShowProgressCommand();
        // Progress is the only command recorded with ProgressStrategy instead of one-execution, so
        // its replay rules come from that strategy.
        viewCommands.beforeApply(showProgressCommand);

        if (hasNotView()) return;

        for (RegistrationTutorialView view:views) {
            view.showProgress();
        }

        viewCommands.afterApply(showProgressCommand);
    }

    @Override
    public void showInformation(int title, int message, Function0<Unit> onDismiss) {
        // onDismiss is stored with the command and handed unchanged to each view, including one
        // that attaches later.
        ShowInformationCommand showInformationCommand =
                new ShowInformationCommand(title,message,onDismiss);
        viewCommands.beforeApply(showInformationCommand);

        if (hasNotView()) return;

        for (RegistrationTutorialView view:views) {
            view.showInformation(title, message, onDismiss);
        }

        viewCommands.afterApply(showInformationCommand);
    }

    @Override
    public void showError(Throwable err) {
        // A null err is stored and forwarded like any other value.
        ShowThrowableCommand showThrowableCommand =
                new ShowThrowableCommand(err);
        viewCommands.beforeApply(showThrowableCommand);
        if (hasNotView()) return;
        for (RegistrationTutorialView view:views){
            view.showError(err);
        }
        viewCommands.afterApply(showThrowableCommand);
    }

    @Override
    public void navigateToMainScreen() {
        NavigateToMainScreenCommand navigateToMainScreenCommand =
                new NavigateToMainScreenCommand();
        viewCommands.beforeApply(navigateToMainScreenCommand);

        if (hasNotView()) return;

        for (RegistrationTutorialView view:views){
            view.navigateToMainScreen();
        }

        viewCommands.afterApply(navigateToMainScreenCommand);
    }

    @Override
    public void showAlertOnActionAppUpdateRequired() {
        ShowAppUpdateRequiredAlertCommand showAppUpdateRequiredAlertCommand =
                new ShowAppUpdateRequiredAlertCommand();
        viewCommands.beforeApply(showAppUpdateRequiredAlertCommand);

        if (hasNotView()) return;

        for (RegistrationTutorialView view:views) {
            view.showAlertOnActionAppUpdateRequired();
        }

        viewCommands.afterApply(showAppUpdateRequiredAlertCommand);
    }

    @Override
    public void showError(Throwable throwable, boolean retryable, Boolean cancellable, Function0<Unit> retryCallback, Integer icon, Function0<Unit> cancelCallback, Function0<Unit> errorCleared, ErrorMessage error) {
        // The command keeps every argument, so a queued call replays with exactly the values of
        // the original.
        ShowThrowableErrorCommand showThrowableErrorCommand =
                new ShowThrowableErrorCommand(throwable,retryable,cancellable,retryCallback,icon,cancelCallback,errorCleared,error);

        viewCommands.beforeApply(showThrowableErrorCommand);

        if (hasNotView()) return;

        for (RegistrationTutorialView view:views){
            view.showError(throwable, retryable, cancellable, retryCallback, icon, cancelCallback, errorCleared, error);
        }

        viewCommands.afterApply(showThrowableErrorCommand);
    }

    /**
     * Commands below are created only by this view state. Each apply repeats the original call on
     * a single view during replay.
     */
    public class TrackFirstScreenCommand extends ViewCommand<RegistrationTutorialView> {
        /**
         * The tag is the name strategies identify a command by. Here it matches the view method
         * name; only the progress command differs.
         */
        TrackFirstScreenCommand(){super("trackFirstScreen", OneExecutionStateStrategy.class);}

        @Override
        public void apply(RegistrationTutorialView mvpView) {
            mvpView.trackFirstScreen();
        }
    }

    public class NavigateToRegistrationCommand extends ViewCommand<RegistrationTutorialView> {
        NavigateToRegistrationCommand(){super("navigateToRegistration", OneExecutionStateStrategy.class);}

        @Override
        public void apply(RegistrationTutorialView view) {
            view.navigateToRegistration();
        }
    }

    public class NavigateToMainScreenCommand extends ViewCommand<RegistrationTutorialView> {
        NavigateToMainScreenCommand(){super("navigateToMainScreen", OneExecutionStateStrategy.class);}

        @Override
        public void apply(RegistrationTutorialView view) {
            view.navigateToMainScreen();
        }
    }

    public class NavigateBackCommand extends ViewCommand<RegistrationTutorialView> {
        NavigateBackCommand(){super("navigateBack", OneExecutionStateStrategy.class);}

        @Override
        public void apply(RegistrationTutorialView view) {
            view.navigateBack();
        }
    }

    public class ShowAppOfflineAlertCommand extends ViewCommand<RegistrationTutorialView> {
        ShowAppOfflineAlertCommand(){super("showAlertOnActionAppIsInOffline", OneExecutionStateStrategy.class);}

        @Override
        public void apply(RegistrationTutorialView view) {
            view.showAlertOnActionAppIsInOffline();
        }
    }

    public class ShowAppDedupedAlertCommand extends ViewCommand<RegistrationTutorialView> {
        ShowAppDedupedAlertCommand(){super("showAlertOnActionAppDeduped", OneExecutionStateStrategy.class);}

        @Override
        public void apply(RegistrationTutorialView view) {
            view.showAlertOnActionAppDeduped();
        }
    }

    public class ShowAppDeactivatedAlertCommand extends ViewCommand<RegistrationTutorialView> {
        ShowAppDeactivatedAlertCommand(){super("showAlertOnActionAppDeactivated", OneExecutionStateStrategy.class);}

        @Override
        public void apply(RegistrationTutorialView view) {
            view.showAlertOnActionAppDeactivated();
        }
    }

    public class ShowAppUpdateRequiredAlertCommand extends ViewCommand<RegistrationTutorialView> {
        ShowAppUpdateRequiredAlertCommand(){super("showAlertOnActionAppUpdateRequired", OneExecutionStateStrategy.class);}

        @Override
        public void apply(RegistrationTutorialView view) {
            view.showAlertOnActionAppUpdateRequired();
        }
    }

    public class ShowThrowableCommand extends ViewCommand<RegistrationTutorialView> {
        public final Throwable throwable;

        /**
         * Shares the "showError" tag with the other error commands. Under one-execution each still
         * runs on its own, but a strategy that matches by tag would make them replace one another.
         */
        ShowThrowableCommand(Throwable throwable){super("showError", OneExecutionStateStrategy.class);this.throwable = throwable;}

        @Override
        public void apply(RegistrationTutorialView view) {
            view.showError(throwable);
        }
    }

    public class ShowInformationCommand extends ViewCommand<RegistrationTutorialView> {
        public final int title;
        public final int message;
        public final Function0<Unit> onDismiss;

        /**
         * All fields are final and set once here, so a replayed call always uses the original
         * values.
         */
        ShowInformationCommand(int title, int message, Function0<Unit> onDismiss){super("showInformation", OneExecutionStateStrategy.class);this.title = title;this.message = message; this.onDismiss = onDismiss;}

        @Override
        public void apply(RegistrationTutorialView view) {view.showInformation(title,message,onDismiss);}
    }

    public class ShowErrorCommand extends ViewCommand<RegistrationTutorialView> {
        public final int title;
        public final Integer message;
        public final boolean retryable;
        public final Boolean cancellable;
        public final Function0<Unit> retryCallback;
        public final Integer icon;
        public final Function0<Unit> cancelCallback;
        public final Function0<Unit> errorCleared;
        public final ErrorMessage error;

        /**
         * Fields mirror the showError(int, Integer, ...) overload one to one, and apply passes
         * them back in the same order.
         */
        ShowErrorCommand(int title, Integer message, boolean retryable, Boolean cancellable, Function0<Unit> retryCallback, Integer icon, Function0<Unit> cancelCallback, Function0<Unit> errorCleared, ErrorMessage error){super("showError", OneExecutionStateStrategy.class);
            this.title = title;
            this.message = message;
            this.retryable = retryable;
            this.cancellable = cancellable;
            this.retryCallback = retryCallback;
            this.icon = icon;
            this.cancelCallback = cancelCallback;
            this.errorCleared = errorCleared;
            this.error = error;
        }

        @Override
        public void apply(RegistrationTutorialView mvpView) {
            mvpView.showError(title, message, retryable, cancellable, retryCallback, icon, cancelCallback, errorCleared, error);
        }
    }

    public class ShowErrorMessageCommand extends ViewCommand<RegistrationTutorialView>{
        public final String title;
        public final String message;
        public final boolean retryable;
        public final Boolean cancellable;
        public final Function0<Unit> retryCallback;
        public final Integer icon;
        public final Function0<Unit> cancelCallback;
        public final Function0<Unit> errorCleared;
        public final ErrorMessage error;

        /**
         * Same options as ShowErrorCommand, but the String title and message select the string
         * overload when applied.
         */
        ShowErrorMessageCommand(String title, String message, boolean retryable, Boolean cancellable, Function0<Unit> retryCallback, Integer icon, Function0<Unit> cancelCallback, Function0<Unit> errorCleared, ErrorMessage error){
            super("showError", OneExecutionStateStrategy.class);
            this.title = title;
            this.message = message;
            this.retryable = retryable;
            this.cancellable = cancellable;
            this.retryCallback = retryCallback;
            this.icon = icon;
            this.cancelCallback = cancelCallback;
            this.errorCleared = errorCleared;
            this.error = error;
        }

        @Override
        public void apply(RegistrationTutorialView mvpView) {
            mvpView.showError(title, message, retryable, cancellable, retryCallback, icon, cancelCallback, errorCleared, error);
        }
    }

    public class ShowThrowableErrorCommand extends ViewCommand<RegistrationTutorialView> {
        public final Throwable throwable;
        public final boolean retryable;
        public final Boolean cancellable;
        public final Function0<Unit> retryCallback;
        public final Integer icon;
        public final Function0<Unit> cancelCallback;
        public final Function0<Unit> errorCleared;
        public final ErrorMessage error;

        /**
         * Holds the throwable in place of a title and message, so apply selects the throwable
         * overload with the same options.
         */
        ShowThrowableErrorCommand(Throwable throwable, boolean retryable, Boolean cancellable, Function0<Unit> retryCallback, Integer icon, Function0<Unit> cancelCallback, Function0<Unit> errorCleared, ErrorMessage error){
            super("showError", OneExecutionStateStrategy.class);
            this.throwable = throwable;
            this.retryable = retryable;
            this.cancellable = cancellable;
            this.retryCallback = retryCallback;
            this.icon = icon;
            this.cancelCallback = cancelCallback;
            this.errorCleared = errorCleared;
            this.error = error;
        }

        @Override
        public void apply(RegistrationTutorialView mvpView) {
            mvpView.showError(throwable, retryable, cancellable, retryCallback, icon, cancelCallback, errorCleared, error);
        }
    }

    public class ShowProgressCommand extends ViewCommand<RegistrationTutorialView> {
        /**
         * The tag "progress" differs from the method name showProgress, and strategies that key on
         * the tag see only this name.
         */
        ShowProgressCommand(){super("progress", ProgressStrategy.class);}

        @Override
        public void apply(RegistrationTutorialView mvpView) {
            mvpView.showProgress();
        }
    }
}
