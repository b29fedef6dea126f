/*
 * Moxy view state for AddressFullView that sits between the presenter and whatever views are
 * attached. Each overridden method wraps its arguments in a ViewCommand, passes it to the
 * inherited viewCommands queue with beforeApply, calls the same method on every attached view, and
 * then reports it with afterApply. When no view is attached, the method returns right after
 * queuing and leaves replay on attach to the command's strategy. Each nested command keeps its
 * arguments in public final fields, and its apply repeats the view call. All commands except
 * ShowProgressCommand use OneExecutionStateStrategy.
 */
package address;

import com.galroro.sdk.mirelia.ui.CountryState;
import com.peldavo.core.analytics.ErrorMessage;

import java.util.List;

import kotlin.jvm.functions.Function0;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import app.strategy.ProgressStrategy;
import kotlin.Unit;

public class AddressEditorViewState extends com.peldavo.app.ui.applock.ProgressErrorViewState<AddressFullView> implements AddressFullView {

  /**
   * Shows the shared pattern. With no view attached, beforeApply queues the command and the method
   * returns, so under OneExecutionStateStrategy the view gets closeScreen once when it attaches.
   * With two views attached, both are called and afterApply then drops the command, so a later
   * attach does not repeat it.
   */
  @Override
  public void closeScreen() {
    CancelAddressEditingCommand cancelAddressEditingCommand = new CancelAddressEditingCommand();
    // Queuing must come before the view check; below the check, calls made while no view is
    // attached would be lost.
    viewCommands.beforeApply(cancelAddressEditingCommand);

    if (hasNotView()) {
      return;
    }

    // Every view in the inherited views collection receives the same call, in that collection's
    // iteration order.
    for (AddressFullView view : views) {
      view.closeScreen();
    }

    // Reached only when at least one view took the call; for a one-shot strategy this is where the
    // command leaves the queue.
    viewCommands.afterApply(cancelAddressEditingCommand);
  }

  /**
   * Same queue-then-dispatch order as closeScreen. An offline alert raised while detached is shown
   * once on the next attach, not on every attach.
   */
  @Override
  public void showAlertOnActionAppIsInOffline() {
    ShowAlertOnActionAppIsInOfflineCommand showAlertOnActionAppIsInOfflineCommand = new ShowAlertOnActionAppIsInOfflineCommand();
    viewCommands.beforeApply(showAlertOnActionAppIsInOfflineCommand);

    if (hasNotView()) {
      return;
    }

    for (AddressFullView view : views) {
      view.showAlertOnActionAppIsInOffline();
    }

    viewCommands.afterApply(showAlertOnActionAppIsInOfflineCommand);
  }

  @Override
  public void showCountrySelector(List<CountryState> countries) {
    // The list is stored in the command without being copied here, so a replay hands the view the
    // same list object, including any changes made to it in the meantime.
    NavigateToCountrySelectorCommand navigateToCountrySelectorCommand = new NavigateToCountrySelectorCommand(countries);
    viewCommands.beforeApply(navigateToCountrySelectorCommand);

    if (hasNotView()) {
      return;
    }

    for (AddressFullView view : views) {
      view.showCountrySelector(countries);
    }

    viewCommands.afterApply(navigateToCountrySelectorCommand);
  }

  /**
   * All nine arguments, including the boxed Boolean and Integer and the three callbacks, are
   * captured unchanged, so a replay passes the same values and nulls stay null.
   */
  @Override
  public void showStringError(String title, String errorDescription, boolean isAutoRetryRequired, Boolean isRetryVisible, Function0<Unit> onRetry, Integer error, Function0<Unit> onCancel, Function0<Unit> onClose, ErrorMessage errorMessage) {
    ShowDetailedErrorCommand showDetailedErrorCommand = new ShowDetailedErrorCommand(title, errorDescription, isAutoRetryRequired, isRetryVisible, onRetry, error, onCancel, onClose, errorMessage);
    viewCommands.beforeApply(showDetailedErrorCommand);

    if (hasNotView()) {
      return;
    }

    for (AddressFullView view : views) {
      view.showStringError(title, errorDescription, isAutoRetryRequired, isRetryVisible, onRetry, error, onCancel, onClose, errorMessage);
    }

    viewCommands.afterApply(showDetailedErrorCommand);
  }

