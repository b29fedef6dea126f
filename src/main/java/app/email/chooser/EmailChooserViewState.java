/*
 * Moxy view state that stands in for CombinedEmailView between a presenter and its views. Every
 * view method builds a ViewCommand holding its arguments and passes it to
 * viewCommands.beforeApply. It then calls the same method on each attached view and finally calls
 * afterApply. When no view is attached the method returns early, so the command stays queued and
 * reaches a later view through its apply method. All commands but one use
 * OneExecutionStateStrategy, so each is delivered once; the progress command follows the app's
 * ProgressStrategy.
 */
package app.email.chooser;

import com.peldavo.app.ui.main.email.EmailItem;
import com.peldavo.core.analytics.ErrorMessage;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import app.strategy.ProgressStrategy;
import kotlin.Unit;

/**
 * Records each view call as a command and forwards it to every attached view.
 */
public class EmailChooserViewState extends com.peldavo.app.ui.applock.ProgressErrorViewState<CombinedEmailView> implements CombinedEmailView {
    @Override
    public void showAlertOnActionAppIsInOffline() {
        // The command is built and queued before the view check, so the alert is kept even when no
        // view is attached yet.
        ShowOfflineAlertCommand command = new ShowOfflineAlertCommand();
        viewCommands.beforeApply(command);

        // Without an attached view the method stops here and skips afterApply. The queued command
        // then reaches the next attached view through apply and is dropped after that one
        // delivery.
        if (hasNotView()) {
            return;
        }

        // Live views are called directly, not through command.apply, so apply only runs when a
        // queued command is replayed.
        for (CombinedEmailView combinedEmailView : views) {
            combinedEmailView.showAlertOnActionAppIsInOffline();
        }

        // afterApply comes only after every view has been called; for a one-execution command it
        // removes the entry, so views attached later are not alerted again.
        viewCommands.afterApply(command);
    }

    /**
     * Carries no arguments, so every replay shows the same offline alert.
     */
    public class ShowOfflineAlertCommand extends ViewCommand<CombinedEmailView> {
        ShowOfflineAlertCommand() {
            super("showAlertOnActionAppIsInOffline", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CombinedEmailView mvpView) {
            mvpView.showAlertOnActionAppIsInOffline();
        }
    }

