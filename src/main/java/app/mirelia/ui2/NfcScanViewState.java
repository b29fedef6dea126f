/*
 * Mirrors every NfcScanView call into Moxy's command queue and onto the attached views, so a
 * presenter can drive the NFC scanning screen whether or not a view is attached. Each public
 * method builds a nested ViewCommand with a tag and a strategy, queues it with beforeApply, sends
 * the call to every attached view, and then calls afterApply. Most commands use
 * OneExecutionStateStrategy, so they reach views once and are not replayed. setActionEnabled is
 * the only AddToEndSingleStrategy command, and the three progress commands share the "progress"
 * tag under ProgressStrategy.
 */
package app.mirelia.ui2;

import kotlin.jvm.functions.Function0;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import app.strategy.ProgressStrategy;
import kotlin.Unit;

/**
 * views and viewCommands come from MvpViewState; this class keeps no fields of its own beyond the
 * commands it creates.
 */
public class NfcScanViewState extends MvpViewState<NfcScanView> implements NfcScanView {

    public class RegisterToNfcTagsCommand extends ViewCommand<NfcScanView> {
        public RegisterToNfcTagsCommand() {
            // Registration is one-shot: if it is requested while no view is attached, the command
            // waits in the queue and runs on the next attach, but replay does not register a view
            // that reattaches later.
            super("registerToNfcTags", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(NfcScanView view) {
            view.registerToNfcTags();
        }
    }

    @Override
    public void registerToNfcTags() {
        RegisterToNfcTagsCommand command = new RegisterToNfcTagsCommand();
        viewCommands.beforeApply(command);
        // With no view attached, afterApply is skipped and the command stays queued for the next
        // attach; with a view attached, afterApply removes it.
        if (hasNotView()) {
            return;
        }

        // Every attached view gets the call, in the order that views iterates.
        for (NfcScanView view : views) {
            view.registerToNfcTags();
        }

        viewCommands.afterApply(command);
    }

    public class SetStateTextCommand extends ViewCommand<NfcScanView> {
        public final int stateTextId;

        public SetStateTextCommand(int stateTextId) {
            // State text changes are one-shot too, so the last state text is not replayed from
            // this queue to a reattached view.
            super("setStateText", OneExecutionStateStrategy.class);
            this.stateTextId = stateTextId;
        }

        @Override
        public void apply(NfcScanView view) {
            view.setStateText(stateTextId);
        }
    }

    @Override
    public void setStateText(int stateTextId) {
        SetStateTextCommand command = new SetStateTextCommand(stateTextId);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }

        for (NfcScanView view : views) {
            view.setStateText(stateTextId);
        }

        viewCommands.afterApply(command);
    }

    public class SetReadingProgressCommand extends ViewCommand<NfcScanView> {
        public final float progress;

        public SetReadingProgressCommand(float progress) {
            super("setReadingProgress", OneExecutionStateStrategy.class);
            // The progress float is passed through unchanged, with no range check here; being
            // one-shot, it is not replayed to a view that reattaches.
            this.progress = progress;
        }

        @Override
        public void apply(NfcScanView view) {
            view.setReadingProgress(progress);
        }
    }

    @Override
    public void setReadingProgress(float progress) {
        SetReadingProgressCommand command = new SetReadingProgressCommand(progress);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }

        for (NfcScanView view : views) {
            view.setReadingProgress(progress);
        }

        viewCommands.afterApply(command);
    }

    public class NavigateBackCommand extends ViewCommand<NfcScanView> {
        public NavigateBackCommand() {
            // Replays showBackAction under the tag "showBackAction"; in this class navigateBack
            // goes through HideCurrentAlertCommand instead.
            super("showBackAction", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(NfcScanView view) {
            view.showBackAction();
        }
    }

    @Override
    public void showBackAction() {
        NavigateBackCommand command = new NavigateBackCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }

        for (NfcScanView view : views) {
            view.showBackAction();
        }

        viewCommands.afterApply(command);
    }

    public class ShowProgressCommand extends ViewCommand<NfcScanView> {
        public ShowProgressCommand() {
            // Shares the "progress" tag with ShowSpinnerCommand and ShowProgressValueCommand, and
            // ProgressStrategy decides how those three interact in the queue.
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(NfcScanView view) {
            view.showProgress();
        }
    }

