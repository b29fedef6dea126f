/*
 * Records each call made on the app-lock settings view as a Moxy command and forwards it to every
 * attached view, so that a view attaching later can be brought up to date by replaying the queued
 * commands. Each interface method builds a command holding its arguments and passes it to
 * viewCommands.beforeApply so the command's strategy can queue it. If at least one view is
 * attached, the method then calls the same method on each view and lets the strategy react through
 * afterApply. The nested command classes replay the stored arguments in apply, and the tag and
 * strategy class each passes to its superclass decide how long it stays queued.
 */
package com.peldavo.app.ui.settings;

import com.peldavo.app.ui.applock.AppLockMethod;
import com.peldavo.core.analytics.ErrorMessage;

import java.util.Set;

import kotlin.jvm.functions.Function0;
import com.peldavo.app.ui.applock.ProgressErrorViewState;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import kotlin.Unit;
import app.strategy.ProgressStrategy;

/**
 * The views collection, hasNotView and viewCommands used by every method come from Moxy's
 * MvpViewState, reached here through ProgressErrorViewState typed to AppLockSettingsView.
 */
public class SettingsViewState extends ProgressErrorViewState<AppLockSettingsView> implements AppLockSettingsView {

    @Override
    public void showAllowedMethods(Set<? extends AppLockMethod> methods) {
        // The command keeps the methods set by reference rather than copying it, so a replay
        // passes whatever that set holds at replay time. Under AddToEndSingleStrategy a newer call
        // replaces the queued one, so a late view sees only the last set.
        ShowAppLockMethodsCommand command = new ShowAppLockMethodsCommand(methods);
        // beforeApply runs first and regardless of attached views, so the call is queued even when
        // the screen is detached and can be replayed once a view attaches.
        this.viewCommands.beforeApply(command);

        // With no view attached the method returns before afterApply, leaving the queued command
        // for the strategy to deliver on the next attach instead of treating it as already
        // executed.
        if (this.hasNotView()) {
            return;
        }

        // Attached views receive the call directly here, while the command object is only stored
        // for replay and is not applied to them.
        for (AppLockSettingsView view : this.views) {
            view.showAllowedMethods(methods);
        }

        // afterApply comes only after every attached view was called, so the strategy can drop or
        // keep the command knowing it has now executed.
        this.viewCommands.afterApply(command);
    }

    @Override
    public void onPinSaved() {
        // onPinSaved is recorded as ConfirmDeleteCommand, whose apply calls onPinSaved again.
        // Because that command uses AddToEndSingleStrategy, it stays queued after running and is
        // replayed to each newly attached view.
        ConfirmDeleteCommand command = new ConfirmDeleteCommand();
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }

        for (AppLockSettingsView view : this.views) {
            view.onPinSaved();
        }