  /**
   * Queued like closeScreen but with its own command class and tag, so the queue tracks the two
   * separately.
   */
  @Override
  public void finishEditing() {
    FinishAddressEditingCommand finishAddressEditingCommand = new FinishAddressEditingCommand();
    viewCommands.beforeApply(finishAddressEditingCommand);

    if (hasNotView()) {
      return;
    }

    for (AddressFullView view : views) {
      view.finishEditing();
    }

    viewCommands.afterApply(finishAddressEditingCommand);
  }

  /**
   * A null addressId is neither checked nor replaced; it is stored and forwarded unchanged.
   */
  @Override
  public void showEditorFragment(Long addressId) {
    NavigateToAddressEditorCommand navigateToAddressEditorCommand = new NavigateToAddressEditorCommand(addressId);
    viewCommands.beforeApply(navigateToAddressEditorCommand);

    if (hasNotView()) {
      return;
    }

    for (AddressFullView view : views) {
      view.showEditorFragment(addressId);
    }

    viewCommands.afterApply(navigateToAddressEditorCommand);
  }

  /**
   * Uses the same one-shot handling as the other alert methods.
   */
  @Override
  public void showAlertOnActionAppDeduped() {
    ShowAlertOnActionAppDedupedCommand showAlertOnActionAppDedupedCommand = new ShowAlertOnActionAppDedupedCommand();
    viewCommands.beforeApply(showAlertOnActionAppDedupedCommand);

    if (hasNotView()) {
      return;
    }

    for (AddressFullView view : views) {
      view.showAlertOnActionAppDeduped();
    }

    viewCommands.afterApply(showAlertOnActionAppDedupedCommand);
  }

  /**
   * Arguments go into ShowCodeErrorCommand in declaration order and come back out in the same
   * order in apply. Several share a type, such as Integer or Function0, so reordering either list
   * would still compile but would pass values to the wrong parameters.
   */
  @Override
  public void showCodeError(int stepIndex, Integer message, boolean textResId, Boolean cancelText, Function0<Unit> icon, Integer confirmText, Function0<Unit> action, Function0<Unit> headerText, ErrorMessage details) {
    ShowCodeErrorCommand showCodeErrorCommand = new ShowCodeErrorCommand(stepIndex, message, textResId, cancelText, icon, confirmText, action, headerText, details);
    viewCommands.beforeApply(showCodeErrorCommand);

    if (hasNotView()) {
      return;
    }

    for (AddressFullView view : views) {
      view.showCodeError(stepIndex, message, textResId, cancelText, icon, confirmText, action, headerText, details);
    }

    viewCommands.afterApply(showCodeErrorCommand);
  }

  /**
   * The queued command for hideProgress is ShowAlertOnActionAppDeactivatedCommand, whose apply
   * calls hideProgress, so a replay calls hideProgress again.
   */
  @Override
  public void hideProgress() {
    ShowAlertOnActionAppDeactivatedCommand showAlertOnActionAppDeactivatedCommand = new ShowAlertOnActionAppDeactivatedCommand();
    viewCommands.beforeApply(showAlertOnActionAppDeactivatedCommand);

    if (hasNotView()) {
      return;
    }

    for (AddressFullView view : views) {
      view.hideProgress();
    }

    viewCommands.afterApply(showAlertOnActionAppDeactivatedCommand);
  }

  /**
   * Queued as ShowProgressCommand under ProgressStrategy. Whether a detached call survives until
   * attach, or replaces an earlier progress command, is decided by that strategy, not by the
   * one-shot rule used elsewhere here.
   */
  @Override
  public void hideProgressIndicator() {
    ShowProgressCommand showProgressCommand = new ShowProgressCommand();
    viewCommands.beforeApply(showProgressCommand);

    if (hasNotView()) {
      return;
    }

    for (AddressFullView view : views) {
      view.hideProgressIndicator();
    }

    viewCommands.afterApply(showProgressCommand);
  }

