/*
 * Buffers and forwards RecordView calls so that views that attach later or are recreated still get
 * the calls they need. Each override wraps its arguments in a matching inner ViewCommand and
 * passes it to the shared viewCommands queue through beforeApply. It then forwards the call to
 * every attached view and calls afterApply. The strategy class given to each command decides what
 * the queue keeps: one-shot commands are dropped after delivery, add-to-end-single commands
 * replace an earlier copy and stay for replay, and skip commands are never stored. When no view is
 * attached, the method returns right after beforeApply, so the command stays queued for the next
 * view that attaches.
 */
package app.face2;

import app.face.FrameAnalyzer;
import app.strategy.ProgressStrategy;
import camera.capture.CameraRecorder;

import kotlin.jvm.functions.Function0;

import java.io.File;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.SkipStrategy;

import kotlin.Unit;

/**
 * Has no fields of its own. The inherited views collection and viewCommands queue are the only
 * shared state, and every inner command keeps a reference to this instance because none of them is
 * static.
 */
public class RecordViewState extends MvpViewState<RecordView> implements RecordView {
    /**
     * Example: if recording ends while no view is attached, the command stays queued. The next
     * view to attach gets onVideoRecorded(file) once during restore, and the one-shot strategy
     * then removes it.
     */
    @Override
    public void onVideoRecorded(File videoFile) {
        OnVideoRecordedCommand command = new OnVideoRecordedCommand(videoFile);
        // This must come before the view check so the call is recorded even while detached; moving
        // it below the return would lose any call made between views.
        viewCommands.beforeApply(command);
        // Returning here also skips afterApply, which keeps a one-shot command in the queue until
        // a view exists to receive it.
        if (hasNotView()) return;
        for (RecordView view : views) {
            view.onVideoRecorded(videoFile);
        }
        // Lets the strategy react to delivery: one-shot commands are removed here,
        // add-to-end-single commands stay queued, and skip commands were never stored.
        viewCommands.afterApply(command);
    }

    /**
     * Holds the file reference so the same File can be handed to a view that attaches later.
     */
    public class OnVideoRecordedCommand extends ViewCommand<RecordView> {
        public final File videoFile;

        public OnVideoRecordedCommand(File videoFile) {
            super("onVideoRecorded", OneExecutionStateStrategy.class);
            this.videoFile = videoFile;
        }

        @Override
        public void apply(RecordView view) {
            view.onVideoRecorded(videoFile);

        }
    }

    /**
     * Inherited through PreviewView2. The add-to-end-single strategy keeps only the latest
     * confirmation queued and never removes it after delivery, so each newly attached view shows
     * it again and gets the same onConfirm callback.
     */
    @Override
    public void confirmAction(int messageResId, Function0<Unit> onConfirm) {
        ShowConfirmationCommand command = new ShowConfirmationCommand(messageResId, onConfirm);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (RecordView view : views) {
            view.confirmAction(messageResId, onConfirm);
        }
        viewCommands.afterApply(command);
    }

    public class ShowConfirmationCommand extends ViewCommand<RecordView> {
        public final int messageResId;
        public final Function0<Unit> onConfirm;

        public ShowConfirmationCommand(int messageResId, Function0<Unit> onConfirm) {
            super("showConfirmation", AddToEndSingleStrategy.class);
            this.messageResId = messageResId;
            this.onConfirm = onConfirm;
        }

        @Override
        public void apply(RecordView view) {
            view.confirmAction(messageResId, onConfirm);
        }
    }

    /**
     * Example while detached: showMessageRes(1) followed by showMessageRes(2) leaves a single
     * ChangeUiRotationCommand holding 2, so a reattached view gets only showMessageRes(2).
     */
    @Override
    public void showMessageRes(int rotation) {
        ChangeUiRotationCommand command = new ChangeUiRotationCommand(rotation);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (RecordView view : views) {
            view.showMessageRes(rotation);
        }
        viewCommands.afterApply(command);
    }

    public class ChangeUiRotationCommand extends ViewCommand<RecordView> {
        public final int rotation;

        public ChangeUiRotationCommand(int rotation) {
            super("changeUIElementsRotation", AddToEndSingleStrategy.class);
            this.rotation = rotation;
        }

        @Override
        public void apply(RecordView view) {
            view.showMessageRes(rotation);
        }
    }

    /**
     * Queued under the tag "preview" with ProgressStrategy. hidePreview uses the same tag and
     * strategy through ShowPreviewCommand, so what the queue keeps for these two calls depends on
     * that strategy.
     */
    @Override
    public void showPreview(CameraRecorder frame) {
        PreviewCommand command = new PreviewCommand(frame);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (RecordView view : views) {
            view.showPreview(frame);
        }
        viewCommands.afterApply(command);
    }

