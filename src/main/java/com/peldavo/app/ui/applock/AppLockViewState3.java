/*
 * Records each AppLockMainView call made by a presenter and forwards it to the attached views,
 * queuing it through Moxy so that views attaching later get it replayed. Every view method follows
 * one order. It builds a command holding the arguments, passes it to viewCommands.beforeApply so
 * the strategy updates the stored queue, and returns early if no view is attached. Otherwise it
 * calls the same method on each view in views and then calls afterApply. Each nested command's
 * apply repeats that view call on replay, and the tag and strategy class given to its constructor
 * decide what stays queued.
 */
package com.peldavo.app.ui.applock;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.SingleStateStrategy;

import app.strategy.ProgressStrategy;

/**
 * ViewState classes allow you to apply view commands on view attachment automatically to any views in MvpViewAdapter.
 */
public class AppLockViewState3 extends MvpViewState<AppLockMainView> implements AppLockMainView {

   /**
    * ShowCheckScreenCommand  AddToEndSingleStrategy will remove previous command and add latest command to end of the queue
    * */
    public class ShowCheckScreenCommand extends ViewCommand<AppLockMainView> {
        ShowCheckScreenCommand() {
            super("showCheckUI", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(AppLockMainView mvpView) {
            // Replay calls showSetupDone, the same method the live loop in showSetupDone calls, so
            // a view attached later ends in the same state as one attached at the time.
            mvpView.showSetupDone();
        }
    }

    @Override
    public void showSetupDone() {
        ShowCheckScreenCommand command = new ShowCheckScreenCommand();
        // beforeApply runs before the attachment check, so the command is queued even when no view
        // exists. AddToEndSingleStrategy first removes an earlier ShowCheckScreenCommand, so two
        // calls made while detached leave one queued entry.
        viewCommands.beforeApply(command);

        // With no view attached, the return skips both the loop and afterApply; the queued command
        // is applied instead when a view attaches.
        if (hasNotView()) {
            return;
        }
        for (AppLockMainView mvpView : views) {
            mvpView.showSetupDone();
        }

        // afterApply lets the strategy adjust the queue after delivery; under
        // AddToEndSingleStrategy the command stays queued for views that attach later.
        viewCommands.afterApply(command);
    }

    public class ShowSetupScreenCommand extends ViewCommand<AppLockMainView> {
        ShowSetupScreenCommand() {
            // ShowSetupScreenCommand is a different class from ShowCheckScreenCommand, so
            // AddToEndSingleStrategy can keep one of each in the queue, in the order they were
            // last called.
            super("showSetupUI", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(AppLockMainView mvpView) {
            // Replay calls showSetupScreen,
            // matching the live loop below. Keep the two in step.
            mvpView.showSetupScreen();
        }
    }

    @Override
    public void showSetupScreen() {
        ShowSetupScreenCommand command = new ShowSetupScreenCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (AppLockMainView mvpView : views) {
            mvpView.showSetupScreen();
        }

        viewCommands.afterApply(command);
    }

    public class ShowErrorMessageCommand extends ViewCommand<AppLockMainView> {
        /**
         * Arguments are kept for replay; the CharSequence references are stored as given, so
         * replay passes the same objects the presenter passed.
         */
        public final CharSequence title;
        public final CharSequence message;
        public final boolean cancelable;

        ShowErrorMessageCommand(CharSequence title, CharSequence message, boolean cancelable) {
            // The tag "error" and the app's ProgressStrategy are the same ones ClearErrorCommand
            // and ClearStateCommand use; that strategy, not this class, decides which of them stay
            // queued.
            super("error", ProgressStrategy.class);
            this.title = title;
            this.message = message;
            this.cancelable = cancelable;
        }

        @Override
        public void apply(AppLockMainView mvpView) {
            mvpView.showErrorDialog(title, message, cancelable);
        }
    }

    @Override
    public void showErrorDialog(CharSequence title, CharSequence message, boolean cancelable) {
        ShowErrorMessageCommand command = new ShowErrorMessageCommand( title,  message,  cancelable);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (AppLockMainView mvpView : views) {
            mvpView.showErrorDialog( title,  message,  cancelable);
        }

        viewCommands.afterApply(command);
    }

    public class ClearErrorCommand extends ViewCommand<AppLockMainView> {
        ClearErrorCommand() {
            super("error", ProgressStrategy.class);
        }

        @Override
        public void apply(AppLockMainView mvpView) {
            // Replay calls showFaceError, matching the live loop in showFaceError.
            mvpView.showFaceError();
        }
    }

    @Override
    public void showFaceError() {
        ClearErrorCommand command = new ClearErrorCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (AppLockMainView mvpView : views) {
            mvpView.showFaceError();
        }

        viewCommands.afterApply(command);
    }

    public class ShowLockScreenCommand extends ViewCommand<AppLockMainView> {
        /**
         * Kept for replay. With AddToEndSingleStrategy only the newest survives: showLockMethod(a)
         * then showLockMethod(b) with no view attached leaves one command, and the view that
         * attaches shows only b.
         */
        public final AppLockMethod method;
        ShowLockScreenCommand(AppLockMethod method) {
            super("showLockScreen", AddToEndSingleStrategy.class);
            this.method = method;
        }

        @Override
        public void apply(AppLockMainView mvpView) {
            mvpView.showLockMethod(method);
        }
    }

    @Override
    public void showLockMethod(AppLockMethod method) {
        ShowLockScreenCommand command = new ShowLockScreenCommand(method);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (AppLockMainView mvpView : views) {
            mvpView.showLockMethod(method);
        }

        viewCommands.afterApply(command);
    }

    public class DismissCommand extends ViewCommand<AppLockMainView> {
        DismissCommand() {
            // SingleStateStrategy clears every queued command before adding this one. A view
            // attaching after dismiss therefore replays dismiss and then only commands queued
            // after it, none of the earlier screens or errors.
            super("dismiss", SingleStateStrategy.class);
        }

        @Override
        public void apply(AppLockMainView mvpView) {
            mvpView.dismiss();
        }
    }

    @Override
    public void dismiss() {
        DismissCommand command = new DismissCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (AppLockMainView mvpView : views) {
            mvpView.dismiss();
        }

        viewCommands.afterApply(command);
    }

    public class DeactivatedAlertCommand extends ViewCommand<AppLockMainView> {
        DeactivatedAlertCommand() {
            // OneExecutionStateStrategy adds the command at the end of the queue, and afterApply
            // removes it once views have received it; replay calls hideProgress.
            super("showAlertOnActionAppDeactivated", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AppLockMainView mvpView) {
            mvpView.hideProgress();
        }
    }

    @Override
    public void hideProgress() {
        DeactivatedAlertCommand command = new DeactivatedAlertCommand();
        viewCommands.beforeApply(command);

        // Returning here skips afterApply, so the command stays queued, runs once on the next
        // attachment and is removed then.
        if (hasNotView()) {
            return;
        }
        for (AppLockMainView mvpView : views) {
            mvpView.hideProgress();
        }

        viewCommands.afterApply(command);
    }

    public class UpdateRequiredAlertCommand extends ViewCommand<AppLockMainView> {
        UpdateRequiredAlertCommand() {
            // One-execution as above; delivered once, then replay calls showAlertOnActionAppUpdateRequired.
            super("showAlertOnActionAppUpdateRequired", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AppLockMainView mvpView) {
            mvpView.showAlertOnActionAppUpdateRequired();
        }
    }

    @Override
    public void showAlertOnActionAppUpdateRequired() {
        UpdateRequiredAlertCommand command = new UpdateRequiredAlertCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (AppLockMainView mvpView : views) {
            mvpView.showAlertOnActionAppUpdateRequired();
        }

        // Removes the alert command now that attached views have shown it, so a later attachment
        // does not repeat it.
        viewCommands.afterApply(command);
    }

    public class DedupedAlertCommand extends ViewCommand<AppLockMainView> {
        DedupedAlertCommand() {
            // One-execution as above; replay calls showAlertOnActionAppDeduped.
            super("showAlertOnActionAppDeduped", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AppLockMainView mvpView) {
            mvpView.showAlertOnActionAppDeduped();
        }
    }

    @Override
    public void showAlertOnActionAppDeduped() {
        DedupedAlertCommand command = new DedupedAlertCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (AppLockMainView mvpView : views) {
            mvpView.showAlertOnActionAppDeduped();
        }

        viewCommands.afterApply(command);
    }

    public class OfflineAlertCommand extends ViewCommand<AppLockMainView> {
        OfflineAlertCommand() {
            // One-execution as above; replay calls showAlertOnActionAppIsInOffline.
            super("showAlertOnActionAppIsInOffline", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AppLockMainView mvpView) {
            mvpView.showAlertOnActionAppIsInOffline();
        }
    }

    @Override
    public void showAlertOnActionAppIsInOffline() {
        OfflineAlertCommand command = new OfflineAlertCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (AppLockMainView mvpView : views) {
            mvpView.showAlertOnActionAppIsInOffline();
        }

        viewCommands.afterApply(command);
    }

    public class ClearStateCommand extends ViewCommand<AppLockMainView> {
        ClearStateCommand() {
            // Third command with tag "error" and ProgressStrategy; replay calls showPinError.
            super("error", ProgressStrategy.class);
        }

        @Override
        public void apply(AppLockMainView mvpView) {
            mvpView.showPinError();
        }
    }

    @Override
    public void showPinError() {
        ClearStateCommand command= new ClearStateCommand();
        viewCommands.beforeApply( command);

        if (hasNotView()) {
            return;
        }
        for (AppLockMainView mvpView : views) {
            mvpView.showPinError();
        }

        // Reached only when at least one view received showPinError.
        viewCommands.afterApply( command);
    }
}
