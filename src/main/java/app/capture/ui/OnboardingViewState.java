package app.capture.ui;

import android.graphics.Bitmap;

import app.facecapture.FaceCaptureModule;
import app.belriza.ConfirmChoice;
import app.strategy.ProgressStrategy;
import com.galroro.sdk.baseui.analytics.AnalyticsContext;
import com.peldavo.core.analytics.ErrorMessage;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Moxy view state for CaptureScreen. Every call is recorded as a ViewCommand and forwarded to all
 * attached views. Its strategy decides whether the command is replayed to views that attach later.
 * Each method pairs with a command class whose name differs from the method; the pairing is fixed
 * by the command's apply body, so look there before renaming either side.
 */
public class OnboardingViewState extends MvpViewState<CaptureScreen> implements CaptureScreen {
    @Override
    public void showPreview() {
        // The command must be built and passed to beforeApply before the hasNotView check.
        // Otherwise a call made while no view is attached would be dropped instead of queued for
        // the next attach.
        ViewCommand command = new NavigateToAppLockSetupCommand();
        viewCommands.beforeApply(command);
        // With no view attached, afterApply is deliberately skipped. A OneExecutionStateStrategy
        // command then stays queued and runs once when a view attaches.
        if (hasNotView()) return;
        // Every attached view gets the same call with the same arguments, so views receive
        // identical callback and object instances.
        for (CaptureScreen view : views) view.showPreview();
        // afterApply runs only after all views have been called. This lets the strategy drop a
        // one-shot command, so a later attach does not repeat the navigation.
        viewCommands.afterApply(command);
    }

    @Override
    public void showLoadingOverlay() {
        ViewCommand command = new ShowOfflineAlertCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (CaptureScreen view : views) view.showLoadingOverlay();
        viewCommands.afterApply(command);
    }

    @Override
    public void showStringError(String data, String data2, boolean data3, Boolean data4, Function0<Unit> data5, Integer data6, Function0<Unit> data7, Function0<Unit> data8, ErrorMessage data9) {
        ViewCommand command = new ShowErrorMessageCommand(data, data2, data3, data4, data5, data6, data7, data8, data9);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (CaptureScreen view : views) view.showStringError(data, data2, data3, data4, data5, data6, data7, data8, data9);
        viewCommands.afterApply(command);
    }

    @Override
    public void showCamera() {
        ViewCommand command = new NavigateToSplashCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (CaptureScreen view : views) view.showCamera();
        viewCommands.afterApply(command);
    }

    @Override
    public void showRetry4() {
        ViewCommand command = new ShowDedupedAlertCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (CaptureScreen view : views) view.showRetry4();
        viewCommands.afterApply(command);
    }

    @Override
    public void showCodeError(int data, Integer data2, boolean data3, Boolean data4, Function0<Unit> data5, Integer data6, Function0<Unit> data7, Function0<Unit> data8, ErrorMessage data9) {
        ViewCommand command = new ShowErrorCodeCommand(data, data2, data3, data4, data5, data6, data7, data8, data9);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (CaptureScreen view : views) view.showCodeError(data, data2, data3, data4, data5, data6, data7, data8, data9);
        viewCommands.afterApply(command);
    }

    @Override
    public void hideLoading() {
        ViewCommand command = new NavigateBackCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (CaptureScreen view : views) view.hideLoading();
        viewCommands.afterApply(command);
    }

    @Override
    public void hideProgress() {
        ViewCommand command = new ShowDeactivatedAlertCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (CaptureScreen view : views) view.hideProgress();
        viewCommands.afterApply(command);
    }

    @Override
    public void showProgress9() {
        // This is the only command using ProgressStrategy rather than OneExecutionStateStrategy.
        // Its replay and removal behaviour comes from that strategy, not from the one-shot rule
        // the other commands follow.
        ViewCommand command = new ShowProgressCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (CaptureScreen view : views) view.showProgress9();
        viewCommands.afterApply(command);
    }

    @Override
    public void showChoiceFromStep(ConfirmChoice data, boolean data2) {
        ViewCommand command = new BelriZaPart2Command(data, data2);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (CaptureScreen view : views) view.showChoiceFromStep(data, data2);
        viewCommands.afterApply(command);
    }

