/*
 * Records each call made on RegistrationFlowView as a Moxy ViewCommand and forwards it to each
 * attached view. Every interface method follows one order: build the command, pass it to
 * viewCommands.beforeApply so its strategy can queue it, return early when hasNotView() finds no
 * view, otherwise call the same method with the same arguments on each view in views, and then
 * pass the command to afterApply. Commands still queued are replayed through their apply method
 * when a view attaches, so each command keeps its arguments in final fields and apply repeats the
 * original call.
 */
package com.peldavo.app.ui.registration;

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
 * Moxy view state for {@link RegistrationFlowView}: each call is recorded as a command
 * and forwarded to every attached view.
 */
public class RegistrationFlowViewState extends MvpViewState<RegistrationFlowView> implements RegistrationFlowView {


    /**
     * Takes no arguments, so its command carries no state; a call made while no view is attached
     * stays queued under OneExecutionStateStrategy and is shown once on the next attach.
     */
    @Override
    public void showAlertOnActionAppIsInOffline() {
        ShowAlertOnActionAppIsInOfflineCommand showAlertOnActionAppIsInOfflineCommand = new ShowAlertOnActionAppIsInOfflineCommand();
        // beforeApply runs before the view check so the command is recorded even when no view
        // exists; OneExecutionStateStrategy appends it to the end of the queue.
        viewCommands.beforeApply(showAlertOnActionAppIsInOfflineCommand);

        // With no attached view the method stops here and never reaches afterApply, so the queued
        // command survives until a view attaches and replays it.
        if (hasNotView()) {
            return;
        }

        // Live delivery calls each attached view directly instead of going through the command's
        // apply, so this call and apply must pass the same arguments in the same order.
        for (RegistrationFlowView view : views) {
            view.showAlertOnActionAppIsInOffline();
        }

        // For a one-execution command afterApply removes it from the queue, so a view that
        // attaches later does not see this alert a second time.
        viewCommands.afterApply(showAlertOnActionAppIsInOfflineCommand);
    }

    /**
     * All nine arguments, including three Kotlin callbacks, are copied into
     * ShowErrorMessageCommand, which keeps references to them for as long as it stays queued.
     */
    @Override
    public void showStringError(String title, String message, boolean shouldClose, Boolean isNetworkFailure, Function0<Unit> retryCallback, Integer subcode, Function0<Unit> buttonCallback, Function0<Unit> okCallback, ErrorMessage errorMessage) {
        // The constructor takes its arguments in the same order as this method, which lets apply
        // hand its fields back unchanged on replay.
        ShowErrorMessageCommand showErrorMessageCommand = new ShowErrorMessageCommand(title, message, shouldClose, isNetworkFailure, retryCallback, subcode, buttonCallback, okCallback, errorMessage);
        viewCommands.beforeApply(showErrorMessageCommand);

        if (hasNotView()) {
            return;
        }

        for (RegistrationFlowView view : views) {
            view.showStringError(title, message, shouldClose, isNetworkFailure, retryCallback, subcode, buttonCallback, okCallback, errorMessage);
        }

        // Dropping the command after live delivery keeps the same error dialog from reappearing
        // when another view attaches.
        viewCommands.afterApply(showErrorMessageCommand);
    }

    /**
     * The FaceCaptureModule, flag and AnalyticsContext objects are held by OpenFaceCaptureCommand,
     * so a replay after attach calls openRegistrationComplete with these same three instances.
     */
    @Override
    public void openRegistrationComplete(FaceCaptureModule faceCaptureModule, boolean flag, AnalyticsContext analyticsContext) {
        // The command is tagged "openFaceCapture", and its apply calls openRegistrationComplete,
        // the same view method the loop below calls.
        OpenFaceCaptureCommand openFaceCaptureCommand = new OpenFaceCaptureCommand(faceCaptureModule, flag, analyticsContext);
        viewCommands.beforeApply(openFaceCaptureCommand);

        if (hasNotView()) {
            return;
        }

        for (RegistrationFlowView view : views) {
            view.openRegistrationComplete(faceCaptureModule, flag, analyticsContext);
        }

        viewCommands.afterApply(openFaceCaptureCommand);
    }

    @Override
    public void openSplashScreen() {
        // openSplashScreen is queued like the other commands. If no view is attached, the restart
        // request waits for the next attach.
        RestartAppCommand restartAppCommand = new RestartAppCommand();
        // The command built here is RestartAppCommand; its apply calls openSplashScreen, so live
        // and replayed delivery reach the same view method.
        viewCommands.beforeApply(restartAppCommand);

        if (hasNotView()) {
            return;
        }

        for (RegistrationFlowView view : views) {
            view.openSplashScreen();
        }

        // Once each attached view has handled the call, afterApply removes the command, so the
        // splash screen is opened only once.
        viewCommands.afterApply(restartAppCommand);
    }

