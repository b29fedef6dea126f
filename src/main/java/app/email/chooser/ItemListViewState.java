/*
 * Records each call a presenter makes on a CounterView as a command object and forwards it to the
 * views attached right now, so a view that attaches later can be brought up to date by replaying
 * what was kept. Every interface method here builds its command, passes it to
 * viewCommands.beforeApply, returns early when no view is attached, and otherwise calls the same
 * method on each attached view before calling viewCommands.afterApply. Each nested command stores
 * the call's arguments with a tag and a strategy class; its apply repeats the call on one view,
 * and the strategy decides whether the command is kept, replaced or dropped.
 */
package app.email.chooser;

import com.peldavo.core.analytics.ErrorMessage;

import java.util.List;
import java.util.Set;

import kotlin.jvm.functions.Function0;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.AddToEndStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import kotlin.Unit;
import app.chooser.ChooserItem;
import app.strategy.ProgressStrategy;

/**
 * Holds no fields of its own: all state sits in the inherited views collection and the
 * viewCommands queue, which every method below reads and changes.
 */
public class ItemListViewState extends MvpViewState<CounterView> implements CounterView {

    @Override
    public void addItemAt(int position, ChooserItem item) {
        UpdateItemCommand command = new UpdateItemCommand(position, item);
        // beforeApply runs before the attachment check, so the strategy records the command even
        // when no view is attached; with AddToEndStrategy it is appended to the queue.
        viewCommands.beforeApply(command);
        // With no view attached the method stops here and afterApply is skipped, so the command
        // stays queued as beforeApply left it until a view attaches.
        if (hasNotView()) return;
        for (CounterView view : views)
            view.addItemAt(position, item);
        // For AddToEndStrategy, afterApply leaves the command queued, so a view attaching later
        // also gets addItemAt with the same position and item.
        viewCommands.afterApply(command);

    }

    @Override
    public void showAlertOnActionAppIsInOffline() {
        // One-execution strategy: with no view attached the alert waits in the queue and runs once
        // on the next view to attach; with a view attached, afterApply drops it so a reattach does
        // not show it again.
        ShowOfflineAlertCommand command = new ShowOfflineAlertCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (CounterView view : views)
            view.showAlertOnActionAppIsInOffline();
        viewCommands.afterApply(command);

    }

    @Override
    public void showStringError(String message, String errorCode, boolean isFatal, Boolean important,
                                Function0<Unit> fatalErrorAction, Integer dialogTitle, Function0<Unit> callback,
                                Function0<Unit> retryCallback, ErrorMessage errorMessage) {
        // All nine arguments, the three Function0 callbacks included, are held by the command, so
        // whatever those callbacks reference stays reachable while the command is queued.
        ShowErrorMessageCommand command = new ShowErrorMessageCommand(message, errorCode, isFatal, important, fatalErrorAction, dialogTitle, callback, retryCallback, errorMessage);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (CounterView view : views)
            view.showStringError(message, errorCode, isFatal, important, fatalErrorAction, dialogTitle, callback, retryCallback, errorMessage);
        viewCommands.afterApply(command);

    }

    @Override
    public void showMessage(int messageId) {
        // Queued under a one-execution strategy, so the message shows once, either now or on the
        // next view to attach, never on both.
        ShowSnackBarCommand command = new ShowSnackBarCommand(messageId);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (CounterView view : views)
            view.showMessage(messageId);
        viewCommands.afterApply(command);

    }

    @Override
    public void setSelectedIds(Set<Integer> selectedIds) {
        // DeleteItemsCommand uses AddToEndStrategy, so no earlier call is replaced: after
        // setSelectedIds({1}) and then setSelectedIds({1, 2}), a newly attached view replays both
        // in order and ends with {1, 2}.
        DeleteItemsCommand command = new DeleteItemsCommand(selectedIds);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (CounterView view : views)
            view.setSelectedIds(selectedIds);
        viewCommands.afterApply(command);

    }

