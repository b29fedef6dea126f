/*
 * Buffers calls made on RegistrationView and forwards them to every currently attached view, so
 * that a view attaching later can be brought up to date by replaying the queue. Each interface
 * method wraps its arguments in a ViewCommand inner class and hands that command to the inherited
 * viewCommands queue through beforeApply. It then calls the same method on each view in the
 * inherited views collection and finally calls afterApply. The strategy class given to each
 * command's constructor decides how long the command stays queued. On replay, a command's apply
 * re-invokes the view method that created it, using the captured arguments.
 */
package app.email.bind;

import com.peldavo.core.analytics.ErrorMessage;

import java.util.Iterator;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

import app.strategy.ProgressStrategy;
import kotlin.Unit;

public class EmailBindViewState extends MvpViewState<RegistrationView> implements RegistrationView {

    /**
     * Follows the order every method here uses: queue first, deliver, then afterApply. beforeApply
     * lets OneExecutionStateStrategy append the command. If no view is attached, the early return
     * keeps the alert queued until a view attaches.
     */
    @Override
    public void showAlertOnActionAppIsInOffline() {
        ShowOfflineAlertCommand command = new ShowOfflineAlertCommand();
        this.viewCommands.beforeApply(command);

        // hasNotView is true when the views collection is empty. Returning here skips afterApply,
        // and that is what leaves a one-execution command pending instead of discarding it.
        if (this.hasNotView()) {
            return;
        }
        // Raw Iterator over every attached view, so each element must be cast back to
        // RegistrationView before the call.
        Iterator iterator = this.views.iterator();

        while (iterator.hasNext()) {
            RegistrationView view = (RegistrationView) iterator.next();
            view.showAlertOnActionAppIsInOffline();
        }

        // Runs only after all attached views have received the call. For OneExecutionStateStrategy
        // it removes the command, so a view attaching afterwards does not see this alert again.
        this.viewCommands.afterApply(command);
    }

    /**
     * Same flow as the offline alert. The one-execution ShowWrongEmailCommand reaches the views
     * attached now or, if there are none, the next view to attach, and is then dropped.
     */
    @Override
    public void showInvalidEmailError() {
        ShowWrongEmailCommand command = new ShowWrongEmailCommand();
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }
        Iterator iterator = this.views.iterator();

        while (iterator.hasNext()) {
            RegistrationView view = (RegistrationView) iterator.next();
            view.showInvalidEmailError();
        }

