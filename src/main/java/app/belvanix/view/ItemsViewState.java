/*
 * Records every call made on ItemsView as a Moxy ViewCommand and forwards it to each attached
 * view, so that calls made while no view is attached can be replayed later. Each interface method
 * builds a command holding its arguments and hands it to viewCommands.beforeApply so the command's
 * strategy can update the queue. If views are attached, it then calls the same method on each one
 * and finishes with afterApply. Each inner command class pairs a tag with a strategy class and, in
 * apply, replays its stored arguments on a view. Several commands share a tag: four error commands
 * use "showError" and the two progress commands use "progress".
 */
package app.belvanix.view;

import com.galroro.sdk.mirelia.processing.InteractionCommand;
import com.peldavo.core.analytics.ErrorMessage;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import app.chooser.ChooserItem;
import kotlin.jvm.functions.Function0;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.AddToEndStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import kotlin.Unit;
import app.strategy.ProgressStrategy;

/**
 * Every method here keeps the same four steps in the same order: queue the command, stop if no
 * view is attached, deliver it to each view, then call afterApply; a new method must follow that
 * order to take part in replay.
 */
public class ItemsViewState extends com.peldavo.app.ui.applock.ProgressErrorViewState<ItemsView> implements ItemsView {
    @Override
    public void showDialogForCommand(InteractionCommand command) {
        // The command is built before any view check, so the arguments are captured even when
        // nothing is attached yet.
        ItemsViewState.ShowInteractionDialogCommand cmd = new ItemsViewState.ShowInteractionDialogCommand(command);
        // beforeApply has to run ahead of the hasNotView check so the strategy records the command
        // while no view is attached; moving it below the return would drop calls made in that
        // state.
        this.viewCommands.beforeApply(cmd);
        if (this.hasNotView()) {
            // Returning here skips afterApply, so the command stays in the queue exactly as
            // beforeApply left it and waits for a view to attach.
            return;
        }

        // views is the inherited collection of attached views; the raw Iterator is why each
        // element is cast to ItemsView below.
        Iterator iterator = this.views.iterator();

        while (iterator.hasNext()) {
            ItemsView view = (ItemsView) iterator.next();
            view.showDialogForCommand(command);
        }

        // afterApply runs only after every attached view has been called; a
        // OneExecutionStateStrategy command is dropped from the queue at this point, but this
        // command uses AddToEndSingleStrategy and is kept.
        this.viewCommands.afterApply(cmd);
    }

    /**
     * Wraps the call in UpdateItemCommand under AddToEndStrategy, which keeps every call in the
     * queue in call order. For example, addItemAt(0, a) followed by addItemAt(2, b) is replayed as
     * those same two calls, in that order, to a view that attaches later.
     */
    @Override
    public void addItemAt(int position, ChooserItem item) {
        UpdateItemCommand cmd = new UpdateItemCommand(position, item);
        this.viewCommands.beforeApply(cmd);
        if (this.hasNotView()) {
            return;
        }

        Iterator iterator = this.views.iterator();

        while (iterator.hasNext()) {
            ItemsView view = (ItemsView) iterator.next();
            view.addItemAt(position, item);
        }

        this.viewCommands.afterApply(cmd);
    }

    /**
     * OfflineAlertCommand uses OneExecutionStateStrategy, so the alert reaches the views once; if
     * none is attached, it stays queued until one attaches.
     */
    @Override
    public void showAlertOnActionAppIsInOffline() {
        OfflineAlertCommand cmd = new OfflineAlertCommand();
        this.viewCommands.beforeApply(cmd);
        if (this.hasNotView()) {
            return;
        }

        Iterator iterator = this.views.iterator();

        while (iterator.hasNext()) {
            ItemsView view = (ItemsView) iterator.next();
            view.showAlertOnActionAppIsInOffline();
        }

        this.viewCommands.afterApply(cmd);
    }