    /**
     * Queues an OpenPrivacyAndTermsCommand, tagged "openPrivacyAndTerms", whose apply calls
     * openPrivacyPolicy.
     */
    @Override
    public void openPrivacyPolicy() {
        OpenPrivacyAndTermsCommand openPrivacyAndTermsCommand = new OpenPrivacyAndTermsCommand();
        viewCommands.beforeApply(openPrivacyAndTermsCommand);

        if (hasNotView()) {
            return;
        }

        for (RegistrationFlowView view : views) {
            view.openPrivacyPolicy();
        }

        viewCommands.afterApply(openPrivacyAndTermsCommand);
    }

    /**
     * Argument-free alert; its command, tagged "showAlertOnActionAppDeduped", is applied once,
     * either live or at the next attach.
     */
    @Override
    public void showAlertOnActionAppDeduped() {
        ShowAlertOnActionAppDedupedCommand showAlertOnActionAppDedupedCommand = new ShowAlertOnActionAppDedupedCommand();
        viewCommands.beforeApply(showAlertOnActionAppDedupedCommand);

        if (hasNotView()) {
            return;
        }

        for (RegistrationFlowView view : views) {
            view.showAlertOnActionAppDeduped();
        }

        viewCommands.afterApply(showAlertOnActionAppDedupedCommand);
    }

    /**
     * The parameter names differ from the command's fields: retry becomes isNetworkFailure,
     * callbackT1 becomes buttonTextResId, retryCallbackT1 becomes buttonCallback and okCallbackT1
     * becomes okCallback. Because apply passes the fields back in this method's parameter order, a
     * detached call showCodeError(5, 2, true, false, r, 7, b, o, m) replays as exactly that call.
     */
    @Override
    public void showCodeError(int errorCode, Integer subCode, boolean shouldClose, Boolean retry, Function0<Unit> retryCallback, Integer callbackT1, Function0<Unit> retryCallbackT1, Function0<Unit> okCallbackT1, ErrorMessage errorMessage) {
        // The constructor's parameter order matches this method, so arguments pass straight
        // through even though the fields are named differently.
        ShowErrorCodeCommand showErrorCodeCommand = new ShowErrorCodeCommand( errorCode, subCode,  shouldClose,  retry, retryCallback, callbackT1, retryCallbackT1, okCallbackT1, errorMessage);
        viewCommands.beforeApply(showErrorCodeCommand);

        if (hasNotView()) {
            return;
        }

        for (RegistrationFlowView view : views) {
            view.showCodeError( errorCode, subCode,  shouldClose,  retry, retryCallback, callbackT1, retryCallbackT1, okCallbackT1, errorMessage);
        }

        viewCommands.afterApply(showErrorCodeCommand);
    }

    /**
     * Queues an OpenRestoreAccountCommand, tagged "openRestoreAccount"; its apply calls
     * openAppLockSetup, the same method the loop below calls.
     */
    @Override
    public void openAppLockSetup() {
        OpenRestoreAccountCommand openRestoreAccountCommand = new OpenRestoreAccountCommand();
        viewCommands.beforeApply(openRestoreAccountCommand);

        if (hasNotView()) {
            return;
        }

        for (RegistrationFlowView view : views) {
            view.openAppLockSetup();
        }

        viewCommands.afterApply(openRestoreAccountCommand);
    }

    @Override
    public void navigateBackOrFinish() {
        // This command is tagged "navigateBack", but apply() calls navigateBackOrFinish. A replay after
        // attach hides loading and performs no other navigation step.
        NavigateBackCommand navigateBackCommand = new NavigateBackCommand();
        // Recorded before the view check like every other command, so a navigation requested while
        // detached still happens after the next attach.
        viewCommands.beforeApply(navigateBackCommand);

        if (hasNotView()) {
            return;
        }

        for (RegistrationFlowView view : views) {
            view.navigateBackOrFinish();
        }

        // Removing the command after live delivery matters here: if it stayed queued, a later
        // attach would run navigateBackOrFinish a second time.
        viewCommands.afterApply(navigateBackCommand);
    }

    /**
     * Queues a ShowAlertOnActionAppDeactivatedCommand, whose apply calls hideProgress. Unlike the
     * indicator commands it is tagged "showAlertOnActionAppDeactivated" and uses
     * OneExecutionStateStrategy instead of ProgressStrategy.
     */
    @Override
    public void hideProgress() {
        ShowAlertOnActionAppDeactivatedCommand showAlertOnActionAppDeactivatedCommand = new ShowAlertOnActionAppDeactivatedCommand();
        viewCommands.beforeApply(showAlertOnActionAppDeactivatedCommand);

        if (hasNotView()) {
            return;
        }

        for (RegistrationFlowView view : views) {
            view.hideProgress();
        }

        viewCommands.afterApply(showAlertOnActionAppDeactivatedCommand);
    }