    @Override
    public void showAlertOnActionAppDeduped() {
        // Follows the same one-execution path as the offline alert, under the tag
        // showAlertOnActionAppDeduped.
        ShowDedupedAlertCommand command = new ShowDedupedAlertCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (CounterView view : views)
            view.showAlertOnActionAppDeduped();
        viewCommands.afterApply(command);

    }

    @Override
    public void showCodeError(int messageId, Integer alertNegativeButtonTextRes, boolean isFatal, Boolean important,
                              Function0<Unit> fatalErrorAction, Integer dialogTitle, Function0<Unit> callback,
                              Function0<Unit> retryCallback, ErrorMessage errorMessage) {
        // ShowErrorCommand carries the tag showError, which ShowErrorWithThrowableCommand,
        // ShowThrowableCommand and ShowErrorMessageCommand also use; each runs under a
        // one-execution strategy.
        ShowErrorCommand command = new ShowErrorCommand(messageId, alertNegativeButtonTextRes, isFatal, important, fatalErrorAction, dialogTitle, callback, retryCallback, errorMessage);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (CounterView view : views)
            view.showCodeError(messageId, alertNegativeButtonTextRes, isFatal, important, fatalErrorAction, dialogTitle, callback, retryCallback, errorMessage);
        viewCommands.afterApply(command);

    }

    @Override
    public void setCounter(int buttonNewName) {
        // AddToEndSingleStrategy keeps only the newest command of this class: after setCounter(3)
        // and then setCounter(5), the queue holds one command and a new view gets setCounter(5)
        // alone.
        SetButtonNewNameCommand command = new SetButtonNewNameCommand(buttonNewName);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (CounterView view : views)
            view.setCounter(buttonNewName);
        viewCommands.afterApply(command);

    }

    @Override
    public void hideProgress() {
        // The command built here is ShowDeactivatedAlertCommand; its apply calls hideProgress, so
        // a replay repeats exactly this call, delivered once.
        ShowDeactivatedAlertCommand command = new ShowDeactivatedAlertCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (CounterView view : views)
            view.hideProgress();
        viewCommands.afterApply(command);

    }

    @Override
    public void showSelection(Set<Integer> selectedItemIds, int itemsTotalSize, int selectedItemCount) {
        // The set and both counts are stored as passed; nothing here checks that selectedItemCount
        // matches the set's size or stays at or below itemsTotalSize.
        ShowDeleteConfirmationCommand command = new ShowDeleteConfirmationCommand(selectedItemIds, itemsTotalSize, selectedItemCount);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (CounterView view : views)
            view.showSelection(selectedItemIds, itemsTotalSize, selectedItemCount);
        viewCommands.afterApply(command);

    }

    @Override
    public void hideProgressIndicator() {
        // ShowProgressCommand's apply calls hideProgressIndicator; it is tagged progress and
        // handled by ProgressStrategy, the same pair used by HideProgressCommand and
        // ShowProgressMessageCommand.
        ShowProgressCommand command = new ShowProgressCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (CounterView view : views)
            view.hideProgressIndicator();
        viewCommands.afterApply(command);

    }

    @Override
    public void setLoading(boolean loading) {
        // ShowEditModeCommand runs once, so once an attached view has handled setLoading(true), a
        // view attaching afterwards does not receive that flag from the queue.
        ShowEditModeCommand command = new ShowEditModeCommand(loading);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (CounterView view : views)
            view.setLoading(loading);
        viewCommands.afterApply(command);

    }

    @Override
    public void addItem(ChooserItem item) {
        // Appended like setItems and addItemAt, so replay keeps their relative order:
        // setItems(list), then addItem(x), rebuilds the list and then adds x.
        AddNewItemCommand command = new AddNewItemCommand(item);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (CounterView view : views)
            view.addItem(item);
        viewCommands.afterApply(command);

    }

    @Override
    public void showProgressIndicator() {
        // HideProgressCommand's apply calls showProgressIndicator; it shares the progress tag and
        // ProgressStrategy with the hide and message progress commands, so that strategy sees all
        // three under one tag.
        HideProgressCommand command = new HideProgressCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (CounterView view : views)
            view.showProgressIndicator();
        viewCommands.afterApply(command);

    }

