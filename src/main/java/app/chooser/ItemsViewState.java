/*
 * Moxy view state for ChooserView that records each call to the view so it can be replayed later.
 * Every ChooserView method wraps its arguments in a ViewCommand and passes it to
 * viewCommands.beforeApply, where the command's strategy decides how it joins the queue. The
 * method then forwards the call to each view in the inherited views set and finishes with
 * afterApply. OneExecutionStateStrategy commands (alerts, errors, messages, navigation, loading)
 * reach views once. AddToEndStrategy commands (lists, insertions, selected ids) are all kept.
 * AddToEndSingleStrategy keeps only the latest call of its command class, and the progress and
 * title commands use ProgressStrategy.
 */
package app.chooser;

import com.peldavo.core.analytics.ErrorMessage;

import java.util.List;
import java.util.Set;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.AddToEndStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import app.strategy.ProgressStrategy;

public class ItemsViewState extends MvpViewState<ChooserView> implements ChooserView {
    @Override
    public void showAlertOnActionAppIsInOffline() {
        // showAlertOnActionAppIsInOffline travels as ShowOfflineAlertCommand. The command is queued before the
        // view check, so a call made while no view is attached is applied when one attaches.
        final ItemsViewState.ShowOfflineAlertCommand showOfflineAlertCommand = new ItemsViewState.ShowOfflineAlertCommand();
        viewCommands.beforeApply(showOfflineAlertCommand);

        if (hasNotView()) return;
        for (final ChooserView viewForCreateDisclosure : views) {
            viewForCreateDisclosure.showAlertOnActionAppIsInOffline();
        }

        // afterApply is where OneExecutionStateStrategy removes the command from the queue, so a
        // view attaching after this point does not see the alert a second time.
        viewCommands.afterApply(showOfflineAlertCommand);
    }

    /**
     * All nine arguments, callbacks included, go into ShowErrorMessageCommand. If no view is
     * attached, the command waits in the queue, and the first view to attach gets showStringError
     * with the same onRetry, onCancel and onConfirm lambdas. It then leaves the queue.
     */
    @Override
    public void showStringError(String displayMessage, String serverMessage, boolean isKeyboardShowing, Boolean isNeedTrackRetryRequests, Function0<Unit> onRetry, Integer retryCount, Function0<Unit> onCancel, Function0<Unit> onConfirm, ErrorMessage analyticsEvent) {
        final ItemsViewState.ShowErrorMessageCommand showErrorMessageCommand = new ItemsViewState.ShowErrorMessageCommand(displayMessage, serverMessage, isKeyboardShowing, isNeedTrackRetryRequests, onRetry, retryCount, onCancel, onConfirm, analyticsEvent);
        viewCommands.beforeApply(showErrorMessageCommand);

        if (hasNotView()) return;
        for (final ChooserView viewForCreateDisclosure : views) {
            viewForCreateDisclosure.showStringError(displayMessage, serverMessage, isKeyboardShowing, isNeedTrackRetryRequests, onRetry, retryCount, onCancel, onConfirm, analyticsEvent);
        }

        viewCommands.afterApply(showErrorMessageCommand);
    }

    /**
     * The resource id goes into ShowSnackBarCommand under OneExecutionStateStrategy, so a message
     * posted while detached is shown once, on the next attach, and not on later ones.
     */
    @Override
    public void showMessage(int messageRes) {
        final ItemsViewState.ShowSnackBarCommand showSnackBarCommand = new ItemsViewState.ShowSnackBarCommand(messageRes);
        viewCommands.beforeApply(showSnackBarCommand);

        if (hasNotView()) return;
        for (final ChooserView viewForCreateDisclosure : views) {
            viewForCreateDisclosure.showMessage(messageRes);
        }

        viewCommands.afterApply(showSnackBarCommand);
    }

    /**
     * Uses DeleteItemsCommand under AddToEndStrategy, which never removes entries. After
     * setSelectedIds(a) and then setSelectedIds(b), a newly attached view receives both calls in
     * that order and ends with b.
     */
    @Override
    public void setSelectedIds(Set<Integer> selectedIds) {
        final ItemsViewState.DeleteItemsCommand deleteItemsCommand = new ItemsViewState.DeleteItemsCommand(selectedIds);
        viewCommands.beforeApply(deleteItemsCommand);

        if (hasNotView()) return;
        for (final ChooserView viewForCreateDisclosure : views) {
            viewForCreateDisclosure.setSelectedIds(selectedIds);
        }

        viewCommands.afterApply(deleteItemsCommand);
    }

