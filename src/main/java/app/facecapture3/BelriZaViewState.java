package app.facecapture3;

import android.graphics.Bitmap;

import com.galroro.sdk.baseui.analytics.AnalyticsContext;
import com.galroro.sdk.facecapture.detector.FaceParams;
import com.peldavo.core.analytics.ErrorMessage;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

import function.Callback;
import app.facecapture.FaceCaptureModule;
import app.belriza.ConfirmChoice;
import common.CallbackResult;
import app.strategy.ProgressStrategy;

/**
 * Moxy view state for BelriZaView. Each call is wrapped in a command, queued, and then applied
 * to every attached view. The command's strategy decides whether a view that attaches later gets
 * it replayed.
 */
public class BelriZaViewState extends MvpViewState<BelriZaView> implements BelriZaView {

  // region showAlertOnActionAppIsInOffline - OneExecutionStateStrategy

  @Override
  public void showLoadingOverlay() {
    ShowOfflineAlertCommand command = new ShowOfflineAlertCommand();
    // Queue the command before checking for views, so it is stored even when no view is attached
    // yet.
    viewCommands.beforeApply(command);

    // With no view attached, returning here leaves the command queued and skips afterApply, so the
    // next view to attach still receives it.
    if (hasNotView()) return;
    for (BelriZaView view : views) {
      view.showLoadingOverlay();
    }

    // afterApply lets OneExecutionStateStrategy drop the command once delivered, so a view that
    // attaches later does not see the overlay again.
    viewCommands.afterApply(command);
  }

