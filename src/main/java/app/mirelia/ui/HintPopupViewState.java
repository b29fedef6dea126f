/*
 * Queues and forwards each call on HintPopupView through Moxy's view-state machinery. Each public
 * method wraps its arguments in a ViewCommand and passes it to viewCommands.beforeApply, where the
 * command's strategy can store, replace or skip it. The method then calls the same method on every
 * attached view, and afterApply runs the strategy's post-delivery step. A view that attaches later
 * receives only what the strategies kept, through each command's apply, which replays the
 * arguments captured at call time. The tag and strategy class in each command's super call decide
 * that replay behaviour.
 */
package app.mirelia.ui;

import camera.capture.CameraRecorder;
import kotlin.jvm.functions.Function0;
import app.strategy.ProgressStrategy;
import ui.feedback.FeedbackHandler;
import kotlin.Unit;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.SkipStrategy;

/**
 * Uses the views collection and the viewCommands queue inherited from MvpViewState. The command
 * classes are inner, non-static classes, so every command instance also holds a reference to this
 * view state.
 */
public class HintPopupViewState extends MvpViewState<HintPopupView> implements HintPopupView {
    @Override
    public void onPreviewReady() {
        // RequestCameraPermissionCommand replays onPreviewReady. Because it uses SkipStrategy it
        // is not stored, so a view attached after this call never receives it.
        RequestCameraPermissionCommand command = new RequestCameraPermissionCommand();
        // beforeApply runs before the view check so the strategy can record the command even when
        // no view is attached. That stored copy is what a later attach replays.
        this.viewCommands.beforeApply(command);
        // With no view attached, the method returns before afterApply. A OneExecutionStateStrategy
        // command therefore stays queued until a view attaches and runs it.
        if (this.hasNotView()) {
            return;
        }
        // Each attached view gets the call directly, not through command.apply.
        for (HintPopupView view : this.views) {
            view.onPreviewReady();
        }
        // afterApply lets the strategy act once delivery is done. For OneExecutionStateStrategy,
        // this is where the command leaves the queue.
        this.viewCommands.afterApply(command);
    }