    /**
     * Follows the same one-execution path as the offline alert: the command stays queued until
     * some view has run it, then afterApply drops it.
     */
    @Override
    public void showAlertOnActionAppDeduped() {
        final ShowDedupedAlertCommand showDedupedAlertCommand = new ShowDedupedAlertCommand();
        this.viewCommands.beforeApply(showDedupedAlertCommand);

        if (hasNotView()) return;
        for (final ChooserView viewForCreateDisclosure : views) {
            viewForCreateDisclosure.showAlertOnActionAppDeduped();
        }

        viewCommands.afterApply(showDedupedAlertCommand);
    }

    /**
     * Takes a string resource id and a links count instead of text. ShowErrorCommand shares the
     * tag "showError" with the other three error commands, and each runs once under
     * OneExecutionStateStrategy.
     */
    @Override
    public void showCodeError(int messageRes, Integer linksCount, boolean isKeyboardShowing, Boolean isNeedTrackRetryRequests, Function0<Unit> onRetry, Integer retryCount, Function0<Unit> onCancel, Function0<Unit> onConfirm, ErrorMessage analyticsEvent) {
        final ItemsViewState.ShowErrorCommand showErrorCommand = new ItemsViewState.ShowErrorCommand(messageRes, linksCount, isKeyboardShowing, isNeedTrackRetryRequests, onRetry, retryCount, onCancel, onConfirm, analyticsEvent);
        viewCommands.beforeApply(showErrorCommand);

        if (hasNotView()) return;
        for (final ChooserView viewForCreateDisclosure : views) {
            viewForCreateDisclosure.showCodeError(messageRes, linksCount, isKeyboardShowing, isNeedTrackRetryRequests, onRetry, retryCount, onCancel, onConfirm, analyticsEvent);
        }

        viewCommands.afterApply(showErrorCommand);
    }

    /**
     * SetButtonNewNameCommand uses AddToEndSingleStrategy, which removes an earlier command of the
     * same class before queueing the new one. For example, setCounter(3) then setCounter(7) while
     * detached leaves one entry, and the attaching view gets only setCounter(7).
     */
    @Override
    public void setCounter(int count) {
        final ItemsViewState.SetButtonNewNameCommand setSkipNameCommand = new ItemsViewState.SetButtonNewNameCommand(count);
        viewCommands.beforeApply(setSkipNameCommand);

        if (hasNotView()) return;
        for (final ChooserView viewForCreateDisclosure : views) {
            viewForCreateDisclosure.setCounter(count);
        }

        viewCommands.afterApply(setSkipNameCommand);
    }

    /**
     * The call is carried by ShowDeactivatedAlertCommand under OneExecutionStateStrategy, not by
     * HideProgressCommand. Its queueing is separate from hideProgressIndicator, which goes through
     * ProgressStrategy.
     */
    @Override
    public void hideProgress() {
        final ShowDeactivatedAlertCommand showDeactivatedAlertCommand = new ShowDeactivatedAlertCommand();
        this.viewCommands.beforeApply(showDeactivatedAlertCommand);

        if (hasNotView()) return;
        for (final ChooserView viewForCreateDisclosure : views) {
            viewForCreateDisclosure.hideProgress();
        }

        viewCommands.afterApply(showDeactivatedAlertCommand);
    }

    /**
     * The set and both resource ids are stored in ShowDeleteConfirmationCommand; the set is kept
     * by reference, so a replay passes the same Set object the caller gave.
     */
    @Override
    public void showSelection(Set<Integer> selectedItems, int textResId, int buttonResId) {
        final ItemsViewState.ShowDeleteConfirmationCommand showDeleteConfirmationCommand = new ItemsViewState.ShowDeleteConfirmationCommand(selectedItems, textResId, buttonResId);
        viewCommands.beforeApply(showDeleteConfirmationCommand);

        if (hasNotView()) return;
        for (final ChooserView viewForCreateDisclosure : views) {
            viewForCreateDisclosure.showSelection(selectedItems, textResId, buttonResId);
        }

        viewCommands.afterApply(showDeleteConfirmationCommand);
    }

