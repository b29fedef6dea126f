/*
 * Records each call on RefreshableView as a Moxy ViewCommand and forwards it to every attached
 * view, so a view that attaches later is replayed the commands still held. Each interface method
 * builds its command and hands it to viewCommands.beforeApply so the command's strategy can edit
 * the shared queue. It returns early when no view is attached, otherwise calls the same method on
 * each view in views and then calls afterApply. Each inner command class stores the arguments, and
 * its apply repeats the call on one view. The strategy class and tag given to each command's super
 * constructor decide whether a queued command is kept, replaced or dropped.
 */
package app.items.view;

import com.peldavo.core.analytics.ErrorMessage;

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
 * Every method below reads the views set and feeds the viewCommands queue, both inherited from
 * MvpViewState, so the queue holds the replay history for all views of this state.
 */
public class ItemsListViewState extends MvpViewState<RefreshableView>
    implements RefreshableView {

  /**
   * Records the call as a ShowDeactivatedAlertCommand, tagged showAlertOnActionAppDeactivated,
   * whose apply calls hideProgress on the view.
   */
  @Override
  public void hideProgress() {
    ShowDeactivatedAlertCommand command = new ShowDeactivatedAlertCommand();
    // beforeApply runs before the view check, so the command enters the queue even when no view is
    // attached, and a view that attaches later has it replayed.
    viewCommands.beforeApply(command);

    // With no view attached, afterApply is skipped as well, so a one-execution command stays
    // queued until a view attaches and receives it.
    if (hasNotView()) return;

    for (RefreshableView view : views) {
      view.hideProgress();
    }

    // afterApply runs only after every attached view got the call; for OneExecutionStateStrategy
    // it removes the command so it is not replayed again.
    viewCommands.afterApply(command);
  }

  public class ShowDeactivatedAlertCommand
      extends ViewCommand<RefreshableView> {
    /**
     * OneExecutionStateStrategy delivers the command once and then drops it from the queue.
     */
    ShowDeactivatedAlertCommand() {
      super("showAlertOnActionAppDeactivated", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(RefreshableView view) {
      view.hideProgress();
    }
  }

  /**
   * Records the call as a DeleteItemsCommand, whose apply calls setSelectedIds with the same set.
   */
  @Override
  public void setSelectedIds(final Set<Integer> ids) {
    DeleteItemsCommand command = new DeleteItemsCommand(ids);
    viewCommands.beforeApply(command);

    if (hasNotView()) return;

    for (RefreshableView view : views) {
      view.setSelectedIds(ids);
    }

    viewCommands.afterApply(command);
  }

  public class DeleteItemsCommand
      extends ViewCommand<RefreshableView> {
    /**
     * Holds the caller's set reference as given, so if the caller changes that set afterwards, a
     * replay passes the changed contents.
     */
    public final Set<Integer> ids;

    DeleteItemsCommand(Set<Integer> ids) {
      // AddToEndStrategy appends each call and removes none, so a late view replays every
      // selection set in call order and the queue grows by one entry per call.
      super("deleteItems", AddToEndStrategy.class);
      this.ids = ids;
    }

    @Override
    public void apply(RefreshableView view) {
      view.setSelectedIds(ids);
    }
  }

  /**
   * Records the call as a ShowDeleteConfirmationCommand; positionStart and positionEnd are kept as
   * start and end and passed back in the same order.
   */
  @Override
  public void showSelection(final Set<Integer> ids, final int positionStart, final int positionEnd) {
    ShowDeleteConfirmationCommand command =
        new ShowDeleteConfirmationCommand(ids, positionStart, positionEnd);
    viewCommands.beforeApply(command);

    if (hasNotView()) return;

    for (RefreshableView view : views) {
      view.showSelection(ids, positionStart, positionEnd);
    }

    viewCommands.afterApply(command);
  }

  public class ShowDeleteConfirmationCommand
      extends ViewCommand<RefreshableView> {
    public final Set<Integer> ids;
    public final int start;
    public final int end;

    ShowDeleteConfirmationCommand(Set<Integer> ids,int start, int end) {
      // One-execution, so the view gets this call once and it is not replayed afterwards.
      super("showDeleteConfirmation", OneExecutionStateStrategy.class);
      this.ids = ids;
      this.start = start;
      this.end = end;
    }

    @Override
    public void apply(RefreshableView view) {
      view.showSelection(ids, start, end);
    }
  }

  /**
   * The boxed Integer and Boolean parameters may be null and are passed through unchanged; the
   * command keeps all three callbacks until it is delivered.
   */
  @Override
  public void showCodeError(
      final int code,
      final java.lang.Integer subCode,
      final boolean cancelable,
      final Boolean retryable,
      final Function0<Unit> onRetry,
      final java.lang.Integer titleRes,
      final Function0<Unit> onCancel,
      final Function0<Unit> onConfirm,
      final ErrorMessage params
  ) {
    ShowCodeErrorCommand command = new ShowCodeErrorCommand(
        code, subCode, cancelable, retryable,  onRetry, titleRes, onCancel, onConfirm, params
    );

    viewCommands.beforeApply(command);

    if (hasNotView()) return;

    for (RefreshableView view : views) {
      view.showCodeError(
          code, subCode, cancelable, retryable, onRetry, titleRes, onCancel, onConfirm, params
      );
    }

    viewCommands.afterApply(command);
  }

  public class ShowCodeErrorCommand
      extends ViewCommand<RefreshableView> {
    public final int code;
    public final Integer subCode;
    public final boolean cancelable;
    public final Boolean retryable;
    /**
     * While the command sits in the queue with no view attached, it keeps these callback lambdas
     * and whatever they capture reachable.
     */
    public final Function0<Unit> onRetry;
    public final Integer titleRes;
    public final Function0<Unit> onCancel;
    public final Function0<Unit> onConfirm;
    public final ErrorMessage message;

    ShowCodeErrorCommand(
        int code,
        Integer subCode,
        boolean cancelable,
        Boolean retryable,
        Function0<Unit> onRetry,
        Integer titleRes,
        Function0<Unit> onCancel,
        Function0<Unit> onConfirm,
        ErrorMessage message
    ) {
      // The tag showError is shared with ShowThrowableDetailsCommand, ShowTextErrorCommand and
      // ShowThrowableErrorCommand; all four use OneExecutionStateStrategy, so each is removed
      // after it reaches a view.
      super("showError", OneExecutionStateStrategy.class);
      this.code = code;
      this.subCode = subCode;
      this.cancelable = cancelable;
      this.retryable = retryable;
      this.onRetry = onRetry;
      this.titleRes = titleRes;
      this.onCancel = onCancel;
      this.onConfirm = onConfirm;
      this.message = message;
    }

    @Override
    public void apply(RefreshableView view) {
      view.showCodeError(
          code, subCode, cancelable, retryable, onRetry, titleRes, onCancel, onConfirm, message
      );
    }
  }

  /**
   * Same flow as showCodeError, but carries a Throwable instead of code and subCode; the parameter
   * named parameters is stored in the command's message field.
   */
  @Override
  public void showThrowableError(
      final Throwable error,
      final boolean cancelable,
      final Boolean retryable,
      final Function0<Unit> onRetry,
      final java.lang.Integer titleRes,
      final Function0<Unit> onCancel,
      final Function0<Unit> onConfirm,
      final ErrorMessage parameters
  ) {
    ShowThrowableDetailsCommand command = new ShowThrowableDetailsCommand(
        error, cancelable, retryable, onRetry,titleRes, onCancel, onConfirm, parameters
    );

    viewCommands.beforeApply(command);

    if (hasNotView()) return;

    for (RefreshableView view : views) {
      view.showThrowableError(
          error, cancelable, retryable, onRetry, titleRes, onCancel, onConfirm, parameters
      );
    }

    viewCommands.afterApply(command);
  }

  public class ShowThrowableDetailsCommand
      extends ViewCommand<RefreshableView> {
    public final Throwable error;
    public final boolean cancelable;
    public final Boolean retryable;
    public final Function0<Unit> onRetry;
    public final Integer titleRes;
    public final Function0<Unit> onCancel;
    public final Function0<Unit> onConfirm;
    public final ErrorMessage message;

    ShowThrowableDetailsCommand(
        Throwable error,
        boolean cancelable,
        Boolean retryable,
        Function0<Unit> onRetry,
        Integer titleRes,
        Function0<Unit> onCancel,
        Function0<Unit> onConfirm,
        ErrorMessage message
    ) {
      // Same tag and one-execution strategy as the other showError commands.
      super("showError", OneExecutionStateStrategy.class);
      this.error = error;
      this.cancelable = cancelable;
      this.retryable = retryable;
      this.onRetry = onRetry;
      this.titleRes = titleRes;
      this.onCancel = onCancel;
      this.onConfirm = onConfirm;
      this.message = message;
    }

    @Override
    public void apply(RefreshableView view) {
      view.showThrowableError(
          error, cancelable, retryable, onRetry, titleRes, onCancel, onConfirm, message
      );
    }
  }

  /**
   * Carries both the literal title and text and the optional titleRes; the command stores them all
   * and the view decides how to use them.
   */
  @Override
  public void showStringError(
      final String title,
      final String text,
      final boolean cancelable,
      final Boolean retryable,
      final Function0<Unit> onRetry,
      final java.lang.Integer titleRes,
      final Function0<Unit> onCancel,
      final Function0<Unit> onConfirm,
      final ErrorMessage params
  ) {
    ShowTextErrorCommand command = new ShowTextErrorCommand(
        title, text, cancelable, retryable, onRetry, titleRes, onCancel, onConfirm, params
    );

    viewCommands.beforeApply(command);

    if (hasNotView()) return;

    for (RefreshableView view : views) {
      view.showStringError(
          title, text, cancelable, retryable, onRetry, titleRes, onCancel, onConfirm, params
      );
    }

    viewCommands.afterApply(command);
  }

  public class ShowTextErrorCommand
      extends ViewCommand<RefreshableView> {
    public final String title;
    public final String text;
    public final boolean cancelable;
    public final Boolean retryable;
    public final Function0<Unit> onRetry;
    public final Integer titleRes;
    public final Function0<Unit> onCancel;
    public final Function0<Unit> onConfirm;
    public final ErrorMessage message;

    ShowTextErrorCommand(
        String title,
        String text,
        boolean cancelable,
        Boolean retryable,
        Function0<Unit> onRetry,
        Integer titleRes,
        Function0<Unit> onCancel,
        Function0<Unit> onConfirm,
        ErrorMessage message
    ) {
      // Same tag and one-execution strategy as the other showError commands.
      super("showError", OneExecutionStateStrategy.class);
      this.title = title;
      this.text = text;
      this.cancelable = cancelable;
      this.retryable = retryable;
      this.onRetry = onRetry;
      this.titleRes = titleRes;
      this.onCancel = onCancel;
      this.onConfirm = onConfirm;
      this.message = message;
    }

    @Override
    public void apply(RefreshableView view) {
      view.showStringError(
          title, text, cancelable, retryable, onRetry, titleRes, onCancel, onConfirm, message
      );
    }
  }

  /**
   * Single-argument error path: only the Throwable is stored and replayed.
   */
  @Override
  public void showException(final Throwable error) {
    ShowThrowableErrorCommand command = new ShowThrowableErrorCommand(error);
    viewCommands.beforeApply(command);

    if (hasNotView()) return;

    for (RefreshableView view : views) {
      view.showException(error);
    }

    viewCommands.afterApply(command);
  }

  public class ShowThrowableErrorCommand
      extends ViewCommand<RefreshableView> {
    public final Throwable error;

    ShowThrowableErrorCommand(Throwable error) {
      // Same tag and one-execution strategy as the other showError commands.
      super("showError", OneExecutionStateStrategy.class);
      this.error = error;
    }

    @Override
    public void apply(RefreshableView view) {
      view.showException(error);
    }
  }


  /**
   * Argument-free alert; the command only remembers that the call happened.
   */
  @Override
  public void showAlertOnActionAppDeduped() {
    ShowDedupedAlertCommand command = new ShowDedupedAlertCommand();
    viewCommands.beforeApply(command);

    if (hasNotView()) return;

    for (RefreshableView view : views) {
      view.showAlertOnActionAppDeduped();
    }

    viewCommands.afterApply(command);
  }

  public class ShowDedupedAlertCommand
      extends ViewCommand<RefreshableView> {
    ShowDedupedAlertCommand() {
      // One-execution, so the alert is shown once, and if no view is attached it waits for the
      // next one.
      super("showAlertOnActionAppDeduped", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(RefreshableView view) {
      view.showAlertOnActionAppDeduped();
    }
  }

  /**
   * Argument-free alert recorded as a ShowOfflineAlertCommand and delivered once.
   */
  @Override
  public void showAlertOnActionAppIsInOffline() {
    ShowOfflineAlertCommand command = new ShowOfflineAlertCommand();
    viewCommands.beforeApply(command);

    if (hasNotView()) return;

    for (RefreshableView view : views) {
      view.showAlertOnActionAppIsInOffline();
    }

    viewCommands.afterApply(command);
  }

  public class ShowOfflineAlertCommand
      extends ViewCommand<RefreshableView> {
    ShowOfflineAlertCommand() {
      super("showAlertOnActionAppIsInOffline", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(RefreshableView view) {
      view.showAlertOnActionAppIsInOffline();
    }
  }

  /**
   * Argument-free alert recorded as a ShowUpdateRequiredAlertCommand and delivered once.
   */
  @Override
  public void showAlertOnActionAppUpdateRequired() {
    ShowUpdateRequiredAlertCommand command = new ShowUpdateRequiredAlertCommand();
    viewCommands.beforeApply(command);

    if (hasNotView()) return;

    for (RefreshableView view : views) {
      view.showAlertOnActionAppUpdateRequired();
    }

    viewCommands.afterApply(command);
  }

  public class ShowUpdateRequiredAlertCommand
      extends ViewCommand<RefreshableView> {
    ShowUpdateRequiredAlertCommand() {
      super("showAlertOnActionAppUpdateRequired", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(RefreshableView view) {
      view.showAlertOnActionAppUpdateRequired();
    }
  }

  /**
   * Records the call as a SetButtonNewNameCommand, whose apply calls setCounter with the stored
   * value.
   */
  @Override
  public void setCounter(final int newNameRes) {
    SetButtonNewNameCommand command = new SetButtonNewNameCommand(newNameRes);
    viewCommands.beforeApply(command);

    if (hasNotView()) return;

    for (RefreshableView view : views) {
      view.setCounter(newNameRes);
    }

    viewCommands.afterApply(command);
  }

  public class SetButtonNewNameCommand
      extends ViewCommand<RefreshableView> {
    public final int newNameRes;

    SetButtonNewNameCommand(int newNameRes) {
      // AddToEndSingleStrategy removes an earlier command of the same class before appending, so
      // only the latest value is replayed: setCounter(1) then setCounter(2) with no view leaves
      // just the command holding 2.
      super("setButtonNewName", AddToEndSingleStrategy.class);
      this.newNameRes = newNameRes;
    }

    @Override
    public void apply(RefreshableView view) {
      view.setCounter(newNameRes);
    }
  }

  /**
   * Records the call as a ShowSnackBarCommand holding messageRes, delivered once.
   */
  @Override
  public void showMessage(final int messageRes) {
    ShowSnackBarCommand command = new ShowSnackBarCommand(messageRes);
    viewCommands.beforeApply(command);

    if (hasNotView()) return;

    for (RefreshableView view : views) {
      view.showMessage(messageRes);
    }

    viewCommands.afterApply(command);
  }

  public class ShowSnackBarCommand
      extends ViewCommand<RefreshableView> {
    public final int messageRes;

    ShowSnackBarCommand(int messageRes) {
      super("showSnackBar", OneExecutionStateStrategy.class);
      this.messageRes = messageRes;
    }

    @Override
    public void apply(RefreshableView view) {
      view.showMessage(messageRes);
    }
  }

  /**
   * The flag is stored in a ShowEditModeCommand field named editMode and passed unchanged to
   * setLoading.
   */
  @Override
  public void setLoading(final boolean editMode) {
    ShowEditModeCommand command = new ShowEditModeCommand(editMode);
    viewCommands.beforeApply(command);

    if (hasNotView()) return;

    for (RefreshableView view : views) {
      view.setLoading(editMode);
    }

    viewCommands.afterApply(command);
  }

  public class ShowEditModeCommand
      extends ViewCommand<RefreshableView> {
    public final boolean editMode;

    ShowEditModeCommand(boolean editMode) {
      // One-execution, so a late view receives only the calls still waiting in the queue, not a
      // lasting loading state.
      super("showEditMode", OneExecutionStateStrategy.class);
      this.editMode = editMode;
    }

    @Override
    public void apply(RefreshableView view) {
      view.setLoading(editMode);
    }
  }

  /**
   * Records the call as a HideProgressCommand under the tag progress.
   */
  @Override
  public void hideProgressIndicator() {
    HideProgressCommand command = new HideProgressCommand();
    viewCommands.beforeApply(command);

    if (hasNotView()) return;

    for (RefreshableView view : views) {
      view.hideProgressIndicator();
    }

    viewCommands.afterApply(command);
  }

  public class HideProgressCommand
      extends ViewCommand<RefreshableView> {

    HideProgressCommand() {
      // The tag progress and ProgressStrategy are shared with ShowProgressCommand and
      // ShowProgressMessageCommand, so the strategy sees all three under one tag when deciding
      // what stays queued.
      super("progress", ProgressStrategy.class);
    }

    @Override
    public void apply(RefreshableView view) {
      view.hideProgressIndicator();
    }
  }

  /**
   * Records the call as a ShowProgressCommand, the counterpart of HideProgressCommand under the
   * same tag and strategy.
   */
  @Override
  public void showProgressIndicator() {
    ShowProgressCommand command = new ShowProgressCommand();
    viewCommands.beforeApply(command);

    if (hasNotView()) return;

    for (RefreshableView view : views) {
      view.showProgressIndicator();
    }

    viewCommands.afterApply(command);
  }

  public class ShowProgressCommand
      extends ViewCommand<RefreshableView> {

    ShowProgressCommand() {
      super("progress", ProgressStrategy.class);
    }

    @Override
    public void apply(RefreshableView view) {
      view.showProgressIndicator();
    }
  }

  /**
   * The arguments messageRes and resultCode are handed to the command constructor in that order,
   * so they land in its fields titleRes and messageRes.
   */
  @Override
  public void showInformation(final int messageRes, final int resultCode, final Function0<Unit> onDismiss) {
    ShowInformationCommand command = new ShowInformationCommand(
        messageRes, resultCode, onDismiss
    );
    viewCommands.beforeApply(command);

    if (hasNotView()) return;

    for (RefreshableView view : views) {
      view.showInformation(messageRes, resultCode, onDismiss);
    }

    viewCommands.afterApply(command);
  }

  public class ShowInformationCommand
      extends ViewCommand<RefreshableView> {
    public final int titleRes;
    public final int messageRes;
    public final Function0<Unit> onDismiss;

    ShowInformationCommand(int titleRes, int messageRes, Function0<Unit> onDismiss) {
      super("showInformation", OneExecutionStateStrategy.class);
      this.titleRes = titleRes;
      this.messageRes = messageRes;
      this.onDismiss = onDismiss;
    }

    @Override
    public void apply(RefreshableView view) {
      // Passes titleRes then messageRes, which are the caller's messageRes and resultCode in their
      // original order, so the view receives the same values the caller gave.
      view.showInformation(titleRes, messageRes, onDismiss);
    }
  }

  /**
   * Records the call as an AddNewItemCommand holding the item reference.
   */
  @Override
  public void addItem(final ChooserItem item) {
    AddNewItemCommand command = new AddNewItemCommand(item);
    viewCommands.beforeApply(command);

    if (hasNotView()) return;

    for (RefreshableView view : views) {
      view.addItem(item);
    }

    viewCommands.afterApply(command);
  }

  public class AddNewItemCommand
      extends ViewCommand<RefreshableView> {
    public final ChooserItem item;

    AddNewItemCommand(ChooserItem item) {
      // AddToEndStrategy keeps every addition, so a late view replays each added item in call
      // order.
      super("addNewItem", AddToEndStrategy.class);
      this.item = item;
    }

    @Override
    public void apply(RefreshableView view) {
      view.addItem(item);
    }
  }

  /**
   * Records the call as a SetListCommand holding the caller's list reference as given.
   */
  @Override
  public void setItems(final java.util.List<ChooserItem> items) {
    SetListCommand command = new SetListCommand(items);
    viewCommands.beforeApply(command);

    if (hasNotView()) return;

    for (RefreshableView view : views) {
      view.setItems(items);
    }

    viewCommands.afterApply(command);
  }

  public class SetListCommand
      extends ViewCommand<RefreshableView> {
    public final java.util.List<ChooserItem> items;

    SetListCommand(java.util.List<ChooserItem> items) {
      // AddToEndStrategy keeps earlier SetListCommand entries too, so a late view replays every
      // list in call order and ends with the most recent one.
      super("setList", AddToEndStrategy.class);
      this.items = items;
    }

    @Override
    public void apply(RefreshableView view) {
      view.setItems(items);
    }
  }

    /**
     * Records the call as an AddItemAtCommand holding the index and item.
     */
    @Override
    public void addItemAt(int index, ChooserItem item) {
        AddItemAtCommand command = new AddItemAtCommand(index, item);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (RefreshableView view : views) {
            view.addItemAt(index, item);
        }

        viewCommands.afterApply(command);
    }

    public class AddItemAtCommand extends ViewCommand<RefreshableView> {
        /**
         * The index is applied to the view's list as it stands at replay time, which is shaped by
         * the setList and addNewItem commands replayed before this one, so their relative order
         * matters.
         */
        public final int index;
        public final ChooserItem item;

        AddItemAtCommand(int index, ChooserItem item) {
            // Kept like addItem, so a later view replays each insertion in call order.
            super("addItemAt", moxy.viewstate.strategy.AddToEndStrategy.class);
            this.index = index;
            this.item = item;
        }

        @Override
        public void apply(RefreshableView view) {
            view.addItemAt(index, item);
        }
    }

    /**
     * Records the call as a SetButtonEnabledCommand holding the flag.
     */
    @Override
    public void setButtonEnabled(boolean enabled) {
        SetButtonEnabledCommand command = new SetButtonEnabledCommand(enabled);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (RefreshableView view : views) {
            view.setButtonEnabled(enabled);
        }

        viewCommands.afterApply(command);
    }

    public class SetButtonEnabledCommand extends ViewCommand<RefreshableView> {
        public final boolean enabled;

        SetButtonEnabledCommand(boolean enabled) {
            // AddToEndSingleStrategy keeps only the latest command of this class:
            // setButtonEnabled(true) then setButtonEnabled(false) leaves just false to replay.
            super("setButtonEnabled", moxy.viewstate.strategy.AddToEndSingleStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(RefreshableView mvpView) {
            mvpView.setButtonEnabled(enabled);
        }
    }

    /**
     * Argument-free call recorded as a ShowContentCommand and delivered once.
     */
    @Override
    public void showContent() {
        ShowContentCommand command = new ShowContentCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (RefreshableView view : views) {
            view.showContent();
        }

        viewCommands.afterApply(command);
    }

    public class ShowContentCommand extends ViewCommand<RefreshableView> {
        ShowContentCommand() {
            super("showContent", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RefreshableView mvpView) {
            mvpView.showContent();
        }
    }

    /**
     * Records the call as a ShowProgressMessageCommand holding the int progress, passed unchanged
     * to the view.
     */
    @Override
    public void showProgressMessage(int progress) {
        ShowProgressMessageCommand command = new ShowProgressMessageCommand(progress);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (RefreshableView view : views) {
            view.showProgressMessage(progress);
        }

        viewCommands.afterApply(command);
    }

    public class ShowProgressMessageCommand extends ViewCommand<RefreshableView> {
        public final int progress;

        ShowProgressMessageCommand(int progress) {
            // Shares the tag progress and ProgressStrategy with the show and hide progress
            // commands.
            super("progress", app.strategy.ProgressStrategy.class);
            this.progress = progress;
        }

        @Override
        public void apply(RefreshableView mvpView) {
            mvpView.showProgressMessage(progress);
        }
    }

    /**
     * Argument-free call recorded as a NavigateBackOrFinishCommand, tagged navigateBackOrFinish.
     */
    @Override
    public void navigateBackOrFinish() {
        NavigateBackOrFinishCommand command = new NavigateBackOrFinishCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (RefreshableView view : views) {
            view.navigateBackOrFinish();
        }

        viewCommands.afterApply(command);
    }

    public class NavigateBackOrFinishCommand extends ViewCommand<RefreshableView> {
        NavigateBackOrFinishCommand() {
            // One-execution, so with no view attached the navigation waits in the queue and runs
            // on the next view that attaches, then is dropped.
            super("navigateBackOrFinish", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RefreshableView mvpView) {
            mvpView.navigateBackOrFinish();
        }
    }

    /**
     * Records the call as a CloseScreenCommand, tagged dismissAlerts, whose apply calls
     * dismissAlerts.
     */
    @Override
    public void dismissAlerts() {
        CloseScreenCommand command = new CloseScreenCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (RefreshableView view : views) {
            view.dismissAlerts();
        }

        viewCommands.afterApply(command);
    }

    public class CloseScreenCommand extends ViewCommand<RefreshableView> {
        CloseScreenCommand() {
            // One-execution, so the call is delivered once and then dropped from the queue.
            super("dismissAlerts", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RefreshableView mvpView) {
            mvpView.dismissAlerts();
        }
    }

    /**
     * CharSequence overload of setTitle; the title reference is stored as given and passed
     * unchanged to the view.
     */
    @Override
    public void setTitle(CharSequence title) {
        SetTitleTextCommand command = new SetTitleTextCommand(title);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (RefreshableView view : views) {
            view.setTitle(title);
        }

        viewCommands.afterApply(command);
    }

    public class SetTitleTextCommand extends ViewCommand<RefreshableView> {
        public final CharSequence title;

        SetTitleTextCommand(CharSequence title) {
            // Uses the tag title with ProgressStrategy, the same pair as SetTitleResCommand, so
            // the strategy sees both setTitle overloads under one tag.
            super("title", app.strategy.ProgressStrategy.class);
            this.title = title;
        }

        @Override
        public void apply(RefreshableView mvpView) {
            mvpView.setTitle(title);
        }
    }

    /**
     * Resource-id overload of setTitle, recorded as a SetTitleResCommand.
     */
    @Override
    public void setTitle(int titleRes) {
        SetTitleResCommand command = new SetTitleResCommand(titleRes);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (RefreshableView view : views) {
            view.setTitle(titleRes);
        }

        viewCommands.afterApply(command);
    }

    public class SetTitleResCommand extends ViewCommand<RefreshableView> {
        public final int titleRes;

        SetTitleResCommand(int titleRes) {
            // Same tag and strategy as SetTitleTextCommand, so text and resource titles are
            // handled as one kind of command.
            super("title", app.strategy.ProgressStrategy.class);
            this.titleRes = titleRes;
        }

        @Override
        public void apply(RefreshableView mvpView) {
            mvpView.setTitle(titleRes);
        }
    }
}