  /**
   * titleRes and messageRes are primitive ints, so the command cannot hold null for them; action
   * may be null and is passed on as is.
   */
  @Override
  public void showInformation(int titleRes, int messageRes, Function0<Unit> action) {
    ShowInformationCommand showInformationCommand = new ShowInformationCommand(titleRes, messageRes, action);
    viewCommands.beforeApply(showInformationCommand);

    if (hasNotView()) {
      return;
    }

    for (AddressFullView view : views) {
      view.showInformation(titleRes, messageRes, action);
    }

    viewCommands.afterApply(showInformationCommand);
  }

  /**
   * Shares the "showError" tag with the other error commands but has its own class, so the queue
   * handles it as a separate command.
   */
  @Override
  public void showException(Throwable t) {
    ShowErrorThrowableCommand showErrorThrowableCommand = new ShowErrorThrowableCommand(t);
    viewCommands.beforeApply(showErrorThrowableCommand);

    if (hasNotView()) {
      return;
    }

    for (AddressFullView view : views) {
      view.showException(t);
    }

    viewCommands.afterApply(showErrorThrowableCommand);
  }

  /**
   * One-shot like the other alerts: queued while detached, delivered once, then removed by
   * afterApply.
   */
  @Override
  public void showAlertOnActionAppUpdateRequired() {
    ShowAlertOnActionAppUpdateRequiredCommand showAlertOnActionAppUpdateRequiredCommand = new ShowAlertOnActionAppUpdateRequiredCommand();
    viewCommands.beforeApply(showAlertOnActionAppUpdateRequiredCommand);

    if (hasNotView()) {
      return;
    }

    for (AddressFullView view : views) {
      view.showAlertOnActionAppUpdateRequired();
    }

    viewCommands.afterApply(showAlertOnActionAppUpdateRequiredCommand);
  }

  /**
   * Eight arguments are captured and replayed in declaration order, with the same care over
   * matching types as showCodeError.
   */
  @Override
  public void showThrowableError(Throwable throwable, boolean cancelText, Boolean icon, Function0<Unit> retryRequest, Integer action, Function0<Unit> headerText, Function0<Unit> stepIndex, ErrorMessage errorMessage) {
    ShowThrowableErrorCommand showThrowableErrorCommand = new ShowThrowableErrorCommand(throwable, cancelText, icon, retryRequest, action, headerText, stepIndex, errorMessage);
    viewCommands.beforeApply(showThrowableErrorCommand);

    if (hasNotView()) {
      return;
    }

    for (AddressFullView view : views) {
      view.showThrowableError(throwable, cancelText, icon, retryRequest, action, headerText, stepIndex, errorMessage);
    }

    viewCommands.afterApply(showThrowableErrorCommand);
  }

  /**
   * A non-static inner class, so each command instance holds a reference to the enclosing view
   * state as well as its list.
   */
  public class NavigateToCountrySelectorCommand extends ViewCommand<AddressFullView> {
    public final List<CountryState> countries;

    NavigateToCountrySelectorCommand(List<CountryState> countries) {
      // The first argument is the command tag, which differs from the view method name; the second
      // selects the queuing strategy.
      super("navigateToCountrySelector", OneExecutionStateStrategy.class);
      this.countries = countries;
    }

    @Override
    public void apply(AddressFullView mvpView) {
      mvpView.showCountrySelector(countries);
    }
  }

