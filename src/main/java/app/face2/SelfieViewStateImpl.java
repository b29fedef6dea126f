/*
 * Records every SelfieView call as a ViewCommand so a presenter can drive the selfie screen
 * whether or not a view is attached. Each method builds its command, hands it to the inherited
 * viewCommands queue through beforeApply, forwards the call to each attached view, then calls
 * afterApply; with no view attached it stops after queuing. The command's strategy class decides
 * whether it stays queued for replay to a view that attaches later, and its apply method performs
 * that replay by calling a view method with the stored arguments.
 */
package app.face2;

import android.content.Intent;
import android.util.Size;

import app.face.FrameAnalyzer;
import app.strategy.ProgressStrategy;
import app.screenrecord.CameraConfig;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import ui.feedback.FeedbackHandler;

/**
 * Inherits the views set and the viewCommands queue from MvpViewState; each view method follows
 * the same four steps, so a new SelfieView method needs both a forwarding method and a command
 * class written the same way.
 */
public class SelfieViewStateImpl extends MvpViewState<SelfieView> implements SelfieView {

    @Override
    public void initFaceTracker(FrameAnalyzer tracker) {
        // The command captures tracker now, so a later replay passes this same instance, not a
        // fresh one.
        InitFaceTrackerCommand command = new InitFaceTrackerCommand(tracker);
        // Queuing comes before the view check on purpose: if it came after the early return, a
        // call made while no view is attached would be lost instead of replayed when one attaches.
        viewCommands.beforeApply(command);
        // hasNotView is true when no view is attached; returning here skips afterApply, so the
        // queued command stays pending for the next attach.
        if(hasNotView()) {
            return;
        }

        // Each attached view gets the live call with the same argument; with two views attached,
        // initFaceTracker runs twice on the same tracker.
        for(SelfieView v: views) {
            v.initFaceTracker(tracker);
        }
        // afterApply lets the strategy act once the views have run the command; for a
        // one-execution strategy this is where the command leaves the queue so it is not replayed.
        viewCommands.afterApply(command);
    }