    @Override
    public void showInformation(int headerId, int titleId, Function0<Unit> callback) {
        // The callback is held until the one-execution command runs, so it reaches only the view
        // that first shows the information.
        ShowInformationCommand command = new ShowInformationCommand(headerId, titleId, callback);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (CounterView view : views)
            view.showInformation(headerId, titleId, callback);
        viewCommands.afterApply(command);

    }

    @Override
    public void showException(Throwable t) {
        // Only the Throwable is stored; the command goes through the same showError tag as the
        // other error commands.
        ShowThrowableCommand command = new ShowThrowableCommand(t);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (CounterView view : views)
            view.showException(t);
        viewCommands.afterApply(command);

    }

    @Override
    public void showAlertOnActionAppUpdateRequired() {
        // Like the other alert commands, this one is kept only until a view has shown it.
        ShowUpdateRequiredAlertCommand command = new ShowUpdateRequiredAlertCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (CounterView view : views)
            view.showAlertOnActionAppUpdateRequired();
        viewCommands.afterApply(command);

    }

    @Override
    public void setItems(List<ChooserItem> items) {
        // SetListCommand is appended, never replaced, so each setItems call adds another entry,
        // and a new view replays every list it was given in call order, ending with the last.
        SetListCommand command = new SetListCommand(items);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (CounterView view : views)
            view.setItems(items);
        viewCommands.afterApply(command);

    }

    @Override
    public void showThrowableError(Throwable t, boolean isFatal, Boolean important, Function0<Unit> fatalErrorAction,
                                   Integer dialogTitle, Function0<Unit> callback, Function0<Unit> retryCallback, ErrorMessage errorMessage) {
        // The Throwable and all seven remaining arguments are captured unchanged and handed back
        // in the same order when the command is applied.
        ShowErrorWithThrowableCommand command = new ShowErrorWithThrowableCommand(t, isFatal, important, fatalErrorAction, dialogTitle, callback, retryCallback, errorMessage);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (CounterView view : views)
            view.showThrowableError(t, isFatal, important, fatalErrorAction, dialogTitle, callback, retryCallback, errorMessage);
        viewCommands.afterApply(command);

    }

    @Override
    public void showUnverifiedEmailOptions(int messageId) {
        // The message id is delivered once through the one-execution strategy and then dropped
        // from the queue.
        ShowUnverifiedEmailOptionsCommand command = new ShowUnverifiedEmailOptionsCommand(messageId);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (CounterView view : views)
            view.showUnverifiedEmailOptions(messageId);
        viewCommands.afterApply(command);

    }

    /**
     * Replayed by AddToEndStrategy for every view that attaches; the tag setList differs from the
     * method name setItems, and only apply decides which view method is called.
     */
    public class SetListCommand extends ViewCommand<CounterView> {

        /**
         * Holds the caller's list reference as is, so a replay reads the list's contents as they
         * are at replay time, not at call time.
         */
        public final List<ChooserItem> items;

        SetListCommand(List<ChooserItem> items) {
            super("setList", AddToEndStrategy.class);
            this.items = items;
        }

        @Override
        public void apply(CounterView mvpView) {
            mvpView.setItems(items);
        }
    }

    /**
     * Despite the class name, apply calls addItemAt, so a replay inserts the item again at the
     * stored position.
     */
    public class UpdateItemCommand extends ViewCommand<CounterView> {

        /**
         * Stored without any range check; whether the position is valid is decided by the view
         * when apply runs.
         */
        public final int position;
        public final ChooserItem item;

        UpdateItemCommand(int position, ChooserItem item) {
            super("updateItem", AddToEndStrategy.class);
            this.position = position;
            this.item = item;
        }

        @Override
        public void apply(CounterView mvpView) {
            mvpView.addItemAt(position, item);
        }
    }

    /**
     * Tagged showUnverifiedEmailOptions and run once through OneExecutionStateStrategy.
     */
    public class ShowUnverifiedEmailOptionsCommand extends ViewCommand<CounterView> {

        public final int messageId;

        ShowUnverifiedEmailOptionsCommand(int messageId) {
            super("showUnverifiedEmailOptions", OneExecutionStateStrategy.class);
            this.messageId = messageId;
        }

