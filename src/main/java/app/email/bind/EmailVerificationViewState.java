/*
 * Records each presenter call to the email verification view as a ViewCommand and forwards it to
 * every attached view, so Moxy can replay queued commands to a view that attaches later. Each
 * override builds its command and lets viewCommands apply the command's strategy. It returns early
 * when no view is attached, otherwise calls the same method on each view and then afterApply. Each
 * nested command class stores the arguments of one call plus a tag and strategy, and its apply
 * repeats the call on one view. Most commands use OneExecutionStateStrategy, one uses
 * AddToEndSingleStrategy, and the rest use the app's ProgressStrategy.
 */
package app.email.bind;

import com.peldavo.core.analytics.ErrorMessage;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

import app.strategy.ProgressStrategy;
import kotlin.Unit;

/**
 * Every override keeps one order. beforeApply comes first, so the command enters the queue even
 * with no view attached. The hasNotView return then skips afterApply, which leaves a
 * OneExecutionStateStrategy command queued for the next view. With views present, afterApply runs
 * after the loop and lets that strategy drop the command, so it is not replayed again.
 */
public class EmailVerificationViewState extends MvpViewState<EmailVerificationView> implements EmailVerificationView {


    /**
     * Records and delivers a ShowAlertOnActionAppIsInOfflineCommand, whose apply calls
     * showAlertOnActionAppIsInOffline.
     */
    @Override
    public void showAlertOnActionAppIsInOffline() {

        ShowAlertOnActionAppIsInOfflineCommand showAlertOnActionAppIsInOfflineCommand = new ShowAlertOnActionAppIsInOfflineCommand();
        viewCommands.beforeApply(showAlertOnActionAppIsInOfflineCommand);

        if (hasNotView()) {
            return;
        }

        // views may hold several attached views. Each receives the call directly; the command's
        // apply is used only when the queue is replayed.
        for (EmailVerificationView emailVerificationView : views) {
            emailVerificationView.showAlertOnActionAppIsInOffline();
        }

        viewCommands.afterApply(showAlertOnActionAppIsInOfflineCommand);
    }

    @Override
    public void showStringError(String title, String error, boolean isNonTrivial, Boolean isCancelable, kotlin.jvm.functions.Function0<Unit> retry, Integer code, kotlin.jvm.functions.Function0<Unit> skip, kotlin.jvm.functions.Function0<Unit> cancel, ErrorMessage errorMessage) {

        // The code argument is stored in the command's retryCount field.
        // ShowErrorDetailsCommand.apply passes retryCount back in the same argument position, so a
        // replay reproduces this call exactly. The tag "showError" is shared with three other
        // error commands.
        ShowErrorDetailsCommand showErrorDetailsCommand = new ShowErrorDetailsCommand(title, error, isNonTrivial, isCancelable, retry, code, skip, cancel, errorMessage);
        viewCommands.beforeApply(showErrorDetailsCommand);

        if (hasNotView()) {
            return;
        }

        for (EmailVerificationView emailVerificationView : views) {
            emailVerificationView.showStringError(title, error, isNonTrivial, isCancelable, retry, code, skip, cancel, errorMessage);
        }

        viewCommands.afterApply(showErrorDetailsCommand);
    }

    @Override
    public void navigateToEnterEmailVerificationCodeFragment(String email, boolean isRegistration) {

        // Under OneExecutionStateStrategy this navigation stays queued while no view is attached.
        // It fires once on the next attach and is removed after it has reached the attached views.
        NavigateToEnterEmailVerificationCodeCommand navigateToEnterEmailVerificationCodeCommand = new NavigateToEnterEmailVerificationCodeCommand(email, isRegistration);
        viewCommands.beforeApply(navigateToEnterEmailVerificationCodeCommand);

        if (hasNotView()) {
            return;
        }

        for (EmailVerificationView emailVerificationView : views) {
            emailVerificationView.navigateToEnterEmailVerificationCodeFragment(email, isRegistration);
        }

        viewCommands.afterApply(navigateToEnterEmailVerificationCodeCommand);
    }

