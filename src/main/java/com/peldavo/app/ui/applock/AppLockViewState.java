/*
 * Records each call a presenter makes on AppLockStateView as a Moxy ViewCommand and forwards it to
 * every attached view, so a call made while no view is attached can be applied when one attaches.
 * Each public method builds the matching command from its arguments and passes it to
 * viewCommands.beforeApply so its strategy can queue it. If hasNotView() reports no view, the
 * method stops there; otherwise it makes the same call on each view in views and then calls
 * afterApply. Each nested command keeps the arguments and, in apply, makes one view call with
 * them. The tag and strategy class given to its super constructor decide how long it stays queued.
 * beforeApply must run before the view loop, and afterApply after it.
 */
package com.peldavo.app.ui.applock;

import com.galroro.sdk.baseui.analytics.AnalyticsContext;
import com.peldavo.core.analytics.ErrorMessage;
import app.facecapture.FaceCaptureModule;
import kotlin.jvm.functions.Function0;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import app.belriza.ConfirmChoice;
import app.strategy.ProgressStrategy;
import kotlin.Unit;

/**
 * Extends ProgressErrorViewState with AppLockStateView as the view type and also implements
 * AppLockStateView itself, so a presenter calls it just as it would call a view, and this class
 * decides when the call reaches real views.
 */
public class AppLockViewState extends ProgressErrorViewState<AppLockStateView> implements AppLockStateView {

    /**
     * Queued by hideProgressIndicator. apply calls the same method, so the tag alone decides how
     * ProgressStrategy treats it.
     */
    public class ShowProgressCommand extends ViewCommand<AppLockStateView> {
        /**
         * Package-private, so commands of this type are only built inside this view state, here by
         * hideProgressIndicator.
         */
        ShowProgressCommand() {
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(AppLockStateView view) {
            view.hideProgressIndicator();
        }
    }

    /**
     * Queued by showWaitFragment and replays that call once.
     */
    public class ShowWaitFragmentCommand extends ViewCommand<AppLockStateView> {
        ShowWaitFragmentCommand() {
            // OneExecutionStateStrategy keeps the command queued until afterApply runs. A call
            // made with no view attached therefore reaches the next view that attaches and is then
            // dropped.
            super("showWaitFragment", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AppLockStateView viewMvpView) {
            viewMvpView.showWaitFragment();
        }
    }

    /**
     * Queued by navigateToWelcomeScreen and replays that call once.
     */
    public class NavigateToWelcomeScreenCommand extends ViewCommand<AppLockStateView> {
        NavigateToWelcomeScreenCommand() {
            super("navigateToWelcomeScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AppLockStateView view) {
            view.navigateToWelcomeScreen();
        }
    }

    /**
     * Queued by finishView. Its apply calls finishView once on a view that attaches after the call
     * was made with no view present.
     */
    public class NavigateToPinSetupCommand extends ViewCommand<AppLockStateView> {
        NavigateToPinSetupCommand() {
            // The tag string is only the label given to the strategy. It plays no part in choosing
            // which view method apply calls.
            super("navigateToPinSetup", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AppLockStateView view) {
            view.finishView();
        }
    }

    /**
     * Queued by showChoiceFromScreen with both of its arguments, so the same choice and flag can
     * be applied again to a view that attaches later.
     */
    public class NavigateToBelriZaPart1Command extends ViewCommand<AppLockStateView> {
        /**
         * Stored as given and passed back as the first argument of showChoiceFromScreen. A replay
         * uses this same reference.
         */
        public final ConfirmChoice confirmChoice;
        public final boolean flag;

        NavigateToBelriZaPart1Command(final ConfirmChoice confirmChoice, final boolean flag) {
            super("navigateToSelfieTourPart1", OneExecutionStateStrategy.class);
            this.confirmChoice = confirmChoice;
            this.flag = flag;
        }

        @Override
        public void apply(final AppLockStateView viewMvpView) {
            viewMvpView.showChoiceFromScreen(confirmChoice, flag);
        }
    }

