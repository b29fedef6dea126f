/*
 * Records every StepView call as a Moxy command and forwards it to each attached view, so a view
 * that attaches later can be brought up to date by replaying commands. Each public method follows
 * one order: build a command holding the call's arguments, pass it to viewCommands.beforeApply so
 * its strategy can queue or replace entries, return early when no view is attached, otherwise call
 * the same method on each view, then run afterApply. Each nested command's apply repeats its call
 * on one view, so replay goes through apply rather than through the methods here.
 */
package app.alerts;

import com.peldavo.core.analytics.ErrorMessage;

import kotlin.jvm.functions.Function0;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

import kotlin.Unit;

import app.strategy.ProgressStrategy;

import java.util.Iterator;

/**
 * views and viewCommands are inherited from MvpViewState: views holds the currently attached
 * StepViews, and viewCommands holds the queue that Moxy replays to a view when it attaches.
 */
public class LanreLioAcceptViewState extends MvpViewState<StepView> implements StepView {
    @Override
    public void showAlertOnActionAppIsInOffline() {
        ShowOfflineAlertCommand showOfflineAlertCommand = new ShowOfflineAlertCommand();
        // beforeApply runs before the no-view check, so the call is recorded even when nothing is
        // attached; with OneExecutionStateStrategy the command is appended to the queue.
        this.viewCommands.beforeApply(showOfflineAlertCommand);
        // With no attached view the method returns before afterApply, so a one-shot command stays
        // queued and is shown once when a view next attaches instead of being lost.
        if (hasNotView()) {
            return;
        }
        Iterator<StepView> it = this.views.iterator();
        // Attached views get the call directly; the queued command is only for views that attach
        // later.
        while (it.hasNext()) {
            it.next().showAlertOnActionAppIsInOffline();
        }
        // For OneExecutionStateStrategy, afterApply removes the command it queued, so an alert
        // already delivered to the attached views is not shown again after a later reattach.
        this.viewCommands.afterApply(showOfflineAlertCommand);
    }

    @Override
    public void showStringError(String title, String message, boolean canRetry, Boolean isInHoldV4, Function0<Unit> onQueueRetry, Integer str, Function0<Unit> queueCanceledListener, Function0<Unit> onQueueInSync, ErrorMessage binaryError) {
        // The constructor names its fifth and sixth slots onQueueCanceledListener and titleResId,
        // but here receives onQueueRetry and str. ShowErrorDetailsCommand.apply passes its fields
        // back in the same positions, so a replayed call matches this one argument for argument;
        // reordering only one of the two lists would shift the callbacks.
        ShowErrorDetailsCommand showErrorDetailsCommand = new ShowErrorDetailsCommand(title, message, canRetry, isInHoldV4, onQueueRetry, str, queueCanceledListener, onQueueInSync, binaryError);
        this.viewCommands.beforeApply(showErrorDetailsCommand);
        if (hasNotView()) {
            return;
        }
        Iterator<StepView> it = this.views.iterator();
        while (it.hasNext()) {
            it.next().showStringError(title, message, canRetry, isInHoldV4, onQueueRetry, str, queueCanceledListener, onQueueInSync, binaryError);
        }
        this.viewCommands.afterApply(showErrorDetailsCommand);
    }

    @Override
    public void showAlertOnActionAppDeduped() {
        ShowDedupedAlertCommand showDedupedAlertCommand = new ShowDedupedAlertCommand();
        this.viewCommands.beforeApply(showDedupedAlertCommand);
        if (hasNotView()) {
            return;
        }
        Iterator<StepView> it = this.views.iterator();
        while (it.hasNext()) {
            it.next().showAlertOnActionAppDeduped();
        }
        this.viewCommands.afterApply(showDedupedAlertCommand);
    }

    @Override
    public void showCodeError(int resHttp, Integer titleResId, boolean canRetry, Boolean isBinaryError, Function0<Unit> onQueueCanceledListener, Integer errorMessage, Function0<Unit> onQueueRetry, Function0<Unit> onQueueInHoldV4, ErrorMessage onQueueUpdateRequired) {
        // Same positional pass-through as showStringError: isBinaryError is stored as isInHoldV4,
        // onQueueRetry as queueCanceledListener, onQueueInHoldV4 as onQueueInSync and
        // onQueueUpdateRequired as binaryError, and apply returns each to the same slot of
        // showCodeError.
        ShowErrorCodeCommand showErrorCodeCommand = new ShowErrorCodeCommand(resHttp, titleResId, canRetry, isBinaryError, onQueueCanceledListener, errorMessage, onQueueRetry, onQueueInHoldV4, onQueueUpdateRequired);
        this.viewCommands.beforeApply(showErrorCodeCommand);
        if (hasNotView()) {
            return;
        }
        Iterator<StepView> it = this.views.iterator();
        while (it.hasNext()) {
            it.next().showCodeError(resHttp, titleResId, canRetry, isBinaryError, onQueueCanceledListener, errorMessage, onQueueRetry, onQueueInHoldV4, onQueueUpdateRequired);
        }
        this.viewCommands.afterApply(showErrorCodeCommand);
    }