    /**
     * All nine arguments, including the three callbacks, go into ShowErrorDialogCommand. While the
     * command is queued, it holds those callbacks and anything they capture.
     */
    @Override
    public void showStringError(String title, String text, boolean cancelable, Boolean retryable, Function0<Unit> onPositive, Integer buttonLabelResId, Function0<Unit> onNegative, Function0<Unit> onDismiss, ErrorMessage errorMessage) {
        ShowErrorDialogCommand cmd = new ShowErrorDialogCommand(title, text, cancelable, retryable, onPositive, buttonLabelResId, onNegative, onDismiss, errorMessage);
        this.viewCommands.beforeApply(cmd);
        if (this.hasNotView()) {
            return;
        }

        Iterator iterator = this.views.iterator();

        while (iterator.hasNext()) {
            ItemsView view = (ItemsView) iterator.next();
            view.showStringError(title, text, cancelable, retryable, onPositive, buttonLabelResId, onNegative, onDismiss, errorMessage);
        }

        this.viewCommands.afterApply(cmd);
    }

    /**
     * The document id is a primitive long, so the queued command holds the value passed at call
     * time.
     */
    @Override
    public void showDocumentNotVerified(long documentId) {
        ShowDocumentNotVerifiedCommand cmd = new ShowDocumentNotVerifiedCommand(documentId);
        this.viewCommands.beforeApply(cmd);
        if (this.hasNotView()) {
            return;
        }

        Iterator iterator = this.views.iterator();

        while (iterator.hasNext()) {
            ItemsView view = (ItemsView) iterator.next();
            view.showDocumentNotVerified(documentId);
        }

        this.viewCommands.afterApply(cmd);
    }

    /**
     * The message resource id is delivered once through ShowSnackBarCommand, tagged
     * "showSnackBar".
     */
    @Override
    public void showMessage(int messageResId) {
        ShowSnackBarCommand cmd = new ShowSnackBarCommand(messageResId);
        this.viewCommands.beforeApply(cmd);
        if (this.hasNotView()) {
            return;
        }

        Iterator iterator = this.views.iterator();

        while (iterator.hasNext()) {
            ItemsView view = (ItemsView) iterator.next();
            view.showMessage(messageResId);
        }

        this.viewCommands.afterApply(cmd);
    }

    /**
     * DeleteItemsCommand stores the set reference exactly as passed and uses AddToEndStrategy.
     * Each call stays queued and is replayed in order, and any change made to the set before
     * replay is what the view receives.
     */
    @Override
    public void setSelectedIds(Set<Integer> itemIds) {
        DeleteItemsCommand cmd = new DeleteItemsCommand(itemIds);
        this.viewCommands.beforeApply(cmd);
        if (this.hasNotView()) {
            return;
        }

        Iterator iterator = this.views.iterator();

        while (iterator.hasNext()) {
            ItemsView view = (ItemsView) iterator.next();
            view.setSelectedIds(itemIds);
        }

        this.viewCommands.afterApply(cmd);
    }

    /**
     * DedupedAlertCommand shares its tag "showAlertOnActionAppDeduped" with the command built by
     * showAlertWithCallbacks; both use OneExecutionStateStrategy.
     */
    @Override
    public void showAlertOnActionAppDeduped() {
        DedupedAlertCommand cmd = new DedupedAlertCommand();
        this.viewCommands.beforeApply(cmd);
        if (this.hasNotView()) {
            return;
        }

        Iterator iterator = this.views.iterator();

        while (iterator.hasNext()) {
            ItemsView view = (ItemsView) iterator.next();
            view.showAlertOnActionAppDeduped();
        }

        this.viewCommands.afterApply(cmd);
    }

    /**
     * Nullable arguments such as errorArg, retryable and errorLevel pass through unchanged into
     * ShowErrorCommand and back out on replay.
     */
    @Override
    public void showCodeError(int errorCode, Integer errorArg, boolean cancelable, Boolean retryable, Function0<Unit> onRetry, Integer errorLevel, Function0<Unit> onCancel, Function0<Unit> onDismiss, ErrorMessage errorMessage) {
        ShowErrorCommand cmd = new ShowErrorCommand(errorCode, errorArg, cancelable, retryable, onRetry, errorLevel, onCancel, onDismiss, errorMessage);
        this.viewCommands.beforeApply(cmd);
        if (this.hasNotView()) {
            return;
        }

        Iterator iterator = this.views.iterator();

        while (iterator.hasNext()) {
            ItemsView view = (ItemsView) iterator.next();
            view.showCodeError(errorCode, errorArg, cancelable, retryable, onRetry, errorLevel, onCancel, onDismiss, errorMessage);
        }

        this.viewCommands.afterApply(cmd);
    }