    /**
     * ShowProgressCommand has the tag "progress" and ProgressStrategy, like HideProgressCommand
     * and ShowProgressMessageCommand. How these three replace or keep one another in the queue is
     * decided by that strategy.
     */
    @Override
    public void showProgressIndicator() {
        final ShowProgressCommand showProgressCommand = new ShowProgressCommand();
        this.viewCommands.beforeApply(showProgressCommand);

        if (hasNotView()) return;
        for (final ChooserView viewForCreateDisclosure : views) {
            viewForCreateDisclosure.showProgressIndicator();
        }

        viewCommands.afterApply(showProgressCommand);
    }

    /**
     * The flag, named isEditMode here, is passed through unchanged. SetEditModeCommand is
     * one-execution, so once a view has received it, a view attaching later is not told the
     * loading state again.
     */
    @Override
    public void setLoading(boolean isEditMode) {
        final ItemsViewState.SetEditModeCommand setEditModeCommand = new ItemsViewState.SetEditModeCommand(isEditMode);
        viewCommands.beforeApply(setEditModeCommand);

        if (hasNotView()) return;
        for (final ChooserView viewForCreateDisclosure : views) {
            viewForCreateDisclosure.setLoading(isEditMode);
        }

        viewCommands.afterApply(setEditModeCommand);
    }

    /**
     * AddNewItemCommand uses AddToEndStrategy, so every added item stays queued next to setItems
     * and addItemAt calls in call order. After setItems(list) and addItem(x), a new view gets
     * setItems(list), then addItem(x).
     */
    @Override
    public void addItem(ChooserItem newItem) {
        final ItemsViewState.AddNewItemCommand addNewItemCommand = new ItemsViewState.AddNewItemCommand(newItem);
        viewCommands.beforeApply(addNewItemCommand);

        if (hasNotView()) return;
        for (final ChooserView viewForCreateDisclosure : views) {
            viewForCreateDisclosure.addItem(newItem);
        }

        viewCommands.afterApply(addNewItemCommand);
    }

    /**
     * Queued through HideProgressCommand with the same "progress" tag and ProgressStrategy as
     * showProgressIndicator, so the strategy sees show and hide commands together.
     */
    @Override
    public void hideProgressIndicator() {
        final HideProgressCommand hideProgressCommand = new HideProgressCommand();
        this.viewCommands.beforeApply(hideProgressCommand);

        if (hasNotView()) return;
        for (final ChooserView viewForCreateDisclosure : views) {
            viewForCreateDisclosure.hideProgressIndicator();
        }

        viewCommands.afterApply(hideProgressCommand);
    }

    /**
     * The onDismiss callback is stored with both resource ids, so a dialog delivered on a later
     * attach still calls back into the same lambda. It is delivered once.
     */
    @Override
    public void showInformation(int titleResId, int messageResId, Function0<Unit> onDismiss) {
        final ItemsViewState.ShowInformationCommand showInformationCommand = new ItemsViewState.ShowInformationCommand(titleResId, messageResId, onDismiss);
        viewCommands.beforeApply(showInformationCommand);

        if (hasNotView()) return;
        for (final ChooserView viewForCreateDisclosure : views) {
            viewForCreateDisclosure.showInformation(titleResId, messageResId, onDismiss);
        }

        viewCommands.afterApply(showInformationCommand);
    }

    /**
     * This single-argument variant carries only the Throwable, in ShowThrowableErrorCommand. It
     * shares the "showError" tag and one-execution handling with the richer showThrowableError.
     */
    @Override
    public void showException(Throwable throwable) {
        final ItemsViewState.ShowThrowableErrorCommand showThrowableErrorCommand = new ItemsViewState.ShowThrowableErrorCommand(throwable);
        viewCommands.beforeApply(showThrowableErrorCommand);

        if (hasNotView()) return;
        for (final ChooserView viewForCreateDisclosure : views) {
            viewForCreateDisclosure.showException(throwable);
        }

        viewCommands.afterApply(showThrowableErrorCommand);
    }