        @Override
        public void apply(CounterView mvpView) {
            mvpView.showUnverifiedEmailOptions(messageId);
        }
    }

    /**
     * Appended on every call; a view attaching later receives one addItem for each earlier call.
     */
    public class AddNewItemCommand extends ViewCommand<CounterView> {

        public final ChooserItem item;

        AddNewItemCommand(ChooserItem item) {
            super("addNewItem", AddToEndStrategy.class);
            this.item = item;
        }

        @Override
        public void apply(CounterView mvpView) {
            mvpView.addItem(item);
        }
    }

    /**
     * The tag showSnackBar differs from the method name, but apply still calls showMessage with
     * the stored id.
     */
    public class ShowSnackBarCommand extends ViewCommand<CounterView> {

        public final int messageId;

        ShowSnackBarCommand(int messageId) {
            super("showSnackBar", OneExecutionStateStrategy.class);
            this.messageId = messageId;
        }

        @Override
        public void apply(CounterView mvpView) {
            mvpView.showMessage(messageId);
        }
    }

    /**
     * Carries the loading flag under the tag showEditMode; apply passes it to setLoading
     * unchanged.
     */
    public class ShowEditModeCommand extends ViewCommand<CounterView> {

        public final boolean loading;

        ShowEditModeCommand(boolean loading) {
            super("showEditMode", OneExecutionStateStrategy.class);
            this.loading = loading;
        }

        @Override
        public void apply(CounterView mvpView) {
            mvpView.setLoading(loading);
        }
    }

    /**
     * Has no arguments, so a replay simply calls showProgressIndicator; its queue handling depends
     * on ProgressStrategy and the progress tag.
     */
    public class HideProgressCommand extends ViewCommand<CounterView> {
        HideProgressCommand() {
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(CounterView mvpView) {
            mvpView.showProgressIndicator();
        }
    }

    public class SetButtonNewNameCommand extends ViewCommand<CounterView> {

        /**
         * Holds the int given to setCounter; apply passes it back to setCounter.
         */
        public final int buttonRes;

        SetButtonNewNameCommand(int buttonRes) {
            super("setButtonNewName", AddToEndSingleStrategy.class);
            this.buttonRes = buttonRes;
        }

        @Override
        public void apply(CounterView mvpView) {
            mvpView.setCounter(buttonRes);
        }
    }

    /**
     * Rebuilds the call to showThrowableError from eight stored fields; the boxed Boolean and
     * Integer fields can hold null, and null is passed through as is.
     */
    public class ShowErrorWithThrowableCommand extends ViewCommand<CounterView> {

        public final Throwable t;
        public final boolean isFatal;
        public final Boolean important;
        public final Function0<Unit> fatalErrorAction;
        public final Integer dialogTitle;
        public final Function0<Unit> callback;
        public final Function0<Unit> retryCallback;
        public final ErrorMessage errorMessage;

        ShowErrorWithThrowableCommand(Throwable t, boolean isFatal, Boolean important,
                                      Function0<Unit> fatalErrorAction, Integer dialogTitle,
                                      Function0<Unit> callback, Function0<Unit> retryCallback, ErrorMessage errorMessage) {
            super("showError", OneExecutionStateStrategy.class);
            this.t = t;
            this.isFatal = isFatal;
            this.important = important;
            this.fatalErrorAction = fatalErrorAction;
            this.dialogTitle = dialogTitle;
            this.callback = callback;
            this.retryCallback = retryCallback;
            this.errorMessage = errorMessage;
        }

        @Override
        public void apply(CounterView mvpView) {
            mvpView.showThrowableError(t, isFatal, important, fatalErrorAction, dialogTitle, callback, retryCallback, errorMessage);
        }
    }

    /**
     * A second showError-tagged command that carries only the Throwable and calls showException.
     */
    public class ShowThrowableCommand extends ViewCommand<CounterView> {

        public final Throwable t;

        ShowThrowableCommand(Throwable t) {
            super("showError", OneExecutionStateStrategy.class);
            this.t = t;
        }