    @Override
    public void showProgress() {
        ShowProgressCommand command = new ShowProgressCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }

        for (NfcScanView view : views) {
            view.showProgress();
        }

        viewCommands.afterApply(command);
    }

    public class SetDotsProgressVisibleCommand extends ViewCommand<NfcScanView> {
        public final boolean visible;

        public SetDotsProgressVisibleCommand(boolean visible) {
            // The dots and pulse visibility commands each carry one boolean and are one-shot, so
            // replay on reattach does not restore their visibility.
            super("setDotsProgressVisible", OneExecutionStateStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(NfcScanView view) {
            view.setDotsProgressVisible(visible);
        }
    }

    @Override
    public void setDotsProgressVisible(boolean visible) {
        SetDotsProgressVisibleCommand command = new SetDotsProgressVisibleCommand(visible);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }

        for (NfcScanView view : views) {
            view.setDotsProgressVisible(visible);
        }

        viewCommands.afterApply(command);
    }

    public class CloseActivityCommand extends ViewCommand<NfcScanView> {
        public CloseActivityCommand() {
            // Closing is one-shot, so a close requested while no view is attached runs on the next
            // attach and is not repeated afterwards.
            super("closeActivity", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(NfcScanView view) {
            view.closeActivity();
        }
    }

    @Override
    public void closeActivity() {
        CloseActivityCommand command = new CloseActivityCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }

        for (NfcScanView view : views) {
            view.closeActivity();
        }

        viewCommands.afterApply(command);
    }

    public class ShowToolbarCommand extends ViewCommand<NfcScanView> {
        public final boolean visible;

        public ShowToolbarCommand(boolean visible) {
            // The only AddToEndSingleStrategy command here: the latest setActionEnabled value
            // stays queued under "setActionEnabled" and is replayed to each view that attaches;
            // for example, true then false leaves only false queued.
            super("setActionEnabled", AddToEndSingleStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(NfcScanView view) {
            view.setActionEnabled(visible);
        }
    }

    @Override
    public void setActionEnabled(boolean enabled) {
        ShowToolbarCommand command = new ShowToolbarCommand(enabled);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }

        for (NfcScanView view : views) {
            view.setActionEnabled(enabled);
        }

        viewCommands.afterApply(command);
    }

    public class ShowSpinnerCommand extends ViewCommand<NfcScanView> {
        public ShowSpinnerCommand() {
            // Replays hideProgress on the shared "progress" tag.
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(NfcScanView view) {
            view.hideProgress();
        }
    }

    @Override
    public void hideProgress() {
        ShowSpinnerCommand command = new ShowSpinnerCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }

        for (NfcScanView view : views) {
            view.hideProgress();
        }

        viewCommands.afterApply(command);
    }

    public class ShowInformationCommand extends ViewCommand<NfcScanView> {
        public final int titleId;
        public final int messageId;
        public final Function0<Unit> onDismiss;

        public ShowInformationCommand(int titleId, int messageId, Function0<Unit> onDismiss) {
            // Keeps the title and message ids and the onDismiss callback until applied, then
            // passes them to the view unchanged.
            super("showInformation", OneExecutionStateStrategy.class);
            this.titleId = titleId;
            this.messageId = messageId;
            this.onDismiss = onDismiss;
        }

        @Override
        public void apply(NfcScanView view) {
            view.showInformation(titleId, messageId, onDismiss);
        }
    }

    @Override
    public void showInformation(int titleId, int messageId, Function0<Unit> onDismiss) {
        ShowInformationCommand command = new ShowInformationCommand(titleId, messageId, onDismiss);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }

        for (NfcScanView view : views) {
            view.showInformation(titleId, messageId, onDismiss);
        }

        viewCommands.afterApply(command);
    }

    public class SetSuccessCommand extends ViewCommand<NfcScanView> {
        public SetSuccessCommand() {
            // setSuccess and setReadingError take no arguments; each result is shown once and is
            // not replayed to a reattached view.
            super("setSuccess", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(NfcScanView view) {
            view.setSuccess();
        }
    }

    @Override
    public void setSuccess() {
        SetSuccessCommand command = new SetSuccessCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }

        for (NfcScanView view : views) {
            view.setSuccess();
        }

        viewCommands.afterApply(command);
    }

    public class SetReadingErrorCommand extends ViewCommand<NfcScanView> {
        public SetReadingErrorCommand() {
            super("setReadingError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(NfcScanView view) {
            view.setReadingError();
        }
    }