    @Override
    public void showAlertOnActionAppUpdateRequired() {
        // showAlertOnActionAppUpdateRequired travels as ShowUpdateRequiredAlertCommand and is applied once.
        final ShowUpdateRequiredAlertCommand showUpdateRequiredAlertCommand = new ShowUpdateRequiredAlertCommand();
        this.viewCommands.beforeApply(showUpdateRequiredAlertCommand);

        if (hasNotView()) return;
        for (final ChooserView viewForCreateDisclosure : views) {
            viewForCreateDisclosure.showAlertOnActionAppUpdateRequired();
        }

        viewCommands.afterApply(showUpdateRequiredAlertCommand);
    }

    /**
     * SetListCommand uses AddToEndStrategy, so no earlier list is replaced. After setItems(A) and
     * setItems(B), a new view receives both calls, in order, and is left showing B.
     */
    @Override
    public void setItems(List<ChooserItem> items) {
        final ItemsViewState.SetListCommand setListCommand = new ItemsViewState.SetListCommand(items);
        viewCommands.beforeApply(setListCommand);

        if (hasNotView()) return;
        for (final ChooserView viewForCreateDisclosure : views) {
            viewForCreateDisclosure.setItems(items);
        }

        viewCommands.afterApply(setListCommand);
    }

    /**
     * Same flow as showStringError, but the error is a Throwable. All eight arguments are held in
     * ShowThrowableErrorDetailsCommand until one view has applied it.
     */
    @Override
    public void showThrowableError(Throwable throwable, boolean isKeyboardShowing, Boolean isNeedTrackRetryRequests, Function0<Unit> onRetry, Integer retryCount, Function0<Unit> onCancel, Function0<Unit> onConfirm, ErrorMessage analyticsEvent) {
        final ItemsViewState.ShowThrowableErrorDetailsCommand showThrowableErrorDetailsCommand = new ItemsViewState.ShowThrowableErrorDetailsCommand(throwable, isKeyboardShowing, isNeedTrackRetryRequests, onRetry, retryCount, onCancel, onConfirm, analyticsEvent);
        viewCommands.beforeApply(showThrowableErrorDetailsCommand);

        if (hasNotView()) return;
        for (final ChooserView viewForCreateDisclosure : views) {
            viewForCreateDisclosure.showThrowableError(throwable, isKeyboardShowing, isNeedTrackRetryRequests, onRetry, retryCount, onCancel, onConfirm, analyticsEvent);
        }

        viewCommands.afterApply(showThrowableErrorDetailsCommand);
    }

    /**
     * Replays showAlertOnActionAppIsInOffline. OneExecutionStateStrategy delivers it once, then drops it.
     */
    public class ShowOfflineAlertCommand extends ViewCommand<ChooserView> {

        ShowOfflineAlertCommand() {
            super("showAlertOnActionAppIsInOffline", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ChooserView mvpView) {
            mvpView.showAlertOnActionAppIsInOffline();
        }
    }

    /**
     * Replays showAlertOnActionAppDeduped; it has no arguments, so apply needs no state.
     */
    public class ShowDedupedAlertCommand extends ViewCommand<ChooserView> {

        ShowDedupedAlertCommand() {
            super("showAlertOnActionAppDeduped", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ChooserView mvpView) {
            mvpView.showAlertOnActionAppDeduped();
        }
    }

    /**
     * Replays showAlertOnActionAppUpdateRequired, applied once.
     */
    public class ShowUpdateRequiredAlertCommand extends ViewCommand<ChooserView> {

        ShowUpdateRequiredAlertCommand() {
            super("showAlertOnActionAppUpdateRequired", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ChooserView mvpView) {
            mvpView.showAlertOnActionAppUpdateRequired();
        }
    }

    /**
     * Built by hideProgress, and apply calls hideProgress on the view. The tag string passed to
     * super is the only name it is queued under.
     */
    public class ShowDeactivatedAlertCommand extends ViewCommand<ChooserView> {

        ShowDeactivatedAlertCommand() {
            super("showAlertOnActionAppDeactivated", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ChooserView mvpView) {
            mvpView.hideProgress();
        }
    }