  /**
   * What the view receives is decided by apply, not by the class name or the tag; this one replays
   * showLoadingOverlay.
   */
  public class ShowOfflineAlertCommand extends ViewCommand<BelriZaView> {
    ShowOfflineAlertCommand() {
      super("showAlertOnActionAppIsInOffline", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(BelriZaView mvpView) {
      mvpView.showLoadingOverlay();
    }
  }

  // endregion


  // region openResult - OneExecutionStateStrategy

  @Override
  public void showFaceCaptureResult(Bitmap snapshot, FaceParams params) {
    // The command holds the snapshot and params until a view receives it, so the bitmap stays
    // referenced while no view is attached.
    OpenResultCommand command = new OpenResultCommand(snapshot, params);
    viewCommands.beforeApply(command);

    if (hasNotView()) return;
    for (BelriZaView view : views) {
      view.showFaceCaptureResult(snapshot, params);
    }

    viewCommands.afterApply(command);
  }

  /**
   * Holds the arguments of showFaceCaptureResult so apply can replay them unchanged.
   */
  public class OpenResultCommand extends ViewCommand<BelriZaView> {

    public final Bitmap bitmap;
    public final FaceParams faceParams;

    OpenResultCommand(Bitmap bitmap, FaceParams faceParams) {
      super("openResult", OneExecutionStateStrategy.class);
      this.bitmap = bitmap;
      this.faceParams = faceParams;
    }

    @Override
    public void apply(BelriZaView mvpView) {
      mvpView.showFaceCaptureResult(bitmap, faceParams);
    }
  }

  // endregion

  // region showError - OneExecutionStateStrategy

  @Override
  public void showStringError(String title, String message, boolean isCancelButtonVisible, Boolean isVisible, Callback<CallbackResult> onCancel, Integer textButtonRes, Callback<CallbackResult> onRetryClick, Callback<CallbackResult> onCloseClick, ErrorMessage errorMessage) {
    // All four error entry points use the tag "showError", but each has its own command class.
    // Nullable Boolean and Integer arguments are stored as they are, so null reaches the view
    // unchanged.
    ShowErrorMessageCommand command = new ShowErrorMessageCommand(title, message, isCancelButtonVisible, isVisible, onCancel, textButtonRes, onRetryClick, onCloseClick, errorMessage);
    viewCommands.beforeApply(command);

    if (hasNotView()) return;
    for (BelriZaView view : views) {
      view.showStringError(title, message, isCancelButtonVisible, isVisible, onCancel, textButtonRes, onRetryClick, onCloseClick, errorMessage);
    }

    viewCommands.afterApply(command);
  }

  @Override
  public void showThrowableError(Throwable error, boolean isCancelButtonVisible, Boolean isVisible, Callback<CallbackResult> onCancel, Integer textButtonRes, Callback<CallbackResult> onRetryClick, Callback<CallbackResult> onCloseClick, ErrorMessage errorMessage) {
    ShowThrowableErrorMessageCommand command = new ShowThrowableErrorMessageCommand(error, isCancelButtonVisible, isVisible, onCancel, textButtonRes, onRetryClick, onCloseClick, errorMessage);
    viewCommands.beforeApply(command);

    if (hasNotView()) return;
    for (BelriZaView view : views) {
      view.showThrowableError(error, isCancelButtonVisible, isVisible, onCancel, textButtonRes, onRetryClick, onCloseClick, errorMessage);
    }

    viewCommands.afterApply(command);
  }

  @Override
  public void showCodeError(int title, Integer message, boolean isCancelButtonVisible, Boolean isVisible, Callback<CallbackResult> onCancel, Integer textButtonRes, Callback<CallbackResult> onRetryClick, Callback<CallbackResult> onCloseClick, ErrorMessage errorMessage) {
    ShowErrorCodeCommand command = new ShowErrorCodeCommand(title, message, isCancelButtonVisible, isVisible, onCancel, textButtonRes, onRetryClick, onCloseClick, errorMessage);
    viewCommands.beforeApply(command);

    if (hasNotView()) return;
    for (BelriZaView view : views) {
      view.showCodeError(title, message, isCancelButtonVisible, isVisible, onCancel, textButtonRes, onRetryClick, onCloseClick, errorMessage);
    }

    viewCommands.afterApply(command);
  }

  /**
   * Fields are stored positionally from showCodeError. code holds the int title and retryCount
   * holds textButtonRes; renaming a field does not change what apply passes on.
   */
  public class ShowErrorCodeCommand extends ViewCommand<BelriZaView> {

    public final int code;
    public final Integer message;
    public final boolean cancelable;
    public final Boolean showDialog;
    public final Callback<CallbackResult> onCancel;
    public final Integer retryCount;
    public final Callback<CallbackResult> onRetry;
    public final Callback<CallbackResult> onDismiss;
    public final ErrorMessage errorMessage;

    /**
     * The parameter order must match showCodeError, because apply passes the fields back in this
     * same order.
     */
    ShowErrorCodeCommand(int code, Integer message, boolean cancelable, Boolean showDialog, Callback<CallbackResult> onCancel, Integer retryCount, Callback<CallbackResult> onRetry, Callback<CallbackResult> onDismiss, ErrorMessage errorMessage) {
      super("showError", OneExecutionStateStrategy.class);
      this.code = code;
      this.message = message;
      this.cancelable = cancelable;
      this.showDialog = showDialog;
      this.onCancel = onCancel;
      this.retryCount = retryCount;
      this.onRetry = onRetry;
      this.onDismiss = onDismiss;
      this.errorMessage = errorMessage;
    }

    @Override
    public void apply(BelriZaView view) {
      view.showCodeError(code, message, cancelable, showDialog, onCancel, retryCount, onRetry, onDismiss, errorMessage);
    }
  }

  /**
   * Replays showStringError. retryCount holds the textButtonRes argument and onDismiss holds
   * onCloseClick.
   */
  public class ShowErrorMessageCommand extends ViewCommand<BelriZaView> {

    public final String title;
    public final String message;
    public final boolean cancelable;
    public final Boolean showDialog;
    public final Callback<CallbackResult> onCancel;
    public final Integer retryCount;
    public final Callback<CallbackResult> onRetry;
    public final Callback<CallbackResult> onDismiss;
    public final ErrorMessage errorMessage;

    ShowErrorMessageCommand(String title, String message, boolean cancelable, Boolean showDialog, Callback<CallbackResult> onCancel, Integer retryCount, Callback<CallbackResult> onRetry, Callback<CallbackResult> onDismiss, ErrorMessage errorMessage) {
      super("showError", OneExecutionStateStrategy.class);
      this.title = title;
      this.message = message;
      this.cancelable = cancelable;
      this.showDialog = showDialog;
      this.onCancel = onCancel;
      this.retryCount = retryCount;
      this.onRetry = onRetry;
      this.onDismiss = onDismiss;
      this.errorMessage = errorMessage;
    }

    @Override
    public void apply(BelriZaView mvpView) {
      mvpView.showStringError(title, message, cancelable, showDialog, onCancel, retryCount, onRetry, onDismiss, errorMessage);
    }
  }

  /**
   * Replays showThrowableError with the same arguments it was created with.
   */
  public class ShowThrowableErrorMessageCommand extends ViewCommand<BelriZaView> {

    public final Throwable exception;
    public final boolean cancelable;
    public final Boolean showDialog;
    public final Callback<CallbackResult> onCancel;
    public final Integer textButtonRes;
    public final Callback<CallbackResult> onRetryClick;
    public final Callback<CallbackResult> onCloseClick;
    public final ErrorMessage errorMessage;

    ShowThrowableErrorMessageCommand(Throwable exception, boolean cancelable, Boolean showDialog, Callback<CallbackResult> onCancel, Integer textButtonRes, Callback<CallbackResult> onRetryClick, Callback<CallbackResult> onCloseClick, ErrorMessage errorMessage) {
      super("showError", OneExecutionStateStrategy.class);
      this.exception = exception;
      this.cancelable = cancelable;
      this.showDialog = showDialog;
      this.onCancel = onCancel;
      this.textButtonRes = textButtonRes;
      this.onRetryClick = onRetryClick;
      this.onCloseClick = onCloseClick;
      this.errorMessage = errorMessage;
    }

    @Override
    public void apply(BelriZaView mvpView) {
      mvpView.showThrowableError(exception, cancelable, showDialog, onCancel, textButtonRes, onRetryClick, onCloseClick, errorMessage);
    }
  }

  @Override
  public void showException(Throwable throwable) {
    // This command has the same "showError" tag as the other error commands, but it replays
    // showException, not a dialog call.
    ShowErrorCommand command = new ShowErrorCommand(throwable);
    viewCommands.beforeApply(command);

    if (hasNotView()) return;
    for (BelriZaView view : views) {
      view.showException(throwable);
    }

    viewCommands.afterApply(command);
  }

  public class ShowErrorCommand extends ViewCommand<BelriZaView> {

    public final Throwable exception;

    ShowErrorCommand(Throwable e) {
      super("showError", OneExecutionStateStrategy.class);
      this.exception = e;
    }

    @Override
    public void apply(BelriZaView mvpView) {
      mvpView.showException(exception);
    }
  }

  // endregion

  // region showInformation - OneExecutionStateStrategy

  @Override
  public void showInformation(int title, int message, Callback<CallbackResult> onClick) {
    // title and message are plain ints passed through untouched; onClick is kept until the command
    // is delivered.
    ShowInformationCommand command = new ShowInformationCommand(title, message, onClick);
    viewCommands.beforeApply(command);

    if (hasNotView()) return;
    for (BelriZaView view : views) {
      view.showInformation(title, message, onClick);
    }

    viewCommands.afterApply(command);
  }

  public class ShowInformationCommand extends ViewCommand<BelriZaView> {
    public final int title;
    public final int message;
    public final Callback<CallbackResult> onConfirmClick;

    ShowInformationCommand(int title, int message, Callback<CallbackResult> onConfirmClick) {
      super("showInformation", OneExecutionStateStrategy.class);
      this.title = title;
      this.message = message;
      this.onConfirmClick = onConfirmClick;
    }

    @Override
    public void apply(BelriZaView mvpView) {
      mvpView.showInformation(title, message, onConfirmClick);
    }
  }

  // endregion

  // region progress - ProgressStrategy

  public class ShowProgressCommand extends ViewCommand<BelriZaView> {

    ShowProgressCommand() {
      // Uses ProgressStrategy rather than one-shot delivery, so replay after reattach follows that
      // strategy.
      super("progress", ProgressStrategy.class);
    }

    @Override
    public void apply(BelriZaView mvpView) {
      mvpView.showProgress();
    }
  }

  @Override
  public void showProgress() {
    // showProgress is queued under ProgressStrategy, while hideProgress below is queued under
    // OneExecutionStateStrategy.
    ShowProgressCommand command = new ShowProgressCommand();
    viewCommands.beforeApply(command);

    if (hasNotView()) return;
    for (BelriZaView view : views) {
      view.showProgress();
    }

    viewCommands.afterApply(command);
  }

  // endregion

  // region showAlertOnActionAppDeactivated - OneExecutionStateStrategy

  public class ShowDeactivatedAlertCommand extends ViewCommand<BelriZaView> {

    /**
     * Replays hideProgress as a one-shot command, despite the class name.
     */
    ShowDeactivatedAlertCommand() {
      super("showAlertOnActionAppDeactivated", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(BelriZaView mvpView) {
      mvpView.hideProgress();
    }
  }

  @Override
  public void hideProgress() {
    // hideProgress travels as ShowDeactivatedAlertCommand, so it is delivered once and then
    // removed.
    ShowDeactivatedAlertCommand command = new ShowDeactivatedAlertCommand();
    viewCommands.beforeApply(command);

    if (hasNotView()) return;
    for (BelriZaView view : views) {
      view.hideProgress();
    }

    viewCommands.afterApply(command);
  }

  @Override
  public void hideLoading() {
    // hideLoading travels as NavigateBackCommand; apply calls hideLoading, not any navigation.
    NavigateBackCommand command = new NavigateBackCommand();
    viewCommands.beforeApply(command);

    if (hasNotView()) return;
    for (BelriZaView view : views) {
      view.hideLoading();
    }

    viewCommands.afterApply(command);
  }

  // endregion

  // region navigateBack - OneExecutionStateStrategy

  public class NavigateBackCommand extends ViewCommand<BelriZaView> {

    NavigateBackCommand() {
      super("navigateBack", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(BelriZaView mvpView) {
      mvpView.hideLoading();
    }
  }

  @Override
  public void showRetry() {
    // showRetry travels as ShowDedupedAlertCommand and is dropped after its first delivery.
    ShowDedupedAlertCommand command = new ShowDedupedAlertCommand();
    viewCommands.beforeApply(command);

    if (hasNotView()) return;
    for (BelriZaView view : views) {
      view.showRetry();
    }

    viewCommands.afterApply(command);
  }

  public class ShowDedupedAlertCommand extends ViewCommand<BelriZaView> {
    ShowDedupedAlertCommand() {
      super("showAlertOnActionAppDeduped", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(BelriZaView mvpView) {
      mvpView.showRetry();
    }
  }

  // endregion

  // region showAlertOnActionAppUpdateRequired - OneExecutionStateStrategy

  @Override
  public void showEmptyView() {
    // showEmptyView travels as ShowUpdateRequiredAlertCommand; apply calls showEmptyView.
    ShowUpdateRequiredAlertCommand command = new ShowUpdateRequiredAlertCommand();
    viewCommands.beforeApply(command);

    if (hasNotView()) return;
    for (BelriZaView view : views) {
      view.showEmptyView();
    }

    viewCommands.afterApply(command);
  }

  public class ShowUpdateRequiredAlertCommand extends ViewCommand<BelriZaView> {
    ShowUpdateRequiredAlertCommand() {
      super("showAlertOnActionAppUpdateRequired", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(BelriZaView mvpView) {
      mvpView.showEmptyView();
    }
  }

  // endregion

  // region navigateToBelriZaPart1 - OneExecutionStateStrategy

  @Override
  public void showChoiceFromScreen(ConfirmChoice route, boolean ignoreConfirm) {
    // route and ignoreConfirm are stored as given, so a view that attaches late gets the same
    // choice.
    NavigateToBelriZaPart1Command command = new NavigateToBelriZaPart1Command(route, ignoreConfirm);
    viewCommands.beforeApply(command);

    if (hasNotView()) return;
    for (BelriZaView view : views) {
      view.showChoiceFromScreen(route, ignoreConfirm);
    }

    viewCommands.afterApply(command);
  }

  /**
   * Replays showChoiceFromScreen under the tag "navigateToBelriZaPart1".
   */
  public class NavigateToBelriZaPart1Command extends ViewCommand<BelriZaView> {

    public final ConfirmChoice route;
    public final boolean ignoreConfirm;

    NavigateToBelriZaPart1Command(ConfirmChoice route, boolean ignoreConfirm) {
      super("navigateToSelfieTourPart1", OneExecutionStateStrategy.class);
      this.route = route;
      this.ignoreConfirm = ignoreConfirm;
    }

    @Override
    public void apply(BelriZaView mvpView) {
      mvpView.showChoiceFromScreen(route, ignoreConfirm);
    }
  }

  // endregion

  // region navigateToBelriZaPart2 - OneExecutionStateStrategy

  @Override
  public void showChoiceFromStep(ConfirmChoice route, boolean ignoreConfirm) {
    // This uses the same pattern as showChoiceFromScreen, but with its own command, so the two
    // calls are queued independently.
    NavigateToBelriZaPart2Command command = new NavigateToBelriZaPart2Command(route, ignoreConfirm);
    viewCommands.beforeApply(command);

    if (hasNotView()) return;
    for (BelriZaView view : views) {
      view.showChoiceFromStep(route, ignoreConfirm);
    }

    viewCommands.afterApply(command);
  }

  /**
   * Replays showChoiceFromStep under the tag "navigateToBelriZaPart2".
   */
  public class NavigateToBelriZaPart2Command extends ViewCommand<BelriZaView> {

    public final ConfirmChoice route;
    public final boolean ignoreConfirm;

    NavigateToBelriZaPart2Command(ConfirmChoice route, boolean ignoreConfirm) {
      super("navigateToSelfieTourPart2", OneExecutionStateStrategy.class);
      this.route = route;
      this.ignoreConfirm = ignoreConfirm;
    }

    @Override
    public void apply(BelriZaView mvpView) {
      mvpView.showChoiceFromStep(route, ignoreConfirm);
    }
  }

  // endregion

  // region navigateToFaceScan - OneExecutionStateStrategy

  @Override
  public void showWithContext(FaceCaptureModule module, AnalyticsContext context, boolean ignoreIntro) {
    // module, context and ignoreIntro are stored positionally as destination, analyticsContext and
    // skipInstruction.
    NavigateToFaceScanCommand command = new NavigateToFaceScanCommand(module, context, ignoreIntro);
    viewCommands.beforeApply(command);

    if (hasNotView()) return;
    for (BelriZaView view : views) {
      view.showWithContext(module, context, ignoreIntro);
    }

    viewCommands.afterApply(command);
  }

  /**
   * apply passes the fields in constructor order, so this order must match showWithContext.
   */
  public class NavigateToFaceScanCommand extends ViewCommand<BelriZaView> {

    public final FaceCaptureModule destination;
    public final AnalyticsContext analyticsContext;
    public final boolean skipInstruction;

    NavigateToFaceScanCommand(FaceCaptureModule destination, AnalyticsContext analyticsContext, boolean skipInstruction) {
      super("navigateToFaceScan", OneExecutionStateStrategy.class);
      this.destination = destination;
      this.analyticsContext = analyticsContext;
      this.skipInstruction = skipInstruction;
    }

    @Override
    public void apply(BelriZaView mvpView) {
      mvpView.showWithContext(destination, analyticsContext, skipInstruction);
    }
  }

  // endregion

  // region close

  @Override
  public void close() {
    // close is one-shot as well. If it is queued while no view is attached, the next attaching
    // view closes on attach.
    CloseCommand command = new CloseCommand();
    viewCommands.beforeApply(command);

    if (hasNotView()) return;
    for (BelriZaView view : views) {
      view.close();
    }

    viewCommands.afterApply(command);
  }

  public class CloseCommand extends ViewCommand<BelriZaView> {

    CloseCommand() {
      super("close", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(BelriZaView mvpView) {
      mvpView.close();
    }
  }

  // endregion
}
