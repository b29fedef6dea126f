/*
 * Moxy view state for AddressFormView that follows the same sequence as the editor view state:
 * wrap the call in a ViewCommand, queue it with beforeApply, stop if no view is attached,
 * otherwise call every attached view and then afterApply. It differs in its state commands.
 * showAddressDetails, showCountry, showFormError and setLoading are queued under
 * AddToEndSingleStrategy, so the latest of each stays queued and is reapplied to any view that
 * attaches or reattaches. Errors, alerts and information are one-shot commands, and
 * hideProgressIndicator uses ProgressStrategy.
 */
package address;

import com.galroro.sdk.mirelia.model.Country;
import com.peldavo.app.ui.main.profile.adapter.AddressItem;
import com.peldavo.core.analytics.ErrorMessage;

import kotlin.jvm.functions.Function0;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import app.strategy.ProgressStrategy;
import kotlin.Unit;

public class AddressFormViewState extends com.peldavo.app.ui.applock.ProgressErrorViewState<AddressFormView> implements AddressFormView {

  /**
   * With no view attached, calling this with item A and then item B leaves only the B command
   * queued, because AddToEndSingleStrategy removes the earlier command of the same class. A view
   * attaching later sees only B, and the command stays queued after afterApply, so a recreated
   * view gets the details again.
   */
  @Override
  public void showAddressDetails(AddressItem addressItem) {
    UpdateAddressEditableFieldsCommand updateAddressEditableFieldsCommand = new UpdateAddressEditableFieldsCommand(addressItem);
    viewCommands.beforeApply(updateAddressEditableFieldsCommand);

    if (hasNotView()) {
      return;
    }

    // Attached views get the details immediately; the queued copy serves only later attaches.
    for (AddressFormView view : views) {
      view.showAddressDetails(addressItem);
    }

    viewCommands.afterApply(updateAddressEditableFieldsCommand);
  }

  /**
   * One-shot: queued while detached, shown once on the next attach, then dropped.
   */
  @Override
  public void showAlertOnActionAppIsInOffline() {
    ShowFormAlertOnActionAppIsInOfflineCommand showFormAlertOnActionAppIsInOfflineCommand = new ShowFormAlertOnActionAppIsInOfflineCommand();
    viewCommands.beforeApply(showFormAlertOnActionAppIsInOfflineCommand);

    if (hasNotView()) {
      return;
    }

    for (AddressFormView view : views) {
      view.showAlertOnActionAppIsInOffline();
    }

    viewCommands.afterApply(showFormAlertOnActionAppIsInOfflineCommand);
  }

  /**
   * The country object is held by the command as given and may be reapplied on each attach, so the
   * view can receive showCountry more than once with the same object.
   */
  @Override
  public void showCountry(Country country) {
    UpdateCountryCommand updateCountryCommand = new UpdateCountryCommand(country);
    viewCommands.beforeApply(updateCountryCommand);

    if (hasNotView()) {
      return;
    }

    for (AddressFormView view : views) {
      view.showCountry(country);
    }

    viewCommands.afterApply(updateCountryCommand);
  }

  /**
   * All nine arguments are captured unchanged for a possible one-shot replay, with nulls kept as
   * null.
   */
  @Override
  public void showStringError(String title, String errorDescription, boolean isAutoRetryRequired, Boolean isRetryVisible, Function0<Unit> onRetry, Integer error, Function0<Unit> onCancel, Function0<Unit> onClose, ErrorMessage errorMessage) {
    ShowFormDetailedErrorCommand showFormDetailedErrorCommand = new ShowFormDetailedErrorCommand(title, errorDescription, isAutoRetryRequired, isRetryVisible, onRetry, error, onCancel, onClose, errorMessage);
    viewCommands.beforeApply(showFormDetailedErrorCommand);

    if (hasNotView()) {
      return;
    }

    for (AddressFormView view : views) {
      view.showStringError(title, errorDescription, isAutoRetryRequired, isRetryVisible, onRetry, error, onCancel, onClose, errorMessage);
    }

    viewCommands.afterApply(showFormDetailedErrorCommand);
  }

  /**
   * Queued as UpdateUiToEditModeCommand under AddToEndSingleStrategy. Unlike the error dialogs, it
   * stays in the queue and is reapplied whenever a view attaches, and only a newer showFormError
   * call replaces it.
   */
  @Override
  public void showFormError() {
    UpdateUiToEditModeCommand updateUiToEditModeCommand = new UpdateUiToEditModeCommand();
    viewCommands.beforeApply(updateUiToEditModeCommand);

    if (hasNotView()) {
      return;
    }

    for (AddressFormView view : views) {
      view.showFormError();
    }

    viewCommands.afterApply(updateUiToEditModeCommand);
  }