    /**
     * SetButtonNewNameCommand uses AddToEndSingleStrategy, so a new call removes any queued
     * command tagged "setButtonNewName" before adding itself. For example, setCounter(3) followed
     * by setCounter(5) leaves only the 5 to replay.
     */
    @Override
    public void setCounter(int buttonLabelResId) {
        SetButtonNewNameCommand cmd = new SetButtonNewNameCommand(buttonLabelResId);
        this.viewCommands.beforeApply(cmd);
        if (this.hasNotView()) {
            return;
        }

        Iterator iterator = this.views.iterator();

        while (iterator.hasNext()) {
            ItemsView view = (ItemsView) iterator.next();
            view.setCounter(buttonLabelResId);
        }

        this.viewCommands.afterApply(cmd);
    }

    /**
     * The queued command is DeactivatedAlertCommand, tagged "showAlertOnActionAppDeactivated"; its
     * apply calls hideProgress, so replay repeats this same method.
     */
    @Override
    public void hideProgress() {
        DeactivatedAlertCommand cmd = new DeactivatedAlertCommand();
        this.viewCommands.beforeApply(cmd);
        if (this.hasNotView()) {
            return;
        }

        Iterator iterator = this.views.iterator();

        while (iterator.hasNext()) {
            ItemsView view = (ItemsView) iterator.next();
            view.hideProgress();
        }

        this.viewCommands.afterApply(cmd);
    }

    /**
     * Both resource ids and the set reference are carried in ShowDeleteConfirmationCommand, which
     * is delivered once.
     */
    @Override
    public void showSelection(Set<Integer> selectedIds, int titleResId, int messageResId) {
        ShowDeleteConfirmationCommand cmd = new ShowDeleteConfirmationCommand(selectedIds, titleResId, messageResId);
        this.viewCommands.beforeApply(cmd);
        if (this.hasNotView()) {
            return;
        }

        Iterator iterator = this.views.iterator();

        while (iterator.hasNext()) {
            ItemsView view = (ItemsView) iterator.next();
            view.showSelection(selectedIds, titleResId, messageResId);
        }

        this.viewCommands.afterApply(cmd);
    }

    /**
     * The queued command is ShowProgressCommand, whose apply calls hideProgressIndicator. Because
     * it shares tag "progress" and ProgressStrategy with the command from showProgressIndicator,
     * that strategy decides which progress command stays queued.
     */
    @Override
    public void hideProgressIndicator() {
        ShowProgressCommand cmd = new ShowProgressCommand();
        this.viewCommands.beforeApply(cmd);
        if (this.hasNotView()) {
            return;
        }

        Iterator iterator = this.views.iterator();

        while (iterator.hasNext()) {
            ItemsView view = (ItemsView) iterator.next();
            view.hideProgressIndicator();
        }

        this.viewCommands.afterApply(cmd);
    }

    /**
     * The command is tagged "showNoInternetConnectionAlert" and uses OneExecutionStateStrategy, so
     * a view attached after delivery does not receive the alert again.
     */
    @Override
    public void showNoInternetAlert() {
        ShowNoInternetAlertCommand cmd = new ShowNoInternetAlertCommand();
        this.viewCommands.beforeApply(cmd);
        if (this.hasNotView()) {
            return;
        }

        Iterator iterator = this.views.iterator();

        while (iterator.hasNext()) {
            ItemsView view = (ItemsView) iterator.next();
            view.showNoInternetAlert();
        }

        this.viewCommands.afterApply(cmd);
    }