    @Override
    public void navigateToVerifyEmailFragment(String email) {

        // The email is captured in the command so a delayed replay navigates with the same
        // address.
        NavigateToVerifyEmailCommand navigateToVerifyEmailCommand = new NavigateToVerifyEmailCommand(email);
        viewCommands.beforeApply(navigateToVerifyEmailCommand);

        if (hasNotView()) {
            return;
        }

        for (EmailVerificationView emailVerificationView : views) {
            emailVerificationView.navigateToVerifyEmailFragment(email);
        }

        viewCommands.afterApply(navigateToVerifyEmailCommand);
    }

    /**
     * Recorded as ShowAlertOnActionAppDedupedCommand, whose apply calls showAlertOnActionAppDeduped.
     */
    @Override
    public void showAlertOnActionAppDeduped() {

        ShowAlertOnActionAppDedupedCommand showAlertOnActionAppDedupedCommand = new ShowAlertOnActionAppDedupedCommand();
        viewCommands.beforeApply(showAlertOnActionAppDedupedCommand);

        if (hasNotView()) {
            return;
        }

        for (EmailVerificationView emailVerificationView : views) {
            emailVerificationView.showAlertOnActionAppDeduped();
        }

        viewCommands.afterApply(showAlertOnActionAppDedupedCommand);
    }

    @Override
    public void showCodeError(int code, Integer messageResId, boolean isNonTrivial, Boolean isCancelable, kotlin.jvm.functions.Function0<Unit> retry, Integer retryCount, kotlin.jvm.functions.Function0<Unit> skip, kotlin.jvm.functions.Function0<Unit> cancel, ErrorMessage errorMessage) {

        // Unlike showStringError and showThrowableError, code here is an int with its own slot,
        // and retryCount is a separate parameter that reaches apply unchanged.
        ShowErrorCodeCommand showErrorCodeCommand = new ShowErrorCodeCommand(code, messageResId, isNonTrivial, isCancelable, retry, retryCount, skip, cancel, errorMessage);
        viewCommands.beforeApply(showErrorCodeCommand);

        if (hasNotView()) {
            return;
        }

        for (EmailVerificationView emailVerificationView : views) {
            emailVerificationView.showCodeError(code, messageResId, isNonTrivial, isCancelable, retry, retryCount, skip, cancel, errorMessage);
        }

        viewCommands.afterApply(showErrorCodeCommand);
    }

    @Override
    public void hideProgress() {

        // The command recorded here is ShowAlertOnActionAppDeactivatedCommand, whose apply calls
        // hideProgress. A replay from the queue therefore hides progress rather than calling any
        // alert method.
        ShowAlertOnActionAppDeactivatedCommand showAlertOnActionAppDeactivatedCommand = new ShowAlertOnActionAppDeactivatedCommand();
        viewCommands.beforeApply(showAlertOnActionAppDeactivatedCommand);

        if (hasNotView()) {
            return;
        }

        for (EmailVerificationView emailVerificationView : views) {
            emailVerificationView.hideProgress();
        }

        viewCommands.afterApply(showAlertOnActionAppDeactivatedCommand);
    }

    @Override
    public void hideProgressIndicator() {

        // ProgressCommand uses ProgressStrategy and the tag "progress", the same pair recorded by
        // showProgressIndicator and showProgressMessage. How these three interact in the queue is
        // decided by ProgressStrategy.
        ProgressCommand progressCommand = new ProgressCommand();
        viewCommands.beforeApply(progressCommand);

        if (hasNotView()) {
            return;
        }

        for (EmailVerificationView emailVerificationView : views) {
            emailVerificationView.hideProgressIndicator();
        }

        viewCommands.afterApply(progressCommand);
    }

    @Override
    public void finishWithResultOk() {

        // As a one-shot command, a result sent while detached is delivered once on the next attach
        // rather than lost.
        FinishWithResultOkCommand finishWithResultOkCommand = new FinishWithResultOkCommand();
        viewCommands.beforeApply(finishWithResultOkCommand);

        if (hasNotView()) {
            return;
        }

        for (EmailVerificationView emailVerificationView : views) {
            emailVerificationView.finishWithResultOk();
        }

        viewCommands.afterApply(finishWithResultOkCommand);
    }