  /**
   * The flag is stored as isSaveEnabled and comes back to setLoading unchanged. For example,
   * setLoading(true) then setLoading(false) while detached leaves only false queued, and that
   * value is reapplied on every attach.
   */
  @Override
  public void setLoading(boolean areSubtitlesVisible) {
    UpdateSaveActionAvailabilityCommand updateSaveActionAvailabilityCommand = new UpdateSaveActionAvailabilityCommand(areSubtitlesVisible);
    viewCommands.beforeApply(updateSaveActionAvailabilityCommand);

    if (hasNotView()) {
      return;
    }

    for (AddressFormView view : views) {
      view.setLoading(areSubtitlesVisible);
    }

    viewCommands.afterApply(updateSaveActionAvailabilityCommand);
  }

  /**
   * Uses the same one-shot alert handling as the offline alert.
   */
  @Override
  public void showAlertOnActionAppDeduped() {
    ShowFormAlertOnActionAppDedupedCommand showFormAlertOnActionAppDedupedCommand = new ShowFormAlertOnActionAppDedupedCommand();
    viewCommands.beforeApply(showFormAlertOnActionAppDedupedCommand);

    if (hasNotView()) {
      return;
    }

    for (AddressFormView view : views) {
      view.showAlertOnActionAppDeduped();
    }

    viewCommands.afterApply(showFormAlertOnActionAppDedupedCommand);
  }

  /**
   * Arguments go into ShowFormCodeErrorCommand in declaration order and must come back out in that
   * order. Several share a type, so a swap would still compile but would show the wrong values.
   */
  @Override
  public void showCodeError(int stepIndex, Integer message, boolean textResId, Boolean cancelText, Function0<Unit> icon, Integer confirmText, Function0<Unit> action, Function0<Unit> headerText, ErrorMessage details) {
    ShowFormCodeErrorCommand showFormCodeErrorCommand = new ShowFormCodeErrorCommand(stepIndex, message, textResId, cancelText, icon, confirmText, action, headerText, details);
    viewCommands.beforeApply(showFormCodeErrorCommand);

    if (hasNotView()) {
      return;
    }

    for (AddressFormView view : views) {
      view.showCodeError(stepIndex, message, textResId, cancelText, icon, confirmText, action, headerText, details);
    }

    viewCommands.afterApply(showFormCodeErrorCommand);
  }

  /**
   * Queues ShowFormAlertOnActionAppDeactivatedCommand, whose apply calls hideProgress, so a replay
   * calls hideProgress again.
   */
  @Override
  public void hideProgress() {
    ShowFormAlertOnActionAppDeactivatedCommand showFormAlertOnActionAppDeactivatedCommand = new ShowFormAlertOnActionAppDeactivatedCommand();
    viewCommands.beforeApply(showFormAlertOnActionAppDeactivatedCommand);

    if (hasNotView()) {
      return;
    }

    for (AddressFormView view : views) {
      view.hideProgress();
    }

    viewCommands.afterApply(showFormAlertOnActionAppDeactivatedCommand);
  }

  /**
   * Queued as ShowFormProgressCommand under ProgressStrategy, so its lifetime in the queue is set
   * by that strategy rather than by the one-shot or replace-by-class rules used here.
   */
  @Override
  public void hideProgressIndicator() {
    ShowFormProgressCommand showFormProgressCommand = new ShowFormProgressCommand();
    viewCommands.beforeApply(showFormProgressCommand);

    if (hasNotView()) {
      return;
    }

    for (AddressFormView view : views) {
      view.hideProgressIndicator();
    }

    viewCommands.afterApply(showFormProgressCommand);
  }

  /**
   * The int resource ids cannot be null; action is stored and forwarded as given.
   */
  @Override
  public void showInformation(int titleRes, int messageRes, Function0<Unit> action) {
    ShowFormInformationCommand showFormInformationCommand = new ShowFormInformationCommand(titleRes, messageRes, action);
    viewCommands.beforeApply(showFormInformationCommand);

    if (hasNotView()) {
      return;
    }

    for (AddressFormView view : views) {
      view.showInformation(titleRes, messageRes, action);
    }

    viewCommands.afterApply(showFormInformationCommand);
  }

  /**
   * Has its own command class but shares the "showError" tag with the other form error commands.
   */
  @Override
  public void showException(Throwable t) {
    ShowFormErrorThrowableCommand showFormErrorThrowableCommand = new ShowFormErrorThrowableCommand(t);
    viewCommands.beforeApply(showFormErrorThrowableCommand);

    if (hasNotView()) {
      return;
    }

    for (AddressFormView view : views) {
      view.showException(t);
    }

    viewCommands.afterApply(showFormErrorThrowableCommand);
  }