  /**
   * Carries no data; its apply calls closeScreen, matching the method that queues it.
   */
  public class CancelAddressEditingCommand extends ViewCommand<AddressFullView> {
    CancelAddressEditingCommand() {
      super("cancelAddressEditing", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(AddressFullView mvpView) {
      mvpView.closeScreen();
    }
  }

  /**
   * Stateless one-shot command whose apply calls finishEditing.
   */
  public class FinishAddressEditingCommand extends ViewCommand<AddressFullView> {
    FinishAddressEditingCommand() {
      super("finishAddressEditing", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(AddressFullView mvpView) {
      mvpView.finishEditing();
    }
  }

  public class NavigateToAddressEditorCommand extends ViewCommand<AddressFullView> {
    /**
     * Boxed Long, so null can be stored here.
     */
    public final Long addressId;

    NavigateToAddressEditorCommand(Long addressId) {
      super("navigateToAddressEditor", OneExecutionStateStrategy.class);
      this.addressId = addressId;
    }

    @Override
    public void apply(AddressFullView mvpView) {
      mvpView.showEditorFragment(addressId);
    }
  }

  /**
   * Stateless command; its tag matches the view method it replays.
   */
  public class ShowAlertOnActionAppIsInOfflineCommand extends ViewCommand<AddressFullView> {
    ShowAlertOnActionAppIsInOfflineCommand() {
      super("showAlertOnActionAppIsInOffline", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(AddressFullView mvpView) {
      mvpView.showAlertOnActionAppIsInOffline();
    }
  }

  public class ShowAlertOnActionAppDedupedCommand extends ViewCommand<AddressFullView> {
    ShowAlertOnActionAppDedupedCommand() {
      super("showAlertOnActionAppDeduped", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(AddressFullView mvpView) {
      mvpView.showAlertOnActionAppDeduped();
    }
  }

  /**
   * Stateless one-shot command replaying showAlertOnActionAppUpdateRequired.
   */
  public class ShowAlertOnActionAppUpdateRequiredCommand extends ViewCommand<AddressFullView> {
    ShowAlertOnActionAppUpdateRequiredCommand() {
      super("showAlertOnActionAppUpdateRequired", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(AddressFullView mvpView) {
      mvpView.showAlertOnActionAppUpdateRequired();
    }
  }

  /**
   * This is the command hideProgress queues; its apply calls hideProgress.
   */
  public class ShowAlertOnActionAppDeactivatedCommand extends ViewCommand<AddressFullView> {
    ShowAlertOnActionAppDeactivatedCommand() {
      super("showAlertOnActionAppDeactivated", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(AddressFullView mvpView) {
      mvpView.hideProgress();
    }
  }

  /**
   * The only command in this class under ProgressStrategy; its tag is "progress" and its apply
   * calls hideProgressIndicator.
   */
  public class ShowProgressCommand extends ViewCommand<AddressFullView> {
    ShowProgressCommand() {
      super("progress", ProgressStrategy.class);
    }

    @Override
    public void apply(AddressFullView mvpView) {
      mvpView.hideProgressIndicator();
    }
  }

  /**
   * Holds the two resource ints and the optional callback for a replay of showInformation.
   */
  public class ShowInformationCommand extends ViewCommand<AddressFullView> {
    public final int titleRes;
    public final int messageRes;
    public final Function0<Unit> action;

    ShowInformationCommand(int titleRes, int messageRes, Function0<Unit> action) {
      super("showInformation", OneExecutionStateStrategy.class);
      this.titleRes = titleRes;
      this.messageRes = messageRes;
      this.action = action;
    }

    @Override
    public void apply(AddressFullView mvpView) {
      mvpView.showInformation(titleRes, messageRes, action);
    }
  }

  /**
   * Holds the nine showCodeError arguments as public final fields in parameter order.
   */
  public class ShowCodeErrorCommand extends ViewCommand<AddressFullView> {
    public final int stepIndex;
    public final Integer message;
    public final boolean textResId;
    public final Boolean cancelText;
    public final Function0<Unit> icon;
    public final Integer confirmText;
    public final Function0<Unit> action;
    public final Function0<Unit> headerText;
    public final ErrorMessage details;

    ShowCodeErrorCommand(int stepIndex, Integer message, boolean textResId, Boolean cancelText, Function0<Unit> icon, Integer confirmText, Function0<Unit> action, Function0<Unit> headerText, ErrorMessage details) {
      // Shares the "showError" tag with ShowDetailedErrorCommand, ShowThrowableErrorCommand and
      // ShowErrorThrowableCommand.
      super("showError", OneExecutionStateStrategy.class);
      this.stepIndex = stepIndex;
      this.message = message;
      this.textResId = textResId;
      this.cancelText = cancelText;
      this.icon = icon;
      this.confirmText = confirmText;
      this.action = action;
      this.headerText = headerText;
      this.details = details;
    }

    @Override
    public void apply(AddressFullView mvpView) {
      mvpView.showCodeError(stepIndex, message, textResId, cancelText, icon, confirmText, action, headerText, details);
    }
  }

  /**
   * Captures the showStringError arguments; the two titles are Strings rather than resource ids.
   */
  public class ShowDetailedErrorCommand extends ViewCommand<AddressFullView> {
    public final String title;
    public final String errorDescription;
    public final boolean isAutoRetryRequired;
    public final Boolean isRetryVisible;
    public final Function0<Unit> onRetry;
    public final Integer error;
    public final Function0<Unit> onCancel;
    public final Function0<Unit> onClose;
    public final ErrorMessage errorMessage;

    ShowDetailedErrorCommand(String title, String errorDescription, boolean isAutoRetryRequired, Boolean isRetryVisible, Function0<Unit> onRetry, Integer error, Function0<Unit> onCancel, Function0<Unit> onClose, ErrorMessage errorMessage) {
      super("showError", OneExecutionStateStrategy.class);
      this.title = title;
      this.errorDescription = errorDescription;
      this.isAutoRetryRequired = isAutoRetryRequired;
      this.isRetryVisible = isRetryVisible;
      this.onRetry = onRetry;
      this.error = error;
      this.onCancel = onCancel;
      this.onClose = onClose;
      this.errorMessage = errorMessage;
    }

    @Override
    public void apply(AddressFullView mvpView) {
      mvpView.showStringError(title, errorDescription, isAutoRetryRequired, isRetryVisible, onRetry, error, onCancel, onClose, errorMessage);
    }
  }

  /**
   * Captures the showThrowableError arguments, with the Throwable first and the callbacks kept by
   * reference.
   */
  public class ShowThrowableErrorCommand extends ViewCommand<AddressFullView> {
    public final Throwable throwable;
    public final boolean cancelText;
    public final Boolean icon;
    public final Function0<Unit> retryRequest;
    public final Integer action;
    public final Function0<Unit> headerText;
    public final Function0<Unit> stepIndex;
    public final ErrorMessage errorMessage;

    ShowThrowableErrorCommand(Throwable throwable, boolean cancelText, Boolean icon, Function0<Unit> retryRequest, Integer action, Function0<Unit> headerText, Function0<Unit> stepIndex, ErrorMessage errorMessage) {
      super("showError", OneExecutionStateStrategy.class);
      this.throwable = throwable;
      this.cancelText = cancelText;
      this.icon = icon;
      this.retryRequest = retryRequest;
      this.action = action;
      this.headerText = headerText;
      this.stepIndex = stepIndex;
      this.errorMessage = errorMessage;
    }

    @Override
    public void apply(AddressFullView mvpView) {
      mvpView.showThrowableError(throwable, cancelText, icon, retryRequest, action, headerText, stepIndex, errorMessage);
    }
  }

  /**
   * Holds only the Throwable; its apply calls showException, the simplest of the error paths.
   */
  public class ShowErrorThrowableCommand extends ViewCommand<AddressFullView> {
    public final Throwable throwable;

    ShowErrorThrowableCommand(Throwable throwable) {
      super("showError", OneExecutionStateStrategy.class);
      this.throwable = throwable;
    }

    @Override
    public void apply(AddressFullView mvpView) {
      mvpView.showException(throwable);
    }
  }
}