    @Override
    public void showInformation(int titleResId, int messageResId, kotlin.jvm.functions.Function0<Unit> onDismiss) {

        // The command keeps the onDismiss callback reference until it is applied, so a queued
        // dialog still invokes the same callback when shown later.
        ShowInformationCommand showInformationCommand = new ShowInformationCommand(titleResId, messageResId, onDismiss);
        viewCommands.beforeApply(showInformationCommand);

        if (hasNotView()) {
            return;
        }

        for (EmailVerificationView emailVerificationView : views) {
            emailVerificationView.showInformation(titleResId, messageResId, onDismiss);
        }

        viewCommands.afterApply(showInformationCommand);
    }

    @Override
    public void showException(Throwable throwable) {

        // ShowErrorCommand shares the tag "showError" with the three other error commands. Its
        // apply routes the throwable back to showException.
        ShowErrorCommand showErrorCommand = new ShowErrorCommand(throwable);
        viewCommands.beforeApply(showErrorCommand);

        if (hasNotView()) {
            return;
        }

        for (EmailVerificationView emailVerificationView : views) {
            emailVerificationView.showException(throwable);
        }

        viewCommands.afterApply(showErrorCommand);
    }

    /**
     * Recorded as ShowAlertOnActionAppUpdateRequiredCommand, whose apply calls showAlertOnActionAppUpdateRequired.
     */
    @Override
    public void showAlertOnActionAppUpdateRequired() {

        ShowAlertOnActionAppUpdateRequiredCommand showAlertOnActionAppUpdateRequiredCommand = new ShowAlertOnActionAppUpdateRequiredCommand();
        viewCommands.beforeApply(showAlertOnActionAppUpdateRequiredCommand);

        if (hasNotView()) {
            return;
        }

        for (EmailVerificationView emailVerificationView : views) {
            emailVerificationView.showAlertOnActionAppUpdateRequired();
        }

        viewCommands.afterApply(showAlertOnActionAppUpdateRequiredCommand);
    }

    @Override
    public void onEmailSent(String email) {

        // Recorded as a one-shot OnEmailSentCommand holding the email, so a notice sent while
        // detached reaches the next attached view once.
        OnEmailSentCommand onEmailSentCommand = new OnEmailSentCommand(email);
        viewCommands.beforeApply(onEmailSentCommand);

        if (hasNotView()) {
            return;
        }

        for (EmailVerificationView emailVerificationView : views) {
            emailVerificationView.onEmailSent(email);
        }

        viewCommands.afterApply(onEmailSentCommand);
    }

    @Override
    public void navigateToVerifyCodeFragment(String email) {

        // Queued like the other navigation calls: delivered once, on the current views or the next
        // one to attach.
        NavigateToVerifyCodeCommand navigateToVerifyCodeCommand = new NavigateToVerifyCodeCommand(email);
        viewCommands.beforeApply(navigateToVerifyCodeCommand);

        if (hasNotView()) {
            return;
        }

        for (EmailVerificationView emailVerificationView : views) {
            emailVerificationView.navigateToVerifyCodeFragment(email);
        }

        viewCommands.afterApply(navigateToVerifyCodeCommand);
    }

    @Override
    public void showThrowableError(Throwable throwable, boolean isNonTrivial, Boolean isCancelable, kotlin.jvm.functions.Function0<Unit> retry, Integer code, kotlin.jvm.functions.Function0<Unit> skip, kotlin.jvm.functions.Function0<Unit> cancel, ErrorMessage errorMessage) {

        // As in showStringError, code travels in the command's retryCount field and comes back in
        // the code position when apply runs. The tag is again "showError".
        ShowErrorWithDetailsCommand showErrorWithDetailsCommand = new ShowErrorWithDetailsCommand(throwable, isNonTrivial, isCancelable, retry, code, skip, cancel, errorMessage);
        viewCommands.beforeApply(showErrorWithDetailsCommand);

        if (hasNotView()) {
            return;
        }

        for (EmailVerificationView emailVerificationView : views) {
            emailVerificationView.showThrowableError(throwable, isNonTrivial, isCancelable, retry, code, skip, cancel, errorMessage);
        }

        viewCommands.afterApply(showErrorWithDetailsCommand);
    }