    /**
     * Has no fields, because showProgressIndicator takes no arguments; apply simply repeats the
     * call.
     */
    public class ShowProgressCommand extends ViewCommand<ChooserView> {

        ShowProgressCommand() {
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(ChooserView mvpView) {
            mvpView.showProgressIndicator();
        }
    }

    /**
     * Holds the showInformation arguments as final fields, so replaying on any view uses the
     * values from the original call.
     */
    public class ShowInformationCommand extends ViewCommand<ChooserView> {
        public final int titleResId;
        public final int messageResId;
        public final Function0<Unit> onDismiss;

        ShowInformationCommand(int titleResId,
                               int messageResId, Function0<Unit> onDismiss) {
            super("showInformation", OneExecutionStateStrategy.class);
            this.titleResId = titleResId;
            this.messageResId = messageResId;
            this.onDismiss = onDismiss;
        }

        @Override
        public void apply(ChooserView mvpView) {
            mvpView.showInformation(this.titleResId, this.messageResId, this.onDismiss);
        }
    }

    /**
     * Counterpart of ShowProgressCommand under the same tag and strategy; apply calls
     * hideProgressIndicator.
     */
    public class HideProgressCommand extends ViewCommand<ChooserView> {

        HideProgressCommand() {
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(ChooserView mvpView) {
            mvpView.hideProgressIndicator();
        }
    }

    /**
     * Replays showCodeError. Every argument is kept in a final field and passed back in the
     * original order.
     */
    public class ShowErrorCommand extends ViewCommand<ChooserView> {
        /**
         * Holds the messageRes argument of showCodeError, an int resource id, despite the field
         * name.
         */
        public final int displayMessage;
        public final Integer linksCount;
        public final boolean isKeyboardShowing;
        public final Boolean isNeedTrackRetryRequests;
        public final Function0<Unit> onRetry;
        public final Integer retryCount;
        public final Function0<Unit> onCancel;
        public final Function0<Unit> onConfirm;
        public final ErrorMessage analyticsEvent;

        ShowErrorCommand(int displayMessage,
                         Integer linksCount,
                         boolean isKeyboardShowing,
                         Boolean isNeedTrackRetryRequests,
                         Function0<Unit> onRetry,
                         Integer retryCount,
                         Function0<Unit> onCancel,
                         Function0<Unit> onConfirm,
                         ErrorMessage analyticsEvent) {
            super("showError", OneExecutionStateStrategy.class);
            this.displayMessage = displayMessage;
            this.linksCount = linksCount;
            this.isKeyboardShowing = isKeyboardShowing;
            this.isNeedTrackRetryRequests = isNeedTrackRetryRequests;
            this.onRetry = onRetry;
            this.retryCount = retryCount;
            this.onCancel = onCancel;
            this.onConfirm = onConfirm;
            this.analyticsEvent = analyticsEvent;
        }

        @Override
        public void apply(ChooserView mvpView) {
            mvpView.showCodeError(this.displayMessage, this.linksCount, this.isKeyboardShowing, this.isNeedTrackRetryRequests, this.onRetry, this.retryCount, this.onCancel, this.onConfirm, this.analyticsEvent);
        }
    }

    /**
     * Replays showStringError with the text messages, the retry settings and the three callbacks
     * captured at call time.
     */
    public class ShowErrorMessageCommand extends ViewCommand<ChooserView> {
        public final String displayMessage;
        public final String serverMessage;
        public final boolean isKeyboardShowing;
        public final Boolean isNeedTrackRetryRequests;
        public final Function0<Unit> onRetry;
        public final Integer retryCount;
        public final Function0<Unit> onCancel;
        public final Function0<Unit> onConfirm;
        public final ErrorMessage analyticsEvent;