    /**
     * Counterpart for showChoiceFromStep. It keeps the same ConfirmChoice and flag pair and
     * replays them once through showChoiceFromStep.
     */
    public class NavigateToBelriZaPart2Command extends ViewCommand<AppLockStateView> {
        public final ConfirmChoice confirmChoice;
        public final boolean flag;

        NavigateToBelriZaPart2Command(final ConfirmChoice confirmChoice, final boolean flag) {
            super("navigateToSelfieTourPart2", OneExecutionStateStrategy.class);
            this.confirmChoice = confirmChoice;
            this.flag = flag;
        }

        @Override
        public void apply(final AppLockStateView viewMvpView) {
            viewMvpView.showChoiceFromStep(confirmChoice, flag);
        }
    }

    /**
     * Queued by showBiometricPrompt. It carries no arguments, so any replay is the same as the
     * direct call.
     */
    public class FinishCaptureWithErrorCommand extends ViewCommand<AppLockStateView> {

        FinishCaptureWithErrorCommand() {
            super("finishCaptureWithError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(final AppLockStateView viewMvpView) {
            viewMvpView.showBiometricPrompt();
        }
    }

    /**
     * Queued by openAppLockSetup. apply passes the capture module, analytics context and flag back
     * in the order they were received.
     */
    public class NavigateToFaceCaptureCommand extends ViewCommand<AppLockStateView> {
        public final FaceCaptureModule faceCaptureModule;
        public final AnalyticsContext analyticsContext;
        public final boolean flag;

        NavigateToFaceCaptureCommand(
                final FaceCaptureModule faceCaptureModule,
                final AnalyticsContext analyticsContext,
                final boolean flag
        ) {
            super("navigateToFaceCapture", OneExecutionStateStrategy.class);
            this.faceCaptureModule = faceCaptureModule;
            this.analyticsContext = analyticsContext;
            this.flag = flag;
        }

        @Override
        public void apply(final AppLockStateView viewMvpView) {
            viewMvpView.openAppLockSetup(faceCaptureModule, analyticsContext, flag);
        }
    }

    /**
     * Queued by showAlertOnActionAppIsInOffline and replays that call once.
     */
    public class ShowOfflineAlertCommand extends ViewCommand<AppLockStateView> {