        @Override
        public void apply(CounterView mvpView) {
            mvpView.showException(t);
        }
    }

    /**
     * Despite the name, apply calls setSelectedIds; AddToEndStrategy keeps every instance, so
     * repeated selections pile up in the queue.
     */
    public class DeleteItemsCommand extends ViewCommand<CounterView> {

        public final Set<Integer> selectedIds;

        DeleteItemsCommand(Set<Integer> selectedIds) {
            super("deleteItems", AddToEndStrategy.class);
            this.selectedIds = selectedIds;
        }

        @Override
        public void apply(CounterView mvpView) {
            mvpView.setSelectedIds(selectedIds);
        }
    }

    /**
     * Stores two resource ids and a callback, all passed back to showInformation in the same
     * order.
     */
    public class ShowInformationCommand extends ViewCommand<CounterView> {

        public final int headerId;
        public final int titleId;
        public final Function0<Unit> callback;

        ShowInformationCommand(int headerId, int titleId, Function0<Unit> callback) {
            super("showInformation", OneExecutionStateStrategy.class);
            this.headerId = headerId;
            this.titleId = titleId;
            this.callback = callback;
        }

        @Override
        public void apply(CounterView mvpView) {
            mvpView.showInformation(headerId, titleId, callback);
        }
    }

    /**
     * Apply calls showSelection with the stored set and counts; the set is held by reference, so
     * later changes to it show in a replay.
     */
    public class ShowDeleteConfirmationCommand extends ViewCommand<CounterView> {

        public final Set<Integer> selectedItemIds;
        public final int itemsTotalSize;
        public final int selectedItemCount;

        ShowDeleteConfirmationCommand(Set<Integer> selectedItemIds, int itemsTotalSize, int selectedItemCount) {
            super("showDeleteConfirmation", OneExecutionStateStrategy.class);
            this.selectedItemIds = selectedItemIds;
            this.itemsTotalSize = itemsTotalSize;
            this.selectedItemCount = selectedItemCount;
        }

        @Override
        public void apply(CounterView mvpView) {
            mvpView.showSelection(selectedItemIds, itemsTotalSize, selectedItemCount);
        }
    }

    /**
     * Has no arguments, so every instance replays the same call regardless of when it was queued.
     */
    public class ShowOfflineAlertCommand extends ViewCommand<CounterView> {

        ShowOfflineAlertCommand() {
            // The tag only identifies the command to its strategy. Replay still calls
            // showAlertOnActionAppIsInOffline whatever the tag reads.
            super("showAlertOnActionAppIsInOffline", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CounterView mvpView) {
            mvpView.showAlertOnActionAppIsInOffline();
        }
    }

    /**
     * Tagged showAlertOnActionAppDeactivated, yet apply calls hideProgress; it runs once through
     * OneExecutionStateStrategy.
     */
    public class ShowDeactivatedAlertCommand extends ViewCommand<CounterView> {

        ShowDeactivatedAlertCommand() {
            super("showAlertOnActionAppDeactivated", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CounterView mvpView) {
            mvpView.hideProgress();
        }
    }

    /**
     * Tagged progress under ProgressStrategy like HideProgressCommand; apply calls
     * hideProgressIndicator.
     */
    public class ShowProgressCommand extends ViewCommand<CounterView> {

        ShowProgressCommand() {
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(CounterView mvpView) {
            mvpView.hideProgressIndicator();
        }
    }

    /**
     * Carries no data; apply repeats the update-required alert once.
     */
    public class ShowUpdateRequiredAlertCommand extends ViewCommand<CounterView> {

        ShowUpdateRequiredAlertCommand() {
            // The tag only identifies the command to its strategy; replay calls showAlertOnActionAppUpdateRequired.
            super("showAlertOnActionAppUpdateRequired", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CounterView mvpView) {
            mvpView.showAlertOnActionAppUpdateRequired();
        }
    }

    /**
     * Carries no data; apply repeats the deduped alert once.
     */
    public class ShowDedupedAlertCommand extends ViewCommand<CounterView> {

