/*
 * Records every TutorialView call as a ViewCommand and forwards it to the tutorial views attached
 * to it. Each method creates its command, registers it through viewCommands.beforeApply, stops
 * there if no view is attached, and otherwise calls every attached view before reporting the
 * command through afterApply. Commands the strategies keep are replayed in order on a view when it
 * attaches. Commands tagged with OneExecutionStateStrategy disappear after one delivery, while the
 * AddToEndSingleStrategy ones keep only their newest instance.
 */
package app.animation;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import app.strategy.ProgressStrategy;

public class TutorialViewState extends MvpViewState<TutorialView> implements TutorialView {

    @Override
    public void navigateBack() {
        // The command is created first so beforeApply can record the request even if no view is
        // attached at this moment.
        NavigateBackCommand command = new NavigateBackCommand();
        this.viewCommands.beforeApply(command);
        // An early return leaves afterApply uncalled; the queued command is applied when a view
        // attaches, and a one-shot command is removed at that point.
        if (this.hasNotView()) {
            return;
        }

        for (TutorialView view : views) {
            view.navigateBack();
        }

        // This is called after the loop, so the strategy treats the command as delivered to every
        // current view.
        this.viewCommands.afterApply(command);
    }

    public class NavigateBackCommand extends ViewCommand<TutorialView> {
        public NavigateBackCommand() {
            // One-shot: it is applied once and then removed, so navigateBack is not repeated when a
            // view reattaches.
            super("navigateBack", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(TutorialView view) {
            view.navigateBack();
        }
    }

    @Override
    public void showProgress() {
        // Every progress command here uses ProgressStrategy and the tag "progress", so show, hide
        // and message calls share one strategy.
        ShowProgressCommand command = new ShowProgressCommand();
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }

        for (TutorialView view : views) {
            view.showProgress();
        }

        this.viewCommands.afterApply(command);
    }

    @Override
    public void setActionEnabled(boolean isVisible) {
        // Each call makes a fresh command holding the flag; under AddToEndSingleStrategy it
        // displaces any older ShowToolbarCommand, so only the last flag is replayed.
        ShowToolbarCommand command = new ShowToolbarCommand(isVisible);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }

        for (TutorialView view : views) {
            view.setActionEnabled(isVisible);
        }

        this.viewCommands.afterApply(command);
    }

    /**
     * For example, setActionEnabled(false) with no view attached queues one command with visible
     * set to false; when a view attaches, apply calls setActionEnabled(false) on it.
     */
    public class ShowToolbarCommand extends ViewCommand<TutorialView> {
        public final boolean visible;
        public ShowToolbarCommand(boolean visible) {
            super("showToolbar", AddToEndSingleStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(TutorialView view) {
            view.setActionEnabled(visible);
        }
    }

    public class ShowProgressCommand extends ViewCommand<TutorialView> {
        public ShowProgressCommand() {
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(TutorialView view) {
            view.showProgress();
        }
    }

    @Override
    public void hideProgress() {
        // Uses the same strategy as showProgress, so that strategy sees show and hide requests in
        // call order.
        HideProgressCommand command = new HideProgressCommand();
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }

        for (TutorialView view : views) {
            view.hideProgress();
        }

        this.viewCommands.afterApply(command);
    }

    public class HideProgressCommand extends ViewCommand<TutorialView> {
        public HideProgressCommand() {
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(TutorialView view) {
            view.hideProgress();
        }
    }

    @Override
    public void finishTutorial() {
        // One-shot, matching TutorialView's annotation: once delivered, the command leaves the
        // queue, so finishTutorial is not repeated on reattach.
        FinishTutorialCommand command = new FinishTutorialCommand();
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }

        for (TutorialView view : views) {
            view.finishTutorial();
        }

        this.viewCommands.afterApply(command);
    }

    public class FinishTutorialCommand extends ViewCommand<TutorialView> {
        public FinishTutorialCommand() {
            super("finishTutorial", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(TutorialView view) {
            view.finishTutorial();
        }
    }

    @Override
    public void showInformation(int titleResId, int messageResId, Function0<Unit> onOk) {
        // The onOk callback is stored as the command's callback field and handed unchanged to each
        // view, either now or when a view attaches later.
        ShowInformationCommand command = new ShowInformationCommand(
                titleResId,
                messageResId,
                onOk
        );
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }

        for (TutorialView view : views) {
            view.showInformation(titleResId, messageResId, onOk);
        }

        this.viewCommands.afterApply(command);
    }

    /**
     * The command is kept only until it reaches a view, because OneExecutionStateStrategy removes
     * it in afterApply.
     */
    public class ShowInformationCommand extends ViewCommand<TutorialView> {
        public final int titleResId;
        public final int messageResId;
        public final Function0<Unit> callback;

        public ShowInformationCommand(int titleResId, int messageResId, Function0<Unit> callback) {
            super("showInformation", OneExecutionStateStrategy.class);
            this.titleResId = titleResId;
            this.messageResId = messageResId;
            this.callback = callback;
        }

        @Override
        public void apply(TutorialView view) {
            view.showInformation(this.titleResId, this.messageResId, this.callback);
        }
    }

    @Override
    public void showProgressMessage(int messageResId) {
        // The message resource id travels in the field progressValue, and apply passes it back to
        // showProgressMessage as is.
        ShowProgressValueCommand command = new ShowProgressValueCommand(messageResId);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }

        for (TutorialView view : views) {
            view.showProgressMessage(messageResId);
        }

        this.viewCommands.afterApply(command);
    }

    /**
     * Shares the "progress" tag with ShowProgressCommand and HideProgressCommand.
     */
    public class ShowProgressValueCommand extends ViewCommand<TutorialView> {
        public final int progressValue;
        public ShowProgressValueCommand(int progressValue) {
            super("progress", ProgressStrategy.class);
            this.progressValue = progressValue;
        }

        @Override
        public void apply(TutorialView view) {
            view.showProgressMessage(this.progressValue);
        }
    }

    @Override
    public void showBackAction() {
        // The view's showBackAction runs through a one-shot command tagged "hideCurrentAlert", so
        // it is not replayed after reattach.
        HideCurrentAlertCommand command = new HideCurrentAlertCommand();
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }

        for (TutorialView view : views) {
            view.showBackAction();
        }

        this.viewCommands.afterApply(command);
    }

    public class HideCurrentAlertCommand extends ViewCommand<TutorialView> {
        public HideCurrentAlertCommand() {
            super("hideCurrentAlert", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(TutorialView view) {
            view.showBackAction();
        }
    }

    @Override
    public void initUi(int width, int height) {
        // Width and height are stored so a view that attaches later is initialised with the same
        // size.
        InitUiCommand command = new InitUiCommand(width, height);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }

        for (TutorialView view : views) {
            view.initUi(width, height);
        }

        this.viewCommands.afterApply(command);
    }

    /**
     * AddToEndSingleStrategy keeps only the newest InitUiCommand: after initUi(1080, 1920) then
     * initUi(720, 1280), a newly attached view receives only 720 by 1280.
     */
    public class InitUiCommand extends ViewCommand<TutorialView> {
        public final int width;
        public final int height;

        public InitUiCommand(int width, int height) {
            super("initUi", AddToEndSingleStrategy.class);
            this.width = width;
            this.height = height;
        }

        @Override
        public void apply(TutorialView view) {
            view.initUi(this.width, this.height);
        }
    }
}