    /**
     * The flag is stored as editMode in ShowEditModeCommand. With OneExecutionStateStrategy, a
     * view that attaches after delivery does not receive this state again.
     */
    @Override
    public void setLoading(boolean editMode) {
        ShowEditModeCommand cmd = new ShowEditModeCommand(editMode);
        this.viewCommands.beforeApply(cmd);
        if (this.hasNotView()) {
            return;
        }

        Iterator iterator = this.views.iterator();

        while (iterator.hasNext()) {
            ItemsView view = (ItemsView) iterator.next();
            view.setLoading(editMode);
        }

        this.viewCommands.afterApply(cmd);
    }

    /**
     * AddNewItemCommand uses AddToEndStrategy, so every added item is replayed in call order; n
     * calls made before a view attaches reach that view as n addItem calls.
     */
    @Override
    public void addItem(ChooserItem item) {
        AddNewItemCommand cmd = new AddNewItemCommand(item);
        this.viewCommands.beforeApply(cmd);
        if (this.hasNotView()) {
            return;
        }

        Iterator iterator = this.views.iterator();

        while (iterator.hasNext()) {
            ItemsView view = (ItemsView) iterator.next();
            view.addItem(item);
        }

        this.viewCommands.afterApply(cmd);
    }

    /**
     * The queued command is HideProgressCommand, whose apply calls showProgressIndicator; it is
     * paired under tag "progress" with the command from hideProgressIndicator.
     */
    @Override
    public void showProgressIndicator() {
        HideProgressCommand cmd = new HideProgressCommand();
        this.viewCommands.beforeApply(cmd);
        if (this.hasNotView()) {
            return;
        }

        Iterator iterator = this.views.iterator();

        while (iterator.hasNext()) {
            ItemsView view = (ItemsView) iterator.next();
            view.showProgressIndicator();
        }

        this.viewCommands.afterApply(cmd);
    }

    /**
     * The confirm callback is held by ShowInformationCommand until the command is delivered and
     * removed.
     */
    @Override
    public void showInformation(int titleResId, int messageResId, Function0<Unit> onConfirm) {
        ShowInformationCommand cmd = new ShowInformationCommand(titleResId, messageResId, onConfirm);
        this.viewCommands.beforeApply(cmd);
        if (this.hasNotView()) {
            return;
        }

        Iterator iterator = this.views.iterator();

        while (iterator.hasNext()) {
            ItemsView view = (ItemsView) iterator.next();
            view.showInformation(titleResId, messageResId, onConfirm);
        }

        this.viewCommands.afterApply(cmd);
    }

    /**
     * ShowThrowableCommand is one of four commands tagged "showError"; it carries only the
     * throwable.
     */
    @Override
    public void showException(Throwable error) {
        ShowThrowableCommand cmd = new ShowThrowableCommand(error);
        this.viewCommands.beforeApply(cmd);
        if (this.hasNotView()) {
            return;
        }

        Iterator iterator = this.views.iterator();

        while (iterator.hasNext()) {
            ItemsView view = (ItemsView) iterator.next();
            view.showException(error);
        }

        this.viewCommands.afterApply(cmd);
    }

    /**
     * ShowAlertWithCallbacksCommand reuses tag "showAlertOnActionAppDeduped" from
     * DedupedAlertCommand and keeps both callbacks until it is delivered.
     */
    @Override
    public void showAlertWithCallbacks(Function0<Unit> onConfirm, Function0<Unit> onCancel) {
        ShowAlertWithCallbacksCommand cmd = new ShowAlertWithCallbacksCommand(onConfirm, onCancel);
        this.viewCommands.beforeApply(cmd);
        if (this.hasNotView()) {
            return;
        }

        Iterator iterator = this.views.iterator();

        while (iterator.hasNext()) {
            ItemsView view = (ItemsView) iterator.next();
            view.showAlertWithCallbacks(onConfirm, onCancel);
        }

        this.viewCommands.afterApply(cmd);
    }

    /**
     * UpdateRequiredAlertCommand has no arguments and is delivered once.
     */
    @Override
    public void showAlertOnActionAppUpdateRequired() {
        UpdateRequiredAlertCommand cmd = new UpdateRequiredAlertCommand();
        this.viewCommands.beforeApply(cmd);
        if (this.hasNotView()) {
            return;
        }

        Iterator iterator = this.views.iterator();

        while (iterator.hasNext()) {
            ItemsView view = (ItemsView) iterator.next();
            view.showAlertOnActionAppUpdateRequired();
        }

        this.viewCommands.afterApply(cmd);
    }