  /**
   * One-shot: an update-required alert raised while detached is shown once when a view attaches.
   */
  @Override
  public void showAlertOnActionAppUpdateRequired() {
    ShowFormAlertOnActionAppUpdateRequiredCommand showFormAlertOnActionAppUpdateRequiredCommand = new ShowFormAlertOnActionAppUpdateRequiredCommand();
    viewCommands.beforeApply(showFormAlertOnActionAppUpdateRequiredCommand);

    if (hasNotView()) {
      return;
    }

    for (AddressFormView view : views) {
      view.showAlertOnActionAppUpdateRequired();
    }

    viewCommands.afterApply(showFormAlertOnActionAppUpdateRequiredCommand);
  }

  /**
   * Eight arguments, captured and replayed in declaration order like showCodeError.
   */
  @Override
  public void showThrowableError(Throwable throwable, boolean cancelText, Boolean icon, Function0<Unit> retryRequest, Integer action, Function0<Unit> headerText, Function0<Unit> stepIndex, ErrorMessage errorMessage) {
    ShowFormThrowableErrorCommand showFormThrowableErrorCommand = new ShowFormThrowableErrorCommand(throwable, cancelText, icon, retryRequest, action, headerText, stepIndex, errorMessage);
    viewCommands.beforeApply(showFormThrowableErrorCommand);

    if (hasNotView()) {
      return;
    }

    for (AddressFormView view : views) {
      view.showThrowableError(throwable, cancelText, icon, retryRequest, action, headerText, stepIndex, errorMessage);
    }

    viewCommands.afterApply(showFormThrowableErrorCommand);
  }

