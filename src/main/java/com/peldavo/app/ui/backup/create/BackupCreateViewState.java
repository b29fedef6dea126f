/*
 * Records each call made on BackupView as a Moxy view command and forwards it to every attached
 * view, so a view that attaches later can be brought up to date by replaying the stored commands.
 * Every override follows the same order: build the command, pass it to the inherited command queue
 * through beforeApply, return if no view is attached, otherwise call each view and then
 * afterApply. The strategy and tag given to each command decide what stays queued. AddToEndSingle
 * keeps only the newest command per tag, while OneExecution drops a command once it has reached a
 * view.
 */
package com.peldavo.app.ui.backup.create;

import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

import org.joda.time.Instant;

import app.backup.ui.BackupView;

/**
 * The views collection and the viewCommands queue used by every method here are inherited from the
 * alert view state parent, not declared in this class.
 */
public class BackupCreateViewState extends app.alert.AlertViewState<BackupView> implements BackupView {

    @Override
    public void showConnectionState(BackupManager.ConnectionState connectionState) {
        ShowConnectionStateCommand command = new ShowConnectionStateCommand(connectionState);
        // beforeApply runs before the view check so the command is queued even when nothing is
        // attached; moving it below the early return would lose updates made while the view is
        // detached.
        this.viewCommands.beforeApply(command);

        // With no view attached the method returns before afterApply, so a one-shot command like
        // this one stays queued and is delivered when a view attaches.
        if (this.hasNotView()) {
            return;
        }

        for (BackupView view : this.views) {
            view.showConnectionState(connectionState);
        }

        // Under OneExecutionStateStrategy this removes the command again, so a view that attaches
        // later is not shown the same connection state twice.
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showLastSyncDate(Instant lastSyncedDate) {
        SetLastSyncedDateCommand command = new SetLastSyncedDateCommand(lastSyncedDate);
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }

        for (BackupView view : this.views) {
            view.showLastSyncDate(lastSyncedDate);
        }

        this.viewCommands.afterApply(command);
    }

    @Override
    public void showSyncedCount(int totalSize) {
        SetTotalSizeCommand command = new SetTotalSizeCommand(totalSize);
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }

        for (BackupView view : this.views) {
            view.showSyncedCount(totalSize);
        }