    @Override
    public void navigateBackOrFinish() {
        // A command's tag and class name do not select the view method. Only its apply does, which
        // here is navigateBackOrFinish.
        NavigateBackCommand navigateBackCommand = new NavigateBackCommand();
        // NavigateBackCommand is one-shot, so a navigation requested while detached is performed
        // once on the next attach and then dropped.
        this.viewCommands.beforeApply(navigateBackCommand);
        if (hasNotView()) {
            return;
        }
        Iterator<StepView> it = this.views.iterator();
        while (it.hasNext()) {
            it.next().navigateBackOrFinish();
        }
        this.viewCommands.afterApply(navigateBackCommand);
    }

    @Override
    public void hideProgress() {
        // The command built here is ShowDeactivatedAlertCommand, whose apply calls hideProgress,
        // so a replay after reattach hides progress. It is one-shot, unlike the commands tagged
        // progress.
        ShowDeactivatedAlertCommand showDeactivatedAlertCommand = new ShowDeactivatedAlertCommand();
        this.viewCommands.beforeApply(showDeactivatedAlertCommand);
        if (hasNotView()) {
            return;
        }
        Iterator<StepView> it = this.views.iterator();
        while (it.hasNext()) {
            it.next().hideProgress();
        }
        this.viewCommands.afterApply(showDeactivatedAlertCommand);
    }

    @Override
    public void hideProgressIndicator() {
        // ShowProgressCommand's apply calls hideProgressIndicator. It shares the tag progress and
        // ProgressStrategy with showProgressIndicator and showProgressMessage, so how a hide
        // replaces an earlier show in the queue is decided by that strategy.
        ShowProgressCommand showProgressCommand = new ShowProgressCommand();
        this.viewCommands.beforeApply(showProgressCommand);
        if (hasNotView()) {
            return;
        }
        Iterator<StepView> it = this.views.iterator();
        while (it.hasNext()) {
            it.next().hideProgressIndicator();
        }
        this.viewCommands.afterApply(showProgressCommand);
    }

    @Override
    public void showContent() {
        // CloseActivityCommand's apply calls showContent, so a queued call replays as showContent
        // once, under the tag closeActivity.
        CloseActivityCommand closeActivityCommand = new CloseActivityCommand();
        this.viewCommands.beforeApply(closeActivityCommand);
        if (hasNotView()) {
            return;
        }
        Iterator<StepView> it = this.views.iterator();
        while (it.hasNext()) {
            it.next().showContent();
        }
        this.viewCommands.afterApply(closeActivityCommand);
    }

    @Override
    public void showInformation(int infoResId, int interval, Function0<Unit> onFinished) {
        // The command keeps the same Function0 instance, so a view that receives this on replay
        // invokes the caller's own onFinished callback.
        ShowInformationCommand showInformationCommand = new ShowInformationCommand(infoResId, interval, onFinished);
        this.viewCommands.beforeApply(showInformationCommand);
        if (hasNotView()) {
            return;
        }
        Iterator<StepView> it = this.views.iterator();
        while (it.hasNext()) {
            it.next().showInformation(infoResId, interval, onFinished);
        }
        this.viewCommands.afterApply(showInformationCommand);
    }

    @Override
    public void showException(Throwable x) {
        // Shares the tag showError with the other three error methods; all are one-shot, so each
        // pending error is delivered once.
        ShowThrowableCommand showThrowableCommand = new ShowThrowableCommand(x);
        this.viewCommands.beforeApply(showThrowableCommand);
        if (hasNotView()) {
            return;
        }
        Iterator<StepView> it = this.views.iterator();
        while (it.hasNext()) {
            it.next().showException(x);
        }
        this.viewCommands.afterApply(showThrowableCommand);
    }