        ShowErrorMessageCommand(String displayMessage,
                                String serverMessage,
                                boolean isKeyboardShowing,
                                Boolean isNeedTrackRetryRequests,
                                Function0<Unit> onRetry,
                                Integer retryCount,
                                Function0<Unit> onCancel,
                                Function0<Unit> onConfirm,
                                ErrorMessage analyticsEvent) {
            super("showError", OneExecutionStateStrategy.class);
            this.displayMessage = displayMessage;
            this.serverMessage = serverMessage;
            this.isKeyboardShowing = isKeyboardShowing;
            this.isNeedTrackRetryRequests = isNeedTrackRetryRequests;
            this.onRetry = onRetry;
            this.retryCount = retryCount;
            this.onCancel = onCancel;
            this.onConfirm = onConfirm;
            this.analyticsEvent = analyticsEvent;
        }

        @Override
        public void apply(ChooserView mvpView) {
            mvpView.showStringError(this.displayMessage, this.serverMessage, this.isKeyboardShowing, this.isNeedTrackRetryRequests, this.onRetry, this.retryCount, this.onCancel, this.onConfirm, this.analyticsEvent);
        }
    }

    /**
     * Replays showThrowableError. The Throwable and callbacks are stored by reference, so replay
     * hands the view the same objects.
     */
    public class ShowThrowableErrorDetailsCommand extends ViewCommand<ChooserView> {
        public final Throwable throwable;
        public final boolean isKeyboardShowing;
        public final Boolean isNeedTrackRetryRequests;
        public final Function0<Unit> onRetry;
        public final Integer retryCount;
        public final Function0<Unit> onCancel;
        public final Function0<Unit> onConfirm;
        public final ErrorMessage analyticsEvent;

        ShowThrowableErrorDetailsCommand(Throwable throwable,
                                         boolean isKeyboardShowing,
                                         Boolean isNeedTrackRetryRequests,
                                         Function0<Unit> onRetry,
                                         Integer retryCount,
                                         Function0<Unit> onCancel,
                                         Function0<Unit> onConfirm,
                                         ErrorMessage analyticsEvent) {
            super("showError", OneExecutionStateStrategy.class);
            this.throwable = throwable;
            this.isKeyboardShowing = isKeyboardShowing;
            this.isNeedTrackRetryRequests = isNeedTrackRetryRequests;
            this.onRetry = onRetry;
            this.retryCount = retryCount;
            this.onCancel = onCancel;
            this.onConfirm = onConfirm;
            this.analyticsEvent = analyticsEvent;
        }

        @Override
        public void apply(ChooserView mvpView) {
            mvpView.showThrowableError(this.throwable, this.isKeyboardShowing, this.isNeedTrackRetryRequests, this.onRetry, this.retryCount, this.onCancel, this.onConfirm, this.analyticsEvent);
        }
    }


    /**
     * Holds only the Throwable for showException.
     */
    public class ShowThrowableErrorCommand extends ViewCommand<ChooserView> {
        public final Throwable throwable;

        ShowThrowableErrorCommand(Throwable throwable) {
            super("showError", OneExecutionStateStrategy.class);
            this.throwable = throwable;
        }

        @Override
        public void apply(ChooserView mvpView) {
            mvpView.showException(this.throwable);
        }
    }

    /**
     * Its apply calls setLoading with the stored flag. The tag "showEditMode" is just the label
     * given to super.
     */
    public class SetEditModeCommand extends ViewCommand<ChooserView> {
        public final boolean isEditMode;

        SetEditModeCommand(boolean isEditMode) {
            super("showEditMode", OneExecutionStateStrategy.class);
            this.isEditMode = isEditMode;
        }

        @Override
        public void apply(ChooserView mvpView) {
            mvpView.setLoading(this.isEditMode);
        }
    }

    /**
     * Keeps the selected ids set and the text and button resource ids for showSelection.
     */
    public class ShowDeleteConfirmationCommand extends ViewCommand<ChooserView> {
        public final Set<Integer> selectedItems;
        public final int textResId;
        public final int buttonResId;

        ShowDeleteConfirmationCommand(Set<Integer> selectedItems,
                                      int textResId,
                                      int buttonResId) {
            super("showDeleteConfirmation", OneExecutionStateStrategy.class);
            this.selectedItems = selectedItems;
            this.textResId = textResId;
            this.buttonResId = buttonResId;
        }

        @Override
        public void apply(ChooserView mvpView) {
            mvpView.showSelection(this.selectedItems, this.textResId, this.buttonResId);
        }
    }