        ShowDedupedAlertCommand() {
            // The tag only identifies the command to its strategy; replay calls showAlertOnActionAppDeduped.
            super("showAlertOnActionAppDeduped", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CounterView mvpView) {
            mvpView.showAlertOnActionAppDeduped();
        }
    }

    public class ShowErrorCommand extends ViewCommand<CounterView> {

        public final int messageId;
        /**
         * Boxed so it can be null; the value is passed to showCodeError unchanged.
         */
        public final Integer alertNegativeButtonTextRes;
        public final boolean isFatal;
        public final Boolean important;
        public final Function0<Unit> fatalErrorAction;
        public final Integer dialogTitle;
        public final Function0<Unit> callback;
        public final Function0<Unit> retryCallback;
        public final ErrorMessage errorMessage;

        ShowErrorCommand(int messageId, Integer alertNegativeButtonTextRes, boolean isFatal,
                         Boolean important, Function0<Unit> fatalErrorAction, Integer dialogTitle,
                         Function0<Unit> callback, Function0<Unit> retryCallback, ErrorMessage errorMessage) {
            super("showError", OneExecutionStateStrategy.class);
            this.messageId = messageId;
            this.alertNegativeButtonTextRes = alertNegativeButtonTextRes;
            this.isFatal = isFatal;
            this.important = important;
            this.fatalErrorAction = fatalErrorAction;
            this.dialogTitle = dialogTitle;
            this.callback = callback;
            this.retryCallback = retryCallback;
            this.errorMessage = errorMessage;
        }

        @Override
        public void apply(CounterView mvpView) {
            mvpView.showCodeError(messageId, alertNegativeButtonTextRes, isFatal, important, fatalErrorAction, dialogTitle, callback, retryCallback, errorMessage);
        }
    }

    /**
     * Pairs a String message and errorCode with the same seven trailing arguments as the other
     * error commands.
     */
    public class ShowErrorMessageCommand extends ViewCommand<CounterView> {

        public final String message;
        public final String errorCode;
        public final boolean isFatal;
        public final Boolean important;
        public final Function0<Unit> fatalErrorAction;
        public final Integer dialogTitle;
        public final Function0<Unit> callback;
        public final Function0<Unit> retryCallback;
        public final ErrorMessage errorMessage;

        ShowErrorMessageCommand(String message, String errorCode, boolean isFatal, Boolean important,
                                Function0<Unit> fatalErrorAction, Integer dialogTitle,
                                Function0<Unit> callback, Function0<Unit> retryCallback, ErrorMessage errorMessage) {
            super("showError", OneExecutionStateStrategy.class);
            this.message = message;
            this.errorCode = errorCode;
            this.isFatal = isFatal;
            this.important = important;
            this.fatalErrorAction = fatalErrorAction;
            this.dialogTitle = dialogTitle;
            this.callback = callback;
            this.retryCallback = retryCallback;
            this.errorMessage = errorMessage;
        }

        @Override
        public void apply(CounterView mvpView) {
            mvpView.showStringError(message, errorCode, isFatal, important, fatalErrorAction, dialogTitle, callback, retryCallback, errorMessage);
        }
    }

    /**
     * Same flow as the other methods: record first, stop when no view is attached, forward to each
     * view, then afterApply.
     */
    @Override
    public void setButtonEnabled(boolean enabled) {
        SetButtonEnabledCommand command = new SetButtonEnabledCommand(enabled);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CounterView view : views) {
            view.setButtonEnabled(enabled);
        }

        viewCommands.afterApply(command);
    }

    /**
     * The strategy keeps only the latest of these commands, so after setButtonEnabled(false) and
     * then setButtonEnabled(true), a new view receives only true.
     */
    public class SetButtonEnabledCommand extends ViewCommand<CounterView> {
        public final boolean enabled;

        SetButtonEnabledCommand(boolean enabled) {
            super("setButtonEnabled", moxy.viewstate.strategy.AddToEndSingleStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(CounterView mvpView) {
            mvpView.setButtonEnabled(enabled);
        }
    }

    /**
     * Routed through a one-execution command, so the content state is applied once and is not
     * replayed to later views.
     */
    @Override
    public void showContent() {
        ShowContentCommand command = new ShowContentCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CounterView view : views) {
            view.showContent();
        }

        viewCommands.afterApply(command);
    }