    @Override
    public void showAlertOnActionAppUpdateRequired() {
        ShowUpdateRequiredAlertCommand showUpdateRequiredAlertCommand = new ShowUpdateRequiredAlertCommand();
        this.viewCommands.beforeApply(showUpdateRequiredAlertCommand);
        if (hasNotView()) {
            return;
        }
        Iterator<StepView> it = this.views.iterator();
        while (it.hasNext()) {
            it.next().showAlertOnActionAppUpdateRequired();
        }
        this.viewCommands.afterApply(showUpdateRequiredAlertCommand);
    }

    @Override
    public void showThrowableError(Throwable x, boolean canRetry, Boolean isInHoldV4, Function0<Unit> onQueueRetry, Integer str, Function0<Unit> queueCanceledListener, Function0<Unit> onQueueInSync, ErrorMessage binaryError) {
        // Arguments go into ShowThrowableOptionsCommand in the order its apply uses for
        // showThrowableError; onQueueRetry is stored as onQueueCanceledListener and str as
        // titleResId, and apply puts them back in those same positions.
        ShowThrowableOptionsCommand showThrowableOptionsCommand = new ShowThrowableOptionsCommand(x, canRetry, isInHoldV4, onQueueRetry, str, queueCanceledListener, onQueueInSync, binaryError);
        this.viewCommands.beforeApply(showThrowableOptionsCommand);
        if (hasNotView()) {
            return;
        }
        Iterator<StepView> it = this.views.iterator();
        while (it.hasNext()) {
            it.next().showThrowableError(x, canRetry, isInHoldV4, onQueueRetry, str, queueCanceledListener, onQueueInSync, binaryError);
        }
        this.viewCommands.afterApply(showThrowableOptionsCommand);
    }

    /**
     * Holds one showCodeError call for replay. Fields are final and public, set once in the
     * constructor; their names follow the constructor's parameters rather than the StepView
     * method's.
     */
    public class ShowErrorCodeCommand extends ViewCommand<StepView> {
        public final boolean canRetry;
        public final int resHttp;
        public final Boolean isInHoldV4;
        public final Function0<Unit> onQueueCanceledListener;
        public final ErrorMessage binaryError;
        public final Function0<Unit> queueCanceledListener;
        public final Integer errorMessage;
        public final Integer titleResId;
        public final Function0<Unit> onQueueInSync;

        ShowErrorCodeCommand(int resHttp, Integer titleResId, boolean canRetry, Boolean isInHoldV4, Function0<Unit> onQueueCanceledListener, Integer errorMessage, Function0<Unit> queueCanceledListener, Function0<Unit> onQueueInSync, ErrorMessage binaryError) {
            // Tag showError is also used by ShowErrorDetailsCommand, ShowThrowableCommand and
            // ShowThrowableOptionsCommand; OneExecutionStateStrategy removes each after it has
            // been applied.
            super("showError", OneExecutionStateStrategy.class);
            this.resHttp = resHttp;
            this.titleResId = titleResId;
            this.canRetry = canRetry;
            this.isInHoldV4 = isInHoldV4;
            this.onQueueCanceledListener = onQueueCanceledListener;
            this.errorMessage = errorMessage;
            this.queueCanceledListener = queueCanceledListener;
            this.onQueueInSync = onQueueInSync;
            this.binaryError = binaryError;
        }

        @Override
        public void apply(StepView stepView) {
            stepView.showCodeError(this.resHttp, this.titleResId, this.canRetry, this.isInHoldV4, this.onQueueCanceledListener, this.errorMessage, this.queueCanceledListener, this.onQueueInSync, this.binaryError);
        }
    }

    public class ShowInformationCommand extends ViewCommand<StepView> {
        public final int infoResId;
        public final Function0<Unit> onFinished;
        public final int interval;

        ShowInformationCommand(int infoResId, int interval, Function0<Unit> onFinished) {
            super("showInformation", OneExecutionStateStrategy.class);
            this.infoResId = infoResId;
            this.interval = interval;
            this.onFinished = onFinished;
        }

        @Override
        public void apply(StepView stepView) {
            stepView.showInformation(this.infoResId, this.interval, this.onFinished);
        }
    }