    /**
     * The owner id is a primitive long held in ShowOwnershipErrorCommand.
     */
    @Override
    public void showOwnershipErrorDialog(long ownerId) {
        ShowOwnershipErrorCommand cmd = new ShowOwnershipErrorCommand(ownerId);
        this.viewCommands.beforeApply(cmd);
        if (this.hasNotView()) {
            return;
        }

        Iterator iterator = this.views.iterator();

        while (iterator.hasNext()) {
            ItemsView view = (ItemsView) iterator.next();
            view.showOwnershipErrorDialog(ownerId);
        }

        this.viewCommands.afterApply(cmd);
    }

    /**
     * SetListCommand uses AddToEndStrategy, so each list is kept. A view attaching after three
     * calls receives all three setItems calls in order, and the last list is applied last.
     */
    @Override
    public void setItems(List<ChooserItem> items) {
        SetListCommand cmd = new SetListCommand(items);
        this.viewCommands.beforeApply(cmd);
        if (this.hasNotView()) {
            return;
        }

        Iterator iterator = this.views.iterator();

        while (iterator.hasNext()) {
            ItemsView view = (ItemsView) iterator.next();
            view.setItems(items);
        }

        this.viewCommands.afterApply(cmd);
    }

    /**
     * Eight arguments are captured in ShowThrowableErrorCommand, which shares tag "showError" with
     * the other error commands.
     */
    @Override
    public void showThrowableError(Throwable error, boolean cancelable, Boolean retryable, Function0<Unit> onRetry, Integer errorCode, Function0<Unit> onCancel, Function0<Unit> onDismiss, ErrorMessage errorMessage) {
        ShowThrowableErrorCommand cmd = new ShowThrowableErrorCommand(error, cancelable, retryable, onRetry, errorCode, onCancel, onDismiss, errorMessage);
        this.viewCommands.beforeApply(cmd);
        if (this.hasNotView()) {
            return;
        }

        Iterator iterator = this.views.iterator();

        while (iterator.hasNext()) {
            ItemsView view = (ItemsView) iterator.next();
            view.showThrowableError(error, cancelable, retryable, onRetry, errorCode, onCancel, onDismiss, errorMessage);
        }

        this.viewCommands.afterApply(cmd);
    }

    /**
     * This command has no state; its apply repeats the offline alert call on the given view.
     */
    public class OfflineAlertCommand extends ViewCommand<ItemsView> {
        OfflineAlertCommand() {
            super("showAlertOnActionAppIsInOffline", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ItemsView view) {
            view.showAlertOnActionAppIsInOffline();
        }
    }

    /**
     * Its tag is the same as ShowAlertWithCallbacksCommand's tag.
     */
    public class DedupedAlertCommand extends ViewCommand<ItemsView> {
        DedupedAlertCommand() {
            super("showAlertOnActionAppDeduped", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ItemsView view) {
            view.showAlertOnActionAppDeduped();
        }
    }

    /**
     * This command has no state and is delivered once under tag
     * "showAlertOnActionAppUpdateRequired".
     */
    public class UpdateRequiredAlertCommand extends ViewCommand<ItemsView> {
        UpdateRequiredAlertCommand() {
            super("showAlertOnActionAppUpdateRequired", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ItemsView view) {
            view.showAlertOnActionAppUpdateRequired();
        }
    }

    /**
     * The tag names a deactivated alert, but apply calls hideProgress; the tag only matters to the
     * strategy, and apply decides what the view does.
     */
    public class DeactivatedAlertCommand extends ViewCommand<ItemsView> {
        DeactivatedAlertCommand() {
            super("showAlertOnActionAppDeactivated", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ItemsView view) {
            view.hideProgress();
        }
    }