    @Override
    public void hidePreview() {
        // ShowPreviewCommand replays hidePreview. It passes the same "preview" tag to
        // ProgressStrategy as ShowPreviewDataCommand.
        ShowPreviewCommand command = new ShowPreviewCommand();
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }
        for (HintPopupView view : this.views) {
            view.hidePreview();
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showPreview(CameraRecorder imageResult) {
        // The CameraRecorder reference is kept in the command, so a replay after reattach passes
        // the same object given here.
        ShowPreviewDataCommand command = new ShowPreviewDataCommand(imageResult);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }
        for (HintPopupView view : this.views) {
            view.showPreview(imageResult);
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void retakePhoto() {
        // LayoutPreviewCommandHolder uses AddToEndSingleStrategy. Repeated retakePhoto calls
        // therefore leave one entry, and a reattached view gets retakePhoto once.
        LayoutPreviewCommandHolder command = new LayoutPreviewCommandHolder();
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }
        for (HintPopupView view : this.views) {
            view.retakePhoto();
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void hideCountdownState() {
        // This command joins the shared "progress" tag, so ProgressStrategy handles it together
        // with the progress show, hide and set commands.
        HideCountdownStateCommand command = new HideCountdownStateCommand();
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }
        for (HintPopupView view : this.views) {
            view.hideCountdownState();
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showCountdownState() {
        ShowCountdownStateCommand command = new ShowCountdownStateCommand();
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }
        for (HintPopupView view : this.views) {
            view.showCountdownState();
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void enableSave() {
        // HidePermissionRationaleCommand replays enableSave. As a SkipStrategy command, it reaches
        // only views attached at call time.
        HidePermissionRationaleCommand command = new HidePermissionRationaleCommand();
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }
        for (HintPopupView view : this.views) {
            view.enableSave();
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showErrorRes(int message) {
        // The message id goes into UpdateCountdownProgressCommand.progress and comes back
        // unchanged as the showErrorRes argument. Example: showErrorRes(3) then showErrorRes(9)
        // with no view attached leaves one command holding 9, because AddToEndSingleStrategy drops
        // the earlier command of the same class.
        UpdateCountdownProgressCommand command = new UpdateCountdownProgressCommand(message);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }
        for (HintPopupView view : this.views) {
            view.showErrorRes(message);
        }
        this.viewCommands.afterApply(command);
    }

    /**
     * HideCountdownState, ShowCountdownState, SetProgress, ShowProgress and HideProgress all pass the tag
     * "progress" to ProgressStrategy. That strategy sees them as one tag, so renaming any of these
     * tags moves that command out of the group.
     */
    public class HideCountdownStateCommand extends ViewCommand<HintPopupView> {
        public HideCountdownStateCommand() {
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(HintPopupView mvpView) {
            mvpView.hideCountdownState();
        }

    }

    public class ShowCountdownStateCommand extends ViewCommand<HintPopupView> {
        public ShowCountdownStateCommand() {
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(HintPopupView mvpView) {
            mvpView.showCountdownState();
        }

    }

    /**
     * Replays showError with the stored text. Under AddToEndSingleStrategy, only the latest text
     * is kept for a view that attaches later.
     */
    public class SetCountdownTextCommand extends ViewCommand<HintPopupView> {
        public final String text;

        public SetCountdownTextCommand(String text) {
            super("setCountdownText", AddToEndSingleStrategy.class);
            this.text = text;
        }

        @Override
        public void apply(HintPopupView mvpView) {
            mvpView.showError(this.text);
        }

    }

    @Override
    public void showError(String text) {
        // A null text is stored and forwarded as given; nothing here checks it.
        SetCountdownTextCommand command = new SetCountdownTextCommand(text);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }
        for (HintPopupView view : this.views) {
            view.showError(text);
        }
        this.viewCommands.afterApply(command);
    }

    /**
     * Replays showErrorRes; the progress field holds the int passed to showErrorRes.
     */
    public class UpdateCountdownProgressCommand extends ViewCommand<HintPopupView> {
        public final int progress;

        public UpdateCountdownProgressCommand(int progress) {
            super("updateCountdownProgress", AddToEndSingleStrategy.class);
            this.progress = progress;
        }

        @Override
        public void apply(HintPopupView mvpView) {
            mvpView.showErrorRes(this.progress);
        }

    }

    /**
     * Replays showWarningRes with the stored resource id, keeping only the latest one for later
     * attaches.
     */
    public class ShowErrorCommand extends ViewCommand<HintPopupView> {
        public final int messageRes;

        public ShowErrorCommand(int messageRes) {
            super("showError", AddToEndSingleStrategy.class);
            this.messageRes = messageRes;
        }

        @Override
        public void apply(HintPopupView mvpView) {
            mvpView.showWarningRes(this.messageRes);
        }

    }

    @Override
    public void showWarningRes(int messageRes) {
        ShowErrorCommand command = new ShowErrorCommand(messageRes);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }
        for (HintPopupView view : this.views) {
            view.showWarningRes(messageRes);
        }
        this.viewCommands.afterApply(command);
    }

    /**
     * SkipStrategy matches the annotation on HintPopupView.contactSupport. The FeedbackHandler is
     * never kept in the queue, so only views attached when contactSupport runs see it.
     */
    public class ContactSupportCommand extends ViewCommand<HintPopupView> {
        public final FeedbackHandler supportRequest;

        public ContactSupportCommand(FeedbackHandler supportRequest) {
            super("contactSupport", SkipStrategy.class);
            this.supportRequest = supportRequest;
        }

        @Override
        public void apply(HintPopupView mvpView) {
            mvpView.contactSupport(this.supportRequest);
        }

    }

    @Override
    public void contactSupport(FeedbackHandler supportRequest) {
        ContactSupportCommand command = new ContactSupportCommand(supportRequest);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }
        for (HintPopupView view : this.views) {
            view.contactSupport(supportRequest);
        }
        this.viewCommands.afterApply(command);
    }

    public class RequestCameraPermissionCommand extends ViewCommand<HintPopupView> {
        public RequestCameraPermissionCommand() {
            super("requestCameraPermission", SkipStrategy.class);
        }

        @Override
        public void apply(HintPopupView mvpView) {
            mvpView.onPreviewReady();
        }

    }

    /**
     * Apply calls enableSave. With SkipStrategy, the command is dropped rather than stored, so its
     * tag plays no part in replay.
     */
    public class HidePermissionRationaleCommand extends ViewCommand<HintPopupView> {
        public HidePermissionRationaleCommand() {
            super("hidePermissionRationale", SkipStrategy.class);
        }

        @Override
        public void apply(HintPopupView mvpView) {
            mvpView.enableSave();
        }

    }

    public class ShowPreviewCommand extends ViewCommand<HintPopupView> {
        public ShowPreviewCommand() {
            super("preview", ProgressStrategy.class);
        }

        @Override
        public void apply(HintPopupView mvpView) {
            mvpView.hidePreview();
        }

    }

    /**
     * This command shares the "preview" tag with ShowPreviewCommand. Whether a stored showPreview
     * remains after a later hidePreview is decided by ProgressStrategy.
     */
    public class ShowPreviewDataCommand extends ViewCommand<HintPopupView> {
        public final CameraRecorder previewData;

        public ShowPreviewDataCommand(CameraRecorder previewData) {
            super("preview", ProgressStrategy.class);
            this.previewData = previewData;
        }

        @Override
        public void apply(HintPopupView mvpView) {
            mvpView.showPreview(this.previewData);
        }

    }

    public class LayoutPreviewCommandHolder extends ViewCommand<HintPopupView> {
        public LayoutPreviewCommandHolder() {
            super("layoutPreview", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(HintPopupView mvpView) {
            mvpView.retakePhoto();
        }

    }

    /**
     * Replays showMessageRes; the rotation field carries the int given to showMessageRes
     * unchanged.
     */
    public class ChangeUiRotationCommand extends ViewCommand<HintPopupView> {
        public final int rotation;

        public ChangeUiRotationCommand(int rotation) {
            super("changeUIElementsRotation", AddToEndSingleStrategy.class);
            this.rotation = rotation;
        }

        @Override
        public void apply(HintPopupView mvpView) {
            mvpView.showMessageRes(this.rotation);
        }

    }

    @Override
    public void showMessageRes(int rotation) {
        // Example: showMessageRes(90) then showMessageRes(180) leaves one ChangeUiRotationCommand
        // holding 180 for any view that attaches later.
        ChangeUiRotationCommand command = new ChangeUiRotationCommand(rotation);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }
        for (HintPopupView view : this.views) {
            view.showMessageRes(rotation);
        }
        this.viewCommands.afterApply(command);
    }

    /**
     * SkipStrategy matches HintPopupView. If no view is attached when showHintPopup runs, the
     * request is lost rather than shown on the next attach.
     */
    public class ShowHintPopupCommand extends ViewCommand<HintPopupView> {
        public ShowHintPopupCommand() {
            super("showHintPopup", SkipStrategy.class);
        }

        @Override
        public void apply(HintPopupView mvpView) {
            mvpView.showHintPopup();
        }

    }

    @Override
    public void showHintPopup() {
        ShowHintPopupCommand command = new ShowHintPopupCommand();
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }
        for (HintPopupView view : this.views) {
            view.showHintPopup();
        }
        this.viewCommands.afterApply(command);
    }

    /**
     * This is also SkipStrategy, so a dismiss issued while detached does not reach a view that
     * attaches later.
     */
    public class DismissHintPopupCommand extends ViewCommand<HintPopupView> {
        public DismissHintPopupCommand() {
            super("dismissHintPopup", SkipStrategy.class);
        }

        @Override
        public void apply(HintPopupView mvpView) {
            mvpView.dismissHintPopup();
        }

    }

    @Override
    public void dismissHintPopup() {
        DismissHintPopupCommand command = new DismissHintPopupCommand();
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }
        for (HintPopupView view : this.views) {
            view.dismissHintPopup();
        }
        this.viewCommands.afterApply(command);
    }

    /**
     * AddToEndSingleStrategy keeps the latest confirmation in the queue, including its onConfirm
     * callback. Each reattaching view therefore gets confirmAction again with that same callback
     * until a newer ShowConfirmationCommand replaces it.
     */
    public class ShowConfirmationCommand extends ViewCommand<HintPopupView> {
        public final int messageRes;
        public final Function0<Unit> onConfirm;

        public ShowConfirmationCommand(int messageRes, Function0<Unit> onConfirm) {
            super("showConfirmation", AddToEndSingleStrategy.class);
            this.messageRes = messageRes;
            this.onConfirm = onConfirm;
        }

        @Override
        public void apply(HintPopupView mvpView) {
            mvpView.confirmAction(this.messageRes, this.onConfirm);
        }

    }

    @Override
    public void confirmAction(int messageRes, Function0<Unit> onConfirm) {
        ShowConfirmationCommand command = new ShowConfirmationCommand(messageRes, onConfirm);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }
        for (HintPopupView view : this.views) {
            view.confirmAction(messageRes, onConfirm);
        }
        this.viewCommands.afterApply(command);
    }

    /**
     * OneExecutionStateStrategy queues the command and removes it in afterApply once a view has
     * run it, so the information is shown once. If no view is attached, the command and its
     * onDismiss callback wait in the queue.
     */
    public class ShowInformationCommand extends ViewCommand<HintPopupView> {
        public final int titleRes;
        public final int messageRes;
        public final Function0<Unit> onDismiss;

        public ShowInformationCommand(int titleRes, int messageRes, Function0<Unit> onDismiss) {
            super("showInformation", OneExecutionStateStrategy.class);
            this.titleRes = titleRes;
            this.messageRes = messageRes;
            this.onDismiss = onDismiss;
        }

        @Override
        public void apply(HintPopupView mvpView) {
            mvpView.showInformation(this.titleRes, this.messageRes, this.onDismiss);
        }

    }

    @Override
    public void showInformation(int titleRes, int messageRes, Function0<Unit> onDismiss) {
        ShowInformationCommand command = new ShowInformationCommand(titleRes, messageRes, onDismiss);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }
        for (HintPopupView view : this.views) {
            view.showInformation(titleRes, messageRes, onDismiss);
        }
        this.viewCommands.afterApply(command);
    }

    /**
     * Replays showProgressMessage with the stored int. Its "progress" tag places it in the same
     * ProgressStrategy group as show and hide progress.
     */
    public class SetProgressCommand extends ViewCommand<HintPopupView> {
        public final int progress;

        public SetProgressCommand(int progress) {
            super("progress", ProgressStrategy.class);
            this.progress = progress;
        }

        @Override
        public void apply(HintPopupView mvpView) {
            mvpView.showProgressMessage(this.progress);
        }

    }

    public class ShowProgressCommand extends ViewCommand<HintPopupView> {
        public ShowProgressCommand() {
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(HintPopupView mvpView) {
            mvpView.showProgress();
        }

    }

    public class HideProgressCommand extends ViewCommand<HintPopupView> {
        public HideProgressCommand() {
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(HintPopupView mvpView) {
            mvpView.hideProgress();
        }

    }

    /**
     * Replays showBackAction. As a one-shot command, it is dropped after its first delivery.
     */
    public class HideCurrentAlertCommand extends ViewCommand<HintPopupView> {
        public HideCurrentAlertCommand() {
            super("hideCurrentAlert", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(HintPopupView mvpView) {
            mvpView.showBackAction();
        }

    }

    /**
     * Replays setActionEnabled. Only the latest boolean survives, so setActionEnabled(false) then
     * setActionEnabled(true) while detached gives a newly attached view only true.
     */
    public class ShowToolbarCommand extends ViewCommand<HintPopupView> {
        public final boolean visible;

        public ShowToolbarCommand(boolean visible) {
            super("showToolbar", AddToEndSingleStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(HintPopupView mvpView) {
            mvpView.setActionEnabled(this.visible);
        }

    }

    public class NavigateBackCommand extends ViewCommand<HintPopupView> {
        public NavigateBackCommand() {
            // One-shot, like HideCurrentAlertCommand. navigateBack reaches at most one attach cycle
            // after it is delivered.
            super("navigateBack", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(HintPopupView mvpView) {
            mvpView.navigateBack();
        }

    }

    /**
     * Uses AddToEndSingleStrategy, the class-level default on HintPopupView. The stop request
     * therefore stays in the queue and runs again on each later attach until another
     * StopCameraCommand replaces it.
     */
    public class StopCameraCommand extends ViewCommand<HintPopupView> {
        public StopCameraCommand() {
            super("stopCamera", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(HintPopupView mvpView) {
            mvpView.stopCamera();
        }

    }

    @Override
    public void stopCamera() {
        StopCameraCommand command = new StopCameraCommand();
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }
        for (HintPopupView view : this.views) {
            view.stopCamera();
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showProgress() {
        // What a reattached view sees after showProgress, showProgressMessage and hideProgress
        // depends on how ProgressStrategy combines their shared "progress" tag.
        ShowProgressCommand command = new ShowProgressCommand();
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }
        for (HintPopupView view : this.views) {
            view.showProgress();
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showProgressMessage(int message) {
        SetProgressCommand command = new SetProgressCommand(message);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }
        for (HintPopupView view : this.views) {
            view.showProgressMessage(message);
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void hideProgress() {
        HideProgressCommand command = new HideProgressCommand();
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }
        for (HintPopupView view : this.views) {
            view.hideProgress();
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void navigateBack() {
        // If this is called while no view is attached, the command stays queued and the next view
        // to attach navigates back.
        NavigateBackCommand command = new NavigateBackCommand();
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }
        for (HintPopupView view : this.views) {
            view.navigateBack();
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void setActionEnabled(boolean value) {
        // The boolean is captured in ShowToolbarCommand.visible, and that field is what replay
        // passes back to setActionEnabled.
        ShowToolbarCommand command = new ShowToolbarCommand(value);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }
        for (HintPopupView view : this.views) {
            view.setActionEnabled(value);
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showBackAction() {
        // Like navigateBack, a call made while detached is delivered to the next view that
        // attaches and is then removed.
        HideCurrentAlertCommand command = new HideCurrentAlertCommand();
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }
        for (HintPopupView view : this.views) {
            view.showBackAction();
        }
        this.viewCommands.afterApply(command);
    }
}