    /**
     * Queues an OpenMainScreenCommand, tagged "openMainScreen", whose apply calls openNextScreen;
     * it is delivered once, then removed.
     */
    @Override
    public void openNextScreen() {
        OpenMainScreenCommand openMainScreenCommand = new OpenMainScreenCommand();
        viewCommands.beforeApply(openMainScreenCommand);

        if (hasNotView()) {
            return;
        }

        for (RegistrationFlowView view : views) {
            view.openNextScreen();
        }

        viewCommands.afterApply(openMainScreenCommand);
    }

    /**
     * Uses ProgressCommand, which has the "progress" tag and ProgressStrategy, the same tag and
     * strategy as the indicator show/hide and progress-message commands. ProgressStrategy decides
     * how these are kept in the queue.
     */
    @Override
    public void showLoading() {
        ProgressCommand progressCommand = new ProgressCommand();
        viewCommands.beforeApply(progressCommand);

        if (hasNotView()) {
            return;
        }

        for (RegistrationFlowView view : views) {
            view.showLoading();
        }

        // afterApply passes the command back to ProgressStrategy, which decides whether it stays
        // queued for later attaches.
        viewCommands.afterApply(progressCommand);
    }

    /**
     * Queues a CloseScreenCommand, tagged "close", whose apply calls close; a close requested
     * while detached runs once the next view attaches.
     */
    @Override
    public void close() {
        CloseScreenCommand closeScreenCommand = new CloseScreenCommand();
        viewCommands.beforeApply(closeScreenCommand);

        if (hasNotView()) {
            return;
        }

        for (RegistrationFlowView view : views) {
            view.close();
        }

        viewCommands.afterApply(closeScreenCommand);
    }

    /**
     * fromActivation is stored in the command's field named flag, and apply passes it back as the
     * second argument to showChoiceFromStep.
     */
    @Override
    public void showChoiceFromStep(ConfirmChoice tourData, boolean fromActivation) {
        // NavigateToBelriZaPart2Command holds the ConfirmChoice reference until the command is
        // applied and removed.
        NavigateToBelriZaPart2Command navigateToBelriZaPart2Command = new NavigateToBelriZaPart2Command(  tourData,  fromActivation);
        viewCommands.beforeApply(navigateToBelriZaPart2Command);

        if (hasNotView()) {
            return;
        }

        for (RegistrationFlowView view : views) {
            view.showChoiceFromStep(  tourData,  fromActivation);
        }

        viewCommands.afterApply(navigateToBelriZaPart2Command);
    }

    /**
     * Queues an OpenLandingScreenCommand, tagged "openLandingScreen", whose apply calls
     * showCancelDialog.
     */
    @Override
    public void showCancelDialog() {
        OpenLandingScreenCommand openLandingScreenCommand = new OpenLandingScreenCommand();
        viewCommands.beforeApply(openLandingScreenCommand);

        if (hasNotView()) {
            return;
        }

        for (RegistrationFlowView view : views) {
            view.showCancelDialog();
        }

        viewCommands.afterApply(openLandingScreenCommand);
    }

    /**
     * Queues a CloseActivityCommand, tagged "closeActivity", whose apply calls showContent, the
     * method the loop below calls.
     */
    @Override
    public void showContent() {
        CloseActivityCommand closeActivityCommand = new CloseActivityCommand();
        viewCommands.beforeApply(closeActivityCommand);

        if (hasNotView()) {
            return;
        }

        for (RegistrationFlowView view : views) {
            view.showContent();
        }

        viewCommands.afterApply(closeActivityCommand);
    }

    /**
     * titleRes and msgRes are plain ints, passed through unchanged; callback is held by the
     * command until it is applied.
     */
    @Override
    public void showInformation(int titleRes, int msgRes, Function0<Unit> callback) {
        ShowInformationCommand showInformationCommand = new ShowInformationCommand(titleRes, msgRes, callback);
        viewCommands.beforeApply(showInformationCommand);

        if (hasNotView()) {
            return;
        }

        for (RegistrationFlowView view : views) {
            view.showInformation(titleRes, msgRes, callback);
        }

        viewCommands.afterApply(showInformationCommand);
    }

    /**
     * ShowErrorCommand shares the "showError" tag with the three other error commands, but
     * OneExecutionStateStrategy queues every call on its own. Two failures reported while detached
     * therefore produce two showException calls, in order, on the next attach.
     */
    @Override
    public void showException(Throwable t) {
        ShowErrorCommand showErrorCommand = new ShowErrorCommand(  t);
        viewCommands.beforeApply(showErrorCommand);

        if (hasNotView()) {
            return;
        }

        for (RegistrationFlowView view : views) {
            view.showException(  t);
        }

        viewCommands.afterApply(showErrorCommand);
    }