    @Override
    public void setReadingError() {
        SetReadingErrorCommand command = new SetReadingErrorCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }

        for (NfcScanView view : views) {
            view.setReadingError();
        }

        viewCommands.afterApply(command);
    }

    public class SetPulseAnimationVisibleCommand extends ViewCommand<NfcScanView> {
        public final boolean visible;

        public SetPulseAnimationVisibleCommand(boolean visible) {
            super("setPulseAnimationVisible", OneExecutionStateStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(NfcScanView view) {
            view.setPulseAnimationVisible(visible);
        }
    }

    @Override
    public void setPulseAnimationVisible(boolean visible) {
        SetPulseAnimationVisibleCommand command = new SetPulseAnimationVisibleCommand(visible);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }

        for (NfcScanView view : views) {
            view.setPulseAnimationVisible(visible);
        }

        viewCommands.afterApply(command);
    }

    public class ShowProgressValueCommand extends ViewCommand<NfcScanView> {
        public final int progressValue;

        public ShowProgressValueCommand(int progressValue) {
            // Replays showProgressMessage with the int value on the shared "progress" tag.
            super("progress", ProgressStrategy.class);
            this.progressValue = progressValue;
        }

        @Override
        public void apply(NfcScanView view) {
            view.showProgressMessage(progressValue);
        }
    }

    @Override
    public void showProgressMessage(int progressValue) {
        ShowProgressValueCommand command = new ShowProgressValueCommand(progressValue);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }

        for (NfcScanView view : views) {
            view.showProgressMessage(progressValue);
        }

        viewCommands.afterApply(command);
    }

    public class HideCurrentAlertCommand extends ViewCommand<NfcScanView> {
        public HideCurrentAlertCommand() {
            // Replays navigateBack under the tag "navigateBack"; it takes no arguments.
            super("navigateBack", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(NfcScanView view) {
            view.navigateBack();
        }
    }

    @Override
    public void navigateBack() {
        HideCurrentAlertCommand command = new HideCurrentAlertCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }

        for (NfcScanView view : views) {
            view.navigateBack();
        }

        viewCommands.afterApply(command);
    }

    public class OpenNfcNotEnabledDialogCommand extends ViewCommand<NfcScanView> {
        public OpenNfcNotEnabledDialogCommand() {
            // The NFC-not-enabled dialog opens once per call, and a reattach does not reopen it.
            super("openNfcNotEnabledDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(NfcScanView view) {
            view.openNfcNotEnabledDialog();
        }
    }

    @Override
    public void openNfcNotEnabledDialog() {
        OpenNfcNotEnabledDialogCommand command = new OpenNfcNotEnabledDialogCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }

        for (NfcScanView view : views) {
            view.openNfcNotEnabledDialog();
        }

        viewCommands.afterApply(command);
    }

    public class UnregisterFromNfcTagsCommand extends ViewCommand<NfcScanView> {
        public UnregisterFromNfcTagsCommand() {
            // Counterpart of RegisterToNfcTagsCommand with the same one-shot queueing; the two are
            // forwarded independently, so nothing here stops an unregister from being queued
            // before a register or twice in a row.
            super("unregisterFromNfcTags", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(NfcScanView view) {
            view.unregisterFromNfcTags();
        }
    }

    @Override
    public void unregisterFromNfcTags() {
        UnregisterFromNfcTagsCommand command = new UnregisterFromNfcTagsCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }

        for (NfcScanView view : views) {
            view.unregisterFromNfcTags();
        }

        viewCommands.afterApply(command);
    }

    public class NavigateToNfcSettingsCommand extends ViewCommand<NfcScanView> {
        public NavigateToNfcSettingsCommand() {
            // Navigation to the NFC settings is one-shot, so a view that reattaches does not
            // trigger it again from the queue.
            super("navigateToNfcSettings", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(NfcScanView view) {
            view.navigateToNfcSettings();
        }
    }

    @Override
    public void navigateToNfcSettings() {
        NavigateToNfcSettingsCommand command = new NavigateToNfcSettingsCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }

        for (NfcScanView view : views) {
            view.navigateToNfcSettings();
        }

        // afterApply runs only on the path where at least one attached view was called.
        viewCommands.afterApply(command);
    }
}