    /**
     * Built by retakePhoto; it has no arguments and replays retakePhoto on restore.
     */
    public class LayoutPreviewCommand extends ViewCommand<RecordView> {
        public LayoutPreviewCommand() {
            super("layoutPreview", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(RecordView view) {
            view.retakePhoto();
        }
    }

    /**
     * Built by hidePreview and replays hidePreview; it shares the "preview" tag with
     * PreviewCommand.
     */
    public class ShowPreviewCommand extends ViewCommand<RecordView> {
        public ShowPreviewCommand() {
            super("preview", ProgressStrategy.class);
        }

        @Override
        public void apply(RecordView view) {
            view.hidePreview();
        }
    }

    public class PreviewCommand extends ViewCommand<RecordView> {
        public final CameraRecorder frame;

        public PreviewCommand(CameraRecorder frame) {
            super("preview", ProgressStrategy.class);
            this.frame = frame;
        }

        @Override
        public void apply(RecordView view) {
            view.showPreview(frame);
        }
    }

    /**
     * Built by enableSave and replays enableSave. The skip strategy never stores it, so an
     * enableSave call made while no view is attached is lost instead of being delivered later.
     */
    public class HidePermissionRationaleCommand extends ViewCommand<RecordView> {
        public HidePermissionRationaleCommand() {
            super("hidePermissionRationale", SkipStrategy.class);
        }

        @Override
        public void apply(RecordView view) {
            view.enableSave();
        }
    }

    /**
     * Built by onPreviewReady and replays onPreviewReady. Like the command above, it is never
     * stored, so only views attached at the time of the call receive it.
     */
    public class RequestCameraPermissionCommand extends ViewCommand<RecordView> {
        public RequestCameraPermissionCommand() {
            super("requestCameraPermission", SkipStrategy.class);
        }

        @Override
        public void apply(RecordView view) {
            view.onPreviewReady();
        }
    }

    /**
     * Built by hideCountdownState and replays it on restore.
     */
    public class HideCountdownStateCommand extends ViewCommand<RecordView> {
        public HideCountdownStateCommand() {
            // Four commands share the tag "progress" with ProgressStrategy: this one,
            // ShowCountdownStateCommand, ShowProgressCommand and SetProgressCommand. Countdown-state and progress
            // calls therefore act on the same queued group.
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(RecordView view) {
            view.hideCountdownState();
        }
    }

    /**
     * Built by showCountdownState and queued under the same "progress" tag as its hiding
     * counterpart.
     */
    public class ShowCountdownStateCommand extends ViewCommand<RecordView> {
        public ShowCountdownStateCommand() {
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(RecordView view) {
            view.showCountdownState();
        }
    }

    /**
     * Built by showError. Example while detached: showError("a") followed by showError("b") leaves
     * only this command holding "b", so a reattached view receives showError("b") alone.
     */
    public class SetCountdownTextCommand extends ViewCommand<RecordView> {
        public final String text;

        public SetCountdownTextCommand(String text) {
            super("setCountdownText", AddToEndSingleStrategy.class);
            this.text = text;
        }

        @Override
        public void apply(RecordView view) {
            view.showError(text);
        }
    }

    /**
     * Built by showErrorRes; the int is stored as countdownProgress and passed back to
     * showErrorRes unchanged.
     */
    public class UpdateCountdownProgressCommand extends ViewCommand<RecordView> {
        public final int countdownProgress;

        public UpdateCountdownProgressCommand(int countdownProgress) {
            super("updateCountdownProgress", AddToEndSingleStrategy.class);
            this.countdownProgress = countdownProgress;
        }

        @Override
        public void apply(RecordView view) {
            view.showErrorRes(countdownProgress);
        }
    }

    /**
     * Only the latest value stays queued, and because afterApply leaves it in place it is
     * reapplied to every view that attaches afterwards.
     */
    @Override
    public void showErrorRes(int countdownProgress) {
        UpdateCountdownProgressCommand command = new UpdateCountdownProgressCommand(countdownProgress);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (RecordView view : views) {
            view.showErrorRes(countdownProgress);
        }
        viewCommands.afterApply(command);
    }

    /**
     * Built by stopRecordingChrono; it is one-shot, so it is not replayed once delivered.
     */
    public class StopRecordingChronoCommand extends ViewCommand<RecordView> {
        public StopRecordingChronoCommand() {
            super("stopRecordingChrono", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RecordView view) {
            view.stopRecordingChrono();
        }
    }

    /**
     * Under add-to-end-single the command stays queued after delivery, so every view that attaches
     * later also receives retakePhoto.
     */
    @Override
    public void retakePhoto() {
        LayoutPreviewCommand command = new LayoutPreviewCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (RecordView view : views) {
            view.retakePhoto();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void hideCountdownState() {
        HideCountdownStateCommand command = new HideCountdownStateCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (RecordView view : views) {
            view.hideCountdownState();
        }
        viewCommands.afterApply(command);
    }

    /**
     * With no view attached, beforeApply stores nothing under the skip strategy and the method
     * returns, so the call has no effect at all.
     */
    @Override
    public void enableSave() {
        HidePermissionRationaleCommand command = new HidePermissionRationaleCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (RecordView view : views) {
            view.enableSave();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void hidePreview() {
        ShowPreviewCommand command = new ShowPreviewCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (RecordView view : views) {
            view.hidePreview();
        }
        viewCommands.afterApply(command);
    }

    /**
     * One-shot: views attached at the time of the call receive onRecordStarted and the command is
     * then removed. If none is attached, it waits for the first view to attach.
     */
    @Override
    public void onRecordStarted() {
        OnRecordStartedCommand command = new OnRecordStartedCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (RecordView view : views) {
            view.onRecordStarted();
        }
        viewCommands.afterApply(command);
    }

    public class OnRecordStartedCommand extends ViewCommand<RecordView> {
        public OnRecordStartedCommand() {
            super("onRecordStarted", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RecordView view) {
            view.onRecordStarted();
        }
    }

    /**
     * Keeps the analyzer reference in the queue until delivery, so when initFaceTracker is called
     * while detached the analyzer stays referenced until a view attaches.
     */
    public class InitFaceTrackerCommand extends ViewCommand<RecordView> {
        public final app.face.FrameAnalyzer tracker;

        public InitFaceTrackerCommand(FrameAnalyzer tracker) {
            super("initFaceTracker", OneExecutionStateStrategy.class);
            this.tracker = tracker;
        }

        @Override
        public void apply(RecordView view) {
            view.initFaceTracker(tracker);
        }
    }

    /**
     * Inherited through PreviewView2. Wrapped in ShowErrorCommand, which holds the code in
     * errorCode; only the latest one stays queued and is replayed to each new view.
     */
    @Override
    public void showWarningRes(int errorCode) {
        ShowErrorCommand command = new ShowErrorCommand(errorCode);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (RecordView view : views) {
            view.showWarningRes(errorCode);
        }
        viewCommands.afterApply(command);
    }

    public class ShowErrorCommand extends ViewCommand<RecordView> {
        public final int errorCode;

        public ShowErrorCommand(int errorCode) {
            super("showError", AddToEndSingleStrategy.class);
            this.errorCode = errorCode;
        }

        @Override
        public void apply(RecordView view) {
            view.showWarningRes(errorCode);
        }
    }

    /**
     * One-shot, so a view recreated after delivery does not receive initFaceTracker again.
     */
    @Override
    public void initFaceTracker(FrameAnalyzer tracker) {
        InitFaceTrackerCommand command = new InitFaceTrackerCommand(tracker);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (RecordView view : views) {
            view.initFaceTracker(tracker);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showProgress() {
        ShowProgressCommand command = new ShowProgressCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (RecordView view : views) {
            view.showProgress();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showError(String text) {
        SetCountdownTextCommand command = new SetCountdownTextCommand(text);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (RecordView view : views) {
            view.showError(text);
        }
        viewCommands.afterApply(command);
    }

    /**
     * Example: setActionEnabled(false) followed by setActionEnabled(true) leaves one
     * ShowToolbarCommand with visible set to true, and that is what a recreated view receives.
     */
    @Override
    public void setActionEnabled(boolean b) {
        ShowToolbarCommand command = new ShowToolbarCommand(b);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (RecordView view : views) {
            view.setActionEnabled(b);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void hideProgress() {
        HideProgressCommand command = new HideProgressCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (RecordView view : views) {
            view.hideProgress();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void onPreviewReady() {
        RequestCameraPermissionCommand command = new RequestCameraPermissionCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (RecordView view : views) {
            view.onPreviewReady();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showCountdownState() {
        ShowCountdownStateCommand command = new ShowCountdownStateCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (RecordView view : views) {
            view.showCountdownState();
        }
        viewCommands.afterApply(command);
    }

    /**
     * One-shot: the dialog and its onDismiss callback go to the views attached now, or to the
     * first view to attach if none is. They are not shown again on later recreation.
     */
    @Override
    public void showInformation(int titleResId, int messageResId, Function0<Unit> onDismiss) {
        ShowInformationCommand command = new ShowInformationCommand(titleResId, messageResId, onDismiss);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (RecordView view : views) {
            view.showInformation(titleResId, messageResId, onDismiss);
        }
        viewCommands.afterApply(command);
    }

    public class ShowInformationCommand extends ViewCommand<RecordView> {
        public final int titleResId;
        public final int messageResId;
        public final Function0<Unit> onDismiss;

        public ShowInformationCommand(int titleResId, int messageResId, Function0<Unit> onDismiss) {
            super("showInformation", OneExecutionStateStrategy.class);
            this.titleResId = titleResId;
            this.messageResId = messageResId;
            this.onDismiss = onDismiss;
        }

        @Override
        public void apply(RecordView view) {
            view.showInformation(titleResId, messageResId, onDismiss);
        }
    }

    @Override
    public void stopRecordingChrono() {
        StopRecordingChronoCommand command = new StopRecordingChronoCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (RecordView view : views) {
            view.stopRecordingChrono();
        }
        viewCommands.afterApply(command);
    }

    /**
     * The int argument is carried as SetProgressCommand's progress field and comes back to
     * showProgressMessage on replay.
     */
    @Override
    public void showProgressMessage(int messageResId) {
        SetProgressCommand command = new SetProgressCommand(messageResId);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (RecordView view : views) {
            view.showProgressMessage(messageResId);
        }
        viewCommands.afterApply(command);
    }

    /**
     * Wrapped in HideCurrentAlertCommand, whose apply calls showBackAction; it is one-shot, so it
     * is delivered once.
     */
    @Override
    public void showBackAction() {
        HideCurrentAlertCommand command = new HideCurrentAlertCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (RecordView view : views) {
            view.showBackAction();
        }
        viewCommands.afterApply(command);
    }

    /**
     * When no view is attached, the command stays queued, so navigation happens as soon as the
     * next view attaches instead of being dropped.
     */
    @Override
    public void navigateBack() {
        NavigateBackCommand command = new NavigateBackCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (RecordView view : views) {
            view.navigateBack();
        }
        viewCommands.afterApply(command);
    }

    /**
     * One-shot like the other RecordView callbacks: a recreated view is not asked to set up the
     * overlay again.
     */
    @Override
    public void setupCameraGraphicsOverlay() {
        SetupCameraGraphicsOverlayCommand command = new SetupCameraGraphicsOverlayCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (RecordView view : views) {
            view.setupCameraGraphicsOverlay();
        }
        viewCommands.afterApply(command);
    }

    /**
     * Built by showProgress and replays it on restore.
     */
    public class ShowProgressCommand extends ViewCommand<RecordView> {
        public ShowProgressCommand() {
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(RecordView view) {
            view.showProgress();
        }
    }

    /**
     * Built by showProgressMessage; it holds the message resource id in a field named progress.
     */
    public class SetProgressCommand extends ViewCommand<RecordView> {
        public final int progress;

        public SetProgressCommand(int progress) {
            super("progress", ProgressStrategy.class);
            this.progress = progress;
        }

        @Override
        public void apply(RecordView view) {
            view.showProgressMessage(progress);
        }
    }

    /**
     * Built by setActionEnabled; the flag is stored as visible and replayed unchanged.
     */
    public class ShowToolbarCommand extends ViewCommand<RecordView> {
        public final boolean visible;

        public ShowToolbarCommand(boolean visible) {
            super("showToolbar", AddToEndSingleStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(RecordView view) {
            view.setActionEnabled(visible);
        }
    }

    /**
     * Built by hideProgress. It carries the same "progress" tag and ProgressStrategy as the
     * countdown-state and progress commands, so all of them are queued by that strategy under one
     * tag.
     */
    public class HideProgressCommand extends ViewCommand<RecordView> {
        public HideProgressCommand() {
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(RecordView view) {
            view.hideProgress();
        }
    }

    /**
     * Has no arguments; its tag "hideCurrentAlert" is the name the queue records for
     * showBackAction calls.
     */
    public class HideCurrentAlertCommand extends ViewCommand<RecordView> {
        public HideCurrentAlertCommand() {
            super("hideCurrentAlert", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RecordView view) {
            view.showBackAction();
        }
    }

    /**
     * Built by navigateBack; it has no arguments.
     */
    public class NavigateBackCommand extends ViewCommand<RecordView> {
        public NavigateBackCommand() {
            // One-shot: navigateBack runs once for the first view to receive it and is not repeated
            // on recreation.
            super("navigateBack", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RecordView view) {
            view.navigateBack();
        }
    }

    /**
     * Built by setupCameraGraphicsOverlay; like StopRecordingChronoCommand, it is one-shot and has
     * no arguments.
     */
    public class SetupCameraGraphicsOverlayCommand extends ViewCommand<RecordView> {
        public SetupCameraGraphicsOverlayCommand() {
            super("setupCameraGraphicsOverlay", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RecordView view) {
            view.setupCameraGraphicsOverlay();
        }
    }
}