    public class ShowContentCommand extends ViewCommand<CounterView> {
        ShowContentCommand() {
            super("showContent", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CounterView mvpView) {
            mvpView.showContent();
        }
    }

    /**
     * The progress value is forwarded to the views now and queued under the shared progress tag.
     */
    @Override
    public void showProgressMessage(int progress) {
        ShowProgressMessageCommand command = new ShowProgressMessageCommand(progress);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CounterView view : views) {
            view.showProgressMessage(progress);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Shares the progress tag and ProgressStrategy with HideProgressCommand and
     * ShowProgressCommand; apply passes the stored int to showProgressMessage.
     */
    public class ShowProgressMessageCommand extends ViewCommand<CounterView> {
        public final int progress;

        ShowProgressMessageCommand(int progress) {
            super("progress", app.strategy.ProgressStrategy.class);
            this.progress = progress;
        }

        @Override
        public void apply(CounterView mvpView) {
            mvpView.showProgressMessage(progress);
        }
    }

    /**
     * Run once, so a navigation made while no view is attached happens when the next view
     * attaches, and only that once.
     */
    @Override
    public void navigateBackOrFinish() {
        NavigateBackOrFinishCommand command = new NavigateBackOrFinishCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CounterView view : views) {
            view.navigateBackOrFinish();
        }

        viewCommands.afterApply(command);
    }

    /**
     * No arguments; apply calls navigateBackOrFinish on the one view it runs on.
     */
    public class NavigateBackOrFinishCommand extends ViewCommand<CounterView> {
        NavigateBackOrFinishCommand() {
            super("navigateBackOrFinish", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CounterView mvpView) {
            mvpView.navigateBackOrFinish();
        }
    }

    /**
     * The command built is CloseScreenCommand, tagged dismissAlerts; its apply calls dismissAlerts
     * once.
     */
    @Override
    public void dismissAlerts() {
        CloseScreenCommand command = new CloseScreenCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CounterView view : views) {
            view.dismissAlerts();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Class name and tag differ, but apply only calls dismissAlerts.
     */
    public class CloseScreenCommand extends ViewCommand<CounterView> {
        CloseScreenCommand() {
            super("dismissAlerts", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CounterView mvpView) {
            mvpView.dismissAlerts();
        }
    }

    /**
     * Both setTitle overloads queue under the tag title with ProgressStrategy, so the CharSequence
     * and resource-id versions share one tag.
     */
    @Override
    public void setTitle(CharSequence title) {
        SetTitleTextCommand command = new SetTitleTextCommand(title);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CounterView view : views) {
            view.setTitle(title);
        }

        viewCommands.afterApply(command);
    }

    public class SetTitleTextCommand extends ViewCommand<CounterView> {
        /**
         * Holds the CharSequence reference given, so a mutable title read at replay shows its
         * content at that moment.
         */
        public final CharSequence title;

        SetTitleTextCommand(CharSequence title) {
            super("title", app.strategy.ProgressStrategy.class);
            this.title = title;
        }

        @Override
        public void apply(CounterView mvpView) {
            mvpView.setTitle(title);
        }
    }

    /**
     * Takes a resource id and queues it through the same title tag and strategy as the
     * CharSequence overload.
     */
    @Override
    public void setTitle(int titleRes) {
        SetTitleResCommand command = new SetTitleResCommand(titleRes);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CounterView view : views) {
            view.setTitle(titleRes);
        }

        viewCommands.afterApply(command);
    }

    public class SetTitleResCommand extends ViewCommand<CounterView> {
        /**
         * The int resource id, passed back to setTitle(int) when the command is applied.
         */
        public final int titleRes;

        SetTitleResCommand(int titleRes) {
            super("title", app.strategy.ProgressStrategy.class);
            this.titleRes = titleRes;
        }

        @Override
        public void apply(CounterView mvpView) {
            mvpView.setTitle(titleRes);
        }
    }
}