    @Override
    public void showEmail(ArrayList<EmailItem> emails, String title, boolean isAfter, int startPos) {
        // The command stores the same ArrayList reference, not a copy, so items added or removed
        // after this call are what a replay delivers.
        OpenEmailChooserCommand command = new OpenEmailChooserCommand(emails, title, isAfter, startPos);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CombinedEmailView combinedEmailView : views) {
            combinedEmailView.showEmail(emails, title, isAfter, startPos);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Tagged openEmailChooserFragment although the view method is showEmail; replay calls
     * showEmail with the stored list, title, isAfter and startPos exactly as passed.
     */
    public class OpenEmailChooserCommand extends ViewCommand<CombinedEmailView> {
        public final ArrayList<EmailItem> emails;
        public final String title;
        public final boolean isAfter;
        public final int startPos;

        OpenEmailChooserCommand(ArrayList<EmailItem> emails, String title, boolean isAfter, int startPos) {
            super("openEmailChooserFragment", OneExecutionStateStrategy.class);
            this.emails = emails;
            this.title = title;
            this.isAfter = isAfter;
            this.startPos = startPos;
        }

        @Override
        public void apply(CombinedEmailView mvpView) {
            mvpView.showEmail(emails, title, isAfter, startPos);
        }
    }

    /**
     * showRetry and retryId are boxed and may be null; both are stored and forwarded unchanged, so
     * each view decides what null means.
     */
    @Override
    public void showStringError(String title, String subtitle, boolean showClose, Boolean showRetry, final Function0<Unit> onRetry, Integer retryId, Function0<Unit> cancelId, Function0<Unit> closeId, ErrorMessage errorText) {
        ShowErrorMessageCommand command = new ShowErrorMessageCommand(title, subtitle, showClose, showRetry, onRetry, retryId, cancelId, closeId, errorText);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CombinedEmailView combinedEmailView : views) {
            combinedEmailView.showStringError(title, subtitle, showClose, showRetry, onRetry, retryId, cancelId, closeId, errorText);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Shares the tag showError with ShowErrorByCodeCommand, ShowThrowableCommand and
     * ShowThrowableDetailsCommand, yet each replays only its own view method.
     */
    public class ShowErrorMessageCommand extends ViewCommand<CombinedEmailView> {
        public final String title;
        public final String subtitle;
        public final boolean showClose;
        public final Boolean showRetry;
        /**
         * The three callbacks are held by reference while the command waits in the queue, so
         * anything they capture stays reachable until it is delivered.
         */
        public final Function0<Unit> onRetry;
        public final Integer retryId;
        public final Function0<Unit> cancelId;
        public final Function0<Unit> closeId;
        public final ErrorMessage errorText;

        ShowErrorMessageCommand(String title, String subtitle, boolean showClose, Boolean showRetry, Function0<Unit> onRetry, Integer retryId, Function0<Unit> cancelId, Function0<Unit> closeId, ErrorMessage errorText) {
            super("showError", OneExecutionStateStrategy.class);
            this.title = title;
            this.subtitle = subtitle;
            this.showClose = showClose;
            this.showRetry = showRetry;
            this.onRetry = onRetry;
            this.retryId = retryId;
            this.cancelId = cancelId;
            this.closeId = closeId;
            this.errorText = errorText;
        }

        @Override
        public void apply(CombinedEmailView mvpView) {
            mvpView.showStringError(title, subtitle, showClose, showRetry, onRetry, retryId, cancelId, closeId, errorText);
        }
    }

    @Override
    public void showTitle(String title) {
        // The command is named and tagged navigateToWaitForEmail, but both the live call and the
        // replay invoke showTitle with the stored title.
        NavigateToWaitForEmailCommand command = new NavigateToWaitForEmailCommand(title);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CombinedEmailView combinedEmailView : views) {
            combinedEmailView.showTitle(title);
        }

        viewCommands.afterApply(command);
    }

    public class NavigateToWaitForEmailCommand extends ViewCommand<CombinedEmailView> {
        public final String title;

        NavigateToWaitForEmailCommand(String title) {
            super("navigateToWaitForEmail", OneExecutionStateStrategy.class);
            this.title = title;
        }

        @Override
        public void apply(CombinedEmailView mvpView) {
            mvpView.showTitle(title);
        }
    }

    @Override
    public void showAlertOnActionAppDeduped() {
        // Queued like the other alerts; with no view attached, the deduped alert is shown once to
        // the first view that attaches.
        ShowDedupedAlertCommand command = new ShowDedupedAlertCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CombinedEmailView combinedEmailView : views) {
            combinedEmailView.showAlertOnActionAppDeduped();
        }

        viewCommands.afterApply(command);
    }

    public class ShowDedupedAlertCommand extends ViewCommand<CombinedEmailView> {
        ShowDedupedAlertCommand() {
            super("showAlertOnActionAppDeduped", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CombinedEmailView mvpView) {
            mvpView.showAlertOnActionAppDeduped();
        }
    }

    /**
     * title is a primitive int and can never be null, while subtitle is a boxed Integer that may
     * be null and is passed on unchanged.
     */
    @Override
    public void showCodeError(int title, Integer subtitle, boolean showClose, Boolean showRetry, final Function0<Unit> onRetry, Integer retryId, Function0<Unit> cancelId, Function0<Unit> closeId, ErrorMessage errorText) {
        ShowErrorByCodeCommand command = new ShowErrorByCodeCommand(title, subtitle, showClose, showRetry, onRetry, retryId, cancelId, closeId, errorText);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CombinedEmailView combinedEmailView : views) {
            combinedEmailView.showCodeError(title, subtitle, showClose, showRetry, onRetry, retryId, cancelId, closeId, errorText);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Mirrors ShowErrorMessageCommand but stores int and Integer values instead of strings, and
     * replays through showCodeError.
     */
    public class ShowErrorByCodeCommand extends ViewCommand<CombinedEmailView> {
        public final int title;
        public final Integer subtitle;
        public final boolean showClose;
        public final Boolean showRetry;
        public final Function0<Unit> onRetry;
        public final Integer retryId;
        public final Function0<Unit> cancelId;
        public final Function0<Unit> closeId;
        public final ErrorMessage errorText;

        ShowErrorByCodeCommand(int title, Integer subtitle, boolean showClose, Boolean showRetry, Function0<Unit> onRetry, Integer retryId, Function0<Unit> cancelId, Function0<Unit> closeId, ErrorMessage errorText) {
            super("showError", OneExecutionStateStrategy.class);
            this.title = title;
            this.subtitle = subtitle;
            this.showClose = showClose;
            this.showRetry = showRetry;
            this.onRetry = onRetry;
            this.retryId = retryId;
            this.cancelId = cancelId;
            this.closeId = closeId;
            this.errorText = errorText;
        }

        @Override
        public void apply(CombinedEmailView mvpView) {
            mvpView.showCodeError(title, subtitle, showClose, showRetry, onRetry, retryId, cancelId, closeId, errorText);
        }
    }

    /**
     * If no view is attached, the back navigation stays queued and runs on the next view that
     * attaches, even if that happens much later.
     */
    @Override
    public void navigateBack() {
        NavigateBackCommand command = new NavigateBackCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CombinedEmailView combinedEmailView : views) {
            combinedEmailView.navigateBack();
        }

        viewCommands.afterApply(command);
    }