    @Override
    public void showResult(FaceCaptureModule data, AnalyticsContext data2) {
        ViewCommand command = new NavigateToFaceCaptureCommand(data, data2);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (CaptureScreen view : views) view.showResult(data, data2);
        viewCommands.afterApply(command);
    }

    @Override
    public void showInformation(int data, int data2, Function0<Unit> data3) {
        ViewCommand command = new ShowInformationCommand(data, data2, data3);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (CaptureScreen view : views) view.showInformation(data, data2, data3);
        viewCommands.afterApply(command);
    }

    @Override
    public void showPhoto(Bitmap data) {
        ViewCommand command = new NavigateToProgressCommand(data);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (CaptureScreen view : views) view.showPhoto(data);
        viewCommands.afterApply(command);
    }

    @Override
    public void showException(Throwable data) {
        ViewCommand command = new ShowErrorCommand(data);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (CaptureScreen view : views) view.showException(data);
        viewCommands.afterApply(command);
    }

    @Override
    public void showRetake() {
        ViewCommand command = new NavigateToWelcomeCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (CaptureScreen view : views) view.showRetake();
        viewCommands.afterApply(command);
    }

    @Override
    public void showClose() {
        ViewCommand command = new NavigateToMainCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (CaptureScreen view : views) view.showClose();
        viewCommands.afterApply(command);
    }

    @Override
    public void showEmptyView() {
        ViewCommand command = new ShowUpdateRequiredAlertCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (CaptureScreen view : views) view.showEmptyView();
        viewCommands.afterApply(command);
    }

    @Override
    public void showGuide() {
        ViewCommand command = new NavigateToRestoreBundlesCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (CaptureScreen view : views) view.showGuide();
        viewCommands.afterApply(command);
    }

    @Override
    public void showChoiceFromScreen(ConfirmChoice data, boolean data2) {
        ViewCommand command = new BelriZaPart1Command(data, data2);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (CaptureScreen view : views) view.showChoiceFromScreen(data, data2);
        viewCommands.afterApply(command);
    }

    @Override
    public void showThrowableError(Throwable data, boolean data2, Boolean data3, Function0<Unit> data4, Integer data5, Function0<Unit> data6, Function0<Unit> data7, ErrorMessage data8) {
        // Like the other error commands, this one can sit in the queue while no view is attached.
        // The Throwable and the three callbacks stay referenced until a view applies it.
        ViewCommand command = new ShowErrorDetailsCommand(data, data2, data3, data4, data5, data6, data7, data8);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (CaptureScreen view : views) view.showThrowableError(data, data2, data3, data4, data5, data6, data7, data8);
        viewCommands.afterApply(command);
    }

    /**
     * Command classes are inner (non-static), so each queued command also holds a reference to
     * this view state. Constructors are package-private, so commands are only created through the
     * CaptureScreen methods above.
     */
    public class BelriZaPart2Command extends ViewCommand<CaptureScreen> {

        public final ConfirmChoice data;
        public final boolean data2;

        BelriZaPart2Command(ConfirmChoice data, boolean data2) {
            // The tag string is what the strategy sees, not the class name.
            // OneExecutionStateStrategy keeps the command until it has been applied once, then
            // removes it.
            super("navigateToSelfieTourPart2", OneExecutionStateStrategy.class);
            this.data = data;
            this.data2 = data2;
        }

        @Override public void apply(CaptureScreen view) {
            // Replays the call with exactly the values captured at construction time, not current
            // ones.
            view.showChoiceFromStep(data, data2);
        }
    }

    public class BelriZaPart1Command extends ViewCommand<CaptureScreen> {

        public final ConfirmChoice data;
        public final boolean data2;

        BelriZaPart1Command(ConfirmChoice data, boolean data2) {
            super("navigateToSelfieTourPart1", OneExecutionStateStrategy.class);
            this.data = data;
            this.data2 = data2;
        }

        @Override public void apply(CaptureScreen view) {
            view.showChoiceFromScreen(data, data2);
        }
    }

    public class NavigateToSplashCommand extends ViewCommand<CaptureScreen> {

        NavigateToSplashCommand() {
            super("navigateToSplashScreen", OneExecutionStateStrategy.class);
        }

        @Override public void apply(CaptureScreen view) {
            view.showCamera();
        }
    }

    public class NavigateToMainCommand extends ViewCommand<CaptureScreen> {