        this.viewCommands.afterApply(command);
    }

    @Override
    public void showAlertOnActionAppIsInOffline() {
        // AlertAppOfflineCommand uses OneExecutionStateStrategy, so the alert is shown once: it
        // waits in the queue while no view is attached and is removed after it runs.
        AlertAppOfflineCommand command = new AlertAppOfflineCommand();
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }

        for (AppLockSettingsView view : this.views) {
            view.showAlertOnActionAppIsInOffline();
        }

        this.viewCommands.afterApply(command);
    }

    @Override
    public void showStringError(String arg, String arg2, boolean modal, Boolean ok2, Function0<Unit> action, Integer clock, Function0<Unit> onRetry, Function0<Unit> onCancel, ErrorMessage message) {
        // All nine arguments, including the three callbacks and the ErrorMessage, are captured so
        // that a queued error shows with its callbacks intact on a later attach.
        ShowErrorTextCommand command = new ShowErrorTextCommand(arg, arg2, modal, ok2, action, clock, onRetry, onCancel, message);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }
        for (AppLockSettingsView view : this.views) {
            view.showStringError(arg, arg2, modal, ok2, action, clock, onRetry, onCancel, message);
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showMessage(String lockTime) {
        // ShowAutoLockTimeCommand stores lockTime, so the last value passed to showMessage is what
        // a reattached view receives.
        final ShowAutoLockTimeCommand command = new ShowAutoLockTimeCommand(lockTime);
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }

        for (final AppLockSettingsView view : this.views) {
            view.showMessage(lockTime);
        }

        this.viewCommands.afterApply(command);
    }

    @Override
    public void setBiometricEnabled(boolean available) {
        // Recorded with AddToEndSingleStrategy, so only the latest flag survives view recreation:
        // for example, calls with true and then false leave only the false command queued.
        SetFingerprintAvailableCommand command = new SetFingerprintAvailableCommand(available);
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }

        for (AppLockSettingsView view : this.views) {
            view.setBiometricEnabled(available);
        }

        this.viewCommands.afterApply(command);
    }

    @Override
    public void showSuccess() {
        // showSuccess is stored as ConfirmDeleteDeactivatedCommand under AddToEndSingleStrategy,
        // so it is replayed on every attach rather than shown once.
        ConfirmDeleteDeactivatedCommand command = new ConfirmDeleteDeactivatedCommand();
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }
        for (AppLockSettingsView view : this.views) {
            view.showSuccess();
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showAlertOnActionAppDeduped() {
        // One-shot like the other alerts, so a view recreated after this ran will not show it
        // again.
        AlertDedupedCommand command = new AlertDedupedCommand();
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }
        for (AppLockSettingsView view : this.views) {
            view.showAlertOnActionAppDeduped();
        }

        this.viewCommands.afterApply(command);
    }

    @Override
    public void showCodeError(int arg, Integer clock, boolean modal, Boolean ok2, Function0<Unit> action, Integer clock2, Function0<Unit> onRetry, Function0<Unit> onCancel, ErrorMessage message) {
        // clock is carried as the field arg2 and clock2 as arg3, and apply passes them back in
        // that same order, so the view receives both integers in their original positions.
        ShowErrorCodeCommand command = new ShowErrorCodeCommand(arg, clock, modal, ok2, action, clock2, onRetry, onCancel, message);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }
        for (AppLockSettingsView view : this.views) {
            view.showCodeError(arg, clock, modal, ok2, action, clock2, onRetry, onCancel, message);
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void hideProgress() {
        // hideProgress is recorded as AlertDeactivatedCommand with tag
        // showAlertOnActionAppDeactivated under OneExecutionStateStrategy. It therefore runs once,
        // on the current views or on the next one to attach.
        AlertDeactivatedCommand command = new AlertDeactivatedCommand();
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }

        for (AppLockSettingsView view : this.views) {
            view.hideProgress();
        }

        this.viewCommands.afterApply(command);
    }

    @Override
    public void hideProgressIndicator() {
        // The command built here is ShowProgressCommand, whose apply calls hideProgressIndicator.
        // It shares the tag progress and ProgressStrategy with the command built in
        // showProgressIndicator, so that strategy sees both calls under one tag.
        ShowProgressCommand command = new ShowProgressCommand();
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }
        for (AppLockSettingsView view : this.views) {
            view.hideProgressIndicator();
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showProgressIndicator() {
        // HideProgressCommand's apply calls showProgressIndicator, using the same tag and strategy
        // as the command built in hideProgressIndicator.
        HideProgressCommand command = new HideProgressCommand();
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }
        for (AppLockSettingsView view : this.views) {
            view.showProgressIndicator();
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showInformation(int param, int modalParam, Function0<Unit> action) {
        // The three values are replayed once under OneExecutionStateStrategy, and action is kept
        // in the command field named modal.
        ShowInformationCommand command = new ShowInformationCommand(param, modalParam, action);
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }

        for (AppLockSettingsView view : this.views) {
            view.showInformation(param, modalParam, action);
        }

        this.viewCommands.afterApply(command);
    }

    @Override
    public void showException(Throwable throwable) {
        // ShowErrorCommand shares the tag showError with the other three error commands, and all
        // four use OneExecutionStateStrategy, so each error is delivered a single time.
        ShowErrorCommand command = new ShowErrorCommand(throwable);
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }

        for (AppLockSettingsView view : this.views) {
            view.showException(throwable);
        }

        this.viewCommands.afterApply(command);
    }

    @Override
    public void showError() {
        // showError is stored as SetDeleteButtonDeactivatedCommand under AddToEndSingleStrategy,
        // so the call keeps being replayed to views that attach later.
        SetDeleteButtonDeactivatedCommand command = new SetDeleteButtonDeactivatedCommand();
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }


        for (AppLockSettingsView view : this.views) {
            view.showError();
        }

        this.viewCommands.afterApply(command);
    }

    @Override
    public void showAlertOnActionAppUpdateRequired() {
        AlertUpdateRequiredCommand command = new AlertUpdateRequiredCommand();
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }

        for (AppLockSettingsView view : this.views) {
            view.showAlertOnActionAppUpdateRequired();
        }

        this.viewCommands.afterApply(command);
    }

    @Override
    public void finishFlow() {
        // finishFlow is stored as AskAddFingerprintCommand under OneExecutionStateStrategy, so a
        // view recreated after it ran does not receive finishFlow a second time.
        AskAddFingerprintCommand command = new AskAddFingerprintCommand();
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }

        for (AppLockSettingsView view : this.views) {
            view.finishFlow();
        }

        this.viewCommands.afterApply(command);
    }

    @Override
    public void closeScreen() {
        // closeScreen is stored as ScanFingerprintCommand under OneExecutionStateStrategy. If no
        // view is attached, the close waits in the queue and runs once on the next attach.
        ScanFingerprintCommand command = new ScanFingerprintCommand();
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }

        for (AppLockSettingsView view : this.views) {
            view.closeScreen();
        }

        this.viewCommands.afterApply(command);
    }

    @Override
    public void showThrowableError(Throwable throwable, boolean modal, Boolean ok2, Function0<Unit> action, Integer clock, Function0<Unit> onRetry, Function0<Unit> onCancel, ErrorMessage message) {
        // ShowErrorDialogCommand keeps the throwable and the same dialog options as the text and
        // code variants, with a single Integer where showCodeError takes two.
        ShowErrorDialogCommand command = new ShowErrorDialogCommand(throwable, modal, ok2, action, clock, onRetry, onCancel, message);
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }

        for (AppLockSettingsView view : this.views) {
            view.showThrowableError(throwable, modal, ok2, action, clock, onRetry, onCancel, message);
        }

        this.viewCommands.afterApply(command);
    }

    /**
     * Moxy calls apply on a view when it replays the queue. With OneExecutionStateStrategy the
     * command is removed from the queue after it has run once.
     */
    public class AlertAppOfflineCommand extends ViewCommand<AppLockSettingsView> {
        AlertAppOfflineCommand() {
            super("showAlertOnActionAppIsInOffline", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AppLockSettingsView view) {
            view.showAlertOnActionAppIsInOffline();
        }
    }

    /**
     * The tag string here matches the view method name, unlike some commands below whose tag and
     * replayed method differ.
     */
    public class AlertDedupedCommand extends ViewCommand<AppLockSettingsView> {
        AlertDedupedCommand() {
            super("showAlertOnActionAppDeduped", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AppLockSettingsView view) {
            view.showAlertOnActionAppDeduped();
        }
    }

    public class AlertUpdateRequiredCommand extends ViewCommand<AppLockSettingsView> {
        AlertUpdateRequiredCommand() {
            super("showAlertOnActionAppUpdateRequired", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AppLockSettingsView view) {
            view.showAlertOnActionAppUpdateRequired();
        }
    }

    public class AlertDeactivatedCommand extends ViewCommand<AppLockSettingsView> {
        AlertDeactivatedCommand() {
            super("showAlertOnActionAppDeactivated", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AppLockSettingsView view) {
            view.hideProgress();
        }
    }

    /**
     * Both progress commands hand the tag progress and ProgressStrategy to ViewCommand, so
     * whatever that strategy does with a tag applies to show and hide calls alike.
     */
    public class ShowProgressCommand extends ViewCommand<AppLockSettingsView> {
        ShowProgressCommand() {
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(AppLockSettingsView view) {
            view.hideProgressIndicator();
        }
    }

    public class HideProgressCommand extends ViewCommand<AppLockSettingsView> {
        HideProgressCommand() {
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(AppLockSettingsView view) {
            view.showProgressIndicator();
        }
    }

    /**
     * The constructor parameter action is stored in the field modal, and apply passes param,
     * modalParam and modal back in the view's parameter order.
     */
    public class ShowInformationCommand extends ViewCommand<AppLockSettingsView> {
        public final Function0<Unit> modal;
        public final int modalParam;
        public final int param;

        ShowInformationCommand(int param, int modalParam, Function0<Unit> action) {
            super("showInformation", OneExecutionStateStrategy.class);
            this.modal = action;
            this.param = param;
            this.modalParam = modalParam;
        }

        @Override
        public void apply(AppLockSettingsView view) {
            view.showInformation(this.param, this.modalParam, this.modal);
        }
    }

    /**
     * The field declaration order differs from the constructor order, but apply restores the
     * original argument order. Adding a parameter means changing the constructor, the fields and
     * apply together.
     */
    public class ShowErrorCodeCommand extends ViewCommand<AppLockSettingsView> {
        public final int arg;
        public final Integer arg2;
        public final Integer arg3;
        public final Boolean back;
        public final boolean modal;
        public final Function0<Unit> modalAction;
        public final Function0<Unit> onCancel;
        public final Function0<Unit> onRetry;
        public final ErrorMessage origin;

        ShowErrorCodeCommand(int arg, Integer clock, boolean modal, Boolean ok2, Function0<Unit> action, Integer clock2, Function0<Unit> onRetry, Function0<Unit> onCancel, ErrorMessage message) {
            super("showError", OneExecutionStateStrategy.class);
            this.arg = arg;
            this.arg2 = clock;
            this.modal = modal;
            this.back = ok2;
            this.modalAction = action;
            this.arg3 = clock2;
            this.onRetry = onRetry;
            this.onCancel = onCancel;
            this.origin = message;
        }

        @Override
        public void apply(AppLockSettingsView view) {
            view.showCodeError(this.arg, this.arg2, this.modal, this.back, this.modalAction, this.arg3, this.onRetry, this.onCancel, this.origin);
        }
    }

    /**
     * Mirrors ShowErrorCodeCommand but with two strings in place of the int and the first Integer,
     * and it uses the same showError tag.
     */
    public class ShowErrorTextCommand extends ViewCommand<AppLockSettingsView> {
        public final String arg;
        public final String arg2;
        public final Integer arg3;
        public final Boolean back;
        public final boolean modal;
        public final Function0<Unit> modalAction;
        public final Function0<Unit> onCancel;
        public final Function0<Unit> onRetry;
        public final ErrorMessage origin;

        ShowErrorTextCommand(String arg, String arg2, boolean modal, Boolean ok2, Function0<Unit> action, Integer clock, Function0<Unit> onRetry, Function0<Unit> onCancel, ErrorMessage message) {
            super("showError", OneExecutionStateStrategy.class);
            this.arg = arg;
            this.arg2 = arg2;
            this.modal = modal;
            this.back = ok2;
            this.modalAction = action;
            this.arg3 = clock;
            this.onRetry = onRetry;
            this.onCancel = onCancel;
            this.origin = message;
        }

        @Override
        public void apply(AppLockSettingsView view) {
            view.showStringError(this.arg, this.arg2, this.modal, this.back, this.modalAction, this.arg3, this.onRetry, this.onCancel, this.origin);
        }
    }

    /**
     * The throwable goes into arg and the single Integer into arg2, and apply restores the
     * showThrowableError parameter order.
     */
    public class ShowErrorDialogCommand extends ViewCommand<AppLockSettingsView> {
        public final Throwable arg;
        public final Integer arg2;
        public final Boolean back;
        public final boolean modal;
        public final Function0<Unit> modalAction;
        public final Function0<Unit> onCancel;
        public final Function0<Unit> onRetry;
        public final ErrorMessage origin;

        ShowErrorDialogCommand(Throwable throwable, boolean modal, Boolean ok2, Function0<Unit> action, Integer clock, Function0<Unit> onRetry, Function0<Unit> onCancel, ErrorMessage message) {
            super("showError", OneExecutionStateStrategy.class);
            this.arg = throwable;
            this.modal = modal;
            this.back = ok2;
            this.modalAction = action;
            this.arg2 = clock;
            this.onRetry = onRetry;
            this.onCancel = onCancel;
            this.origin = message;
        }

        @Override
        public void apply(AppLockSettingsView view) {
            view.showThrowableError(this.arg, this.modal, this.back, this.modalAction, this.arg2, this.onRetry, this.onCancel, this.origin);
        }
    }

    /**
     * Keeps only the throwable, since showException takes no dialog options or callbacks.
     */
    public class ShowErrorCommand extends ViewCommand<AppLockSettingsView> {
        public final Throwable argument;

        ShowErrorCommand(Throwable throwable) {
            super("showError", OneExecutionStateStrategy.class);
            this.argument = throwable;
        }

        @Override
        public void apply(AppLockSettingsView view) {
            view.showException(this.argument);
        }
    }

    /**
     * AddToEndSingleStrategy removes an earlier queued command of the same class before adding
     * this one, so at most one stays in the queue. That one is replayed on every attach.
     */
    public class SetDeleteButtonDeactivatedCommand extends ViewCommand<AppLockSettingsView> {
        SetDeleteButtonDeactivatedCommand() {
            super("setDeleteButtonTextDeactivated", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(AppLockSettingsView view) {
            view.showError();
        }
    }

    /**
     * Replayed as showSuccess, and it stays queued after it runs, unlike the one-shot commands.
     */
    public class ConfirmDeleteDeactivatedCommand extends ViewCommand<AppLockSettingsView> {
        ConfirmDeleteDeactivatedCommand() {
            super("showConfirmDeleteDeactivatedDialog", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(AppLockSettingsView view) {
            view.showSuccess();
        }
    }

    public class ConfirmDeleteCommand extends ViewCommand<AppLockSettingsView> {
        ConfirmDeleteCommand() {
            super("showConfirmDeleteDialog", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(AppLockSettingsView view) {
            view.onPinSaved();
        }
    }

    public class ScanFingerprintCommand extends ViewCommand<AppLockSettingsView> {
        ScanFingerprintCommand() {
            super("scanFingerprint", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AppLockSettingsView view) {
            view.closeScreen();
        }
    }

    /**
     * Holding only the latest set means a view attached late receives only the most recent methods
     * list.
     */
    public class ShowAppLockMethodsCommand extends ViewCommand<AppLockSettingsView> {
        public final Set<? extends AppLockMethod> methods;

        ShowAppLockMethodsCommand(Set<? extends AppLockMethod> methods) {
            super("showAppLockMethods", AddToEndSingleStrategy.class);
            this.methods = methods;
        }

        @Override
        public void apply(AppLockSettingsView view) {
            view.showAllowedMethods(methods);
        }
    }

    /**
     * apply replays showMessage with the stored lockTime on each attach.
     */
    public class ShowAutoLockTimeCommand extends ViewCommand<AppLockSettingsView> {
        public final String lockTime;

        ShowAutoLockTimeCommand(String lockTime) {
            super("showAutoLockTime", AddToEndSingleStrategy.class);
            this.lockTime = lockTime;
        }

        @Override
        public void apply(AppLockSettingsView view) {
            view.showMessage(lockTime);
        }
    }

    /**
     * The stored flag is replayed through setBiometricEnabled on each attach until a newer call
     * replaces it.
     */
    public class SetFingerprintAvailableCommand extends ViewCommand<AppLockSettingsView> {
        public final boolean available;

        SetFingerprintAvailableCommand(boolean available) {
            super("setFingerprintAvailable", AddToEndSingleStrategy.class);
            this.available = available;
        }

        @Override
        public void apply(AppLockSettingsView view) {
            view.setBiometricEnabled(available);
        }
    }

    /**
     * The tag is askToAddFingerprint, and apply calls finishFlow once before the command is
     * removed.
     */
    public class AskAddFingerprintCommand extends ViewCommand<AppLockSettingsView> {
        AskAddFingerprintCommand() {
            super("askToAddFingerprint", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AppLockSettingsView view) {
            view.finishFlow();
        }
    }

}