        this.viewCommands.afterApply(command);
    }

    @Override
    public void showBackupFile(String email) {
        SetRestoreEmailCommand command = new SetRestoreEmailCommand(email);
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }

        for (BackupView view : this.views) {
            view.showBackupFile(email);
        }

        this.viewCommands.afterApply(command);
    }

    @Override
    public void setAutoBackupEnabled(boolean wifiOnly) {
        // The argument named wifiOnly is passed unchanged to setAutoBackupEnabled and queued under
        // the setWifiOnly tag.
        SetWifiOnlyCommand command = new SetWifiOnlyCommand(wifiOnly);
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }

        for (BackupView view : this.views) {
            view.setAutoBackupEnabled(wifiOnly);
        }

        this.viewCommands.afterApply(command);
    }

    @Override
    public void showBackupStarted() {
        // showBackupStarted is queued under the showDeleteBackupDialog tag with the one-shot
        // strategy, so an attached view gets it once and a later attach does not repeat it.
        ShowDeleteBackupDialogCommand command = new ShowDeleteBackupDialogCommand();
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }

        for (BackupView view : this.views) {
            view.showBackupStarted();
        }

        this.viewCommands.afterApply(command);
    }

    @Override
    public void showError(BackupError status) {
        ShowBackupErrorStatusCommand command = new ShowBackupErrorStatusCommand(status);
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }

        for (BackupView view : this.views) {
            view.showError(status);
        }

        this.viewCommands.afterApply(command);
    }

    @Override
    public void showProgress(Float progressFraction, Integer currentSize, Integer totalSize) {
        // The boxed arguments are stored as given, null included, and replayed to views without
        // any check.
        ShowStatusProgressCommand command = new ShowStatusProgressCommand(progressFraction, currentSize, totalSize);
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }

        for (BackupView view : this.views) {
            view.showProgress(progressFraction, currentSize, totalSize);
        }

        this.viewCommands.afterApply(command);
    }

    @Override
    public void showIdle() {
        ShowStatusCommand command = new ShowStatusCommand();
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }

        for (BackupView view : this.views) {
            view.showIdle();
        }

        this.viewCommands.afterApply(command);
    }

    public class ShowBackupErrorStatusCommand extends ViewCommand<BackupView> {
        public final BackupError status;

        ShowBackupErrorStatusCommand(BackupError status) {
            // Error, idle and progress commands all share the Status tag, so queuing any one of
            // them replaces whichever of the three was stored before.
            super("Status", AddToEndSingleStrategy.class);
            this.status = status;
        }

        @Override
        public void apply(BackupView view) {
            view.showError(this.status);
        }
    }

    /**
     * Carries no data; applying it calls showIdle, and through the shared Status tag it clears a
     * stored error or progress from the replay queue.
     */
    public class ShowStatusCommand extends ViewCommand<BackupView> {
        ShowStatusCommand() {
            super("Status", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(BackupView view) {
            view.showIdle();
        }
    }

    /**
     * Example: showProgress(0.5f, 5, 10) followed by showError(e) leaves only the error command
     * under Status, so a view attaching afterwards shows the error and never the half-way
     * progress.
     */
    public class ShowStatusProgressCommand extends ViewCommand<BackupView> {
        public final Float progressFraction;
        public final Integer currentSize;
        public final Integer totalSize;

        ShowStatusProgressCommand(Float progressFraction,
                                         Integer currentSize,
                                         Integer totalSize) {
            super("Status", AddToEndSingleStrategy.class);
            this.progressFraction = progressFraction;
            this.currentSize = currentSize;
            this.totalSize = totalSize;
        }

        @Override
        public void apply(BackupView view) {
            view.showProgress(this.progressFraction, this.currentSize, this.totalSize);
        }
    }

    public class ShowDeleteBackupDialogCommand extends ViewCommand<BackupView> {
        ShowDeleteBackupDialogCommand() {
            super("showDeleteBackupDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(BackupView view) {
            view.showBackupStarted();
        }
    }

    public class SetLastSyncedDateCommand extends ViewCommand<BackupView> {
        public final Instant lastSyncedDate;

        SetLastSyncedDateCommand(Instant lastSyncedDate) {
            // Has its own tag, so repeated calls keep only the newest date for replay without
            // touching the Status commands.
            super("setLastSyncedDate", AddToEndSingleStrategy.class);
            this.lastSyncedDate = lastSyncedDate;
        }

        @Override
        public void apply(BackupView view) {
            view.showLastSyncDate(this.lastSyncedDate);
        }
    }

    public class SetTotalSizeCommand extends ViewCommand<BackupView> {
        /**
         * Holds the int passed to showSyncedCount and hands the same value back to showSyncedCount
         * when replayed.
         */
        public final int totalSize;

        SetTotalSizeCommand(int totalSize) {
            super("setTotalSize", AddToEndSingleStrategy.class);
            this.totalSize = totalSize;
        }

        @Override
        public void apply(BackupView view) {
            view.showSyncedCount(this.totalSize);
        }
    }

    public class ShowConnectionStateCommand extends ViewCommand<BackupView> {
        public final BackupManager.ConnectionState connectionState;

        ShowConnectionStateCommand(BackupManager.ConnectionState connectionState) {
            // One-shot strategy: a connection state that already reached a view is dropped, while
            // one queued with no view attached is delivered on the next attach.
            super("showConnectionState", OneExecutionStateStrategy.class);
            this.connectionState = connectionState;
        }

        @Override
        public void apply(BackupView view) {
            view.showConnectionState(this.connectionState);
        }
    }

    public class SetRestoreEmailCommand extends ViewCommand<BackupView> {
        public final String email;

        SetRestoreEmailCommand(String email) {
            // Holds the string given to showBackupFile; the setRestoreEmail tag keeps only the
            // latest value for replay.
            super("setRestoreEmail", AddToEndSingleStrategy.class);
            this.email = email;
        }

        @Override
        public void apply(BackupView view) {
            view.showBackupFile(this.email);
        }
    }

    public class SetWifiOnlyCommand extends ViewCommand<BackupView> {
        public final boolean wifiOnly;

        SetWifiOnlyCommand(boolean wifiOnly) {
            // Replays the stored flag through setAutoBackupEnabled; a newer call replaces it under
            // the setWifiOnly tag.
            super("setWifiOnly", AddToEndSingleStrategy.class);
            this.wifiOnly = wifiOnly;
        }

        @Override
        public void apply(BackupView view) {
            view.setAutoBackupEnabled(this.wifiOnly);
        }
    }

}
