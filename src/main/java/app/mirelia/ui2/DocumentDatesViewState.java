/*
 * Queues and forwards every DocumentDatesView call so a Moxy presenter can drive the screen
 * whether or not a view is attached. Each public method wraps its arguments in a nested
 * ViewCommand and hands it to viewCommands.beforeApply so the command's strategy can queue it. If
 * any view is attached, the method calls the same method on each attached view and then calls
 * afterApply. With no view attached it returns after queueing, and the queue later replays the
 * command to the next view through the command's apply. The tag passed to each command's
 * constructor is the key the strategy uses to match earlier commands.
 */
package app.mirelia.ui2;

import com.galroro.sdk.mirelia.ui.nfcscan.NfcDocumentKey;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import java.util.Date;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import app.strategy.ProgressStrategy;
import kotlin.Unit;

/**
 * Implements DocumentDatesView itself so a presenter can call it like a view; views (the attached
 * views) and viewCommands (the shared queue) both come from MvpViewState.
 */
public class DocumentDatesViewState extends MvpViewState<DocumentDatesView> implements DocumentDatesView {
    /**
     * OneExecutionStateStrategy means a navigation request made while no view is attached is
     * delivered on the next attach and then dropped, so it is not repeated on every reattach.
     */
    public class NavigateBackCommand extends ViewCommand<DocumentDatesView> {
        public NavigateBackCommand() {
            super("navigateBack", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(DocumentDatesView view) {
            view.navigateBack();
        }
    }

    @Override
    public void navigateBack() {
        NavigateBackCommand command = new NavigateBackCommand();
        // beforeApply runs before the hasNotView check so the command reaches the queue even when
        // no view can receive it now.
        viewCommands.beforeApply(command);
        // Returning here skips afterApply, so a one-shot command stays queued until a view
        // attaches and the queue applies it.
        if (hasNotView()) {
            return;
        }

        // Calls the view method directly rather than command.apply; both paths end in the same
        // view call.
        for (DocumentDatesView view : views) {
            view.navigateBack();
        }

        // afterApply lets the strategy drop or keep the command now that the attached views have
        // run it; for OneExecutionStateStrategy the command is removed here.
        viewCommands.afterApply(command);
    }

    /**
     * Shares the "progress" tag with ShowSpinnerCommand and ShowProgressValueCommand, so all three
     * are grouped under one key for ProgressStrategy.
     */
    public class ShowProgressCommand extends ViewCommand<DocumentDatesView> {
        public ShowProgressCommand() {
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(DocumentDatesView view) {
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

        for (DocumentDatesView view : views) {
            view.showProgress();
        }

        viewCommands.afterApply(command);
    }

    /**
     * AddToEndSingleStrategy keeps only the newest finishWithResult in the queue, so a view that
     * attaches after the call still receives the latest document key.
     */
    public class FinishWithResultCommand extends ViewCommand<DocumentDatesView> {
        public final NfcDocumentKey documentKey;

        public FinishWithResultCommand(NfcDocumentKey documentKey) {
            super("finishWithResult", AddToEndSingleStrategy.class);
            this.documentKey = documentKey;
        }

        @Override
        public void apply(DocumentDatesView view) {
            view.finishWithResult(documentKey);
        }
    }

    @Override
    public void finishWithResult(NfcDocumentKey documentKey) {
        FinishWithResultCommand command = new FinishWithResultCommand(documentKey);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }

        for (DocumentDatesView view : views) {
            view.finishWithResult(documentKey);
        }

        viewCommands.afterApply(command);
    }

    public class SetDoneButtonEnabledCommand extends ViewCommand<DocumentDatesView> {
        public final boolean enabled;

        public SetDoneButtonEnabledCommand(boolean enabled) {
            // Each new call replaces the queued one, so a reattached view gets only the last
            // value; for example, true then false replays just false.
            super("setDoneButtonEnabled", AddToEndSingleStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(DocumentDatesView view) {
            view.setDoneButtonEnabled(enabled);
        }
    }

    @Override
    public void setDoneButtonEnabled(boolean enabled) {
        SetDoneButtonEnabledCommand command = new SetDoneButtonEnabledCommand(enabled);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }

        for (DocumentDatesView view : views) {
            view.setDoneButtonEnabled(enabled);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Replays setActionEnabled with visible as its argument; its queue tag is "showToolbar".
     */
    public class ShowToolbarCommand extends ViewCommand<DocumentDatesView> {
        public final boolean visible;

        public ShowToolbarCommand(boolean visible) {
            super("showToolbar", AddToEndSingleStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(DocumentDatesView view) {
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

        for (DocumentDatesView view : views) {
            view.setActionEnabled(enabled);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Replays hideProgress; it shares the "progress" tag with the two show-progress commands, and
     * ProgressStrategy decides what happens to them in the queue.
     */
    public class ShowSpinnerCommand extends ViewCommand<DocumentDatesView> {
        public ShowSpinnerCommand() {
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(DocumentDatesView view) {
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

        for (DocumentDatesView view : views) {
            view.hideProgress();
        }

        viewCommands.afterApply(command);
    }

    public class ShowDateOfBirthCommand extends ViewCommand<DocumentDatesView> {
        public final Date birthDate;

        public ShowDateOfBirthCommand(Date birthDate) {
            super("showDateOfBirth", AddToEndSingleStrategy.class);
            // Holds the Date reference as passed, so a replay hands the view the same instance,
            // including any later changes made to that Date.
            this.birthDate = birthDate;
        }

        @Override
        public void apply(DocumentDatesView view) {
            view.showDateOfBirth(birthDate);
        }
    }

    @Override
    public void showDateOfBirth(Date birthDate) {
        ShowDateOfBirthCommand command = new ShowDateOfBirthCommand(birthDate);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }

        for (DocumentDatesView view : views) {
            view.showDateOfBirth(birthDate);
        }

        viewCommands.afterApply(command);
    }

    /**
     * A one-shot information dialog: it is shown once, and a view that reattaches later does not
     * get it again; onDismiss is held by the command until it is applied.
     */
    public class ShowInformationCommand extends ViewCommand<DocumentDatesView> {
        public final int titleId;
        public final int messageId;
        public final Function0<Unit> onDismiss;

        public ShowInformationCommand(int titleId, int messageId, Function0<Unit> onDismiss) {
            super("showInformation", OneExecutionStateStrategy.class);
            this.titleId = titleId;
            this.messageId = messageId;
            this.onDismiss = onDismiss;
        }

        @Override
        public void apply(DocumentDatesView view) {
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

        for (DocumentDatesView view : views) {
            view.showInformation(titleId, messageId, onDismiss);
        }

        viewCommands.afterApply(command);
    }

    public class ShowDatePickerCommand extends ViewCommand<DocumentDatesView> {
        public final Function1<? super Date, Unit> datePickerCallback;

        public ShowDatePickerCommand(Function1<? super Date, Unit> datePickerCallback) {
            // Keeps the latest picker request queued, so a reattached view reopens the picker with
            // the newest callback and older queued requests are replaced.
            super("showDatePicker", AddToEndSingleStrategy.class);
            this.datePickerCallback = datePickerCallback;
        }

        @Override
        public void apply(DocumentDatesView view) {
            view.showDatePicker(datePickerCallback);
        }
    }

    @Override
    public void showDatePicker(Function1<? super Date, Unit> datePickerCallback) {
        ShowDatePickerCommand command = new ShowDatePickerCommand(datePickerCallback);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }

        for (DocumentDatesView view : views) {
            view.showDatePicker(datePickerCallback);
        }

        viewCommands.afterApply(command);
    }

    public class ShowDateOfExpiryCommand extends ViewCommand<DocumentDatesView> {
        public final Date expiryDate;

        public ShowDateOfExpiryCommand(Date expiryDate) {
            // Queued the same way as ShowDateOfBirthCommand but under its own "showDateOfExpiry"
            // tag, so the birth and expiry dates each keep their own latest value.
            super("showDateOfExpiry", AddToEndSingleStrategy.class);
            this.expiryDate = expiryDate;
        }

        @Override
        public void apply(DocumentDatesView view) {
            view.showDateOfExpiry(expiryDate);
        }
    }

    @Override
    public void showDateOfExpiry(Date expiryDate) {
        ShowDateOfExpiryCommand command = new ShowDateOfExpiryCommand(expiryDate);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }

        for (DocumentDatesView view : views) {
            view.showDateOfExpiry(expiryDate);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Third command on the "progress" tag; it replays showProgressMessage with the int value
     * rather than showProgress.
     */
    public class ShowProgressValueCommand extends ViewCommand<DocumentDatesView> {
        public final int progressValue;

        public ShowProgressValueCommand(int progressValue) {
            super("progress", ProgressStrategy.class);
            this.progressValue = progressValue;
        }

        @Override
        public void apply(DocumentDatesView view) {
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

        for (DocumentDatesView view : views) {
            view.showProgressMessage(progressValue);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Replays showBackAction under the tag "hideCurrentAlert"; it takes no arguments and runs
     * once.
     */
    public class HideCurrentAlertCommand extends ViewCommand<DocumentDatesView> {
        public HideCurrentAlertCommand() {
            super("hideCurrentAlert", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(DocumentDatesView view) {
            view.showBackAction();
        }
    }

    @Override
    public void showBackAction() {
        HideCurrentAlertCommand command = new HideCurrentAlertCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }

        for (DocumentDatesView view : views) {
            view.showBackAction();
        }

        viewCommands.afterApply(command);
    }
}