        this.viewCommands.afterApply(command);
    }

    /**
     * Captures all nine arguments, including the retry, cancel and dismiss callbacks, in a
     * ShowErrorMessageCommand so that a replay shows the same texts with the same handlers. Null
     * boxed Boolean, Integer and callback arguments are stored and passed on as they are, without
     * any check here.
     */
    @Override
    public void showStringError(String primaryText, String secondaryText, boolean isFatal, Boolean isCancelable, kotlin.jvm.functions.Function0<Unit> onRetry, Integer errorResId, kotlin.jvm.functions.Function0<Unit> onCancel, kotlin.jvm.functions.Function0<Unit> onDismiss, ErrorMessage errorMessage) {
        ShowErrorMessageCommand command = new ShowErrorMessageCommand(primaryText, secondaryText, isFatal, isCancelable, onRetry, errorResId, onCancel, onDismiss, errorMessage);
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }
        Iterator iterator = this.views.iterator();

        while (iterator.hasNext()) {
            RegistrationView view = (RegistrationView) iterator.next();
            view.showStringError(primaryText, secondaryText, isFatal, isCancelable, onRetry, errorResId, onCancel, onDismiss, errorMessage);
        }

        this.viewCommands.afterApply(command);
    }

    /**
     * One-execution command: attached views get the call directly, and afterApply then removes the
     * queued copy.
     */
    @Override
    public void showEmailAlreadyBoundError() {
        ShowEmailAlreadyBoundCommand command = new ShowEmailAlreadyBoundCommand();
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }
        Iterator iterator = this.views.iterator();

        while (iterator.hasNext()) {
            RegistrationView view = (RegistrationView) iterator.next();
            view.showEmailAlreadyBoundError();
        }

        this.viewCommands.afterApply(command);
    }

    /**
     * AddToEndSingleStrategy keeps only the latest EnableVerifyButtonCommand and leaves it queued
     * after delivery. For example, calls with true and then false mean a later view receives only
     * false.
     */
    @Override
    public void setSubmitEnabled(boolean enabled) {
        EnableVerifyButtonCommand command = new EnableVerifyButtonCommand(enabled);
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }
        Iterator iterator = this.views.iterator();

        while (iterator.hasNext()) {
            RegistrationView view = (RegistrationView) iterator.next();
            view.setSubmitEnabled(enabled);
        }

        this.viewCommands.afterApply(command);
    }

    /**
     * One-execution alert command, handled exactly like the offline and update-required alerts.
     */
    @Override
    public void showAlertOnActionAppDeduped() {
        ShowDedupedAlertCommand command = new ShowDedupedAlertCommand();
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }
        Iterator iterator = this.views.iterator();

        while (iterator.hasNext()) {
            RegistrationView view = (RegistrationView) iterator.next();
            view.showAlertOnActionAppDeduped();
        }

        this.viewCommands.afterApply(command);
    }

    /**
     * Error keyed by a numeric code plus an optional messageArg. ShowErrorCodeCommand shares the
     * tag showError with three other error commands. Because OneExecutionStateStrategy appends
     * every command it gets, repeated errors queue one after another rather than replacing each
     * other.
     */
    @Override
    public void showCodeError(int code, Integer messageArg, boolean isFatal, Boolean isCancelable, kotlin.jvm.functions.Function0<Unit> onRetry, Integer errorResId, kotlin.jvm.functions.Function0<Unit> onCancel, kotlin.jvm.functions.Function0<Unit> onDismiss, ErrorMessage errorMessage) {
        ShowErrorCodeCommand command = new ShowErrorCodeCommand(code, messageArg, isFatal, isCancelable, onRetry, errorResId, onCancel, onDismiss, errorMessage);
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }
        Iterator iterator = this.views.iterator();

        while (iterator.hasNext()) {
            RegistrationView view = (RegistrationView) iterator.next();
            view.showCodeError(code, messageArg, isFatal, isCancelable, onRetry, errorResId, onCancel, onDismiss, errorMessage);
        }

        this.viewCommands.afterApply(command);
    }

    /**
     * Uses ShowDeactivatedAlertCommand, tagged showAlertOnActionAppDeactivated with
     * OneExecutionStateStrategy, and its apply calls hideProgress. Once delivered it is removed,
     * unlike the AddToEndSingleStrategy commands.
     */
    @Override
    public void hideProgress() {
        EmailBindViewState.ShowDeactivatedAlertCommand command = new EmailBindViewState.ShowDeactivatedAlertCommand();
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }
        Iterator iterator = this.views.iterator();

        while (iterator.hasNext()) {
            RegistrationView view = (RegistrationView) iterator.next();
            view.hideProgress();
        }

        this.viewCommands.afterApply(command);
    }

    /**
     * Uses ShowProgressCommand, whose apply calls hideProgressIndicator, under the tag progress
     * with ProgressStrategy. That tag is shared with the commands from showProgressIndicator and
     * showProgressMessage, so how these three stay in the queue is decided by that strategy.
     */
    @Override
    public void hideProgressIndicator() {
        EmailBindViewState.ShowProgressCommand command = new EmailBindViewState.ShowProgressCommand();
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }
        Iterator iterator = this.views.iterator();

        while (iterator.hasNext()) {
            RegistrationView view = (RegistrationView) iterator.next();
            view.hideProgressIndicator();
        }

        this.viewCommands.afterApply(command);
    }

    /**
     * Stores the email string in a SetEmailCommand under AddToEndSingleStrategy, so views
     * attaching afterwards get only the most recent string. A null email is stored and forwarded
     * unchanged.
     */
    @Override
    public void showEmailError(String email) {
        SetEmailCommand command = new SetEmailCommand(email);
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }
        Iterator iterator = this.views.iterator();

        while (iterator.hasNext()) {
            RegistrationView view = (RegistrationView) iterator.next();
            view.showEmailError(email);
        }

        this.viewCommands.afterApply(command);
    }

    /**
     * Builds a HideProgressCommand, whose apply calls showProgressIndicator, on the shared
     * progress tag with ProgressStrategy.
     */
    @Override
    public void showProgressIndicator() {
        EmailBindViewState.HideProgressCommand command = new EmailBindViewState.HideProgressCommand();
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }
        Iterator iterator = this.views.iterator();

        while (iterator.hasNext()) {
            RegistrationView view = (RegistrationView) iterator.next();
            view.showProgressIndicator();
        }

        this.viewCommands.afterApply(command);
    }

    /**
     * titleResource and message are plain ints passed through unchanged. The one-execution command
     * also keeps onDismiss, so a dialog shown from the queue still reports its dismissal.
     */
    @Override
    public void showInformation(int titleResource, int message, kotlin.jvm.functions.Function0<Unit> onDismiss) {
        EmailBindViewState.ShowInformationCommand command = new EmailBindViewState.ShowInformationCommand(titleResource, message, onDismiss);
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }
        Iterator iterator = this.views.iterator();

        while (iterator.hasNext()) {
            RegistrationView view = (RegistrationView) iterator.next();
            view.showInformation(titleResource, message, onDismiss);
        }

        this.viewCommands.afterApply(command);
    }

    /**
     * Wraps the throwable in ShowErrorCommand, which is also tagged showError and is
     * one-execution, so the same exception is not shown twice to a view that has already received
     * it.
     */
    @Override
    public void showException(Throwable throwable) {
        EmailBindViewState.ShowErrorCommand command = new EmailBindViewState.ShowErrorCommand(throwable);
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }
        Iterator iterator = this.views.iterator();

        while (iterator.hasNext()) {
            RegistrationView view = (RegistrationView) iterator.next();
            view.showException(throwable);
        }

        this.viewCommands.afterApply(command);
    }

    /**
     * One-execution alert, delivered once to the attached views or held for the next view to
     * attach.
     */
    @Override
    public void showAlertOnActionAppUpdateRequired() {
        EmailBindViewState.ShowUpdateRequiredAlertCommand command = new EmailBindViewState.ShowUpdateRequiredAlertCommand();
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }
        Iterator iterator = this.views.iterator();

        while (iterator.hasNext()) {
            RegistrationView view = (RegistrationView) iterator.next();
            view.showAlertOnActionAppUpdateRequired();
        }

        this.viewCommands.afterApply(command);
    }

    /**
     * Throwable variant of the error calls, carrying the same fatal, cancelable, retry,
     * resource-id, cancel, dismiss and ErrorMessage options. They are captured in
     * ShowDetailedErrorCommand in the same order in which they are later passed back.
     */
    @Override
    public void showThrowableError(Throwable error, boolean isFatal, Boolean isCancelable, kotlin.jvm.functions.Function0<Unit> onRetry, Integer errorResId, kotlin.jvm.functions.Function0<Unit> onCancel, kotlin.jvm.functions.Function0<Unit> onDismiss, ErrorMessage errorMessage) {
        ShowDetailedErrorCommand command = new ShowDetailedErrorCommand(error, isFatal, isCancelable, onRetry, errorResId, onCancel, onDismiss, errorMessage);
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }
        Iterator iterator = this.views.iterator();

        while (iterator.hasNext()) {
            RegistrationView view = (RegistrationView) iterator.next();
            view.showThrowableError(error, isFatal, isCancelable, onRetry, errorResId, onCancel, onDismiss, errorMessage);
        }

        this.viewCommands.afterApply(command);
    }

    /**
     * Records the visible flag in ShowClearButtonCommand, tagged showButtonClear with
     * AddToEndSingleStrategy, whose apply passes it to setLoading. Only the last flag survives in
     * the queue for later views.
     */
    @Override
    public void setLoading(boolean visible) {
        ShowClearButtonCommand command = new ShowClearButtonCommand(visible);
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }
        Iterator iterator = this.views.iterator();

        while (iterator.hasNext()) {
            RegistrationView view = (RegistrationView) iterator.next();
            view.setLoading(visible);
        }

        this.viewCommands.afterApply(command);
    }

    /**
     * Created by showProgressIndicator. The constructor fixes the tag progress and
     * ProgressStrategy, which is what viewCommands consults in beforeApply and afterApply. Like
     * every command here it is a non-static inner class, so each instance holds a reference to
     * this view state.
     */
    public class HideProgressCommand extends ViewCommand<RegistrationView> {
        HideProgressCommand() {
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(RegistrationView view) {
            view.showProgressIndicator();
        }
    }

    /**
     * Created by showEmailAlreadyBoundError. It carries no data, so replaying it needs nothing
     * captured.
     */
    public class ShowEmailAlreadyBoundCommand extends ViewCommand<RegistrationView> {
        ShowEmailAlreadyBoundCommand() {
            super("showEmailAlreadyBoundMessage", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RegistrationView view) {
            view.showEmailAlreadyBoundError();
        }
    }

    /**
     * Created by showAlertOnActionAppIsInOffline, with a tag equal to that method's name.
     */
    public class ShowOfflineAlertCommand extends ViewCommand<RegistrationView> {
        ShowOfflineAlertCommand() {
            super("showAlertOnActionAppIsInOffline", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RegistrationView view) {
            view.showAlertOnActionAppIsInOffline();
        }
    }

    /**
     * Created by showInvalidEmailError, and one-execution so the message appears only once per
     * queued call.
     */
    public class ShowWrongEmailCommand extends ViewCommand<RegistrationView> {
        ShowWrongEmailCommand() {
            super("showWrongEmailMessage", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RegistrationView view) {
            view.showInvalidEmailError();
        }
    }

    /**
     * Created by showAlertOnActionAppDeduped. It has no arguments and is dropped after delivery.
     */
    public class ShowDedupedAlertCommand extends ViewCommand<RegistrationView> {
        ShowDedupedAlertCommand() {
            super("showAlertOnActionAppDeduped", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RegistrationView view) {
            view.showAlertOnActionAppDeduped();
        }
    }

    /**
     * Holds the showCodeError arguments as public final fields, and apply passes them back in the
     * same order. Adding a parameter therefore means changing the constructor, the fields, apply
     * and the outer call together.
     */
    public class ShowErrorCodeCommand extends ViewCommand<RegistrationView> {
        public final int code;
        public final Integer messageArg;
        public final boolean isFatal;
        public final Boolean isCancelable;
        public final kotlin.jvm.functions.Function0<Unit> onRetry;
        public final Integer errorResId;
        public final kotlin.jvm.functions.Function0<Unit> onCancel;
        public final kotlin.jvm.functions.Function0<Unit> onDismiss;
        public final ErrorMessage errorMessage;

        ShowErrorCodeCommand(int code, Integer messageArg, boolean isFatal, Boolean isCancelable, kotlin.jvm.functions.Function0<Unit> onRetry, Integer errorResId, kotlin.jvm.functions.Function0<Unit> onCancel, kotlin.jvm.functions.Function0<Unit> onDismiss, ErrorMessage errorMessage) {
            super("showError", OneExecutionStateStrategy.class);
            this.code = code;
            this.messageArg = messageArg;
            this.isFatal = isFatal;
            this.isCancelable = isCancelable;
            this.onRetry = onRetry;
            this.errorResId = errorResId;
            this.onCancel = onCancel;
            this.onDismiss = onDismiss;
            this.errorMessage = errorMessage;
        }

        @Override
        public void apply(RegistrationView view) {
            view.showCodeError(this.code, this.messageArg, this.isFatal, this.isCancelable, this.onRetry, this.errorResId, this.onCancel, this.onDismiss, this.errorMessage);
        }
    }

    /**
     * Created by hideProgressIndicator on the tag progress. Its apply calls hideProgressIndicator.
     */
    public class ShowProgressCommand extends ViewCommand<RegistrationView> {
        ShowProgressCommand() {
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(RegistrationView view) {
            view.hideProgressIndicator();
        }
    }

    /**
     * Created by showEmailError. The email field is what AddToEndSingleStrategy keeps for replay.
     */
    public class SetEmailCommand extends ViewCommand<RegistrationView> {
        public final String email;

        SetEmailCommand(String email) {
            super("email", AddToEndSingleStrategy.class);
            this.email = email;
        }

        @Override
        public void apply(RegistrationView view) {
            view.showEmailError(this.email);
        }
    }

    /**
     * Created by showInformation. It stores the two resource ints and the dismiss callback for one
     * delivery.
     */
    public class ShowInformationCommand extends ViewCommand<RegistrationView> {
        public final int titleResource;
        public final int message;
        public final kotlin.jvm.functions.Function0<Unit> onDismiss;

        ShowInformationCommand(int titleResource, int message, kotlin.jvm.functions.Function0<Unit> onDismiss) {
            super("showInformation", OneExecutionStateStrategy.class);
            this.titleResource = titleResource;
            this.message = message;
            this.onDismiss = onDismiss;
        }

        @Override
        public void apply(RegistrationView view) {
            view.showInformation(this.titleResource, this.message, this.onDismiss);
        }
    }

    /**
     * Created by showException. The captured throwable is the same instance passed to
     * showException on replay.
     */
    public class ShowErrorCommand extends ViewCommand<RegistrationView> {
        public final Throwable error;

        ShowErrorCommand(Throwable error) {
            super("showError", OneExecutionStateStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(RegistrationView view) {
            view.showException(this.error);
        }
    }

    /**
     * Created by showAlertOnActionAppUpdateRequired, with no captured data.
     */
    public class ShowUpdateRequiredAlertCommand extends ViewCommand<RegistrationView> {
        ShowUpdateRequiredAlertCommand() {
            super("showAlertOnActionAppUpdateRequired", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RegistrationView view) {
            view.showAlertOnActionAppUpdateRequired();
        }
    }

    /**
     * Created by hideProgress despite its tag; apply is the only place that decides which view
     * method runs on replay.
     */
    public class ShowDeactivatedAlertCommand extends ViewCommand<RegistrationView> {
        ShowDeactivatedAlertCommand() {
            super("showAlertOnActionAppDeactivated", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RegistrationView view) {
            view.hideProgress();
        }
    }

    /**
     * Created by showThrowableError. It has eight fields in the order the view method expects, and
     * any change must keep apply and the constructor aligned.
     */
    public class ShowDetailedErrorCommand extends ViewCommand<RegistrationView> {
        public final Throwable error;
        public final boolean isFatal;
        public final Boolean isCancelable;
        public final kotlin.jvm.functions.Function0<Unit> onRetry;
        public final Integer errorResId;
        public final kotlin.jvm.functions.Function0<Unit> onCancel;
        public final kotlin.jvm.functions.Function0<Unit> onDismiss;
        public final ErrorMessage errorMessage;

        ShowDetailedErrorCommand(Throwable error, boolean isFatal, Boolean isCancelable, kotlin.jvm.functions.Function0<Unit> onRetry, Integer errorResId, kotlin.jvm.functions.Function0<Unit> onCancel, kotlin.jvm.functions.Function0<Unit> onDismiss, ErrorMessage errorMessage) {
            super("showError", OneExecutionStateStrategy.class);
            this.error = error;
            this.isFatal = isFatal;
            this.isCancelable = isCancelable;
            this.onRetry = onRetry;
            this.errorResId = errorResId;
            this.onCancel = onCancel;
            this.onDismiss = onDismiss;
            this.errorMessage = errorMessage;
        }

        @Override
        public void apply(RegistrationView view) {
            view.showThrowableError(this.error, this.isFatal, this.isCancelable, this.onRetry, this.errorResId, this.onCancel, this.onDismiss, this.errorMessage);
        }
    }

    /**
     * Created by showStringError. Both texts and every option are kept final, so a replay cannot
     * see later changes to these references.
     */
    public class ShowErrorMessageCommand extends ViewCommand<RegistrationView> {
        public final String primaryText;
        public final String secondaryText;
        public final boolean isFatal;
        public final Boolean isCancelable;
        public final kotlin.jvm.functions.Function0<Unit> onRetry;
        public final Integer errorResId;
        public final kotlin.jvm.functions.Function0<Unit> onCancel;
        public final kotlin.jvm.functions.Function0<Unit> onDismiss;
        public final ErrorMessage errorMessage;

        ShowErrorMessageCommand(String primaryText, String secondaryText, boolean isFatal, Boolean isCancelable, kotlin.jvm.functions.Function0<Unit> onRetry, Integer errorResId, kotlin.jvm.functions.Function0<Unit> onCancel, kotlin.jvm.functions.Function0<Unit> onDismiss, ErrorMessage errorMessage) {
            super("showError", OneExecutionStateStrategy.class);
            this.primaryText = primaryText;
            this.secondaryText = secondaryText;
            this.isFatal = isFatal;
            this.isCancelable = isCancelable;
            this.onRetry = onRetry;
            this.errorResId = errorResId;
            this.onCancel = onCancel;
            this.onDismiss = onDismiss;
            this.errorMessage = errorMessage;
        }

        @Override
        public void apply(RegistrationView view) {
            view.showStringError(this.primaryText, this.secondaryText, this.isFatal, this.isCancelable, this.onRetry, this.errorResId, this.onCancel, this.onDismiss, this.errorMessage);
        }
    }

    /**
     * Created by setLoading. The visible flag is the only state kept, and AddToEndSingleStrategy
     * holds just the latest instance.
     */
    public class ShowClearButtonCommand extends ViewCommand<RegistrationView> {
        public final boolean visible;

        ShowClearButtonCommand(boolean visible) {
            super("showButtonClear", AddToEndSingleStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(RegistrationView view) {
            view.setLoading(this.visible);
        }
    }

    /**
     * Created by setSubmitEnabled. Its tag and class differ from SetButtonEnabledCommand, so the
     * two enabled flags are queued independently.
     */
    public class EnableVerifyButtonCommand extends ViewCommand<RegistrationView> {
        public final boolean enabled;

        EnableVerifyButtonCommand(boolean enabled) {
            super("enableVerifyButton", AddToEndSingleStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(RegistrationView view) {
            view.setSubmitEnabled(this.enabled);
        }
    }

    /**
     * Uses a for-each loop over views instead of an explicit Iterator, with the same steps in the
     * same order. The command is kept under AddToEndSingleStrategy, so later views get the last
     * value passed here.
     */
    @Override
    public void setButtonEnabled(boolean enabled) {
        SetButtonEnabledCommand command = new SetButtonEnabledCommand(enabled);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (RegistrationView view : views) {
            view.setButtonEnabled(enabled);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Created by setButtonEnabled. The enabled flag is replayed as is.
     */
    public class SetButtonEnabledCommand extends ViewCommand<RegistrationView> {
        public final boolean enabled;

        SetButtonEnabledCommand(boolean enabled) {
            super("setButtonEnabled", moxy.viewstate.strategy.AddToEndSingleStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(RegistrationView mvpView) {
            mvpView.setButtonEnabled(enabled);
        }
    }

    /**
     * One-execution command: the content switch is sent to current views, or to the next one if
     * none is attached, and then removed.
     */
    @Override
    public void showContent() {
        ShowContentCommand command = new ShowContentCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (RegistrationView view : views) {
            view.showContent();
        }

        viewCommands.afterApply(command);
    }

    public class ShowContentCommand extends ViewCommand<RegistrationView> {
        ShowContentCommand() {
            super("showContent", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RegistrationView mvpView) {
            mvpView.showContent();
        }
    }

    /**
     * Passes progress through unchanged on the shared progress tag with ProgressStrategy,
     * alongside the two indicator commands.
     */
    @Override
    public void showProgressMessage(int progress) {
        ShowProgressMessageCommand command = new ShowProgressMessageCommand(progress);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (RegistrationView view : views) {
            view.showProgressMessage(progress);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Created by showProgressMessage. The progress int is stored without any range check.
     */
    public class ShowProgressMessageCommand extends ViewCommand<RegistrationView> {
        public final int progress;

        ShowProgressMessageCommand(int progress) {
            super("progress", app.strategy.ProgressStrategy.class);
            this.progress = progress;
        }

        @Override
        public void apply(RegistrationView mvpView) {
            mvpView.showProgressMessage(progress);
        }
    }

    /**
     * One-execution, so after delivery the navigation is not replayed to a view that attaches
     * later. With no view attached, it waits in the queue.
     */
    @Override
    public void navigateBackOrFinish() {
        NavigateBackOrFinishCommand command = new NavigateBackOrFinishCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (RegistrationView view : views) {
            view.navigateBackOrFinish();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Created by navigateBackOrFinish. It has no arguments and a tag equal to the method name.
     */
    public class NavigateBackOrFinishCommand extends ViewCommand<RegistrationView> {
        NavigateBackOrFinishCommand() {
            super("navigateBackOrFinish", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RegistrationView mvpView) {
            mvpView.navigateBackOrFinish();
        }
    }

    /**
     * Queues a CloseScreenCommand, tagged dismissAlerts and one-execution, whose apply calls
     * dismissAlerts.
     */
    @Override
    public void dismissAlerts() {
        CloseScreenCommand command = new CloseScreenCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (RegistrationView view : views) {
            view.dismissAlerts();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Created by dismissAlerts and removed once it has been applied to the attached views.
     */
    public class CloseScreenCommand extends ViewCommand<RegistrationView> {
        CloseScreenCommand() {
            super("dismissAlerts", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RegistrationView mvpView) {
            mvpView.dismissAlerts();
        }
    }

    /**
     * Text overload of setTitle. It and the resource overload both use tag title with
     * ProgressStrategy, so that strategy decides how the two title forms coexist in the queue.
     */
    @Override
    public void setTitle(CharSequence title) {
        SetTitleTextCommand command = new SetTitleTextCommand(title);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (RegistrationView view : views) {
            view.setTitle(title);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Created by the CharSequence overload. The title reference is stored as given, so a mutable
     * CharSequence changed later is replayed with its changes.
     */
    public class SetTitleTextCommand extends ViewCommand<RegistrationView> {
        public final CharSequence title;

        SetTitleTextCommand(CharSequence title) {
            super("title", app.strategy.ProgressStrategy.class);
            this.title = title;
        }

        @Override
        public void apply(RegistrationView mvpView) {
            mvpView.setTitle(title);
        }
    }

    /**
     * Resource-id overload of setTitle. titleRes is passed through as an int with no check.
     */
    @Override
    public void setTitle(int titleRes) {
        SetTitleResCommand command = new SetTitleResCommand(titleRes);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (RegistrationView view : views) {
            view.setTitle(titleRes);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Created by the int overload of setTitle and replayed through the same overload.
     */
    public class SetTitleResCommand extends ViewCommand<RegistrationView> {
        public final int titleRes;

        SetTitleResCommand(int titleRes) {
            super("title", app.strategy.ProgressStrategy.class);
            this.titleRes = titleRes;
        }

        @Override
        public void apply(RegistrationView mvpView) {
            mvpView.setTitle(titleRes);
        }
    }
}