        ShowOfflineAlertCommand() {
            super("showAlertOnActionAppIsInOffline", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(final AppLockStateView viewMvpView) {
            viewMvpView.showAlertOnActionAppIsInOffline();
        }
    }

    /**
     * Queued by showAlertOnActionAppDeduped and replays that call once.
     */
    public class ShowDedupedAlertCommand extends ViewCommand<AppLockStateView> {

        ShowDedupedAlertCommand() {
            super("showAlertOnActionAppDeduped", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(final AppLockStateView viewMvpView) {
            viewMvpView.showAlertOnActionAppDeduped();
        }
    }

    /**
     * Queued by showUnlockSuccess. Unlike most commands here it uses AddToEndSingleStrategy, which
     * removes any earlier queued command of this class before adding the new one and does nothing
     * in afterApply. The command therefore stays queued after it runs, and each view that attaches
     * later receives showUnlockSuccess again.
     */
    public class ShowSessionBlockedErrorCommand extends ViewCommand<AppLockStateView> {

        ShowSessionBlockedErrorCommand() {
            super("showSessionBlockedError", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(final AppLockStateView viewMvpView) {
            viewMvpView.showUnlockSuccess();
        }
    }

    /**
     * Queued by showAlertOnActionAppUpdateRequired and replays that call once.
     */
    public class ShowUpdateRequiredAlertCommand extends ViewCommand<AppLockStateView> {

        ShowUpdateRequiredAlertCommand() {
            super("showAlertOnActionAppUpdateRequired", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(final AppLockStateView viewMvpView) {
            viewMvpView.showAlertOnActionAppUpdateRequired();
        }
    }

    /**
     * Queued by hideProgress and replayed through hideProgress once, under the one-execution
     * strategy.
     */
    public class ShowDeactivatedAlertCommand extends ViewCommand<AppLockStateView> {

        ShowDeactivatedAlertCommand() {
            super("showAlertOnActionAppDeactivated", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(final AppLockStateView viewMvpView) {
            viewMvpView.hideProgress();
        }
    }

    /**
     * Queued by navigateBackOrFinish and replays that call once.
     */
    public class NavigateBackCommand extends ViewCommand<AppLockStateView> {

        NavigateBackCommand() {
            super("navigateBack", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(final AppLockStateView viewMvpView) {
            viewMvpView.navigateBackOrFinish();
        }
    }

    /**
     * Queued by showInformation. It holds both int values and the callback, and apply hands all
     * three over unchanged.
     */
    public class ShowInformationCommand extends ViewCommand<AppLockStateView> {
        public final int titleRes;

        public final int messageRes;

        /**
         * A Kotlin Function0 returning Unit, stored as given. This command never invokes it; it
         * only passes it on to the view.
         */
        public final Function0<Unit> action;

        ShowInformationCommand(int titleRes, int messageRes, Function0<Unit> action) {
            super("showInformation", OneExecutionStateStrategy.class);

            this.titleRes = titleRes;
            this.messageRes = messageRes;
            this.action = action;
        }

        @Override
        public void apply(AppLockStateView appLockStateView) {
            appLockStateView.showInformation(this.titleRes, this.messageRes, this.action);
        }
    }

    /**
     * Queued by showThrowableError. It shares the tag "showError" with the string, code and common
     * error commands. All four use OneExecutionStateStrategy, so each queued error is applied once
     * on its own.
     */
    public class ShowThrowableErrorWithOptionsCommand extends ViewCommand<AppLockStateView> {
        public final Throwable throwable;
        public final boolean flag;
        /**
         * Boxed, so it may hold null. It is stored and forwarded as is, with no default put in.
         */
        public final Boolean optionalFlag;
        public final Function0<Unit> action;
        /**
         * Also boxed and possibly null. It goes to the view as the fifth argument of
         * showThrowableError.
         */
        public final Integer number;
        public final Function0<Unit> secondAction;
        public final Function0<Unit> thirdAction;
        public final ErrorMessage errorMessage;

        ShowThrowableErrorWithOptionsCommand(Throwable throwable, boolean flag, Boolean optionalFlag, Function0<Unit> action,
                Integer number, Function0<Unit> secondAction, Function0<Unit> thirdAction, ErrorMessage errorMessage) {
            super("showError", OneExecutionStateStrategy.class);

            this.throwable = throwable;
            this.flag = flag;
            this.optionalFlag = optionalFlag;
            this.action = action;
            this.number = number;
            this.secondAction = secondAction;
            this.thirdAction = thirdAction;
            this.errorMessage = errorMessage;
        }

        @Override
        public void apply(AppLockStateView appLockStateView) {
            appLockStateView.showThrowableError(this.throwable, this.flag, this.optionalFlag, this.action, this.number,
                    this.secondAction, this.thirdAction, this.errorMessage);
        }
    }

    /**
     * Queued by showContent. apply replays showContent once on a view that attaches after the
     * call.
     */
    public class CloseActivityCommand extends ViewCommand<AppLockStateView> {
        CloseActivityCommand() {
            super("closeActivity", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AppLockStateView appLockStateView) {
            appLockStateView.showContent();
        }
    }

    /**
     * Queued by showStringError. It holds two strings plus the same option values as the throwable
     * variant and forwards all nine in constructor order.
     */
    public class ShowErrorWithTextsCommand extends ViewCommand<AppLockStateView> {
        public final String text;
        public final String secondText;
        public final boolean flag;
        public final Boolean optionalFlag;
        public final Function0<Unit> action;
        public final Integer number;
        public final Function0<Unit> secondAction;
        public final Function0<Unit> thirdAction;
        public final ErrorMessage errorMessage;

        ShowErrorWithTextsCommand(String text, String secondText, boolean flag, Boolean optionalFlag, Function0<Unit> action,
                Integer number, Function0<Unit> secondAction, Function0<Unit> thirdAction, ErrorMessage errorMessage) {
            super("showError", OneExecutionStateStrategy.class);

            this.text = text;
            this.secondText = secondText;
            this.flag = flag;
            this.optionalFlag = optionalFlag;
            this.action = action;
            this.number = number;
            this.secondAction = secondAction;
            this.thirdAction = thirdAction;
            this.errorMessage = errorMessage;
        }

        @Override
        public void apply(AppLockStateView appLockStateView) {
            appLockStateView.showStringError(this.text, this.secondText, this.flag, this.optionalFlag, this.action,
                    this.number, this.secondAction, this.thirdAction, this.errorMessage);
        }
    }

    /**
     * Queued by showCodeError. code is a primitive int and never null, while number and
     * secondNumber are Integer and may be null. apply keeps their positions: number second,
     * secondNumber sixth.
     */
    public class ShowErrorWithCodeCommand extends ViewCommand<AppLockStateView> {
        public final int code;
        public final Integer number;
        public final boolean flag;
        public final Boolean optionalFlag;
        public final Function0<Unit> action;
        public final Integer secondNumber;
        public final Function0<Unit> secondAction;
        public final Function0<Unit> thirdAction;
        public final ErrorMessage errorMessage;

        ShowErrorWithCodeCommand(int code, Integer number, boolean flag, Boolean optionalFlag, Function0<Unit> action,
                Integer secondNumber, Function0<Unit> secondAction, Function0<Unit> thirdAction, ErrorMessage errorMessage) {
            super("showError", OneExecutionStateStrategy.class);

            this.code = code;
            this.number = number;
            this.flag = flag;
            this.optionalFlag = optionalFlag;
            this.action = action;
            this.secondNumber = secondNumber;
            this.secondAction = secondAction;
            this.thirdAction = thirdAction;
            this.errorMessage = errorMessage;
        }

        @Override
        public void apply(AppLockStateView appLockStateView) {
            appLockStateView.showCodeError(this.code, this.number, this.flag, this.optionalFlag, this.action,
                    this.secondNumber, this.secondAction, this.thirdAction, this.errorMessage);
        }
    }

    /**
     * Queued by showException with only the throwable. It carries the same "showError" tag as the
     * other error commands.
     */
    public class ShowCommonErrorCommand extends ViewCommand<AppLockStateView> {
        public final Throwable throwable;

        ShowCommonErrorCommand(Throwable throwable) {
            super("showError", OneExecutionStateStrategy.class);

            this.throwable = throwable;
        }

        @Override
        public void apply(AppLockStateView appLockStateView) {
            appLockStateView.showException(this.throwable);
        }
    }

    /**
     * Queued by showMessage. Under AddToEndSingleStrategy a new call drops any earlier queued
     * instance, so only the latest messageRes and flag stay queued. They are shown again to each
     * view that attaches later, since afterApply does not remove them.
     */
    public class ShowFaceErrorCommand extends ViewCommand<AppLockStateView> {
        public final int messageRes;

        public final boolean flag;

        ShowFaceErrorCommand(int messageRes, boolean flag) {
            super("showFaceError", AddToEndSingleStrategy.class);

            this.messageRes = messageRes;
            this.flag = flag;
        }

        @Override
        public void apply(AppLockStateView appLockStateView) {
            appLockStateView.showMessage(this.messageRes, this.flag);
        }
    }

    @Override
    public void showAlertOnActionAppIsInOffline() {
        ShowOfflineAlertCommand showLoadingOverlayCommand = new ShowOfflineAlertCommand();
        // beforeApply runs even with no view attached, so the alert is kept for later. The early
        // return below skips afterApply, which leaves it queued.
        this.viewCommands.beforeApply(showLoadingOverlayCommand);
        if (hasNotView()) {
            return;
        }
        // With two views attached, each gets the alert once. afterApply then lets the strategy
        // drop the command, so it is not replayed.
        for (AppLockStateView view : this.views) {
            view.showAlertOnActionAppIsInOffline();
        }
        this.viewCommands.afterApply(showLoadingOverlayCommand);
    }

    @Override
    public void showStringError(String text, String secondText, boolean flag, Boolean optionalFlag, Function0<Unit> action,
            Integer number, Function0<Unit> secondAction, Function0<Unit> thirdAction, ErrorMessage errorMessage) {
        // The command is built from all nine arguments before any view is touched, so the queued
        // copy and the direct calls carry the same values.
        ShowErrorWithTextsCommand showStringErrorCommand = new ShowErrorWithTextsCommand(text, secondText, flag,
                optionalFlag, action, number, secondAction, thirdAction, errorMessage);
        this.viewCommands.beforeApply(showStringErrorCommand);
        if (hasNotView()) {
            return;
        }
        // Arguments go to each view in the same order the command's apply uses, keeping direct
        // calls and later replays the same.
        for (AppLockStateView view : this.views) {
            view.showStringError(text, secondText, flag, optionalFlag, action, number, secondAction, thirdAction,
                    errorMessage);
        }
        this.viewCommands.afterApply(showStringErrorCommand);
    }

    @Override
    public void showMessage(int messageRes, boolean flag) {
        // beforeApply here lets the strategy discard any earlier queued message command of this
        // class before this one is added.
        ShowFaceErrorCommand showFaceErrorCommand = new ShowFaceErrorCommand(messageRes, flag);
        this.viewCommands.beforeApply(showFaceErrorCommand);
        if (hasNotView()) {
            return;
        }
        for (AppLockStateView view : this.views) {
            view.showMessage(messageRes, flag);
        }
        // With AddToEndSingleStrategy this call leaves the command queued, unlike the
        // one-execution commands, which are removed here.
        this.viewCommands.afterApply(showFaceErrorCommand);
    }

    @Override
    public void openAppLockSetup(FaceCaptureModule faceCaptureModule, AnalyticsContext analyticsContext, boolean flag) {
        // All three arguments are kept in the command so a view that attaches later is opened with
        // the same module, context and flag.
        NavigateToFaceCaptureCommand facecaptureCommand = new NavigateToFaceCaptureCommand(faceCaptureModule, analyticsContext, flag);
        this.viewCommands.beforeApply(facecaptureCommand);
        if (hasNotView()) {
            return;
        }
        for (AppLockStateView view : this.views) {
            view.openAppLockSetup(faceCaptureModule, analyticsContext, flag);
        }
        this.viewCommands.afterApply(facecaptureCommand);
    }

    @Override
    public void showThrowableError(Throwable throwable, boolean flag, Boolean optionalFlag, Function0<Unit> action,
            Integer number, Function0<Unit> secondAction, Function0<Unit> thirdAction, ErrorMessage errorMessage) {
        // null in optionalFlag or number is kept as null both in the command and in the direct
        // call.
        ShowThrowableErrorWithOptionsCommand showThrowableErrorCommand = new ShowThrowableErrorWithOptionsCommand(
                throwable, flag, optionalFlag, action, number, secondAction, thirdAction, errorMessage);
        this.viewCommands.beforeApply(showThrowableErrorCommand);
        if (hasNotView()) {
            return;
        }
        for (AppLockStateView view : this.views) {
            view.showThrowableError(throwable, flag, optionalFlag, action, number, secondAction, thirdAction,
                    errorMessage);
        }
        this.viewCommands.afterApply(showThrowableErrorCommand);
    }

    @Override
    public void showChoiceFromScreen(ConfirmChoice confirmChoice, boolean flag) {
        // The same ConfirmChoice reference is stored in the command and passed to each view.
        NavigateToBelriZaPart1Command selfeitourCommand = new NavigateToBelriZaPart1Command(confirmChoice, flag);
        this.viewCommands.beforeApply(selfeitourCommand);
        if (hasNotView()) {
            return;
        }
        for (AppLockStateView view : this.views) {
            view.showChoiceFromScreen(confirmChoice, flag);
        }
        this.viewCommands.afterApply(selfeitourCommand);
    }

    @Override
    public void showChoiceFromStep(ConfirmChoice confirmChoice, boolean flag) {
        // Same path as showChoiceFromScreen, but the replayed call is showChoiceFromStep.
        NavigateToBelriZaPart2Command belriZaCommand = new NavigateToBelriZaPart2Command(confirmChoice, flag);
        this.viewCommands.beforeApply(belriZaCommand);
        if (hasNotView()) {
            return;
        }
        for (AppLockStateView view : this.views) {
            view.showChoiceFromStep(confirmChoice, flag);
        }
        this.viewCommands.afterApply(belriZaCommand);
    }

    @Override
    public void showUnlockSuccess() {
        // When views are attached, each gets showUnlockSuccess now, and the command still stays
        // queued after afterApply because of its strategy.
        ShowSessionBlockedErrorCommand showUnlockSuccessCommand = new ShowSessionBlockedErrorCommand();
        this.viewCommands.beforeApply(showUnlockSuccessCommand);
        if (hasNotView()) {
            return;
        }
        for (AppLockStateView view : this.views) {
            view.showUnlockSuccess();
        }
        this.viewCommands.afterApply(showUnlockSuccessCommand);
    }

    @Override
    public void showBiometricPrompt() {
        // No arguments are captured; the command only marks that showBiometricPrompt must reach a
        // view once.
        FinishCaptureWithErrorCommand showBiometricPromptCommand = new FinishCaptureWithErrorCommand();
        this.viewCommands.beforeApply(showBiometricPromptCommand);
        if (hasNotView()) {
            return;
        }
        for (AppLockStateView view : this.views) {
            view.showBiometricPrompt();
        }
        this.viewCommands.afterApply(showBiometricPromptCommand);
    }

    @Override
    public void showException(Throwable t) {
        // The throwable is captured so a view that attaches later receives the same object.
        ShowCommonErrorCommand showCommonErrorCommand = new ShowCommonErrorCommand(t);
        this.viewCommands.beforeApply(showCommonErrorCommand);

        // Inverted form of the guard used above: the loop and afterApply run only when
        // hasNotView() is false, which matches the early-return methods.
        if (!hasNotView()) {
            for (AppLockStateView viewMvpView : this.views) {
                viewMvpView.showException(t);
            }
            this.viewCommands.afterApply(showCommonErrorCommand);
        }
    }

    @Override
    public void navigateToWelcomeScreen() {
        // Queued before the check, so navigation to the welcome screen is not lost when no view is
        // attached.
        NavigateToWelcomeScreenCommand errorShowProgressCommand = new NavigateToWelcomeScreenCommand();
        this.viewCommands.beforeApply(errorShowProgressCommand);

        if (!hasNotView()) {
            for (AppLockStateView viewMvpView : this.views) {
                viewMvpView.navigateToWelcomeScreen();
            }
            this.viewCommands.afterApply(errorShowProgressCommand);
        }
    }

    @Override
    public void hideProgress() {
        // A call with no view attached leaves this command queued, so hideProgress reaches the
        // next view once.
        ShowDeactivatedAlertCommand errorShowProgressCommand = new ShowDeactivatedAlertCommand();
        this.viewCommands.beforeApply(errorShowProgressCommand);

        if (!hasNotView()) {
            for (AppLockStateView viewMvpView : this.views) {
                viewMvpView.hideProgress();
            }
            this.viewCommands.afterApply(errorShowProgressCommand);
        }
    }

    @Override
    public void hideProgressIndicator() {
        // This command is registered under ProgressStrategy rather than the one-execution
        // strategy, so what stays queued depends on that strategy.
        ShowProgressCommand errorShowProgressCommand = new ShowProgressCommand();
        this.viewCommands.beforeApply(errorShowProgressCommand);

        if (!hasNotView()) {
            for (AppLockStateView viewMvpView : this.views) {
                viewMvpView.hideProgressIndicator();
            }
            this.viewCommands.afterApply(errorShowProgressCommand);
        }
    }

    @Override
    public void showWaitFragment() {
        // Same guard pattern. showWaitFragment reaches each attached view now, or the next one to
        // attach.
        ShowWaitFragmentCommand errorShowProgressCommand = new ShowWaitFragmentCommand();
        this.viewCommands.beforeApply(errorShowProgressCommand);

        if (!hasNotView()) {
            for (AppLockStateView viewMvpView : this.views) {
                viewMvpView.showWaitFragment();
            }
            this.viewCommands.afterApply(errorShowProgressCommand);
        }
    }

    @Override
    public void showAlertOnActionAppUpdateRequired() {
        // Queued first, so the update-required alert waits for a view if none is attached.
        ShowUpdateRequiredAlertCommand errorShowProgressCommand = new ShowUpdateRequiredAlertCommand();
        this.viewCommands.beforeApply(errorShowProgressCommand);

        if (!hasNotView()) {
            for (AppLockStateView viewMvpView : this.views) {
                viewMvpView.showAlertOnActionAppUpdateRequired();
            }
            this.viewCommands.afterApply(errorShowProgressCommand);
        }
    }

    @Override
    public void showContent() {
        // afterApply runs only after every attached view got showContent, letting the strategy
        // drop the command.
        CloseActivityCommand errorShowProgressCommand = new CloseActivityCommand();
        this.viewCommands.beforeApply(errorShowProgressCommand);

        if (!hasNotView()) {
            for (AppLockStateView viewMvpView : this.views) {
                viewMvpView.showContent();
            }
            this.viewCommands.afterApply(errorShowProgressCommand);
        }
    }

    @Override
    public void showAlertOnActionAppDeduped() {
        // Kept queued for a later view when none is attached, and removed after delivery
        // otherwise.
        ShowDedupedAlertCommand errorShowProgressCommand = new ShowDedupedAlertCommand();
        this.viewCommands.beforeApply(errorShowProgressCommand);

        if (!hasNotView()) {
            for (AppLockStateView viewMvpView : this.views) {
                viewMvpView.showAlertOnActionAppDeduped();
            }
            this.viewCommands.afterApply(errorShowProgressCommand);
        }
    }

    @Override
    public void finishView() {
        // finishView goes to every attached view. With none attached it is kept until one
        // attaches.
        NavigateToPinSetupCommand errorShowProgressCommand = new NavigateToPinSetupCommand();
        this.viewCommands.beforeApply(errorShowProgressCommand);

        if (!hasNotView()) {
            for (AppLockStateView viewMvpView : this.views) {
                viewMvpView.finishView();
            }
            this.viewCommands.afterApply(errorShowProgressCommand);
        }
    }

    @Override
    public void navigateBackOrFinish() {
        // One queued command covers the call; each attached view runs navigateBackOrFinish once.
        NavigateBackCommand errorShowProgressCommand = new NavigateBackCommand();
        this.viewCommands.beforeApply(errorShowProgressCommand);

        if (!hasNotView()) {
            for (AppLockStateView viewMvpView : this.views) {
                viewMvpView.navigateBackOrFinish();
            }
            this.viewCommands.afterApply(errorShowProgressCommand);
        }
    }

    @Override
    public void showInformation(int titleRes, int messageRes, Function0<Unit> action) {
        // titleRes, messageRes and action are captured together so a replay shows the same content
        // with the same callback.
        ShowInformationCommand showInformationCommand = new ShowInformationCommand(titleRes, messageRes, action);
        this.viewCommands.beforeApply(showInformationCommand);
        if (hasNotView()) {
            return;
        }
        for (AppLockStateView view : this.views) {
            view.showInformation(titleRes, messageRes, action);
        }
        this.viewCommands.afterApply(showInformationCommand);
    }

    @Override
    public void showCodeError(int code, Integer number, boolean flag, Boolean optionalFlag, Function0<Unit> action,
            Integer secondNumber, Function0<Unit> secondAction, Function0<Unit> thirdAction, ErrorMessage errorMessage) {
        // code and both numbers are captured as passed. afterApply runs only after every attached
        // view has been called.
        ShowErrorWithCodeCommand showCodeErrorCommand = new ShowErrorWithCodeCommand(code, number, flag, optionalFlag,
                action, secondNumber, secondAction, thirdAction, errorMessage);
        this.viewCommands.beforeApply(showCodeErrorCommand);
        if (hasNotView()) {
            return;
        }
        for (AppLockStateView view : this.views) {
            view.showCodeError(code, number, flag, optionalFlag, action, secondNumber, secondAction, thirdAction,
                    errorMessage);
        }
        this.viewCommands.afterApply(showCodeErrorCommand);
    }

}