        NavigateToMainCommand() {
            super("navigateToMainScreen", OneExecutionStateStrategy.class);
        }

        @Override public void apply(CaptureScreen view) {
            view.showClose();
        }
    }

    public class NavigateToWelcomeCommand extends ViewCommand<CaptureScreen> {

        NavigateToWelcomeCommand() {
            super("navigateToWelcomeScreen", OneExecutionStateStrategy.class);
        }

        @Override public void apply(CaptureScreen view) {
            view.showRetake();
        }
    }

    public class NavigateToRestoreBundlesCommand extends ViewCommand<CaptureScreen> {

        NavigateToRestoreBundlesCommand() {
            super("navigateToRestoreBundles", OneExecutionStateStrategy.class);
        }

        @Override public void apply(CaptureScreen view) {
            view.showGuide();
        }
    }

    public class NavigateToAppLockSetupCommand extends ViewCommand<CaptureScreen> {

        NavigateToAppLockSetupCommand() {
            super("navigateToAppLockSetup", OneExecutionStateStrategy.class);
        }

        @Override public void apply(CaptureScreen view) {
            view.showPreview();
        }
    }

    public class NavigateToProgressCommand extends ViewCommand<CaptureScreen> {

        /**
         * The Bitmap reference is stored as given. Any change to it before replay is visible to
         * the view that applies the command.
         */
        public final Bitmap data;

        NavigateToProgressCommand(Bitmap data) {
            super("navigateToProgress", OneExecutionStateStrategy.class);
            this.data = data;
        }

        @Override public void apply(CaptureScreen view) {
            view.showPhoto(data);
        }
    }

    public class NavigateToFaceCaptureCommand extends ViewCommand<CaptureScreen> {

        public final FaceCaptureModule data;
        public final AnalyticsContext data2;

        NavigateToFaceCaptureCommand(FaceCaptureModule data, AnalyticsContext data2) {
            super("navigateToFaceCapture", OneExecutionStateStrategy.class);
            this.data = data;
            this.data2 = data2;
        }

        @Override public void apply(CaptureScreen view) {
            view.showResult(data, data2);
        }
    }

    public class ShowOfflineAlertCommand extends ViewCommand<CaptureScreen> {

        ShowOfflineAlertCommand() {
            super("showAlertOnActionAppIsInOffline", OneExecutionStateStrategy.class);
        }

        @Override public void apply(CaptureScreen view) {
            view.showLoadingOverlay();
        }
    }

    public class ShowDedupedAlertCommand extends ViewCommand<CaptureScreen> {

        ShowDedupedAlertCommand() {
            super("showAlertOnActionAppDeduped", OneExecutionStateStrategy.class);
        }

        @Override public void apply(CaptureScreen view) {
            view.showRetry4();
        }
    }

    public class ShowUpdateRequiredAlertCommand extends ViewCommand<CaptureScreen> {

        ShowUpdateRequiredAlertCommand() {
            super("showAlertOnActionAppUpdateRequired", OneExecutionStateStrategy.class);
        }

        @Override public void apply(CaptureScreen view) {
            view.showEmptyView();
        }
    }

    public class ShowDeactivatedAlertCommand extends ViewCommand<CaptureScreen> {

        ShowDeactivatedAlertCommand() {
            super("showAlertOnActionAppDeactivated", OneExecutionStateStrategy.class);
        }

        @Override public void apply(CaptureScreen view) {
            view.hideProgress();
        }
    }

    public class NavigateBackCommand extends ViewCommand<CaptureScreen> {

        NavigateBackCommand() {
            super("navigateBack", OneExecutionStateStrategy.class);
        }

        @Override public void apply(CaptureScreen view) {
            view.hideLoading();
        }
    }

    public class ShowProgressCommand extends ViewCommand<CaptureScreen> {

        ShowProgressCommand() {
            // A strategy that works by tag will group entries under "progress". A new command
            // given this tag would share that grouping.
            super("progress", ProgressStrategy.class);
        }

        @Override public void apply(CaptureScreen view) {
            view.showProgress9();
        }
    }

    public class ShowInformationCommand extends ViewCommand<CaptureScreen> {

        public final int data;
        public final int data2;
        public final Function0<Unit> data3;

        ShowInformationCommand(int data, int data2, Function0<Unit> data3) {
            super("showInformation", OneExecutionStateStrategy.class);
            this.data = data;
            this.data2 = data2;
            this.data3 = data3;
        }

