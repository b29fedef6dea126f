/*
 * Records the landing page's view calls in a command queue so a view that attaches later still
 * receives them. Each public method builds a command, lets its strategy edit the queue through
 * beforeApply, calls every attached view directly and then runs afterApply. Of the strategies
 * shown, AddToEndSingleStrategy keeps only the newest command of its class, SingleStateStrategy
 * empties the queue before adding, and OneExecutionStateStrategy removes its command once applied;
 * ProgressStrategy is used for the title and progress commands.
 */
package app.start;

import com.peldavo.core.analytics.ErrorMessage;

import app.strategy.ProgressStrategy;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.SingleStateStrategy;

/**
 * Moxy view state of the landing page ({@link AuthView}, LandingFragmentPresenter): each call is
 * kept as a command under the strategy its view method declares and applied to every attached view.
 */
public class LandingViewState extends MvpViewState<AuthView> implements AuthView {

    /**
     * Single-state: a view attaching after showEmptyState gets only the empty state and none of
     * the title, progress or pending alert commands queued before it.
     */
    public class ShowEmptyStateCommand extends ViewCommand<AuthView> {

        ShowEmptyStateCommand() {
            super("showEmptyState", SingleStateStrategy.class);
        }

        @Override
        public void apply(AuthView mvpView) {
            mvpView.showEmptyState();
        }
    }

    @Override
    public void showEmptyState() {
        ShowEmptyStateCommand command = new ShowEmptyStateCommand();
        // beforeApply runs before the view check, so the queue is updated even when nothing is
        // attached; here that means the queue is emptied and then holds only this command.
        viewCommands.beforeApply(command);

        // With no view the method returns before afterApply, so the command stays queued and is
        // applied on the next attach; every method below repeats this check with the same effect.
        if (hasNotView()) {
            return;
        }

        for (AuthView view : views) {
            view.showEmptyState();
        }

        // For this single-state command afterApply leaves the entry in place, so showEmptyState is
        // replayed on each later attach.
        viewCommands.afterApply(command);
    }

    /**
     * AddToEndSingleStrategy drops an earlier ShowContentCommand before adding this one, so the
     * queue never holds two of them.
     */
    public class ShowContentCommand extends ViewCommand<AuthView> {