    /**
     * Registered with tag "progress" under ProgressStrategy; its apply replays
     * hideProgressIndicator.
     */
    public class ShowProgressCommand extends ViewCommand<ItemsView> {
        ShowProgressCommand() {
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(ItemsView view) {
            view.hideProgressIndicator();
        }
    }

    /**
     * Shares tag "progress" and ProgressStrategy with ShowProgressCommand; its apply replays
     * showProgressIndicator.
     */
    public class HideProgressCommand extends ViewCommand<ItemsView> {
        HideProgressCommand() {
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(ItemsView view) {
            view.showProgressIndicator();
        }
    }

    /**
     * The fields are final and public, so the strategy or tests can read the values the command
     * will replay.
     */
    public class ShowInformationCommand extends ViewCommand<ItemsView> {
        public final int titleResId;
        public final int messageResId;
        public final Function0<Unit> onConfirm;

        ShowInformationCommand(int titleResId, int messageResId, Function0<Unit> onConfirm) {
            super("showInformation", OneExecutionStateStrategy.class);
            this.titleResId = titleResId;
            this.messageResId = messageResId;
            this.onConfirm = onConfirm;
        }

        @Override
        public void apply(ItemsView view) {
            view.showInformation(titleResId, messageResId, onConfirm);
        }
    }

    /**
     * errorArg and errorLevel are boxed Integer fields, so null can be stored and is passed back
     * to showCodeError unchanged.
     */
    public class ShowErrorCommand extends ViewCommand<ItemsView> {
        public final int errorCode;
        public final Integer errorArg;
        public final boolean cancelable;
        public final Boolean retryable;
        public final Function0<Unit> onRetry;
        public final Integer errorLevel;
        public final Function0<Unit> onCancel;
        public final Function0<Unit> onDismiss;
        public final ErrorMessage errorMessage;

        ShowErrorCommand(int errorCode, Integer errorArg, boolean cancelable, Boolean retryable, Function0<Unit> onRetry, Integer errorLevel, Function0<Unit> onCancel, Function0<Unit> onDismiss, ErrorMessage errorMessage) {
            super("showError", OneExecutionStateStrategy.class);
            this.errorCode = errorCode;
            this.errorArg = errorArg;
            this.cancelable = cancelable;
            this.retryable = retryable;
            this.onRetry = onRetry;
            this.errorLevel = errorLevel;
            this.onCancel = onCancel;
            this.onDismiss = onDismiss;
            this.errorMessage = errorMessage;
        }

        @Override
        public void apply(ItemsView view) {
            view.showCodeError(errorCode, errorArg, cancelable, retryable, onRetry, errorLevel, onCancel, onDismiss, errorMessage);
        }
    }

    /**
     * Replays showStringError. The title and text strings are kept as given, and buttonLabelResId
     * is a boxed Integer, so it may be null.
     */
    public class ShowErrorDialogCommand extends ViewCommand<ItemsView> {
        public final String title;
        public final String text;
        public final boolean cancelable;
        public final Boolean retryable;
        public final Function0<Unit> onPositive;
        public final Integer buttonLabelResId;
        public final Function0<Unit> onNegative;
        public final Function0<Unit> onDismiss;
        public final ErrorMessage errorMessage;

        ShowErrorDialogCommand(String title, String text, boolean cancelable, Boolean retryable, Function0<Unit> onPositive, Integer buttonLabelResId, Function0<Unit> onNegative, Function0<Unit> onDismiss, ErrorMessage errorMessage) {
            super("showError", OneExecutionStateStrategy.class);
            this.title = title;
            this.text = text;
            this.cancelable = cancelable;
            this.retryable = retryable;
            this.onPositive = onPositive;
            this.buttonLabelResId = buttonLabelResId;
            this.onNegative = onNegative;
            this.onDismiss = onDismiss;
            this.errorMessage = errorMessage;
        }

        @Override
        public void apply(ItemsView view) {
            view.showStringError(title, text, cancelable, retryable, onPositive, buttonLabelResId, onNegative, onDismiss, errorMessage);
        }
    }