    /**
     * The callback is stored in OpenRegistrationProgressCommand so that a replay passes the same
     * function object to openRegistrationProgress.
     */
    @Override
    public void openRegistrationProgress(Function0<Unit> callback) {
        OpenRegistrationProgressCommand openRegistrationProgressCommand = new OpenRegistrationProgressCommand(   callback);
        viewCommands.beforeApply(openRegistrationProgressCommand);

        if (hasNotView()) {
            return;
        }

        for (RegistrationFlowView view : views) {
            view.openRegistrationProgress(callback);
        }

        viewCommands.afterApply(openRegistrationProgressCommand);
    }

    @Override
    public void showAlertOnActionAppUpdateRequired() {
        // This command is tagged "showAlertOnActionAppUpdateRequired", but apply() calls
        // showAlertOnActionAppUpdateRequired.
        ShowAlertOnActionAppUpdateRequiredCommand showAlertOnActionAppUpdateRequiredCommand = new ShowAlertOnActionAppUpdateRequiredCommand();
        // No arguments are stored; the command is applied once, live or at the next attach, then
        // removed.
        viewCommands.beforeApply(showAlertOnActionAppUpdateRequiredCommand);

        if (hasNotView()) {
            return;
        }

        for (RegistrationFlowView view : views) {
            view.showAlertOnActionAppUpdateRequired();
        }

        viewCommands.afterApply(showAlertOnActionAppUpdateRequiredCommand);
    }

    /**
     * Mirrors showChoiceFromStep but goes through NavigateToBelriZaPart1Command, tagged
     * "navigateToSelfieTourPart1", whose apply calls showChoiceFromScreen.
     */
    @Override
    public void showChoiceFromScreen(ConfirmChoice tourData, boolean fromActivation) {
        NavigateToBelriZaPart1Command navigateToBelriZaPart1Command = new NavigateToBelriZaPart1Command(  tourData,  fromActivation);
        viewCommands.beforeApply(navigateToBelriZaPart1Command);

        if (hasNotView()) {
            return;
        }

        for (RegistrationFlowView view : views) {
            view.showChoiceFromScreen(  tourData,  fromActivation);
        }

        viewCommands.afterApply(navigateToBelriZaPart1Command);
    }

    /**
     * Eight arguments are copied into ShowErrorThrowableCommand in this method's order, so apply
     * replays the call with the same throwable, flags, resource id and callbacks.
     */
    @Override
    public void showThrowableError(Throwable throwable, boolean shouldClose, Boolean isNetworkFailure, Function0<Unit> retryCallback, Integer buttonTextResId, Function0<Unit> buttonCallback, Function0<Unit> okCallback, ErrorMessage errorMessage) {
        ShowErrorThrowableCommand showErrorThrowableCommand = new ShowErrorThrowableCommand(throwable, shouldClose, isNetworkFailure, retryCallback, buttonTextResId, buttonCallback, okCallback, errorMessage);
        viewCommands.beforeApply(showErrorThrowableCommand);

        if (hasNotView()) {
            return;
        }

        for (RegistrationFlowView view : views) {
            view.showThrowableError(throwable, shouldClose, isNetworkFailure, retryCallback, buttonTextResId, buttonCallback, okCallback, errorMessage);
        }

        viewCommands.afterApply(showErrorThrowableCommand);
    }

    /**
     * Queues an OpenRegistrationTutorialCommand, tagged "openRegistrationTutorial", whose apply
     * calls showWelcome.
     */
    @Override
    public void showWelcome() {
        OpenRegistrationTutorialCommand openRegistrationTutorialCommand = new OpenRegistrationTutorialCommand();
        viewCommands.beforeApply(openRegistrationTutorialCommand);

        if (hasNotView()) {
            return;
        }

        for (RegistrationFlowView view : views) {
            view.showWelcome();
        }

        viewCommands.afterApply(openRegistrationTutorialCommand);
    }

    /**
     * Queues a ShowAbortDialogCommand, tagged "showAbortDialog", whose apply calls
     * showSetupComplete; it is shown once, then removed.
     */
    @Override
    public void showSetupComplete() {
        ShowAbortDialogCommand showAbortDialogCommand = new ShowAbortDialogCommand();
        viewCommands.beforeApply(showAbortDialogCommand);

        if (hasNotView()) {
            return;
        }

        for (RegistrationFlowView view : views) {
            view.showSetupComplete();
        }

        viewCommands.afterApply(showAbortDialogCommand);
    }

    /**
     * Holds no fields; its tag and OneExecutionStateStrategy mean it is applied once, either live
     * or on the next attach, and then dropped.
     */
    public class ShowAlertOnActionAppIsInOfflineCommand extends ViewCommand<RegistrationFlowView> {
        ShowAlertOnActionAppIsInOfflineCommand() {
            super("showAlertOnActionAppIsInOffline", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RegistrationFlowView mvpView) {
            mvpView.showAlertOnActionAppIsInOffline();
        }

    }