        @Override public void apply(CaptureScreen view) {
            view.showInformation(data, data2, data3);
        }
    }

    public class ShowErrorCodeCommand extends ViewCommand<CaptureScreen> {

        public final int data;
        public final Integer data2;
        public final boolean data3;
        public final Boolean data4;
        public final Function0<Unit> data5;
        public final Integer data6;
        public final Function0<Unit> data7;
        public final Function0<Unit> data8;
        public final ErrorMessage data9;

        ShowErrorCodeCommand(int data, Integer data2, boolean data3, Boolean data4, Function0<Unit> data5, Integer data6, Function0<Unit> data7, Function0<Unit> data8, ErrorMessage data9) {
            // ShowErrorCodeCommand, ShowErrorMessageCommand, ShowErrorDetailsCommand and
            // ShowErrorCommand all use the tag "showError". Any strategy that matches by tag
            // treats them as one kind of command, whichever CaptureScreen method created it.
            super("showError", OneExecutionStateStrategy.class);
            this.data = data;
            this.data2 = data2;
            this.data3 = data3;
            this.data4 = data4;
            this.data5 = data5;
            this.data6 = data6;
            this.data7 = data7;
            this.data8 = data8;
            this.data9 = data9;
        }

        @Override public void apply(CaptureScreen view) {
            // Nullable boxed arguments (Integer, Boolean) are passed through unchanged. A null is
            // delivered to the view as null, not as a default value.
            view.showCodeError(data, data2, data3, data4, data5, data6, data7, data8, data9);
        }
    }

    public class ShowErrorMessageCommand extends ViewCommand<CaptureScreen> {

        public final String data;
        public final String data2;
        public final boolean data3;
        public final Boolean data4;
        public final Function0<Unit> data5;
        public final Integer data6;
        public final Function0<Unit> data7;
        public final Function0<Unit> data8;
        public final ErrorMessage data9;

        ShowErrorMessageCommand(String data, String data2, boolean data3, Boolean data4, Function0<Unit> data5, Integer data6, Function0<Unit> data7, Function0<Unit> data8, ErrorMessage data9) {
            // This command uses the same "showError" tag as the integer-code variant. The two
            // differ only in the argument types and in which view method apply calls.
            super("showError", OneExecutionStateStrategy.class);
            this.data = data;
            this.data2 = data2;
            this.data3 = data3;
            this.data4 = data4;
            this.data5 = data5;
            this.data6 = data6;
            this.data7 = data7;
            this.data8 = data8;
            this.data9 = data9;
        }

        @Override public void apply(CaptureScreen view) {
            view.showStringError(data, data2, data3, data4, data5, data6, data7, data8, data9);
        }
    }

    public class ShowErrorDetailsCommand extends ViewCommand<CaptureScreen> {

        public final Throwable data;
        public final boolean data2;
        public final Boolean data3;
        public final Function0<Unit> data4;
        public final Integer data5;
        public final Function0<Unit> data6;
        public final Function0<Unit> data7;
        public final ErrorMessage data8;

        ShowErrorDetailsCommand(Throwable data, boolean data2, Boolean data3, Function0<Unit> data4, Integer data5, Function0<Unit> data6, Function0<Unit> data7, ErrorMessage data8) {
            super("showError", OneExecutionStateStrategy.class);
            this.data = data;
            this.data2 = data2;
            this.data3 = data3;
            this.data4 = data4;
            this.data5 = data5;
            this.data6 = data6;
            this.data7 = data7;
            this.data8 = data8;
        }

        @Override public void apply(CaptureScreen view) {
            // This command has eight values where the other detailed error commands have nine.
            // There is no second message or code argument, so the Throwable alone carries the
            // error.
            view.showThrowableError(data, data2, data3, data4, data5, data6, data7, data8);
        }
    }

    public class ShowErrorCommand extends ViewCommand<CaptureScreen> {

        public final Throwable data;

        ShowErrorCommand(Throwable data) {
            super("showError", OneExecutionStateStrategy.class);
            // The Throwable is held until the command is applied, so anything it references stays
            // reachable while the command is queued.
            this.data = data;
        }

        @Override public void apply(CaptureScreen view) {
            view.showException(data);
        }
    }
}