    /**
     * Only hideProgress creates this command, and its apply forwards to hideProgress, whatever its
     * tag says.
     */
    public class ShowDeactivatedAlertCommand extends ViewCommand<StepView> {
        ShowDeactivatedAlertCommand() {
            super("showAlertOnActionAppDeactivated", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(StepView stepView) {
            stepView.hideProgress();
        }
    }

    public class ShowDedupedAlertCommand extends ViewCommand<StepView> {
        ShowDedupedAlertCommand() {
            super("showAlertOnActionAppDeduped", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(StepView stepView) {
            stepView.showAlertOnActionAppDeduped();
        }
    }

    public class ShowOfflineAlertCommand extends ViewCommand<StepView> {
        ShowOfflineAlertCommand() {
            super("showAlertOnActionAppIsInOffline", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(StepView stepView) {
            stepView.showAlertOnActionAppIsInOffline();
        }
    }

    /**
     * Holds one showStringError call. The fifth field stores the onQueueRetry argument and the
     * sixth stores str; apply relies on those positions, not on the names.
     */
    public class ShowErrorDetailsCommand extends ViewCommand<StepView> {
        public final boolean canRetry;
        public final Boolean isInHoldV4;
        public final Function0<Unit> onQueueCanceledListener;
        public final ErrorMessage binaryError;
        public final Function0<Unit> queueCanceledListener;
        public final String message;
        public final Integer titleResId;
        public final String title;
        public final Function0<Unit> onQueueInSync;

        ShowErrorDetailsCommand(String title, String message, boolean canRetry, Boolean isInHoldV4, Function0<Unit> onQueueCanceledListener, Integer titleResId, Function0<Unit> queueCanceledListener, Function0<Unit> onQueueInSync, ErrorMessage binaryError) {
            super("showError", OneExecutionStateStrategy.class);
            this.title = title;
            this.message = message;
            this.canRetry = canRetry;
            this.isInHoldV4 = isInHoldV4;
            this.onQueueCanceledListener = onQueueCanceledListener;
            this.titleResId = titleResId;
            this.queueCanceledListener = queueCanceledListener;
            this.onQueueInSync = onQueueInSync;
            this.binaryError = binaryError;
        }

        @Override
        public void apply(StepView stepView) {
            stepView.showStringError(this.title, this.message, this.canRetry, this.isInHoldV4, this.onQueueCanceledListener, this.titleResId, this.queueCanceledListener, this.onQueueInSync, this.binaryError);
        }
    }

    /**
     * Created only by hideProgressIndicator. ProgressStrategy comes from app.strategy and is keyed
     * here by the tag progress, so its rules govern this command's lifetime in the queue.
     */
    public class ShowProgressCommand extends ViewCommand<StepView> {
        ShowProgressCommand() {
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(StepView stepView) {
            stepView.hideProgressIndicator();
        }
    }

    /**
     * Wraps a bare Throwable for showException; same showError tag as the richer error commands.
     */
    public class ShowThrowableCommand extends ViewCommand<StepView> {
        public final Throwable x;

        ShowThrowableCommand(Throwable x) {
            super("showError", OneExecutionStateStrategy.class);
            this.x = x;
        }

        @Override
        public void apply(StepView stepView) {
            stepView.showException(this.x);
        }
    }

    /**
     * Holds one showThrowableError call; apply passes x first, then the remaining fields in
     * constructor order.
     */
    public class ShowThrowableOptionsCommand extends ViewCommand<StepView> {
        public final boolean canRetry;
        public final Boolean isInHoldV4;
        public final Function0<Unit> onQueueCanceledListener;
        public final ErrorMessage binaryError;
        public final Function0<Unit> queueCanceledListener;
        public final Integer titleResId;
        public final Function0<Unit> onQueueInSync;
        public final Throwable x;

        ShowThrowableOptionsCommand(Throwable x, boolean canRetry, Boolean isInHoldV4, Function0<Unit> onQueueCanceledListener, Integer titleResId, Function0<Unit> queueCanceledListener, Function0<Unit> onQueueInSync, ErrorMessage binaryError) {
            super("showError", OneExecutionStateStrategy.class);
            this.x = x;
            this.canRetry = canRetry;
            this.isInHoldV4 = isInHoldV4;
            this.onQueueCanceledListener = onQueueCanceledListener;
            this.titleResId = titleResId;
            this.queueCanceledListener = queueCanceledListener;
            this.onQueueInSync = onQueueInSync;
            this.binaryError = binaryError;
        }

        @Override
        public void apply(StepView stepView) {
            stepView.showThrowableError(this.x, this.canRetry, this.isInHoldV4, this.onQueueCanceledListener, this.titleResId, this.queueCanceledListener, this.onQueueInSync, this.binaryError);
        }
    }

    public class ShowUpdateRequiredAlertCommand extends ViewCommand<StepView> {
        ShowUpdateRequiredAlertCommand() {
            super("showAlertOnActionAppUpdateRequired", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(StepView stepView) {
            stepView.showAlertOnActionAppUpdateRequired();
        }
    }

    /**
     * Only navigateBackOrFinish creates this command; its apply calls navigateBackOrFinish.
     */
    public class NavigateBackCommand extends ViewCommand<StepView> {
        NavigateBackCommand() {
            super("navigateBack", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(StepView stepView) {
            stepView.navigateBackOrFinish();
        }
    }

    public class CloseActivityCommand extends ViewCommand<StepView> {
        CloseActivityCommand() {
            super("closeActivity", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(StepView stepView) {
            stepView.showContent();
        }
    }

    /**
     * Both title commands share the tag title and ProgressStrategy, so whether a later title
     * replaces an earlier one in the queue is decided by that strategy, whichever overload
     * produced them.
     */
    public class SetTitleResCommand extends ViewCommand<StepView> {
        public final int titleRes;

        SetTitleResCommand(int titleRes) {
            super("title", ProgressStrategy.class);
            this.titleRes = titleRes;
        }

        @Override
        public void apply(StepView mvpView) {
            mvpView.setTitle(titleRes);
        }
    }

    /**
     * Resource-id overload; the CharSequence overload below records a SetTitleCommand instead,
     * under the same tag.
     */
    @Override
    public void setTitle(int titleRes) {
        SetTitleResCommand command = new SetTitleResCommand(titleRes);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        // The for-each over views behaves like the explicit Iterator loops above.
        for (StepView view : views) {
            view.setTitle(titleRes);
        }

        viewCommands.afterApply(command);
    }

    public class SetTitleCommand extends ViewCommand<StepView> {
        public final CharSequence title;

        SetTitleCommand(CharSequence title) {
            super("title", ProgressStrategy.class);
            this.title = title;
        }

        @Override
        public void apply(StepView mvpView) {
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

        for (StepView view : views) {
            view.setTitle(title);
        }

        viewCommands.afterApply(command);
    }

    /**
     * dismissAlerts is one-shot: if no view is attached it waits in the queue until the next
     * attach, then runs once.
     */
    public class DismissAlertsCommand extends ViewCommand<StepView> {

        DismissAlertsCommand() {
            super("dismissAlerts", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(StepView mvpView) {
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

        for (StepView view : views) {
            view.dismissAlerts();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Tag progress with ProgressStrategy, shared with ShowProgressCommand and
     * ShowProgressMessageCommand.
     */
    public class ShowProgressIndicatorCommand extends ViewCommand<StepView> {

        ShowProgressIndicatorCommand() {
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(StepView mvpView) {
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

        for (StepView view : views) {
            view.showProgressIndicator();
        }

        viewCommands.afterApply(command);
    }

    /**
     * progress is stored as given with no range check, so a view receives the same int on a live
     * call and on replay.
     */
    public class ShowProgressMessageCommand extends ViewCommand<StepView> {
        public final int progress;

        ShowProgressMessageCommand(int progress) {
            super("progress", ProgressStrategy.class);
            this.progress = progress;
        }

        @Override
        public void apply(StepView mvpView) {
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

        for (StepView view : views) {
            view.showProgressMessage(progress);
        }

        viewCommands.afterApply(command);
    }

    /**
     * AddToEndSingleStrategy drops any earlier SetButtonEnabledCommand before appending this one,
     * so a reattaching view gets only the last enabled value, not the history of toggles.
     */
    public class SetButtonEnabledCommand extends ViewCommand<StepView> {
        public final boolean enabled;

        SetButtonEnabledCommand(boolean enabled) {
            super("setButtonEnabled", AddToEndSingleStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(StepView mvpView) {
            mvpView.setButtonEnabled(enabled);
        }
    }

    /**
     * AddToEndSingleStrategy leaves the command queued after afterApply, so the button state is
     * reapplied on every reattach, unlike the one-shot commands.
     */
    @Override
    public void setButtonEnabled(boolean enabled) {
        SetButtonEnabledCommand command = new SetButtonEnabledCommand(enabled);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (StepView view : views) {
            view.setButtonEnabled(enabled);
        }

        viewCommands.afterApply(command);
    }

    /**
     * GoBackCommand uses its own tag goBack and is separate from NavigateBackCommand; goBack and
     * navigateBackOrFinish each replay only their own call.
     */
    public class GoBackCommand extends ViewCommand<StepView> {
        GoBackCommand() {
            super("goBack", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(StepView mvpView) {
            mvpView.goBack();
        }
    }

    /**
     * One-shot like navigateBackOrFinish: a goBack issued with no view attached is replayed once
     * on the next attach.
     */
    @Override
    public void goBack() {
        GoBackCommand command = new GoBackCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (StepView view : views) {
            view.goBack();
        }

        viewCommands.afterApply(command);
    }
}
