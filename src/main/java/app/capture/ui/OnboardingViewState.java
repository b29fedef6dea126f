/*
 * Buffers and forwards screen calls from a presenter to the attached CaptureScreen views through
 * the Moxy view-state mechanism. Each interface method wraps its arguments in a matching nested
 * ViewCommand and registers it with viewCommands. If any view is attached, it then calls the same
 * method on every attached view and calls afterApply. Every command uses
 * OneExecutionStateStrategy. A call made while no view is attached therefore stays queued and is
 * replayed once when a view attaches, while a call delivered live is removed after it runs. Each
 * nested command's apply calls back the interface method that created it, with the same arguments.
 */
package app.capture.ui;

import android.graphics.Bitmap;

import app.facecapture.FaceCaptureModule;
import app.belriza.ConfirmChoice;
import com.galroro.sdk.baseui.analytics.AnalyticsContext;

import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class OnboardingViewState extends app.alert.AlertViewState<CaptureScreen> implements CaptureScreen {
    @Override
    public void showPreview() {
        // The command's tag is navigateToAppLockSetup, but its apply calls showPreview. The tag
        // only names the command inside the queue; what runs is decided by apply.
        ViewCommand command = new NavigateToAppLockSetupCommand();
        // beforeApply has to come before the view check so that the command is recorded even when
        // nothing is attached, which is what makes a later replay possible.
        viewCommands.beforeApply(command);
        // Returning here skips afterApply, so the command stays queued for the next view that
        // attaches. If afterApply ran in this case, the call would be lost.
        if (hasNotView()) return;
        for (CaptureScreen view : views) view.showPreview();
        // For OneExecutionStateStrategy this removes the command again, so a view that attaches
        // later does not see the same call a second time.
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
    public void showChoiceFromStep(ConfirmChoice data, boolean data2) {
        // Both arguments are stored in the command, so a replay after a view attaches passes the
        // same ConfirmChoice and flag as the original call.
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
    public void showPhoto(Bitmap data) {
        ViewCommand command = new NavigateToProgressCommand(data);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (CaptureScreen view : views) view.showPhoto(data);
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

    /**
     * Command object for showChoiceFromStep. It keeps the call's arguments so the queue can replay
     * the call exactly.
     */
    public class BelriZaPart2Command extends ViewCommand<CaptureScreen> {

        public final ConfirmChoice data;
        public final boolean data2;

        BelriZaPart2Command(ConfirmChoice data, boolean data2) {
            // The string is the command's tag. OneExecutionStateStrategy limits this command to
            // one execution per call, either live or on a later attach.
            super("navigateToSelfieTourPart2", OneExecutionStateStrategy.class);
            this.data = data;
            this.data2 = data2;
        }

        @Override public void apply(CaptureScreen view) {
            view.showChoiceFromStep(data, data2);
        }
    }

    /**
     * Command object for showChoiceFromScreen. It has the same layout as the step variant above
     * but a different tag and target method.
     */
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

    /**
     * Commands with no arguments, like this one, only carry a tag and the method that apply calls.
     */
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
         * Keeps a reference to the Bitmap for as long as the command stays queued, so a call made
         * with no view attached keeps the image in memory until the replay.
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

    /**
     * Carries the FaceCaptureModule and AnalyticsContext given to showResult, so both reach the
     * view together, even when the call is delayed until a view attaches.
     */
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
}