    /**
     * Carries no arguments. Its tag and OneExecutionStateStrategy make it a one-shot replay of
     * finishWithResultOk.
     */
    public class FinishWithResultOkCommand extends ViewCommand<EmailVerificationView> {

        FinishWithResultOkCommand() {
            super("finishWithResultOk", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(EmailVerificationView emailVerificationView) {
            emailVerificationView.finishWithResultOk();
        }
    }

    /**
     * email and isRegistration are captured at call time, so a replay on a later view passes both
     * unchanged to the same navigation method.
     */
    public class NavigateToEnterEmailVerificationCodeCommand extends ViewCommand<EmailVerificationView> {

        public final String email;
        public final boolean isRegistration;

        NavigateToEnterEmailVerificationCodeCommand(String email, boolean isRegistration) {
            super("navigateToEnterEmailVerificationCodeFragment", OneExecutionStateStrategy.class);
            this.email = email;
            this.isRegistration = isRegistration;
        }

        @Override
        public void apply(EmailVerificationView emailVerificationView) {
            emailVerificationView.navigateToEnterEmailVerificationCodeFragment(email, isRegistration);
        }
    }

    /**
     * Holds only the email; apply replays onEmailSent with it.
     */
    public class OnEmailSentCommand extends ViewCommand<EmailVerificationView> {

        public final String email;

        OnEmailSentCommand(String email) {
            super("onEmailSent", OneExecutionStateStrategy.class);
            this.email = email;
        }

        @Override
        public void apply(EmailVerificationView emailVerificationView) {
            emailVerificationView.onEmailSent(email);
        }
    }

    /**
     * Holds only the email; apply replays navigateToVerifyCodeFragment with it.
     */
    public class NavigateToVerifyCodeCommand extends ViewCommand<EmailVerificationView> {

        public final String email;

        NavigateToVerifyCodeCommand(String email) {
            super("navigateToVerifyCodeFragment", OneExecutionStateStrategy.class);
            this.email = email;
        }

        @Override
        public void apply(EmailVerificationView emailVerificationView) {
            emailVerificationView.navigateToVerifyCodeFragment(email);
        }
    }

    /**
     * Holds only the email; apply replays navigateToVerifyEmailFragment with it.
     */
    public class NavigateToVerifyEmailCommand extends ViewCommand<EmailVerificationView> {

        public final String email;

        NavigateToVerifyEmailCommand(String email) {
            super("navigateToVerifyEmailFragment", OneExecutionStateStrategy.class);
            this.email = email;
        }

        @Override
        public void apply(EmailVerificationView emailVerificationView) {
            emailVerificationView.navigateToVerifyEmailFragment(email);
        }
    }

    /**
     * Its apply calls showAlertOnActionAppIsInOffline under the tag "showAlertOnActionAppIsInOffline".
     */
    public class ShowAlertOnActionAppIsInOfflineCommand extends ViewCommand<EmailVerificationView> {

        ShowAlertOnActionAppIsInOfflineCommand() {
            super("showAlertOnActionAppIsInOffline", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(EmailVerificationView emailVerificationView) {
            emailVerificationView.showAlertOnActionAppIsInOffline();
        }
    }

    /**
     * Its apply calls showAlertOnActionAppDeduped under the tag "showAlertOnActionAppDeduped".
     */
    public class ShowAlertOnActionAppDedupedCommand extends ViewCommand<EmailVerificationView> {

        ShowAlertOnActionAppDedupedCommand() {
            super("showAlertOnActionAppDeduped", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(EmailVerificationView emailVerificationView) {
            emailVerificationView.showAlertOnActionAppDeduped();
        }
    }

    /**
     * Its apply calls showAlertOnActionAppUpdateRequired under the tag "showAlertOnActionAppUpdateRequired".
     */
    public class ShowAlertOnActionAppUpdateRequiredCommand extends ViewCommand<EmailVerificationView> {

        ShowAlertOnActionAppUpdateRequiredCommand() {
            super("showAlertOnActionAppUpdateRequired", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(EmailVerificationView emailVerificationView) {
            emailVerificationView.showAlertOnActionAppUpdateRequired();
        }
    }

    /**
     * Despite its class name and its tag "showAlertOnActionAppDeactivated", apply calls
     * hideProgress. This is the command recorded by the hideProgress override.
     */
    public class ShowAlertOnActionAppDeactivatedCommand extends ViewCommand<EmailVerificationView> {

        ShowAlertOnActionAppDeactivatedCommand() {
            super("showAlertOnActionAppDeactivated", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(EmailVerificationView emailVerificationView) {
            emailVerificationView.hideProgress();
        }
    }

    /**
     * Tagged "progress" under ProgressStrategy; apply calls hideProgressIndicator.
     */
    public class ProgressCommand extends ViewCommand<EmailVerificationView> {

        ProgressCommand() {
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(EmailVerificationView emailVerificationView) {
            emailVerificationView.hideProgressIndicator();
        }
    }

    /**
     * Stores both resource ids and the onDismiss callback, and hands all three back to
     * showInformation on replay.
     */
    public class ShowInformationCommand extends ViewCommand<EmailVerificationView> {

        public final int titleResId;
        public final int messageResId;
        public final kotlin.jvm.functions.Function0<Unit> onDismiss;

        ShowInformationCommand(int titleResId, int messageResId, kotlin.jvm.functions.Function0<Unit> onDismiss) {
            super("showInformation", OneExecutionStateStrategy.class);
            this.titleResId = titleResId;
            this.messageResId = messageResId;
            this.onDismiss = onDismiss;
        }

        @Override
        public void apply(EmailVerificationView emailVerificationView) {
            emailVerificationView.showInformation(titleResId, messageResId, onDismiss);
        }
    }

    /**
     * The fields mirror showCodeError's parameters one to one, in the same order apply passes them
     * back.
     */
    public class ShowErrorCodeCommand extends ViewCommand<EmailVerificationView> {

        public final int code;
        public final Integer messageResId;
        public final boolean isNonTrivial;
        public final Boolean isCancelable;
        public final kotlin.jvm.functions.Function0<Unit> retry;
        public final Integer retryCount;
        public final kotlin.jvm.functions.Function0<Unit> skip;
        public final kotlin.jvm.functions.Function0<Unit> cancel;
        public final ErrorMessage errorMessage;

        ShowErrorCodeCommand(int code, Integer messageResId, boolean isNonTrivial, Boolean isCancelable, kotlin.jvm.functions.Function0<Unit> retry, Integer retryCount, kotlin.jvm.functions.Function0<Unit> skip, kotlin.jvm.functions.Function0<Unit> cancel, ErrorMessage errorMessage) {
            super("showError", OneExecutionStateStrategy.class);
            this.code = code;
            this.messageResId = messageResId;
            this.isNonTrivial = isNonTrivial;
            this.isCancelable = isCancelable;
            this.retry = retry;
            this.retryCount = retryCount;
            this.skip = skip;
            this.cancel = cancel;
            this.errorMessage = errorMessage;
        }

        @Override
        public void apply(EmailVerificationView emailVerificationView) {
            emailVerificationView.showCodeError(code, messageResId, isNonTrivial, isCancelable, retry, retryCount, skip, cancel, errorMessage);
        }
    }

    /**
     * The retryCount field receives the caller's code argument from showStringError. apply passes
     * it back in that same position, so the values round-trip without change.
     */
    public class ShowErrorDetailsCommand extends ViewCommand<EmailVerificationView> {

        public final String title;
        public final String error;
        public final boolean isNonTrivial;
        public final Boolean isCancelable;
        public final kotlin.jvm.functions.Function0<Unit> retry;
        public final Integer retryCount;
        public final kotlin.jvm.functions.Function0<Unit> skip;
        public final kotlin.jvm.functions.Function0<Unit> cancel;
        public final ErrorMessage errorMessage;

        ShowErrorDetailsCommand(String title, String error, boolean isNonTrivial, Boolean isCancelable, kotlin.jvm.functions.Function0<Unit> retry, Integer retryCount, kotlin.jvm.functions.Function0<Unit> skip, kotlin.jvm.functions.Function0<Unit> cancel, ErrorMessage errorMessage) {
            super("showError", OneExecutionStateStrategy.class);
            this.title = title;
            this.error = error;
            this.isNonTrivial = isNonTrivial;
            this.isCancelable = isCancelable;
            this.retry = retry;
            this.retryCount = retryCount;
            this.skip = skip;
            this.cancel = cancel;
            this.errorMessage = errorMessage;
        }

        @Override
        public void apply(EmailVerificationView emailVerificationView) {
            emailVerificationView.showStringError(title, error, isNonTrivial, isCancelable, retry, retryCount, skip, cancel, errorMessage);
        }
    }

    /**
     * As in ShowErrorDetailsCommand, retryCount holds the code argument from showThrowableError
     * and returns it in the same position.
     */
    public class ShowErrorWithDetailsCommand extends ViewCommand<EmailVerificationView> {

        public final Throwable throwable;
        public final boolean isNonTrivial;
        public final Boolean isCancelable;
        public final kotlin.jvm.functions.Function0<Unit> retry;
        public final Integer retryCount;
        public final kotlin.jvm.functions.Function0<Unit> skip;
        public final kotlin.jvm.functions.Function0<Unit> cancel;
        public final ErrorMessage errorMessage;

        ShowErrorWithDetailsCommand(Throwable throwable, boolean isNonTrivial, Boolean isCancelable, kotlin.jvm.functions.Function0<Unit> retry, Integer retryCount, kotlin.jvm.functions.Function0<Unit> skip, kotlin.jvm.functions.Function0<Unit> cancel, ErrorMessage errorMessage) {
            super("showError", OneExecutionStateStrategy.class);
            this.throwable = throwable;
            this.isNonTrivial = isNonTrivial;
            this.isCancelable = isCancelable;
            this.retry = retry;
            this.retryCount = retryCount;
            this.skip = skip;
            this.cancel = cancel;
            this.errorMessage = errorMessage;
        }

        @Override
        public void apply(EmailVerificationView emailVerificationView) {
            emailVerificationView.showThrowableError(throwable, isNonTrivial, isCancelable, retry, retryCount, skip, cancel, errorMessage);
        }
    }

    /**
     * Holds only the throwable and shares the tag "showError"; apply calls showException.
     */
    public class ShowErrorCommand extends ViewCommand<EmailVerificationView> {

        public final Throwable throwable;

        ShowErrorCommand(Throwable throwable) {
            super("showError", OneExecutionStateStrategy.class);
            this.throwable = throwable;
        }

        @Override
        public void apply(EmailVerificationView emailVerificationView) {
            emailVerificationView.showException(throwable);
        }
    }

    /**
     * SetButtonEnabledCommand uses AddToEndSingleStrategy, which drops earlier queued commands of
     * the same class and does not remove the command after applying it. Each re-attached view is
     * therefore restored to the most recent enabled value only. For example, calls with false then
     * true leave just the true command queued.
     */
    @Override
    public void setButtonEnabled(boolean enabled) {
        SetButtonEnabledCommand command = new SetButtonEnabledCommand(enabled);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (EmailVerificationView view : views) {
            view.setButtonEnabled(enabled);
        }

        viewCommands.afterApply(command);
    }

    /**
     * apply replays setButtonEnabled with the stored flag.
     */
    public class SetButtonEnabledCommand extends ViewCommand<EmailVerificationView> {
        public final boolean enabled;

        SetButtonEnabledCommand(boolean enabled) {
            super("setButtonEnabled", moxy.viewstate.strategy.AddToEndSingleStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(EmailVerificationView mvpView) {
            mvpView.setButtonEnabled(enabled);
        }
    }

    /**
     * One-shot like most commands here, so showContent is not repeated when a view re-attaches
     * later.
     */
    @Override
    public void showContent() {
        ShowContentCommand command = new ShowContentCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (EmailVerificationView view : views) {
            view.showContent();
        }

        viewCommands.afterApply(command);
    }

    public class ShowContentCommand extends ViewCommand<EmailVerificationView> {
        ShowContentCommand() {
            super("showContent", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(EmailVerificationView mvpView) {
            mvpView.showContent();
        }
    }

    @Override
    public void showProgressMessage(int progress) {
        // The progress value is stored in ShowProgressMessageCommand under the tag "progress" and
        // ProgressStrategy, the pair shared with both progress-indicator commands.
        ShowProgressMessageCommand command = new ShowProgressMessageCommand(progress);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (EmailVerificationView view : views) {
            view.showProgressMessage(progress);
        }

        viewCommands.afterApply(command);
    }

    /**
     * apply replays showProgressMessage with the stored int.
     */
    public class ShowProgressMessageCommand extends ViewCommand<EmailVerificationView> {
        public final int progress;

        ShowProgressMessageCommand(int progress) {
            super("progress", app.strategy.ProgressStrategy.class);
            this.progress = progress;
        }

        @Override
        public void apply(EmailVerificationView mvpView) {
            mvpView.showProgressMessage(progress);
        }
    }

    @Override
    public void showProgressIndicator() {
        // The command recorded here is HideProgressTagCommand, whose apply calls
        // showProgressIndicator, so a replay shows the indicator.
        HideProgressTagCommand command = new HideProgressTagCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (EmailVerificationView view : views) {
            view.showProgressIndicator();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Tagged "progress" under ProgressStrategy; apply calls showProgressIndicator.
     */
    public class HideProgressTagCommand extends ViewCommand<EmailVerificationView> {
        HideProgressTagCommand() {
            super("progress", app.strategy.ProgressStrategy.class);
        }

        @Override
        public void apply(EmailVerificationView mvpView) {
            mvpView.showProgressIndicator();
        }
    }

    @Override
    public void navigateBackOrFinish() {
        // Queued once and dropped after delivery, so a later re-attach does not navigate back
        // again.
        NavigateBackOrFinishCommand command = new NavigateBackOrFinishCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (EmailVerificationView view : views) {
            view.navigateBackOrFinish();
        }

        viewCommands.afterApply(command);
    }

    public class NavigateBackOrFinishCommand extends ViewCommand<EmailVerificationView> {
        NavigateBackOrFinishCommand() {
            super("navigateBackOrFinish", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(EmailVerificationView mvpView) {
            mvpView.navigateBackOrFinish();
        }
    }

    @Override
    public void dismissAlerts() {
        // Recorded as CloseScreenCommand with the tag "dismissAlerts"; its apply calls
        // dismissAlerts, not any screen-closing method.
        CloseScreenCommand command = new CloseScreenCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (EmailVerificationView view : views) {
            view.dismissAlerts();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Carries no arguments; apply replays dismissAlerts on one view.
     */
    public class CloseScreenCommand extends ViewCommand<EmailVerificationView> {
        CloseScreenCommand() {
            super("dismissAlerts", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(EmailVerificationView mvpView) {
            mvpView.dismissAlerts();
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // The two setTitle overloads record different command classes under the same tag "title"
        // and ProgressStrategy. A CharSequence title and a resource-id title are therefore queued
        // through the same strategy.
        SetTitleTextCommand command = new SetTitleTextCommand(title);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (EmailVerificationView view : views) {
            view.setTitle(title);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Keeps the CharSequence reference given by the caller and passes it back to setTitle on
     * replay.
     */
    public class SetTitleTextCommand extends ViewCommand<EmailVerificationView> {
        public final CharSequence title;

        SetTitleTextCommand(CharSequence title) {
            super("title", app.strategy.ProgressStrategy.class);
            this.title = title;
        }

        @Override
        public void apply(EmailVerificationView mvpView) {
            mvpView.setTitle(title);
        }
    }

    @Override
    public void setTitle(int titleRes) {
        // The resource id goes into SetTitleResCommand under the same "title" tag as the text
        // overload.
        SetTitleResCommand command = new SetTitleResCommand(titleRes);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (EmailVerificationView view : views) {
            view.setTitle(titleRes);
        }

        viewCommands.afterApply(command);
    }

    /**
     * apply replays the int overload of setTitle.
     */
    public class SetTitleResCommand extends ViewCommand<EmailVerificationView> {
        public final int titleRes;

        SetTitleResCommand(int titleRes) {
            super("title", app.strategy.ProgressStrategy.class);
            this.titleRes = titleRes;
        }

        @Override
        public void apply(EmailVerificationView mvpView) {
            mvpView.setTitle(titleRes);
        }
    }
}