    @Override
    public void initLightSensor() {
        // Declared without its own annotation, so it keeps the interface-level
        // AddToEndSingleStrategy and is replayed to each view that attaches.
        InitLightSensorCommand command = new InitLightSensorCommand();
        viewCommands.beforeApply(command);
        if(hasNotView()) {
            return;
        }

        for(SelfieView v: views) {
            v.initLightSensor();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showBackAction() {
        // showBackAction is recorded as HideCurrentAlertCommand under tag hideCurrentAlert with
        // OneExecutionStateStrategy, so a view attaching later gets it at most once.
        HideCurrentAlertCommand command = new HideCurrentAlertCommand();
        viewCommands.beforeApply(command);
        if(hasNotView()) {
            return;
        }

        for(SelfieView v: views) {
            v.showBackAction();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showProgress() {
        // showProgress, showProgressMessage, hideProgress, hideCountdownState and showCountdownState all
        // build commands tagged "progress" with ProgressStrategy. That strategy therefore sees
        // them under one tag, and giving one of them another tag takes it out of that group.
        ShowProgressCommand command = new ShowProgressCommand();
        viewCommands.beforeApply(command);
        if(hasNotView()) {
            return;
        }

        for(SelfieView v: views) {
            v.showProgress();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showProgressMessage(int progressMessage) {
        // The message id is stored in the command, so a replay passes the same id this call
        // received.
        SetProgressCommand command = new SetProgressCommand(progressMessage);
        viewCommands.beforeApply(command);
        if(hasNotView()) {
            return;
        }

        for(SelfieView v: views) {
            v.showProgressMessage(progressMessage);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void hideProgress() {
        // HideProgressCommand shares the progress tag; how it relates to queued show commands is
        // decided by ProgressStrategy.
        HideProgressCommand command = new HideProgressCommand();
        viewCommands.beforeApply(command);
        if(hasNotView()) {
            return;
        }

        for(SelfieView v: views) {
            v.hideProgress();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void setupCameraGraphicsOverlay() {
        // With AddToEndSingleStrategy only the latest SetupCameraGraphicsOverlayCommand stays
        // queued, and each view that attaches later replays it, so the overlay setup runs again
        // for every new view instance.
        SetupCameraGraphicsOverlayCommand command = new SetupCameraGraphicsOverlayCommand();
        viewCommands.beforeApply(command);
        if(hasNotView()) {
            return;
        }

        for(SelfieView v: views) {
            v.setupCameraGraphicsOverlay();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showFaceGraphic() {
        // showFaceGraphic and hideFaceGraphic both use tag face_graphic with ProgressStrategy,
        // matching the annotations on SelfieView; the progress commands use the same strategy
        // class under a different tag.
        ShowFaceGraphicCommand command = new ShowFaceGraphicCommand();
        viewCommands.beforeApply(command);
        if(hasNotView()) {
            return;
        }

        for(SelfieView v: views) {
            v.showFaceGraphic();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void hideFaceGraphic() {
        HideFaceGraphicCommand command = new HideFaceGraphicCommand();
        viewCommands.beforeApply(command);
        if(hasNotView()) {
            return;
        }

        for(SelfieView v: views) {
            v.hideFaceGraphic();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void setActionEnabled(boolean themeLight) {
        // setActionEnabled is recorded as ShowToolbarCommand; calling it with true then false
        // leaves only the false command queued, so a later view receives setActionEnabled(false).
        ShowToolbarCommand command = new ShowToolbarCommand(themeLight);
        viewCommands.beforeApply(command);
        if(hasNotView()) {
            return;
        }

        for(SelfieView v: views) {
            v.setActionEnabled(themeLight);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void navigateBack() {
        // OneExecutionStateStrategy keeps navigateBack from being replayed on every reattach; if
        // issued while detached, it runs once on the next attach.
        NavigateBackCommand command = new NavigateBackCommand();
        viewCommands.beforeApply(command);
        if(hasNotView()) {
            return;
        }

        for(SelfieView v: views) {
            v.navigateBack();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void startIntent(Intent intent) {
        // startIntent is recorded as RequestRecordingPermissionCommand with
        // OneExecutionStateStrategy; the Intent object is held by the command until a view takes
        // it.
        RequestRecordingPermissionCommand command = new RequestRecordingPermissionCommand(intent);
        viewCommands.beforeApply(command);
        if(hasNotView()) {
            return;
        }

        for(SelfieView v: views) {
            v.startIntent(intent);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showSkipSelfieDialog() {
        // The command class and its one-execution strategy match the annotation on this method in
        // SelfieView.
        ShowSkipSelfieDialogCommand command = new ShowSkipSelfieDialogCommand();
        viewCommands.beforeApply(command);
        if(hasNotView()) {
            return;
        }

        for(SelfieView v: views) {
            v.showSkipSelfieDialog();
        }
        viewCommands.afterApply(command);

    }

    @Override
    public void changeSkipButtonText() {
        // Changing the skip button text is replayed to later views; repeated calls leave a single
        // queued command, since it has no arguments to differ by.
        ChangeSkipButtonTextCommand command = new ChangeSkipButtonTextCommand();
        viewCommands.beforeApply(command);
        if(hasNotView()) {
            return;
        }

        for(SelfieView v: views) {
            v.changeSkipButtonText();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showInformation(int titleRes, int messageRes, kotlin.jvm.functions.Function0<kotlin.Unit> onDismiss) {
        // The onDismiss callback is stored in the command and passed unchanged to the view, both
        // live and on a one-time replay.
        ShowInformationCommand command = new ShowInformationCommand(titleRes, messageRes, onDismiss);
        viewCommands.beforeApply(command);
        if(hasNotView()) {
            return;
        }

        for(SelfieView v: views) {
            v.showInformation(titleRes, messageRes, onDismiss);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showError(String text) {
        // showError(String) is recorded as SetCountdownTextCommand with AddToEndSingleStrategy, so
        // only the latest text survives for replay: calls with "a" then "b" leave one command
        // carrying "b".
        SetCountdownTextCommand command = new SetCountdownTextCommand(text);
        viewCommands.beforeApply(command);
        if(hasNotView()) {
            return;
        }

        for(SelfieView v: views) {
            v.showError(text);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showError() {
        // The no-argument showError uses CleanupRecordingDialogsCommand, a different class from
        // the String overload, so the two never replace each other in the queue.
        CleanupRecordingDialogsCommand command = new CleanupRecordingDialogsCommand();
        viewCommands.beforeApply(command);
        if(hasNotView()) {
            return;
        }

        for(SelfieView v: views) {
            v.showError();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showErrorRes(int message) {
        // showErrorRes is recorded as UpdateCountdownProgressCommand; the int resource id is
        // stored, and the latest id replaces an earlier queued one.
        UpdateCountdownProgressCommand command = new UpdateCountdownProgressCommand(message);
        viewCommands.beforeApply(command);
        if(hasNotView()) {
            return;
        }

        for(SelfieView v: views) {
            v.showErrorRes(message);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void confirmAction(int timeout, kotlin.jvm.functions.Function0<kotlin.Unit> onConfirm) {
        // A view attaching later replays the latest confirmation with the same timeout and
        // onConfirm, since ShowConfirmationCommand uses AddToEndSingleStrategy rather than one
        // execution.
        ShowConfirmationCommand command = new ShowConfirmationCommand(timeout, onConfirm);
        viewCommands.beforeApply(command);
        if(hasNotView()) {
            return;
        }

        for(SelfieView v: views) {
            v.confirmAction(timeout, onConfirm);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showCameraPreview(androidx.camera.core.CameraSelector camera, androidx.camera.core.ImageAnalysis.Analyzer useCase, Size targetSize) {
        // StartCameraCommand stores the selector, analyzer and size, so a view that attaches later
        // starts its preview with these same objects.
        StartCameraCommand command = new StartCameraCommand(camera, useCase, targetSize);
        viewCommands.beforeApply(command);
        if(hasNotView()) {
            return;
        }

        for(SelfieView v: views) {
            v.showCameraPreview(camera, useCase, targetSize);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showPreview() {
        // showPreview and hidePreview use separate command classes, both AddToEndSingle, so both
        // can be queued: after showPreview, hidePreview, showPreview the queue holds hidePreview
        // then showPreview, and a replay ends with the preview shown.
        HideUploadSucceededNotificationCommand command = new HideUploadSucceededNotificationCommand();
        viewCommands.beforeApply(command);
        if(hasNotView()) {
            return;
        }

        for(SelfieView v: views) {
            v.showPreview();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void hidePreview() {
        // hidePreview is recorded as CheckPermissionsCommand; because it is replayed on attach,
        // the last of show and hide called decides the replayed end state, as in showPreview's
        // example.
        CheckPermissionsCommand command = new CheckPermissionsCommand();
        viewCommands.beforeApply(command);
        if(hasNotView()) {
            return;
        }

        for(SelfieView v: views) {
            v.hidePreview();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showCaptureResult(CameraConfig config) {
        // The CameraConfig is held by a one-execution command: attached views get it now, or else
        // the first view to attach gets it once.
        ProposeRetryUploadingCommand command = new ProposeRetryUploadingCommand(config);
        viewCommands.beforeApply(command);
        if(hasNotView()) {
            return;
        }

        for(SelfieView v: views) {
            v.showCaptureResult(config);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showResult() {
        // showResult, showRetry, showCapturing, hideCapturing and hideResult are all
        // one-execution, so none of them is replayed to a view that attaches after they were
        // delivered.
        StartRecordingChronoCommand command = new StartRecordingChronoCommand();
        viewCommands.beforeApply(command);
        if(hasNotView()) {
            return;
        }

        for(SelfieView v: views) {
            v.showResult();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showRetry() {
        // Recorded as StopRecordingChronoCommand, whose apply calls showRetry.
        StopRecordingChronoCommand command = new StopRecordingChronoCommand();
        viewCommands.beforeApply(command);
        if(hasNotView()) {
            return;
        }

        for(SelfieView v: views) {
            v.showRetry();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showCapturing() {
        ProposeRecordingCommand command = new ProposeRecordingCommand();
        viewCommands.beforeApply(command);
        if(hasNotView()) {
            return;
        }

        for(SelfieView v: views) {
            v.showCapturing();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void hideCapturing() {
        ProposeUploadingCommand command = new ProposeUploadingCommand();
        viewCommands.beforeApply(command);
        if(hasNotView()) {
            return;
        }

        for(SelfieView v: views) {
            v.hideCapturing();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void hideResult() {
        NotifyUploadSucceededCommand command = new NotifyUploadSucceededCommand();
        viewCommands.beforeApply(command);
        if(hasNotView()) {
            return;
        }

        for(SelfieView v: views) {
            v.hideResult();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void unbindScreenCaptureManager() {
        // unbind and bind use separate AddToEndSingle classes, so each keeps its own latest entry,
        // and a replay runs them in the order they were last called: bind then unbind replays
        // bind, then unbind.
        UnbindScreenCaptureManagerCommand command = new UnbindScreenCaptureManagerCommand();
        viewCommands.beforeApply(command);
        if(hasNotView()) {
            return;
        }

        for(SelfieView v: views) {
            v.unbindScreenCaptureManager();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void bindScreenCaptureManager() {
        BindScreenCaptureManagerCommand command = new BindScreenCaptureManagerCommand();
        viewCommands.beforeApply(command);
        if(hasNotView()) {
            return;
        }

        for(SelfieView v: views) {
            v.bindScreenCaptureManager();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void openPostFeedback(FeedbackHandler feedbackData, int tutorialScreen) {
        // Both the feedback handler and tutorialScreen are kept for replay; a new call replaces
        // the stored pair.
        OpenPostFeedbackCommand command = new OpenPostFeedbackCommand(feedbackData, tutorialScreen);
        viewCommands.beforeApply(command);
        if(hasNotView()) {
            return;
        }

        for(SelfieView v: views) {
            v.openPostFeedback(feedbackData, tutorialScreen);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void finishCapture() {
        // finishCapture is recorded as RequestCameraPermissionsCommand with
        // OneExecutionStateStrategy and is not kept for later views once delivered.
        RequestCameraPermissionsCommand command = new RequestCameraPermissionsCommand();
        viewCommands.beforeApply(command);
        if(hasNotView()) {
            return;
        }

        for(SelfieView v: views) {
            v.finishCapture();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showCamera() {
        // Recorded as ProposeRetryRecordingCommand, one-execution, whose apply calls showCamera.
        ProposeRetryRecordingCommand command = new ProposeRetryRecordingCommand();
        viewCommands.beforeApply(command);
        if(hasNotView()) {
            return;
        }

        for(SelfieView v: views) {
            v.showCamera();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void hideCountdownState() {
        HideCountdownStateCommand command = new HideCountdownStateCommand();
        viewCommands.beforeApply(command);
        if(hasNotView()) {
            return;
        }

        for(SelfieView v: views) {
            v.hideCountdownState();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showCountdownState() {
        ShowCountdownStateCommand command = new ShowCountdownStateCommand();
        viewCommands.beforeApply(command);
        if(hasNotView()) {
            return;
        }

        for(SelfieView v: views) {
            v.showCountdownState();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showBack(boolean isFaceValid) {
        // showBack carries isFaceValid; calling it with true then false leaves only the false
        // command, so a view attaching afterwards gets showBack(false).
        ShowBackCommand command = new ShowBackCommand(isFaceValid);
        viewCommands.beforeApply(command);
        if(hasNotView()) {
            return;
        }

        for(SelfieView v: views) {
            v.showBack(isFaceValid);
        }
        viewCommands.afterApply(command);
    }

    /**
     * Inner, not static, so every command holds a reference to this view state; the tag passed to
     * super is the string showBack, and the value is fixed at construction.
     */
    public class ShowBackCommand extends ViewCommand<SelfieView> {

        public final boolean isFaceValid;

        public ShowBackCommand(boolean isFaceValid) {
            super("showBack", AddToEndSingleStrategy.class);
            this.isFaceValid = isFaceValid;
        }

        @Override
        public void apply(SelfieView mvpView) {
            mvpView.showBack(isFaceValid);

        }
    }

    /**
     * Has no fields, so two instances differ only by identity; AddToEndSingleStrategy still treats
     * a new one as replacing the old.
     */
    public class SetupCameraGraphicsOverlayCommand extends ViewCommand<SelfieView> {

        public SetupCameraGraphicsOverlayCommand() {
            super("setupCameraGraphicsOverlay", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(SelfieView mvpView) {
            mvpView.setupCameraGraphicsOverlay();

        }
    }

    /**
     * tracker is final, so a replay sees the instance passed at call time.
     */
    public class InitFaceTrackerCommand extends ViewCommand<SelfieView> {

        public final FrameAnalyzer tracker;

        public InitFaceTrackerCommand(FrameAnalyzer tracker) {
            super("initFaceTracker", AddToEndSingleStrategy.class);
            this.tracker = tracker;
        }

        @Override
        public void apply(SelfieView mvpView) {
            mvpView.initFaceTracker(tracker);

        }
    }

    public class InitLightSensorCommand extends ViewCommand<SelfieView> {

        public InitLightSensorCommand() {
            super("initLightSensor", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(SelfieView mvpView) {
            mvpView.initLightSensor();

        }
    }

    /**
     * The tag openPostFeedback with AddToEndSingleStrategy matches the interface default for this
     * method.
     */
    public class OpenPostFeedbackCommand extends ViewCommand<SelfieView> {

        public final FeedbackHandler feedbackData;
        public final int tutorialScreen;

        public OpenPostFeedbackCommand(FeedbackHandler feedbackData, int tutorialScreen) {
            super("openPostFeedback", AddToEndSingleStrategy.class);
            this.feedbackData = feedbackData;
            this.tutorialScreen = tutorialScreen;
        }

        @Override
        public void apply(SelfieView mvpView) {
            mvpView.openPostFeedback(feedbackData, tutorialScreen);

        }
    }

    /**
     * Tagged proposeRetryRecording, but its apply calls showCamera, the method whose forwarding
     * code builds it.
     */
    public class ProposeRetryRecordingCommand extends ViewCommand<SelfieView> {

        public ProposeRetryRecordingCommand() {
            super("proposeRetryRecording", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SelfieView mvpView) {
            mvpView.showCamera();

        }
    }

    /**
     * Built only by hideCapturing; replay calls hideCapturing.
     */
    public class ProposeUploadingCommand extends ViewCommand<SelfieView> {

        public ProposeUploadingCommand() {
            super("proposeUploading", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SelfieView mvpView) {
            mvpView.hideCapturing();

        }
    }

    /**
     * Built by hidePreview with AddToEndSingleStrategy; replay calls hidePreview.
     */
    public class CheckPermissionsCommand extends ViewCommand<SelfieView> {

        public CheckPermissionsCommand() {
            super("checkPermissions", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(SelfieView mvpView) {
            mvpView.hidePreview();

        }
    }

    /**
     * Built by hideResult and run once.
     */
    public class NotifyUploadSucceededCommand extends ViewCommand<SelfieView> {

        public NotifyUploadSucceededCommand() {
            super("notifyUploadSucceeded", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SelfieView mvpView) {
            mvpView.hideResult();

        }
    }

    /**
     * config is final, so the one replay passes the exact CameraConfig given to showCaptureResult.
     */
    public class ProposeRetryUploadingCommand extends ViewCommand<SelfieView> {

        public final CameraConfig config;

        public ProposeRetryUploadingCommand(CameraConfig config) {
            super("proposeRetryUploading", OneExecutionStateStrategy.class);
            this.config = config;
        }

        @Override
        public void apply(SelfieView mvpView) {
            mvpView.showCaptureResult(config);

        }
    }

    /**
     * Built by the no-argument showError; replay calls showError().
     */
    public class CleanupRecordingDialogsCommand extends ViewCommand<SelfieView> {

        public CleanupRecordingDialogsCommand() {
            super("cleanupRecordingDialogs", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SelfieView mvpView) {
            mvpView.showError();

        }
    }

    /**
     * Built by showRetry; run once.
     */
    public class StopRecordingChronoCommand extends ViewCommand<SelfieView> {

        public StopRecordingChronoCommand() {
            super("stopRecordingChrono", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SelfieView mvpView) {
            mvpView.showRetry();

        }
    }

    /**
     * Built by showCapturing; run once.
     */
    public class ProposeRecordingCommand extends ViewCommand<SelfieView> {

        public ProposeRecordingCommand() {
            super("proposeRecording", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SelfieView mvpView) {
            mvpView.showCapturing();

        }
    }

    /**
     * Built by showResult; run once.
     */
    public class StartRecordingChronoCommand extends ViewCommand<SelfieView> {

        public StartRecordingChronoCommand() {
            super("startRecordingChrono", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SelfieView mvpView) {
            mvpView.showResult();

        }
    }

    /**
     * Built by showPreview; apply calls showPreview, so the replay example there holds.
     */
    public class HideUploadSucceededNotificationCommand extends ViewCommand<SelfieView> {

        public HideUploadSucceededNotificationCommand() {
            super("hideUploadSucceededNotification", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(SelfieView mvpView) {
            mvpView.showPreview();

        }
    }

    /**
     * The CameraX selector and analyzer stay referenced for as long as this command stays queued.
     */
    public class StartCameraCommand extends ViewCommand<SelfieView> {

        public final androidx.camera.core.CameraSelector camera;
        public final androidx.camera.core.ImageAnalysis.Analyzer useCase;
        public final Size targetSize;

        public StartCameraCommand(androidx.camera.core.CameraSelector camera, androidx.camera.core.ImageAnalysis.Analyzer useCase, Size targetSize) {
            super("startCamera", AddToEndSingleStrategy.class);
            this.camera = camera;
            this.useCase = useCase;
            this.targetSize = targetSize;
        }

        @Override
        public void apply(SelfieView mvpView) {
            mvpView.showCameraPreview(camera, useCase, targetSize);

        }
    }

    /**
     * Built by finishCapture with OneExecutionStateStrategy; apply calls finishCapture.
     */
    public class RequestCameraPermissionsCommand extends ViewCommand<SelfieView> {

        public RequestCameraPermissionsCommand() {
            super("requestCameraPermissions", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SelfieView mvpView) {
            mvpView.finishCapture();
        }
    }

    public class ShowSkipSelfieDialogCommand extends ViewCommand<SelfieView> {

        public ShowSkipSelfieDialogCommand() {
            super("showSkipSelfieDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SelfieView mvpView) {
            mvpView.showSkipSelfieDialog();

        }
    }

    public class ChangeSkipButtonTextCommand extends ViewCommand<SelfieView> {

        public ChangeSkipButtonTextCommand() {
            super("changeSkipButtonText", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(SelfieView mvpView) {
            mvpView.changeSkipButtonText();
        }
    }

    /**
     * Holds both arguments, so a replay rebuilds the same confirmation.
     */
    public class ShowConfirmationCommand extends ViewCommand<SelfieView> {

        public final int timeout;
        public final kotlin.jvm.functions.Function0<kotlin.Unit> onConfirm;

        public ShowConfirmationCommand(int timeout, kotlin.jvm.functions.Function0<kotlin.Unit> onConfirm) {
            super("showConfirmation", AddToEndSingleStrategy.class);
            this.timeout = timeout;
            this.onConfirm = onConfirm;
        }

        @Override
        public void apply(SelfieView mvpView) {
            mvpView.confirmAction(timeout, onConfirm);
        }
    }

    /**
     * Built by unbindScreenCaptureManager; AddToEndSingle, and replay calls unbind.
     */
    public class UnbindScreenCaptureManagerCommand extends ViewCommand<SelfieView> {

        public UnbindScreenCaptureManagerCommand() {
            super("unbindScreenCaptureManager", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(SelfieView mvpView) {
            mvpView.unbindScreenCaptureManager();
        }
    }

    /**
     * Built by bindScreenCaptureManager; AddToEndSingle, and replay calls bind.
     */
    public class BindScreenCaptureManagerCommand extends ViewCommand<SelfieView> {

        public BindScreenCaptureManagerCommand() {
            super("bindScreenCaptureManager", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(SelfieView mvpView) {
            mvpView.bindScreenCaptureManager();
        }
    }

    /**
     * Built by showErrorRes; the field message is the resource id passed there.
     */
    public class UpdateCountdownProgressCommand extends ViewCommand<SelfieView> {

        public final int message;

        public UpdateCountdownProgressCommand(int message) {
            super("updateCountdownProgress", AddToEndSingleStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(SelfieView mvpView) {
            mvpView.showErrorRes(message);
        }
    }

    /**
     * Built by showError(String); the text is stored and passed on unchanged, with no check.
     */
    public class SetCountdownTextCommand extends ViewCommand<SelfieView> {

        public final String text;

        public SetCountdownTextCommand(String text) {
            super("setCountdownText", AddToEndSingleStrategy.class);
            this.text = text;
        }

        @Override
        public void apply(SelfieView mvpView) {
            mvpView.showError(text);
        }
    }

    /**
     * Built by showInformation with OneExecutionStateStrategy; the three stored values go to the
     * view unchanged.
     */
    public class ShowInformationCommand extends ViewCommand<SelfieView> {

        public final int titleRes;
        public final int messageRes;
        public final kotlin.jvm.functions.Function0<kotlin.Unit> onDismiss;

        public ShowInformationCommand(int titleRes, int messageRes, kotlin.jvm.functions.Function0<kotlin.Unit> onDismiss) {
            super("showInformation", OneExecutionStateStrategy.class);
            this.titleRes = titleRes;
            this.messageRes = messageRes;
            this.onDismiss = onDismiss;
        }

        @Override
        public void apply(SelfieView mvpView) {
            mvpView.showInformation(titleRes, messageRes, onDismiss);
        }
    }

    public class HideCountdownStateCommand extends ViewCommand<SelfieView> {

        public HideCountdownStateCommand() {
            // Same "progress" tag as SetProgressCommand, ShowProgressCommand, HideProgressCommand
            // and ShowCountdownStateCommand.
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(SelfieView mvpView) {
            mvpView.hideCountdownState();
        }
    }

    /**
     * Same progress tag and ProgressStrategy as HideCountdownStateCommand; replay calls
     * showCountdownState.
     */
    public class ShowCountdownStateCommand extends ViewCommand<SelfieView> {

        public ShowCountdownStateCommand() {
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(SelfieView mvpView) {
            mvpView.showCountdownState();
        }
    }

    /**
     * Built by showBackAction; replay calls showBackAction.
     */
    public class HideCurrentAlertCommand extends ViewCommand<SelfieView> {

        public HideCurrentAlertCommand() {
            super("hideCurrentAlert", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SelfieView mvpView) {
            mvpView.showBackAction();
        }
    }

    /**
     * Built by startIntent; the intent is held until delivered.
     */
    public class RequestRecordingPermissionCommand extends ViewCommand<SelfieView> {

        public final Intent intent;

        public RequestRecordingPermissionCommand(Intent intent) {
            super("requestRecordingPermission", OneExecutionStateStrategy.class);
            this.intent = intent;
        }

        @Override
        public void apply(SelfieView mvpView) {
            mvpView.startIntent(intent);
        }
    }

    /**
     * Built by navigateBack; one execution.
     */
    public class NavigateBackCommand extends ViewCommand<SelfieView> {

        public NavigateBackCommand() {
            super("navigateBack", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SelfieView mvpView) {
            mvpView.navigateBack();
        }
    }

    /**
     * Built by setActionEnabled; the boolean field is named themeLight and is passed as its
     * argument.
     */
    public class ShowToolbarCommand extends ViewCommand<SelfieView> {

        public final boolean themeLight;

        public ShowToolbarCommand(boolean themeLight) {
            super("showToolbar", AddToEndSingleStrategy.class);
            this.themeLight = themeLight;
        }

        @Override
        public void apply(SelfieView mvpView) {
            mvpView.setActionEnabled(themeLight);
        }
    }

    public class HideProgressCommand extends ViewCommand<SelfieView> {

        public HideProgressCommand() {
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(SelfieView mvpView) {
            mvpView.hideProgress();
        }
    }

    /**
     * progressMessage is the int passed to showProgressMessage, replayed unchanged.
     */
    public class SetProgressCommand extends ViewCommand<SelfieView> {

        public final int progressMessage;

        public SetProgressCommand(int progressMessage) {
            super("progress", ProgressStrategy.class);
            this.progressMessage = progressMessage;
        }

        @Override
        public void apply(SelfieView mvpView) {
            mvpView.showProgressMessage(progressMessage);
        }
    }

    public class ShowProgressCommand extends ViewCommand<SelfieView> {

        public ShowProgressCommand() {
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(SelfieView mvpView) {
            mvpView.showProgress();
        }
    }

    /**
     * Built by showFaceGraphic; replay calls showFaceGraphic.
     */
    public class ShowFaceGraphicCommand extends ViewCommand<SelfieView> {

        public ShowFaceGraphicCommand() {
            super("face_graphic", ProgressStrategy.class);
        }

        @Override
        public void apply(SelfieView mvpView) {
            mvpView.showFaceGraphic();
        }
    }

    /**
     * Built by hideFaceGraphic; replay calls hideFaceGraphic.
     */
    public class HideFaceGraphicCommand extends ViewCommand<SelfieView> {

        public HideFaceGraphicCommand() {
            super("face_graphic", ProgressStrategy.class);
        }

        @Override
        public void apply(SelfieView mvpView) {
            mvpView.hideFaceGraphic();
        }
    }

}