        ShowContentCommand() {
            super("showContent", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(AuthView mvpView) {
            mvpView.showContent();
        }
    }

    /**
     * Example: showEmptyState then showContent leaves the queue [emptyState, content], so a new
     * view ends on the content; showContent then showEmptyState leaves only [emptyState], since
     * the single-state command clears the content entry.
     */
    @Override
    public void showContent() {
        ShowContentCommand command = new ShowContentCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AuthView view : views) {
            view.showContent();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Single-state as well: clearInput empties the queue, which also drops a queued
     * ShowCredentialsCommand, so a reattached view is not given the earlier login and password.
     */
    public class ClearInputCommand extends ViewCommand<AuthView> {

        ClearInputCommand() {
            super("clearInput", SingleStateStrategy.class);
        }

        @Override
        public void apply(AuthView mvpView) {
            mvpView.clearInput();
        }
    }

    @Override
    public void clearInput() {
        ClearInputCommand command = new ClearInputCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AuthView view : views) {
            view.clearInput();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Keeps login and password in public fields while the command is queued; they are replayed to
     * each view that attaches until a newer showCredentials replaces the command or clearInput,
     * resetForm or showEmptyState clears the queue.
     */
    public class ShowCredentialsCommand extends ViewCommand<AuthView> {
        public final String login;
        public final String password;

        ShowCredentialsCommand(String login, String password) {
            super("showCredentials", AddToEndSingleStrategy.class);
            this.login = login;
            this.password = password;
        }

        @Override
        public void apply(AuthView mvpView) {
            mvpView.showCredentials(login, password);
        }
    }

    @Override
    public void showCredentials(String login, String password) {
        ShowCredentialsCommand command = new ShowCredentialsCommand(login, password);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AuthView view : views) {
            view.showCredentials(login, password);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Single-state: after resetForm only the calls made later are replayed, and the reset itself
     * is applied first on the next attach.
     */
    public class ResetFormCommand extends ViewCommand<AuthView> {

        ResetFormCommand() {
            super("resetForm", SingleStateStrategy.class);
        }

        @Override
        public void apply(AuthView mvpView) {
            mvpView.resetForm();
        }
    }

    @Override
    public void resetForm() {
        ResetFormCommand command = new ResetFormCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AuthView view : views) {
            view.resetForm();
        }

        viewCommands.afterApply(command);
    }

    /**
     * One-execution: a call made while detached waits and animates once on the next attach; once
     * applied it is removed, so a later reattach does not run the animation again.
     */
    public class AnimateContentAppearanceCommand extends ViewCommand<AuthView> {

        AnimateContentAppearanceCommand() {
            super("animateContentAppearance", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AuthView mvpView) {
            mvpView.animateContentAppearance();
        }
    }

    @Override
    public void animateContentAppearance() {
        AnimateContentAppearanceCommand command = new AnimateContentAppearanceCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AuthView view : views) {
            view.animateContentAppearance();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Both setTitle overloads use the tag "title" with ProgressStrategy, so that strategy receives
     * a resource-id title and a text title under the same tag; what stays queued between them
     * depends on ProgressStrategy alone.
     */
    public class SetTitleResCommand extends ViewCommand<AuthView> {
        public final int titleRes;

        SetTitleResCommand(int titleRes) {
            super("title", ProgressStrategy.class);
            this.titleRes = titleRes;
        }

        @Override
        public void apply(AuthView mvpView) {
            mvpView.setTitle(titleRes);
        }
    }

    /**
     * Resource-id overload; the int goes to the view unchanged and is not checked here.
     */
    @Override
    public void setTitle(int titleRes) {
        SetTitleResCommand command = new SetTitleResCommand(titleRes);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AuthView view : views) {
            view.setTitle(titleRes);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Holds the CharSequence by reference, so a mutable sequence changed after the call is
     * replayed in its changed state.
     */
    public class SetTitleCommand extends ViewCommand<AuthView> {
        public final CharSequence title;

        SetTitleCommand(CharSequence title) {
            super("title", ProgressStrategy.class);
            this.title = title;
        }

        @Override
        public void apply(AuthView mvpView) {
            mvpView.setTitle(title);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        SetTitleCommand command = new SetTitleCommand(title);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AuthView view : views) {
            view.setTitle(title);
        }

        viewCommands.afterApply(command);
    }

    /**
     * positiveAction is held in the command, so whatever the lambda captures stays reachable until
     * the command is applied and removed; a call made while detached shows the dialog once on the
     * next attach.
     */
    public class ShowInformationResCommand extends ViewCommand<AuthView> {
        public final int titleRes;
        public final int messageRes;
        public final Function0<Unit> positiveAction;

        ShowInformationResCommand(int titleRes, int messageRes, Function0<Unit> positiveAction) {
            super("showInformation", OneExecutionStateStrategy.class);
            this.titleRes = titleRes;
            this.messageRes = messageRes;
            this.positiveAction = positiveAction;
        }

        @Override
        public void apply(AuthView mvpView) {
            mvpView.showInformation(titleRes, messageRes, positiveAction);
        }
    }

    @Override
    public void showInformation(int titleRes, int messageRes, Function0<Unit> positiveAction) {
        ShowInformationResCommand command = new ShowInformationResCommand(titleRes, messageRes, positiveAction);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AuthView view : views) {
            view.showInformation(titleRes, messageRes, positiveAction);
        }

        viewCommands.afterApply(command);
    }

    /**
     * isEnabled and iconRes are boxed and may be null, and the three actions and errorMessage are
     * passed through untouched, so any null handling belongs to the view.
     */
    public class ShowStringErrorCommand extends ViewCommand<AuthView> {
        public final String text;
        public final String title;
        public final boolean isVisible;
        public final Boolean isEnabled;
        public final Function0<Unit> positiveAction;
        public final Integer iconRes;
        public final Function0<Unit> negativeAction;
        public final Function0<Unit> closeAction;
        public final ErrorMessage errorMessage;

        ShowStringErrorCommand(String text, String title, boolean isVisible, Boolean isEnabled, Function0<Unit> positiveAction, Integer iconRes, Function0<Unit> negativeAction, Function0<Unit> closeAction, ErrorMessage errorMessage) {
            super("showStringError", OneExecutionStateStrategy.class);
            this.text = text;
            this.title = title;
            this.isVisible = isVisible;
            this.isEnabled = isEnabled;
            this.positiveAction = positiveAction;
            this.iconRes = iconRes;
            this.negativeAction = negativeAction;
            this.closeAction = closeAction;
            this.errorMessage = errorMessage;
        }

        @Override
        public void apply(AuthView mvpView) {
            mvpView.showStringError(text, title, isVisible, isEnabled, positiveAction, iconRes, negativeAction, closeAction, errorMessage);
        }
    }

    /**
     * Two calls made while detached queue two entries, so the next attached view is shown both
     * errors in call order.
     */
    @Override
    public void showStringError(String text, String title, boolean isVisible, Boolean isEnabled, Function0<Unit> positiveAction, Integer iconRes, Function0<Unit> negativeAction, Function0<Unit> closeAction, ErrorMessage errorMessage) {
        ShowStringErrorCommand command = new ShowStringErrorCommand(text, title, isVisible, isEnabled, positiveAction, iconRes, negativeAction, closeAction, errorMessage);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AuthView view : views) {
            view.showStringError(text, title, isVisible, isEnabled, positiveAction, iconRes, negativeAction, closeAction, errorMessage);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Same shape as ShowStringErrorCommand, with an int code and an optional boxed messageRes in
     * place of the text and title strings.
     */
    public class ShowCodeErrorCommand extends ViewCommand<AuthView> {
        public final int code;
        public final Integer messageRes;
        public final boolean isVisible;
        public final Boolean isEnabled;
        public final Function0<Unit> positiveAction;
        public final Integer iconRes;
        public final Function0<Unit> negativeAction;
        public final Function0<Unit> closeAction;
        public final ErrorMessage errorMessage;

        ShowCodeErrorCommand(int code, Integer messageRes, boolean isVisible, Boolean isEnabled, Function0<Unit> positiveAction, Integer iconRes, Function0<Unit> negativeAction, Function0<Unit> closeAction, ErrorMessage errorMessage) {
            super("showCodeError", OneExecutionStateStrategy.class);
            this.code = code;
            this.messageRes = messageRes;
            this.isVisible = isVisible;
            this.isEnabled = isEnabled;
            this.positiveAction = positiveAction;
            this.iconRes = iconRes;
            this.negativeAction = negativeAction;
            this.closeAction = closeAction;
            this.errorMessage = errorMessage;
        }

        @Override
        public void apply(AuthView mvpView) {
            mvpView.showCodeError(code, messageRes, isVisible, isEnabled, positiveAction, iconRes, negativeAction, closeAction, errorMessage);
        }
    }

    @Override
    public void showCodeError(int code, Integer messageRes, boolean isVisible, Boolean isEnabled, Function0<Unit> positiveAction, Integer iconRes, Function0<Unit> negativeAction, Function0<Unit> closeAction, ErrorMessage errorMessage) {
        ShowCodeErrorCommand command = new ShowCodeErrorCommand(code, messageRes, isVisible, isEnabled, positiveAction, iconRes, negativeAction, closeAction, errorMessage);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AuthView view : views) {
            view.showCodeError(code, messageRes, isVisible, isEnabled, positiveAction, iconRes, negativeAction, closeAction, errorMessage);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Takes the Throwable itself together with the same display flags, actions and ErrorMessage as
     * the other error commands.
     */
    public class ShowThrowableErrorCommand extends ViewCommand<AuthView> {
        public final Throwable throwable;
        public final boolean isVisible;
        public final Boolean isEnabled;
        public final Function0<Unit> positiveAction;
        public final Integer iconRes;
        public final Function0<Unit> negativeAction;
        public final Function0<Unit> closeAction;
        public final ErrorMessage errorMessage;

        ShowThrowableErrorCommand(Throwable throwable, boolean isVisible, Boolean isEnabled, Function0<Unit> positiveAction, Integer iconRes, Function0<Unit> negativeAction, Function0<Unit> closeAction, ErrorMessage errorMessage) {
            super("showThrowableError", OneExecutionStateStrategy.class);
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
        public void apply(AuthView mvpView) {
            mvpView.showThrowableError(throwable, isVisible, isEnabled, positiveAction, iconRes, negativeAction, closeAction, errorMessage);
        }
    }

    @Override
    public void showThrowableError(Throwable throwable, boolean isVisible, Boolean isEnabled, Function0<Unit> positiveAction, Integer iconRes, Function0<Unit> negativeAction, Function0<Unit> closeAction, ErrorMessage errorMessage) {
        ShowThrowableErrorCommand command = new ShowThrowableErrorCommand(throwable, isVisible, isEnabled, positiveAction, iconRes, negativeAction, closeAction, errorMessage);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AuthView view : views) {
            view.showThrowableError(throwable, isVisible, isEnabled, positiveAction, iconRes, negativeAction, closeAction, errorMessage);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Carries only the Throwable; no actions, icon or ErrorMessage travel with it, unlike
     * showThrowableError.
     */
    public class ShowExceptionCommand extends ViewCommand<AuthView> {
        public final Throwable throwable;

        ShowExceptionCommand(Throwable throwable) {
            super("showException", OneExecutionStateStrategy.class);
            this.throwable = throwable;
        }

        @Override
        public void apply(AuthView mvpView) {
            mvpView.showException(throwable);
        }
    }

    @Override
    public void showException(Throwable throwable) {
        ShowExceptionCommand command = new ShowExceptionCommand(throwable);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AuthView view : views) {
            view.showException(throwable);
        }

        viewCommands.afterApply(command);
    }

    /**
     * One-execution like the alerts it dismisses, so it removes nothing from the queue: an alert
     * queued while detached followed by dismissAlerts leaves [alert, dismiss], and the next view
     * shows the alert and then dismisses it.
     */
    public class DismissAlertsCommand extends ViewCommand<AuthView> {

        DismissAlertsCommand() {
            super("dismissAlerts", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AuthView mvpView) {
            mvpView.dismissAlerts();
        }
    }

    @Override
    public void dismissAlerts() {
        DismissAlertsCommand command = new DismissAlertsCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AuthView view : views) {
            view.dismissAlerts();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Queued while detached, it fires once on the next attach, so a navigation requested with no
     * view shown is carried out later.
     */
    public class NavigateBackOrFinishCommand extends ViewCommand<AuthView> {

        NavigateBackOrFinishCommand() {
            super("navigateBackOrFinish", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AuthView mvpView) {
            mvpView.navigateBackOrFinish();
        }
    }

    @Override
    public void navigateBackOrFinish() {
        NavigateBackOrFinishCommand command = new NavigateBackOrFinishCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AuthView view : views) {
            view.navigateBackOrFinish();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Shares the tag "progress" with ShowProgressIndicatorCommand and ShowProgressMessageCommand,
     * so ProgressStrategy handles all three under one tag.
     */
    public class HideProgressIndicatorCommand extends ViewCommand<AuthView> {

        HideProgressIndicatorCommand() {
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(AuthView mvpView) {
            mvpView.hideProgressIndicator();
        }
    }

    @Override
    public void hideProgressIndicator() {
        HideProgressIndicatorCommand command = new HideProgressIndicatorCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AuthView view : views) {
            view.hideProgressIndicator();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Same tag as the hide command, so whether a show followed by a hide leaves one or both queued
     * is decided by ProgressStrategy.
     */
    public class ShowProgressIndicatorCommand extends ViewCommand<AuthView> {

        ShowProgressIndicatorCommand() {
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(AuthView mvpView) {
            mvpView.showProgressIndicator();
        }
    }

    @Override
    public void showProgressIndicator() {
        ShowProgressIndicatorCommand command = new ShowProgressIndicatorCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AuthView view : views) {
            view.showProgressIndicator();
        }

        viewCommands.afterApply(command);
    }

    /**
     * progress is an int passed to the view as is; no range is checked here.
     */
    public class ShowProgressMessageCommand extends ViewCommand<AuthView> {
        public final int progress;

        ShowProgressMessageCommand(int progress) {
            super("progress", ProgressStrategy.class);
            this.progress = progress;
        }

        @Override
        public void apply(AuthView mvpView) {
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

        for (AuthView view : views) {
            view.showProgressMessage(progress);
        }

        viewCommands.afterApply(command);
    }

    /**
     * AddToEndSingleStrategy keeps one entry: setButtonEnabled(false) then setButtonEnabled(true)
     * leaves only the true command, so a newly attached view sees the button enabled.
     */
    public class SetButtonEnabledCommand extends ViewCommand<AuthView> {
        public final boolean enabled;

        SetButtonEnabledCommand(boolean enabled) {
            super("setButtonEnabled", AddToEndSingleStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(AuthView mvpView) {
            mvpView.setButtonEnabled(enabled);
        }
    }

    @Override
    public void setButtonEnabled(boolean enabled) {
        SetButtonEnabledCommand command = new SetButtonEnabledCommand(enabled);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AuthView view : views) {
            view.setButtonEnabled(enabled);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Tagged and applied as showAlertOnActionAppIsInOffline; the alert is shown once per call,
     * including calls made while detached.
     */
    public class ShowLoadingOverlayCommand extends ViewCommand<AuthView> {

        ShowLoadingOverlayCommand() {
            super("showAlertOnActionAppIsInOffline", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AuthView mvpView) {
            mvpView.showAlertOnActionAppIsInOffline();
        }
    }

    @Override
    public void showAlertOnActionAppIsInOffline() {
        ShowLoadingOverlayCommand command = new ShowLoadingOverlayCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AuthView view : views) {
            view.showAlertOnActionAppIsInOffline();
        }

        viewCommands.afterApply(command);
    }

    /**
     * One-execution; the tag matches the view method it calls.
     */
    public class ShowAlertOnActionAppDedupedCommand extends ViewCommand<AuthView> {

        ShowAlertOnActionAppDedupedCommand() {
            super("showAlertOnActionAppDeduped", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AuthView mvpView) {
            mvpView.showAlertOnActionAppDeduped();
        }
    }

    @Override
    public void showAlertOnActionAppDeduped() {
        ShowAlertOnActionAppDedupedCommand command = new ShowAlertOnActionAppDedupedCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AuthView view : views) {
            view.showAlertOnActionAppDeduped();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Separate from hideProgressIndicator: tag hideProgress under OneExecutionStateStrategy, so it
     * does not share the progress tag and is not seen by ProgressStrategy.
     */
    public class HideProgressCommand extends ViewCommand<AuthView> {

        HideProgressCommand() {
            super("hideProgress", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AuthView mvpView) {
            mvpView.hideProgress();
        }
    }

    /**
     * Called while detached, the hide waits and is applied once on the next attach, after any
     * commands queued before it.
     */
    @Override
    public void hideProgress() {
        HideProgressCommand command = new HideProgressCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AuthView view : views) {
            view.hideProgress();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Tagged and applied as showAlertOnActionAppUpdateRequired; one-execution like the other alert
     * commands.
     */
    public class ShowEmptyViewCommand extends ViewCommand<AuthView> {

        ShowEmptyViewCommand() {
            super("showAlertOnActionAppUpdateRequired", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AuthView mvpView) {
            mvpView.showAlertOnActionAppUpdateRequired();
        }
    }

    @Override
    public void showAlertOnActionAppUpdateRequired() {
        ShowEmptyViewCommand command = new ShowEmptyViewCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AuthView view : views) {
            view.showAlertOnActionAppUpdateRequired();
        }

        // afterApply removes the entry just applied for one-execution commands;
        // AddToEndSingleStrategy and SingleStateStrategy leave the queue unchanged here, so their
        // commands stay for replay.
        viewCommands.afterApply(command);
    }
}
