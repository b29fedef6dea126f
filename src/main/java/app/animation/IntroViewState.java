/*
 * Sits between a presenter and the intro views attached to it, turning each IntroView call into a
 * ViewCommand. Every method follows the same order: build the command, pass it to
 * viewCommands.beforeApply so its strategy can queue it, return if no view is attached, otherwise
 * call the same method on each attached view, then call afterApply. Commands left in the queue are
 * replayed on a view when it attaches, and one-shot commands are dropped by afterApply once
 * delivered. Each command class stores the call's arguments so its apply can repeat the call
 * later.
 */
package app.animation;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import app.strategy.ProgressStrategy;

public class IntroViewState extends MvpViewState<IntroView> implements IntroView {
    @Override
    public void navigateBack() {
        // The command is built before the view check so the request is recorded even when no view
        // is attached yet.
        NavigateBackCommand command = new NavigateBackCommand();
        this.viewCommands.beforeApply(command);
        // Returning here skips afterApply, so the one-shot command stays queued and is delivered
        // to the next view that attaches instead of being lost.
        if (this.hasNotView()) {
            return;
        }

        for (IntroView view : views) {
            view.navigateBack();
        }

        // This runs only after every attached view has handled the call, which lets the strategy
        // keep or remove the command.
        this.viewCommands.afterApply(command);
    }

    public class NavigateBackCommand extends ViewCommand<IntroView> {
        public NavigateBackCommand() {
            // One-shot: navigateBack is applied once and not repeated on reattach.
            super("navigateBack", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(IntroView view) {
            view.navigateBack();
        }
    }

    @Override
    public void showProgress() {
        ShowProgressCommand command = new ShowProgressCommand();
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }

        for (IntroView view : views) {
            view.showProgress();
        }

        this.viewCommands.afterApply(command);
    }

    @Override
    public void setActionEnabled(boolean isVisible) {
        // The flag is stored in the command so the same value reaches views that attach later.
        ShowToolbarCommand command = new ShowToolbarCommand(isVisible);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }

        for (IntroView view : views) {
            view.setActionEnabled(isVisible);
        }

        this.viewCommands.afterApply(command);
    }

    /**
     * Its apply calls setActionEnabled with the stored flag; under AddToEndSingleStrategy a newer
     * command replaces the queued one, so after setActionEnabled(true) then
     * setActionEnabled(false) a newly attached view gets only false.
     */
    public class ShowToolbarCommand extends ViewCommand<IntroView> {
        public final boolean visible;
        public ShowToolbarCommand(boolean visible) {
            super("showToolbar", AddToEndSingleStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(IntroView view) {
            view.setActionEnabled(this.visible);
        }
    }

    /**
     * Shares the "progress" tag with HideProgressCommand and ShowProgressValueCommand, and all
     * three go through ProgressStrategy, which decides how they are kept for replay.
     */
    public class ShowProgressCommand extends ViewCommand<IntroView> {
        public ShowProgressCommand() {
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(IntroView view) {
            view.showProgress();
        }
    }

    @Override
    public void hideProgress() {
        // Goes through the same ProgressStrategy as showProgress, so that strategy sees show and
        // hide requests in the order they were made.
        HideProgressCommand command = new HideProgressCommand();
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }

        for (IntroView view : views) {
            view.hideProgress();
        }

        this.viewCommands.afterApply(command);
    }

    public class HideProgressCommand extends ViewCommand<IntroView> {
        public HideProgressCommand() {
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(IntroView view) {
            view.hideProgress();
        }
    }

    @Override
    public void finishTutorial() {
        // finishTutorial is one-shot here and in IntroView's annotation, so a finished tutorial is
        // not finished again when a view reattaches.
        IntroViewState.FinishTutorialCommand command = new IntroViewState.FinishTutorialCommand();
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }

        for (IntroView view : views) {
            view.finishTutorial();
        }

        this.viewCommands.afterApply(command);

    }

    public class FinishTutorialCommand extends ViewCommand<IntroView> {
        public FinishTutorialCommand() {
            super("finishTutorial", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(IntroView view) {
            view.finishTutorial();
        }
    }

    @Override
    public void showInformation(int titleResId, int messageResId, Function0<Unit> callback) {
        // The command holds the callback until it is applied, so a view that attaches later still
        // gets the same function to invoke.
        ShowInformationCommand command = new ShowInformationCommand(titleResId, messageResId, callback);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }

        for (IntroView view : views) {
            view.showInformation(titleResId, messageResId, callback);
        }

        this.viewCommands.afterApply(command);

    }

    /**
     * One-shot, so the information is shown once; afterApply then drops the command and a
     * reattached view does not show it again.
     */
    public class ShowInformationCommand extends ViewCommand<IntroView> {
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
        public void apply(IntroView view) {
            view.showInformation(this.titleResId, this.messageResId, this.callback);
        }
    }

    @Override
    public void startAnimations() {
        StartAnimationsCommand command = new StartAnimationsCommand();
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }

        for (IntroView view : views) {
            view.startAnimations();
        }

        this.viewCommands.afterApply(command);

    }

    /**
     * AddToEndSingleStrategy keeps at most one StartAnimationsCommand, at the end of the queue, so
     * each reattach starts the animations once more.
     */
    public class StartAnimationsCommand extends ViewCommand<IntroView> {
        public StartAnimationsCommand() {
            super("startAnimations", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(IntroView view) {
            view.startAnimations();
        }
    }

    @Override
    public void showProgressMessage(int messageResId) {
        // The message resource id is stored in the field progressValue and passed back unchanged
        // to showProgressMessage on replay.
        ShowProgressValueCommand command = new ShowProgressValueCommand(messageResId);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }

        for (IntroView view : views) {
            view.showProgressMessage(messageResId);
        }

        this.viewCommands.afterApply(command);

    }

    public class ShowProgressValueCommand extends ViewCommand<IntroView> {
        public final int progressValue;
        public ShowProgressValueCommand(int progressValue) {
            super("progress", ProgressStrategy.class);
            this.progressValue = progressValue;
        }

        @Override
        public void apply(IntroView view) {
            view.showProgressMessage(this.progressValue);
        }
    }

    @Override
    public void showBackAction() {
        // showBackAction is queued as a one-shot HideCurrentAlertCommand, so it reaches a view
        // once and is not replayed.
        HideCurrentAlertCommand command = new HideCurrentAlertCommand();
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }

        for (IntroView view : views) {
            view.showBackAction();
        }

        this.viewCommands.afterApply(command);

    }

    public class HideCurrentAlertCommand extends ViewCommand<IntroView> {
        public HideCurrentAlertCommand() {
            super("hideCurrentAlert", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(IntroView view) {
            view.showBackAction();
        }
    }
}