    public class NavigateBackCommand extends ViewCommand<CombinedEmailView> {
        NavigateBackCommand() {
            super("navigateBack", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CombinedEmailView mvpView) {
            mvpView.navigateBack();
        }
    }

    /**
     * Queued as ShowDeactivatedAlertCommand with tag showAlertOnActionAppDeactivated, yet both the
     * live call and the replay invoke hideProgress.
     */
    @Override
    public void hideProgress() {
        ShowDeactivatedAlertCommand command = new ShowDeactivatedAlertCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CombinedEmailView combinedEmailView : views) {
            combinedEmailView.hideProgress();
        }

        viewCommands.afterApply(command);
    }

    public class ShowDeactivatedAlertCommand extends ViewCommand<CombinedEmailView> {
        ShowDeactivatedAlertCommand() {
            super("showAlertOnActionAppDeactivated", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CombinedEmailView mvpView) {
            mvpView.hideProgress();
        }
    }

    /**
     * The only method here whose command uses ProgressStrategy, so how long it stays queued and
     * what it replaces is decided by that strategy, not by the one-execution rule.
     */
    @Override
    public void hideProgressIndicator() {
        ShowProgressCommand command = new ShowProgressCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CombinedEmailView combinedEmailView : views) {
            combinedEmailView.hideProgressIndicator();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Named ShowProgressCommand but its apply calls hideProgressIndicator; the tag progress is the
     * value ProgressStrategy receives.
     */
    public class ShowProgressCommand extends ViewCommand<CombinedEmailView> {
        ShowProgressCommand() {
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(CombinedEmailView mvpView) {
            mvpView.hideProgressIndicator();
        }
    }

    /**
     * title and subtitle are primitive ints and retrBtn is kept as a callback; all three reach the
     * view exactly as passed.
     */
    @Override
    public void showInformation(int title, int subtitle, Function0<Unit> retrBtn) {
        ShowInformationCommand command = new ShowInformationCommand(title, subtitle, retrBtn);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CombinedEmailView combinedEmailView : views) {
            combinedEmailView.showInformation(title, subtitle, retrBtn);
        }

        viewCommands.afterApply(command);
    }

    public class ShowInformationCommand extends ViewCommand<CombinedEmailView> {
        public final int title;
        public final int subtitle;
        public final Function0<Unit> retrBtn;

        ShowInformationCommand(int title, int subtitle, Function0<Unit> retrBtn) {
            super("showInformation", OneExecutionStateStrategy.class);
            this.title = title;
            this.subtitle = subtitle;
            this.retrBtn = retrBtn;
        }

        @Override
        public void apply(CombinedEmailView mvpView) {
            mvpView.showInformation(title, subtitle, retrBtn);
        }
    }

    @Override
    public void showException(Throwable throwable) {
        // Holds the Throwable itself, so its stack trace and cause stay reachable until the
        // command is delivered.
        ShowThrowableCommand command = new ShowThrowableCommand(throwable);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CombinedEmailView combinedEmailView : views) {
            combinedEmailView.showException(throwable);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Uses the shared showError tag but carries only the Throwable; replay calls showException,
     * not showThrowableError.
     */
    public class ShowThrowableCommand extends ViewCommand<CombinedEmailView> {
        public final Throwable throwable;

        ShowThrowableCommand(Throwable throwable) {
            super("showError", OneExecutionStateStrategy.class);
            this.throwable = throwable;
        }

        @Override
        public void apply(CombinedEmailView mvpView) {
            mvpView.showException(throwable);
        }
    }

    @Override
    public void showAlertOnActionAppUpdateRequired() {
        // The update-required alert, like the other argument-free alerts, is delivered once to
        // live views or to the first view that attaches.
        ShowUpdateRequiredAlertCommand command = new ShowUpdateRequiredAlertCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CombinedEmailView combinedEmailView : views) {
            combinedEmailView.showAlertOnActionAppUpdateRequired();
        }

        viewCommands.afterApply(command);
    }

    public class ShowUpdateRequiredAlertCommand extends ViewCommand<CombinedEmailView> {
        ShowUpdateRequiredAlertCommand() {
            super("showAlertOnActionAppUpdateRequired", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CombinedEmailView mvpView) {
            mvpView.showAlertOnActionAppUpdateRequired();
        }
    }

    @Override
    public void showEmpty() {
        // Named and tagged navigateToAddEmail, but both the live call and the replay invoke
        // showEmpty.
        NavigateToAddEmailCommand command = new NavigateToAddEmailCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CombinedEmailView combinedEmailView : views) {
            combinedEmailView.showEmpty();
        }

        viewCommands.afterApply(command);
    }

    public class NavigateToAddEmailCommand extends ViewCommand<CombinedEmailView> {
        NavigateToAddEmailCommand() {
            super("navigateToAddEmail", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CombinedEmailView mvpView) {
            mvpView.showEmpty();
        }
    }

    @Override
    public void showError(String title) {
        // Despite the method name, the command is tagged navigateToEnterCode, not showError, so it
        // is the only showError-named path that does not share that tag.
        NavigateToEnterCodeCommand command = new NavigateToEnterCodeCommand(title);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CombinedEmailView combinedEmailView : views) {
            combinedEmailView.showError(title);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Stores only the title string; replay calls showError(title) on the view.
     */
    public class NavigateToEnterCodeCommand extends ViewCommand<CombinedEmailView> {
        public final String title;

        NavigateToEnterCodeCommand(String title) {
            super("navigateToEnterCode", OneExecutionStateStrategy.class);
            this.title = title;
        }

        @Override
        public void apply(CombinedEmailView mvpView) {
            mvpView.showError(title);
        }
    }

    @Override
    public void showThrowableError(Throwable throwable, boolean showClose, Boolean showRetry, Function0<Unit> onRetry, Integer retryId, Function0<Unit> cancelId, Function0<Unit> closeId, ErrorMessage errorText) {
        // This is the detailed throwable path: the Throwable plus the same close, retry and
        // callback options as the string and code variants, forwarded unchanged.
        ShowThrowableDetailsCommand command = new ShowThrowableDetailsCommand(throwable, showClose, showRetry, onRetry, retryId, cancelId, closeId, errorText);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CombinedEmailView combinedEmailView : views) {
            combinedEmailView.showThrowableError(throwable, showClose, showRetry, onRetry, retryId, cancelId, closeId, errorText);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Fourth command tagged showError; it keeps the Throwable and the three callbacks alive until
     * it is delivered once.
     */
    public class ShowThrowableDetailsCommand extends ViewCommand<CombinedEmailView> {
        public final Throwable throwable;
        public final boolean showClose;
        public final Boolean showRetry;
        public final Function0<Unit> onRetry;
        public final Integer retryId;
        public final Function0<Unit> cancelId;
        public final Function0<Unit> closeId;
        public final ErrorMessage errorText;

        ShowThrowableDetailsCommand(Throwable throwable, boolean showClose, Boolean showRetry, Function0<Unit> onRetry, Integer retryId, Function0<Unit> cancelId, Function0<Unit> closeId, ErrorMessage errorText) {
            super("showError", OneExecutionStateStrategy.class);
            this.throwable = throwable;
            this.showClose = showClose;
            this.showRetry = showRetry;
            this.onRetry = onRetry;
            this.retryId = retryId;
            this.cancelId = cancelId;
            this.closeId = closeId;
            this.errorText = errorText;
        }

        @Override
        public void apply(CombinedEmailView mvpView) {
            // Replays with the values captured at construction, including any null showRetry or
            // retryId.
            mvpView.showThrowableError(throwable, showClose, showRetry, onRetry, retryId, cancelId, closeId, errorText);
        }
    }
}