    /**
     * Keeps a string-based error call for replay; it is tagged "showError" like the code,
     * throwable and exception commands.
     */
    public class ShowErrorMessageCommand extends ViewCommand<RegistrationFlowView> {
        public final ErrorMessage errorMessage;
        public final String message;
        public final boolean shouldClose;
        public final String title;
        public final Integer subcode;
        public final Boolean isNetworkFailure;
        public final Function0<Unit> retryCallback;
        public final Function0<Unit> buttonCallback;
        public final Function0<Unit> okCallback;

        /**
         * The title1 parameter is stored in title because its name differs from the field; the
         * other eight arguments are assigned by matching names.
         */
        ShowErrorMessageCommand(String title1, String message, boolean shouldClose, Boolean isNetworkFailure, Function0<Unit> retryCallback, Integer subcode, Function0<Unit> buttonCallback, Function0<Unit> okCallback, ErrorMessage errorMessage) {
            super("showError", OneExecutionStateStrategy.class);
            title = title1;
            this.message = message;
            this.shouldClose = shouldClose;
            this.isNetworkFailure = isNetworkFailure;
            this.retryCallback = retryCallback;
            this.subcode = subcode;
            this.buttonCallback = buttonCallback;
            this.okCallback = okCallback;
            this.errorMessage = errorMessage;
        }

        @Override
        public void apply(RegistrationFlowView mvpView) {
            // Passes the fields back in showStringError's parameter order, which reproduces the
            // original call on a view that attaches later.
            mvpView.showStringError(title, message, shouldClose, isNetworkFailure, retryCallback, subcode, buttonCallback, okCallback, errorMessage);
        }
    }

    /**
     * Keeps the three openRegistrationComplete arguments so that a view attaching later gets the
     * same call.
     */
    public class OpenFaceCaptureCommand extends ViewCommand<RegistrationFlowView> {
        public final AnalyticsContext analyticsContext;
        public final FaceCaptureModule faceCaptureModule;

        public final boolean flag;

        OpenFaceCaptureCommand(FaceCaptureModule faceCaptureModule, boolean flag, AnalyticsContext analyticsContext) {
            super("openFaceCapture", OneExecutionStateStrategy.class);
            this.faceCaptureModule = faceCaptureModule;
            this.flag = flag;
            this.analyticsContext = analyticsContext;
        }

        @Override
        public void apply(RegistrationFlowView mvpView) {
            mvpView.openRegistrationComplete(faceCaptureModule, flag, analyticsContext);
        }
    }

    /**
     * Tagged "restartApp"; carries no arguments, and its apply calls openSplashScreen.
     */
    public class RestartAppCommand extends ViewCommand<RegistrationFlowView> {
        RestartAppCommand() {
            super("restartApp", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RegistrationFlowView mvpView) {
            mvpView.openSplashScreen();
        }
    }

    /**
     * Tagged "openPrivacyAndTerms"; carries no arguments, and its apply calls openPrivacyPolicy.
     */
    public class OpenPrivacyAndTermsCommand extends ViewCommand<RegistrationFlowView> {
        OpenPrivacyAndTermsCommand() {
            super("openPrivacyAndTerms", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RegistrationFlowView mvpView) {
            mvpView.openPrivacyPolicy();
        }
    }

    /**
     * Tagged "showAlertOnActionAppDeduped"; carries no arguments, and is applied once.
     */
    public class ShowAlertOnActionAppDedupedCommand extends ViewCommand<RegistrationFlowView> {
        ShowAlertOnActionAppDedupedCommand() {
            super("showAlertOnActionAppDeduped", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RegistrationFlowView mvpView) {
            mvpView.showAlertOnActionAppDeduped();
        }
    }

    /**
     * Keeps a code-based error call; statusCode holds the int error code and is the only primitive
     * besides shouldClose.
     */
    public class ShowErrorCodeCommand extends ViewCommand<RegistrationFlowView> {
        public final int statusCode;
        public final ErrorMessage errorMessage;
        public final Integer subcode;
        public final Boolean isNetworkFailure;
        public final Function0<Unit> retryCallback;
        public final Integer buttonTextResId;
        public final Function0<Unit> buttonCallback;
        public final Function0<Unit> okCallback;

        public final boolean shouldClose;


        /**
         * Each argument is stored in the field that apply later passes in the same position, e.g.
         * callbackT1 goes to buttonTextResId, which apply passes sixth, just as showCodeError
         * received it.
         */
        ShowErrorCodeCommand(int errorCode, Integer subCode, boolean shouldClose, Boolean retry, Function0<Unit> retryCallback, Integer callbackT1, Function0<Unit> retryCallbackT1, Function0<Unit> okCallbackT1, ErrorMessage errorMessage) {
            super("showError", OneExecutionStateStrategy.class);
            statusCode = errorCode;
            subcode = subCode;
            this.shouldClose = shouldClose;
            isNetworkFailure = retry;
            this.retryCallback = retryCallback;
            buttonCallback = retryCallbackT1;
            buttonTextResId = callbackT1;
            okCallback = okCallbackT1;
            this.errorMessage = errorMessage;
        }