    /**
     * Holds the Throwable reference together with its dialog options; apply hands all eight back
     * to showThrowableError in their original order.
     */
    public class ShowThrowableErrorCommand extends ViewCommand<ItemsView> {
        public final Throwable error;
        public final boolean cancelable;
        public final Boolean retryable;
        public final Function0<Unit> onRetry;
        public final Integer errorCode;
        public final Function0<Unit> onCancel;
        public final Function0<Unit> onDismiss;
        public final ErrorMessage errorMessage;

        ShowThrowableErrorCommand(Throwable error, boolean cancelable, Boolean retryable, Function0<Unit> onRetry, Integer errorCode, Function0<Unit> onCancel, Function0<Unit> onDismiss, ErrorMessage errorMessage) {
            super("showError", OneExecutionStateStrategy.class);
            this.error = error;
            this.cancelable = cancelable;
            this.retryable = retryable;
            this.onRetry = onRetry;
            this.errorCode = errorCode;
            this.onCancel = onCancel;
            this.onDismiss = onDismiss;
            this.errorMessage = errorMessage;
        }

        @Override
        public void apply(ItemsView view) {
            view.showThrowableError(error, cancelable, retryable, onRetry, errorCode, onCancel, onDismiss, errorMessage);
        }
    }

    /**
     * This is the simplest of the four commands tagged "showError"; it stores only the throwable
     * for showException.
     */
    public class ShowThrowableCommand extends ViewCommand<ItemsView> {
        public final Throwable error;