  /**
   * A non-static inner class holding no data; each instance still references the enclosing view
   * state.
   */
  public class ShowFormAlertOnActionAppIsInOfflineCommand extends ViewCommand<AddressFormView> {
    ShowFormAlertOnActionAppIsInOfflineCommand() {
      super("showAlertOnActionAppIsInOffline", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(AddressFormView mvpView) {
      mvpView.showAlertOnActionAppIsInOffline();
    }
  }

  public class ShowFormAlertOnActionAppDedupedCommand extends ViewCommand<AddressFormView> {
    ShowFormAlertOnActionAppDedupedCommand() {
      super("showAlertOnActionAppDeduped", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(AddressFormView mvpView) {
      mvpView.showAlertOnActionAppDeduped();
    }
  }

  public class ShowFormAlertOnActionAppUpdateRequiredCommand extends ViewCommand<AddressFormView> {
    ShowFormAlertOnActionAppUpdateRequiredCommand() {
      super("showAlertOnActionAppUpdateRequired", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(AddressFormView mvpView) {
      mvpView.showAlertOnActionAppUpdateRequired();
    }
  }

  /**
   * The command that hideProgress queues; its apply calls hideProgress.
   */
  public class ShowFormAlertOnActionAppDeactivatedCommand extends ViewCommand<AddressFormView> {
    ShowFormAlertOnActionAppDeactivatedCommand() {
      super("showAlertOnActionAppDeactivated", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(AddressFormView mvpView) {
      mvpView.hideProgress();
    }
  }

  /**
   * Uses the "progress" tag with ProgressStrategy, unlike every other command in this class.
   */
  public class ShowFormProgressCommand extends ViewCommand<AddressFormView> {
    ShowFormProgressCommand() {
      super("progress", ProgressStrategy.class);
    }

    @Override
    public void apply(AddressFormView mvpView) {
      mvpView.hideProgressIndicator();
    }
  }

  /**
   * Keeps the two resource ints and the optional callback so showInformation can be repeated once
   * on attach.
   */
  public class ShowFormInformationCommand extends ViewCommand<AddressFormView> {
    public final int titleRes;
    public final int messageRes;
    public final Function0<Unit> action;

    ShowFormInformationCommand(int titleRes, int messageRes, Function0<Unit> action) {
      super("showInformation", OneExecutionStateStrategy.class);
      this.titleRes = titleRes;
      this.messageRes = messageRes;
      this.action = action;
    }

    @Override
    public void apply(AddressFormView mvpView) {
      mvpView.showInformation(titleRes, messageRes, action);
    }
  }

  /**
   * Stores the nine showCodeError arguments as public final fields in parameter order.
   */
  public class ShowFormCodeErrorCommand extends ViewCommand<AddressFormView> {
    public final int stepIndex;
    public final Integer message;
    public final boolean textResId;
    public final Boolean cancelText;
    public final Function0<Unit> icon;
    public final Integer confirmText;
    public final Function0<Unit> action;
    public final Function0<Unit> headerText;
    public final ErrorMessage details;

    ShowFormCodeErrorCommand(int stepIndex, Integer message, boolean textResId, Boolean cancelText, Function0<Unit> icon, Integer confirmText, Function0<Unit> action, Function0<Unit> headerText, ErrorMessage details) {
      // Shares the "showError" tag with the other three form error commands.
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
    public void apply(AddressFormView mvpView) {
      mvpView.showCodeError(stepIndex, message, textResId, cancelText, icon, confirmText, action, headerText, details);
    }
  }

  /**
   * Captures the showStringError arguments, with the title and description kept as Strings.
   */
  public class ShowFormDetailedErrorCommand extends ViewCommand<AddressFormView> {
    public final String title;
    public final String errorDescription;
    public final boolean isAutoRetryRequired;
    public final Boolean isRetryVisible;
    public final Function0<Unit> onRetry;
    public final Integer error;
    public final Function0<Unit> onCancel;
    public final Function0<Unit> onClose;
    public final ErrorMessage errorMessage;

    ShowFormDetailedErrorCommand(String title, String errorDescription, boolean isAutoRetryRequired, Boolean isRetryVisible, Function0<Unit> onRetry, Integer error, Function0<Unit> onCancel, Function0<Unit> onClose, ErrorMessage errorMessage) {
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
    public void apply(AddressFormView mvpView) {
      mvpView.showStringError(title, errorDescription, isAutoRetryRequired, isRetryVisible, onRetry, error, onCancel, onClose, errorMessage);
    }
  }

  /**
   * Captures the showThrowableError arguments; the callbacks are kept by reference.
   */
  public class ShowFormThrowableErrorCommand extends ViewCommand<AddressFormView> {
    public final Throwable throwable;
    public final boolean cancelText;
    public final Boolean icon;
    public final Function0<Unit> retryRequest;
    public final Integer action;
    public final Function0<Unit> headerText;
    public final Function0<Unit> stepIndex;
    public final ErrorMessage errorMessage;

    ShowFormThrowableErrorCommand(Throwable throwable, boolean cancelText, Boolean icon, Function0<Unit> retryRequest, Integer action, Function0<Unit> headerText, Function0<Unit> stepIndex, ErrorMessage errorMessage) {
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
    public void apply(AddressFormView mvpView) {
      mvpView.showThrowableError(throwable, cancelText, icon, retryRequest, action, headerText, stepIndex, errorMessage);
    }
  }

  /**
   * Holds only the Throwable, and its apply calls showException.
   */
  public class ShowFormErrorThrowableCommand extends ViewCommand<AddressFormView> {
    public final Throwable throwable;

    ShowFormErrorThrowableCommand(Throwable throwable) {
      super("showError", OneExecutionStateStrategy.class);
      this.throwable = throwable;
    }

    @Override
    public void apply(AddressFormView mvpView) {
      mvpView.showException(throwable);
    }
  }

  /**
   * AddToEndSingleStrategy replaces by command class, so only the most recent showFormError call
   * is kept, and it is reapplied on attach.
   */
  public class UpdateUiToEditModeCommand extends ViewCommand<AddressFormView> {
    UpdateUiToEditModeCommand() {
      super("updateUiToEditMode", AddToEndSingleStrategy.class);
    }

    @Override
    public void apply(AddressFormView mvpView) {
      mvpView.showFormError();
    }
  }

  /**
   * isSaveEnabled is the value setLoading received; only the latest one stays queued.
   */
  public class UpdateSaveActionAvailabilityCommand extends ViewCommand<AddressFormView> {
    public final boolean isSaveEnabled;

    UpdateSaveActionAvailabilityCommand(boolean isSaveEnabled) {
      super("updateSaveActionAvailability", AddToEndSingleStrategy.class);
      this.isSaveEnabled = isSaveEnabled;
    }

    @Override
    public void apply(AddressFormView mvpView) {
      mvpView.setLoading(isSaveEnabled);
    }
  }

  /**
   * Keeps the latest country for reapplication; an earlier UpdateCountryCommand is removed when a
   * new one is queued.
   */
  public class UpdateCountryCommand extends ViewCommand<AddressFormView> {
    public final Country country;

    UpdateCountryCommand(Country country) {
      super("updateCountry", AddToEndSingleStrategy.class);
      this.country = country;
    }

    @Override
    public void apply(AddressFormView mvpView) {
      mvpView.showCountry(country);
    }
  }

  /**
   * Keeps the latest AddressItem so a newly attached view can be filled with the same details.
   */
  public class UpdateAddressEditableFieldsCommand extends ViewCommand<AddressFormView> {
    public final AddressItem addressItem;

    UpdateAddressEditableFieldsCommand(AddressItem addressItem) {
      super("updateAddressEditableFields", AddToEndSingleStrategy.class);
      this.addressItem = addressItem;
    }

    @Override
    public void apply(AddressFormView mvpView) {
      mvpView.showAddressDetails(addressItem);
    }
  }
}