        @Override
        public void apply(RegistrationFlowView mvpView) {
            // Arguments are passed in showCodeError's order, so a stored buttonTextResId of 7
            // returns in the sixth position where callbackT1 was.
            mvpView.showCodeError(statusCode, subcode, shouldClose, isNetworkFailure, retryCallback, buttonTextResId,
                    buttonCallback, okCallback, errorMessage);
        }
    }

    /**
     * Tagged "openRestoreAccount"; its apply calls openAppLockSetup.
     */
    public class OpenRestoreAccountCommand extends ViewCommand<RegistrationFlowView> {
        OpenRestoreAccountCommand() {
            super("openRestoreAccount", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RegistrationFlowView mvpView) {
            mvpView.openAppLockSetup();
        }
    }

    /**
     * Tagged "navigateBack" and applied once; its apply calls navigateBackOrFinish.
     */
    public class NavigateBackCommand extends ViewCommand<RegistrationFlowView> {
        NavigateBackCommand() {
            super("navigateBack", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RegistrationFlowView mvpView) {
            mvpView.navigateBackOrFinish();
        }
    }

    /**
     * Tagged "showAlertOnActionAppDeactivated"; its apply calls hideProgress with no arguments.
     */
    public class ShowAlertOnActionAppDeactivatedCommand extends ViewCommand<RegistrationFlowView> {
        ShowAlertOnActionAppDeactivatedCommand() {
            super("showAlertOnActionAppDeactivated", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RegistrationFlowView mvpView) {
            mvpView.hideProgress();
        }
    }

    /**
     * Tagged "openMainScreen"; its apply calls openNextScreen.
     */
    public class OpenMainScreenCommand extends ViewCommand<RegistrationFlowView> {
        OpenMainScreenCommand() {
            super("openMainScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RegistrationFlowView mvpView) {
            mvpView.openNextScreen();
        }
    }

    /**
     * One of four commands tagged "progress" under ProgressStrategy; its apply calls showLoading.
     */
    public class ProgressCommand extends ViewCommand<RegistrationFlowView> {
        ProgressCommand() {
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(RegistrationFlowView mvpView) {
            mvpView.showLoading();
        }
    }

    /**
     * Tagged "close"; its apply calls close on the view.
     */
    public class CloseScreenCommand extends ViewCommand<RegistrationFlowView> {
        CloseScreenCommand() {
            super("close", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RegistrationFlowView mvpView) {
            mvpView.close();
        }
    }

    /**
     * Stores the ConfirmChoice and the fromActivation value (as flag) for replay; tagged
     * "navigateToSelfieTourPart2".
     */
    public class NavigateToBelriZaPart2Command extends ViewCommand<RegistrationFlowView> {
        public final ConfirmChoice tourData;
        public final boolean flag;

        NavigateToBelriZaPart2Command(ConfirmChoice tourData, boolean flag) {
            super("navigateToSelfieTourPart2", OneExecutionStateStrategy.class);
            this.tourData = tourData;
            this.flag = flag;
        }

        @Override
        public void apply(RegistrationFlowView mvpView) {
            mvpView.showChoiceFromStep(tourData, flag);
        }
    }

    /**
     * Tagged "openLandingScreen"; its apply calls showCancelDialog.
     */
    public class OpenLandingScreenCommand extends ViewCommand<RegistrationFlowView> {
        OpenLandingScreenCommand() {
            super("openLandingScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RegistrationFlowView mvpView) {
            mvpView.showCancelDialog();
        }
    }

    /**
     * Tagged "closeActivity"; its apply calls showContent.
     */
    public class CloseActivityCommand extends ViewCommand<RegistrationFlowView> {
        CloseActivityCommand() {
            super("closeActivity", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RegistrationFlowView mvpView) {
            mvpView.showContent();
        }
    }

    /**
     * Stores the two resource ids and the callback; the fields are declared in a different order
     * from the constructor parameters, but each is assigned by name, so titleRes stays the title.
     */
    public class ShowInformationCommand extends ViewCommand<RegistrationFlowView> {

        public final int msgRes;

        public final int titleRes;

        public final Function0<Unit> callback;

        ShowInformationCommand(int titleRes, int msgRes, Function0<Unit> callback) {
            super("showInformation", OneExecutionStateStrategy.class);
            this.titleRes = titleRes;
            this.msgRes = msgRes;
            this.callback = callback;
        }

        @Override
        public void apply(RegistrationFlowView mvpView) {
            mvpView.showInformation(titleRes, msgRes, callback);
        }
    }

    /**
     * Holds the callback given to openRegistrationProgress until the command has been applied.
     */
    public class OpenRegistrationProgressCommand extends ViewCommand<RegistrationFlowView> {

        public final Function0<Unit> callback;