        ShowThrowableCommand(Throwable error) {
            super("showError", OneExecutionStateStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(ItemsView view) {
            view.showException(error);
        }
    }

    /**
     * editMode is a primitive boolean, so the value captured at call time is the value replayed.
     */
    public class ShowEditModeCommand extends ViewCommand<ItemsView> {
        public final boolean editMode;

        ShowEditModeCommand(boolean editMode) {
            super("showEditMode", OneExecutionStateStrategy.class);
            this.editMode = editMode;
        }

        @Override
        public void apply(ItemsView view) {
            view.setLoading(editMode);
        }
    }

    /**
     * Stores the selected ids set by reference together with two resource ids, and replays them
     * through showSelection.
     */
    public class ShowDeleteConfirmationCommand extends ViewCommand<ItemsView> {
        public final Set<Integer> selectedIds;
        public final int titleResId;
        public final int messageResId;

        ShowDeleteConfirmationCommand(Set<Integer> selectedIds, int titleResId, int messageResId) {
            super("showDeleteConfirmation", OneExecutionStateStrategy.class);
            this.selectedIds = selectedIds;
            this.titleResId = titleResId;
            this.messageResId = messageResId;
        }

        @Override
        public void apply(ItemsView view) {
            view.showSelection(selectedIds, titleResId, messageResId);
        }
    }

    /**
     * This command is tagged "showSnackBar" and is delivered once with the message resource id.
     */
    public class ShowSnackBarCommand extends ViewCommand<ItemsView> {
        public final int messageResId;

        ShowSnackBarCommand(int messageResId) {
            super("showSnackBar", OneExecutionStateStrategy.class);
            this.messageResId = messageResId;
        }

        @Override
        public void apply(ItemsView view) {
            view.showMessage(messageResId);
        }
    }

    /**
     * This is the only tag besides "showDialogForCommand" that uses AddToEndSingleStrategy, so at
     * most one command with this tag is queued at any time; apply calls setCounter.
     */
    public class SetButtonNewNameCommand extends ViewCommand<ItemsView> {
        public final int buttonLabelResId;

        SetButtonNewNameCommand(int buttonLabelResId) {
            super("setButtonNewName", AddToEndSingleStrategy.class);
            this.buttonLabelResId = buttonLabelResId;
        }

        @Override
        public void apply(ItemsView view) {
            view.setCounter(buttonLabelResId);
        }
    }

    /**
     * Tagged "deleteItems", but apply calls setSelectedIds with the stored set.
     */
    public class DeleteItemsCommand extends ViewCommand<ItemsView> {
        public final Set<Integer> itemIds;

        DeleteItemsCommand(Set<Integer> itemIds) {
            super("deleteItems", AddToEndStrategy.class);
            this.itemIds = itemIds;
        }

        @Override
        public void apply(ItemsView view) {
            view.setSelectedIds(itemIds);
        }
    }

    /**
     * Under AddToEndStrategy, every instance stays queued in insertion order.
     */
    public class AddNewItemCommand extends ViewCommand<ItemsView> {
        public final ChooserItem item;

        AddNewItemCommand(ChooserItem item) {
            super("addNewItem", AddToEndStrategy.class);
            this.item = item;
        }

        @Override
        public void apply(ItemsView view) {
            view.addItem(item);
        }
    }

    /**
     * Tagged "updateItem"; apply replays addItemAt with the stored position and item.
     */
    public class UpdateItemCommand extends ViewCommand<ItemsView> {
        public final int position;
        public final ChooserItem item;

        UpdateItemCommand(int position, ChooserItem item) {
            super("updateItem", AddToEndStrategy.class);
            this.position = position;
            this.item = item;
        }

        @Override
        public void apply(ItemsView view) {
            view.addItemAt(position, item);
        }
    }

    /**
     * The list is kept by reference, so replay passes the same list object given to setItems.
     */
    public class SetListCommand extends ViewCommand<ItemsView> {
        public final List<ChooserItem> items;

        SetListCommand(List<ChooserItem> items) {
            super("setList", AddToEndStrategy.class);
            this.items = items;
        }

        @Override
        public void apply(ItemsView view) {
            view.setItems(items);
        }
    }

    /**
     * This command is delivered once with the owner id; it uses a tag of its own.
     */
    public class ShowOwnershipErrorCommand extends ViewCommand<ItemsView> {
        public final long ownerId;

        ShowOwnershipErrorCommand(long ownerId) {
            super("showOwnershipErrorDialog", OneExecutionStateStrategy.class);
            this.ownerId = ownerId;
        }

        @Override
        public void apply(ItemsView view) {
            view.showOwnershipErrorDialog(ownerId);
        }
    }

    /**
     * Holds the confirm and cancel callbacks, and uses the deduped alert's tag with
     * OneExecutionStateStrategy.
     */
    public class ShowAlertWithCallbacksCommand extends ViewCommand<ItemsView> {
        public final Function0<Unit> onConfirm;
        public final Function0<Unit> onCancel;

        ShowAlertWithCallbacksCommand(Function0<Unit> onConfirm, Function0<Unit> onCancel) {
            super("showAlertOnActionAppDeduped", OneExecutionStateStrategy.class);
            this.onConfirm = onConfirm;
            this.onCancel = onCancel;
        }

        @Override
        public void apply(ItemsView view) {
            view.showAlertWithCallbacks(onConfirm, onCancel);
        }
    }

    /**
     * Delivered once, tagged "showDocumentNotVerified", and carries the document id.
     */
    public class ShowDocumentNotVerifiedCommand extends ViewCommand<ItemsView> {
        public final long documentId;

        ShowDocumentNotVerifiedCommand(long documentId) {
            super("showDocumentNotVerified", OneExecutionStateStrategy.class);
            this.documentId = documentId;
        }

        @Override
        public void apply(ItemsView view) {
            view.showDocumentNotVerified(documentId);
        }
    }

    /**
     * Its tag "showNoInternetConnectionAlert" differs from the method name showNoInternetAlert;
     * apply calls that method.
     */
    public class ShowNoInternetAlertCommand extends ViewCommand<ItemsView> {
        ShowNoInternetAlertCommand() {
            super("showNoInternetConnectionAlert", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ItemsView view) {
            view.showNoInternetAlert();
        }
    }

    /**
     * AddToEndSingleStrategy means a newer interaction command replaces a queued older one, so a
     * later-attaching view sees only the latest command.
     */
    public class ShowInteractionDialogCommand extends ViewCommand<ItemsView> {
        public final InteractionCommand command;

        ShowInteractionDialogCommand(InteractionCommand command) {
            super("showDialogForCommand", AddToEndSingleStrategy.class);
            this.command = command;
        }

        @Override
        public void apply(ItemsView view) {
            view.showDialogForCommand(command);
        }
    }
}