    /**
     * Stores one resource id and replays showMessage with it.
     */
    public class ShowSnackBarCommand extends ViewCommand<ChooserView> {
        public final int messageRes;

        ShowSnackBarCommand(int messageRes) {
            super("showSnackBar", OneExecutionStateStrategy.class);
            this.messageRes = messageRes;
        }

        @Override
        public void apply(ChooserView mvpView) {
            mvpView.showMessage(this.messageRes);
        }
    }

    /**
     * skipItemsCount is the count passed to setCounter; AddToEndSingleStrategy keeps at most one
     * instance of this class queued.
     */
    public class SetButtonNewNameCommand extends ViewCommand<ChooserView> {
        public final int skipItemsCount;

        SetButtonNewNameCommand(int skipItemsCount) {
            super("setButtonNewName", AddToEndSingleStrategy.class);
            this.skipItemsCount = skipItemsCount;
        }

        @Override
        public void apply(ChooserView mvpView) {
            mvpView.setCounter(this.skipItemsCount);
        }
    }

    /**
     * removeItemsList is the set handed to setSelectedIds; the command is kept in the queue for
     * good under AddToEndStrategy.
     */
    public class DeleteItemsCommand extends ViewCommand<ChooserView> {
        public final Set<Integer> removeItemsList;

        DeleteItemsCommand(Set<Integer> removeItemsList) {
            super("deleteItems", AddToEndStrategy.class);
            this.removeItemsList = removeItemsList;
        }

        @Override
        public void apply(ChooserView mvpView) {
            mvpView.setSelectedIds(this.removeItemsList);
        }
    }

    /**
     * Carries one ChooserItem for addItem.
     */
    public class AddNewItemCommand extends ViewCommand<ChooserView> {
        public final ChooserItem chooserItem;

        AddNewItemCommand(ChooserItem chooserItem) {
            super("addNewItem", AddToEndStrategy.class);
            this.chooserItem = chooserItem;
        }

        @Override
        public void apply(ChooserView mvpView) {
            mvpView.addItem(this.chooserItem);
        }
    }

    /**
     * Holds the list passed to setItems, by reference, for replay.
     */
    public class SetListCommand extends ViewCommand<ChooserView> {
        public final List<ChooserItem> chooserItemList;

        SetListCommand(List<ChooserItem> chooserItemList) {
            super("setList", AddToEndStrategy.class);
            this.chooserItemList = chooserItemList;
        }

        @Override
        public void apply(ChooserView mvpView) {
            mvpView.setItems(this.chooserItemList);
        }
    }

    /**
     * Index and item are recorded together. Because AddToEndStrategy is used here as well as for
     * setItems and addItem, a replay repeats every insertion in the order the calls were made,
     * against the list built by the replayed calls before it.
     */
    @Override
    public void addItemAt(int index, ChooserItem item) {
        AddItemAtCommand command = new AddItemAtCommand(index, item);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;
        for (final ChooserView view : views) {
            view.addItemAt(index, item);
        }

        viewCommands.afterApply(command);
    }

    public class AddItemAtCommand extends ViewCommand<ChooserView> {
        public final int index;
        public final ChooserItem item;

        AddItemAtCommand(int index, ChooserItem item) {
            // Kept like addItem, so a later view replays each insertion in call order.
            super("addItemAt", moxy.viewstate.strategy.AddToEndStrategy.class);
            this.index = index;
            this.item = item;
        }

        @Override
        public void apply(ChooserView mvpView) {
            mvpView.addItemAt(index, item);
        }
    }

    /**
     * SetButtonEnabledCommand uses AddToEndSingleStrategy. For example, setButtonEnabled(true),
     * then false, then true while detached leaves one queued command, and the attaching view gets
     * setButtonEnabled(true) once.
     */
    @Override
    public void setButtonEnabled(boolean enabled) {
        SetButtonEnabledCommand command = new SetButtonEnabledCommand(enabled);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ChooserView view : views) {
            view.setButtonEnabled(enabled);
        }

        viewCommands.afterApply(command);
    }

    public class SetButtonEnabledCommand extends ViewCommand<ChooserView> {
        public final boolean enabled;