        OpenRegistrationProgressCommand(Function0<Unit> callback) {
            super("openRegistrationProgress", OneExecutionStateStrategy.class);
            this.callback = callback;
        }

        @Override
        public void apply(RegistrationFlowView mvpView) {
            mvpView.openRegistrationProgress(callback);
        }
    }

    /**
     * Keeps a throwable-based error call; buttonTextResId is an Integer and may be null, which
     * apply passes through without checking.
     */
    public class ShowErrorThrowableCommand extends ViewCommand<RegistrationFlowView> {

        public final boolean shouldClose;
        public final Throwable throwable;
        public final ErrorMessage errorMessage;
        public final Boolean isNetworkFailure;
        public final Function0<Unit> retryCallback;
        public final Function0<Unit> buttonCallback;
        public final Function0<Unit> okCallback;

        public final Integer buttonTextResId;

        ShowErrorThrowableCommand(Throwable throwable, boolean shouldClose, Boolean isNetworkFailure, Function0<Unit> retryCallback, Integer buttonTextResId, Function0<Unit> buttonCallback, Function0<Unit> okCallback, ErrorMessage errorMessage) {
            super("showError", OneExecutionStateStrategy.class);
            this.throwable = throwable;
            this.shouldClose = shouldClose;
            this.isNetworkFailure = isNetworkFailure;
            this.retryCallback = retryCallback;
            this.buttonTextResId = buttonTextResId;
            this.buttonCallback = buttonCallback;
            this.okCallback = okCallback;
            this.errorMessage = errorMessage;
        }

        @Override
        public void apply(RegistrationFlowView mvpView) {
            mvpView.showThrowableError(throwable, shouldClose, isNetworkFailure, retryCallback, buttonTextResId, buttonCallback, okCallback, errorMessage);
        }
    }

    /**
     * The simplest "showError" command: it keeps only the throwable and replays showException with
     * it.
     */
    public class ShowErrorCommand extends ViewCommand<RegistrationFlowView> {
        public final Throwable throwable;


        ShowErrorCommand(Throwable throwable) {
            super("showError", OneExecutionStateStrategy.class);
            this.throwable = throwable;
        }

        @Override
        public void apply(RegistrationFlowView mvpView) {
            mvpView.showException(throwable);
        }
    }

    /**
     * Tagged "showAlertOnActionAppUpdateRequired"; carries no arguments and is applied once.
     */
    public class ShowAlertOnActionAppUpdateRequiredCommand extends ViewCommand<RegistrationFlowView> {

        ShowAlertOnActionAppUpdateRequiredCommand() {
            super("showAlertOnActionAppUpdateRequired", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RegistrationFlowView mvpView) {
            mvpView.showAlertOnActionAppUpdateRequired();
        }
    }

    /**
     * Tagged "navigateToSelfieTourPart1"; replays showChoiceFromScreen with the stored
     * ConfirmChoice and flag.
     */
    public class NavigateToBelriZaPart1Command extends ViewCommand<RegistrationFlowView> {
        public final ConfirmChoice tourData;
        public final boolean flag;

        NavigateToBelriZaPart1Command(ConfirmChoice tourData, boolean flag) {
            super("navigateToSelfieTourPart1", OneExecutionStateStrategy.class);
            this.tourData = tourData;
            this.flag = flag;
        }

        @Override
        public void apply(RegistrationFlowView mvpView) {
            mvpView.showChoiceFromScreen(tourData, flag);
        }
    }

    /**
     * Tagged "openRegistrationTutorial"; its apply calls showWelcome.
     */
    public class OpenRegistrationTutorialCommand extends ViewCommand<RegistrationFlowView> {
        OpenRegistrationTutorialCommand() {
            super("openRegistrationTutorial", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RegistrationFlowView mvpView) {
            mvpView.showWelcome();
        }
    }


    /**
     * Tagged "showAbortDialog"; its apply calls showSetupComplete.
     */
    public class ShowAbortDialogCommand extends ViewCommand<RegistrationFlowView> {
        ShowAbortDialogCommand() {
            super("showAbortDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RegistrationFlowView mvpView) {
            mvpView.showSetupComplete();
        }
    }

    /**
     * Shares the "title" tag and ProgressStrategy with SetTitleCommand, so both setTitle
     * overloads, the resource-id form here and the CharSequence form, feed commands under one tag.
     */
    public class SetTitleResCommand extends ViewCommand<RegistrationFlowView> {
        public final int titleRes;

        SetTitleResCommand(int titleRes) {
            super("title", ProgressStrategy.class);
            this.titleRes = titleRes;
        }

        @Override
        public void apply(RegistrationFlowView mvpView) {
            // Calls the int overload of setTitle, so a replay resolves the title from the same
            // resource id.
            mvpView.setTitle(titleRes);
        }
    }

    /**
     * Builds a SetTitleResCommand and follows the same record, check, deliver, release order as
     * the other methods.
     */
    @Override
    public void setTitle(int titleRes) {
        SetTitleResCommand command = new SetTitleResCommand(titleRes);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (RegistrationFlowView view : views) {
            view.setTitle(titleRes);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Stores the CharSequence reference itself, so a replay shows that exact object's current
     * contents.
     */
    public class SetTitleCommand extends ViewCommand<RegistrationFlowView> {
        public final CharSequence title;

        SetTitleCommand(CharSequence title) {
            super("title", ProgressStrategy.class);
            this.title = title;
        }

        @Override
        public void apply(RegistrationFlowView mvpView) {
            mvpView.setTitle(title);
        }
    }

    /**
     * The CharSequence overload; Java chooses between the two setTitle methods by argument type.
     */
    @Override
    public void setTitle(CharSequence title) {
        SetTitleCommand command = new SetTitleCommand(title);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (RegistrationFlowView view : views) {
            view.setTitle(title);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Tagged "dismissAlerts" and applied once, so a dismissal requested while detached runs right
     * after the next attach.
     */
    public class DismissAlertsCommand extends ViewCommand<RegistrationFlowView> {

        DismissAlertsCommand() {
            super("dismissAlerts", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RegistrationFlowView mvpView) {
            mvpView.dismissAlerts();
        }
    }

    /**
     * Queues a DismissAlertsCommand, whose apply calls dismissAlerts on the view.
     */
    @Override
    public void dismissAlerts() {
        DismissAlertsCommand command = new DismissAlertsCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (RegistrationFlowView view : views) {
            view.dismissAlerts();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Another "progress" command under ProgressStrategy; its apply calls hideProgressIndicator.
     */
    public class HideProgressIndicatorCommand extends ViewCommand<RegistrationFlowView> {

        HideProgressIndicatorCommand() {
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(RegistrationFlowView mvpView) {
            mvpView.hideProgressIndicator();
        }
    }

    /**
     * Builds a HideProgressIndicatorCommand, which shares the "progress" tag with the show
     * commands.
     */
    @Override
    public void hideProgressIndicator() {
        HideProgressIndicatorCommand command = new HideProgressIndicatorCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (RegistrationFlowView view : views) {
            view.hideProgressIndicator();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Shares the "progress" tag and ProgressStrategy with the hide and message commands; its apply
     * calls showProgressIndicator.
     */
    public class ShowProgressIndicatorCommand extends ViewCommand<RegistrationFlowView> {

        ShowProgressIndicatorCommand() {
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(RegistrationFlowView mvpView) {
            mvpView.showProgressIndicator();
        }
    }

    /**
     * Builds a ShowProgressIndicatorCommand and delivers it to each attached view, if any.
     */
    @Override
    public void showProgressIndicator() {
        ShowProgressIndicatorCommand command = new ShowProgressIndicatorCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (RegistrationFlowView view : views) {
            view.showProgressIndicator();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Stores the int progress value unchanged and passes it back to showProgressMessage on replay.
     */
    public class ShowProgressMessageCommand extends ViewCommand<RegistrationFlowView> {
        public final int progress;

        ShowProgressMessageCommand(int progress) {
            super("progress", ProgressStrategy.class);
            this.progress = progress;
        }

        @Override
        public void apply(RegistrationFlowView mvpView) {
            mvpView.showProgressMessage(progress);
        }
    }

    /**
     * No range check is made on progress; the value passes straight to each view and into the
     * command.
     */
    @Override
    public void showProgressMessage(int progress) {
        ShowProgressMessageCommand command = new ShowProgressMessageCommand(progress);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (RegistrationFlowView view : views) {
            view.showProgressMessage(progress);
        }

        viewCommands.afterApply(command);
    }

    /**
     * AddToEndSingleStrategy removes any queued command of the same class before appending the new
     * one, and keeps it after it is applied. Calling setButtonEnabled(false) and then
     * setButtonEnabled(true) therefore leaves one queued command with enabled true, which is
     * applied to each newly attached view.
     */
    public class SetButtonEnabledCommand extends ViewCommand<RegistrationFlowView> {
        public final boolean enabled;

        SetButtonEnabledCommand(boolean enabled) {
            super("setButtonEnabled", AddToEndSingleStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(RegistrationFlowView mvpView) {
            mvpView.setButtonEnabled(enabled);
        }
    }

    /**
     * The only method here whose command stays queued after delivery, so the latest enabled state
     * outlives detach and reattach.
     */
    @Override
    public void setButtonEnabled(boolean enabled) {
        SetButtonEnabledCommand command = new SetButtonEnabledCommand(enabled);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (RegistrationFlowView view : views) {
            view.setButtonEnabled(enabled);
        }

        // afterApply leaves this command in the queue under AddToEndSingleStrategy, so later
        // attaches still get the newest value.
        viewCommands.afterApply(command);
    }
}