        SetButtonEnabledCommand(boolean enabled) {
            super("setButtonEnabled", moxy.viewstate.strategy.AddToEndSingleStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(ChooserView mvpView) {
            mvpView.setButtonEnabled(enabled);
        }
    }

    /**
     * One-execution: showContent reaches the views present now, or else the first view to attach,
     * and is then dropped.
     */
    @Override
    public void showContent() {
        ShowContentCommand command = new ShowContentCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ChooserView view : views) {
            view.showContent();
        }

        viewCommands.afterApply(command);
    }

    public class ShowContentCommand extends ViewCommand<ChooserView> {
        ShowContentCommand() {
            super("showContent", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ChooserView mvpView) {
            mvpView.showContent();
        }
    }

    /**
     * The progress value travels in ShowProgressMessageCommand under the shared "progress" tag and
     * ProgressStrategy, alongside the show and hide progress commands.
     */
    @Override
    public void showProgressMessage(int progress) {
        ShowProgressMessageCommand command = new ShowProgressMessageCommand(progress);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ChooserView view : views) {
            view.showProgressMessage(progress);
        }

        viewCommands.afterApply(command);
    }

    public class ShowProgressMessageCommand extends ViewCommand<ChooserView> {
        public final int progress;

        ShowProgressMessageCommand(int progress) {
            super("progress", app.strategy.ProgressStrategy.class);
            this.progress = progress;
        }

        @Override
        public void apply(ChooserView mvpView) {
            mvpView.showProgressMessage(progress);
        }
    }

    /**
     * Queued with OneExecutionStateStrategy, so navigation requested while detached runs once on
     * the next attach and is not repeated when the view is recreated later.
     */
    @Override
    public void navigateBackOrFinish() {
        NavigateBackOrFinishCommand command = new NavigateBackOrFinishCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ChooserView view : views) {
            view.navigateBackOrFinish();
        }

        viewCommands.afterApply(command);
    }

    public class NavigateBackOrFinishCommand extends ViewCommand<ChooserView> {
        NavigateBackOrFinishCommand() {
            super("navigateBackOrFinish", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ChooserView mvpView) {
            mvpView.navigateBackOrFinish();
        }
    }

    /**
     * The command class is CloseScreenCommand, and its apply calls dismissAlerts. It runs once.
     */
    @Override
    public void dismissAlerts() {
        CloseScreenCommand command = new CloseScreenCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ChooserView view : views) {
            view.dismissAlerts();
        }

        viewCommands.afterApply(command);
    }

    public class CloseScreenCommand extends ViewCommand<ChooserView> {
        CloseScreenCommand() {
            super("dismissAlerts", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ChooserView mvpView) {
            mvpView.dismissAlerts();
        }
    }

    /**
     * The CharSequence overload uses SetTitleTextCommand with tag "title" and ProgressStrategy,
     * the same tag and strategy as the resource-id overload below.
     */
    @Override
    public void setTitle(CharSequence title) {
        SetTitleTextCommand command = new SetTitleTextCommand(title);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ChooserView view : views) {
            view.setTitle(title);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Holds the title text for replay through setTitle(CharSequence).
     */
    public class SetTitleTextCommand extends ViewCommand<ChooserView> {
        public final CharSequence title;

        SetTitleTextCommand(CharSequence title) {
            super("title", app.strategy.ProgressStrategy.class);
            this.title = title;
        }

        @Override
        public void apply(ChooserView mvpView) {
            mvpView.setTitle(title);
        }
    }

    /**
     * The resource-id overload goes through SetTitleResCommand with the same "title" tag, so
     * ProgressStrategy handles both title forms together.
     */
    @Override
    public void setTitle(int titleRes) {
        SetTitleResCommand command = new SetTitleResCommand(titleRes);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ChooserView view : views) {
            view.setTitle(titleRes);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Holds the title resource id and calls setTitle(int) on replay.
     */
    public class SetTitleResCommand extends ViewCommand<ChooserView> {
        public final int titleRes;

        SetTitleResCommand(int titleRes) {
            super("title", app.strategy.ProgressStrategy.class);
            this.titleRes = titleRes;
        }

        @Override
        public void apply(ChooserView mvpView) {
            mvpView.setTitle(titleRes);
        }
    }
}
