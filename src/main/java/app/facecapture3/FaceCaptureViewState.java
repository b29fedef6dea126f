package app.facecapture3;

import android.graphics.Bitmap;

import com.galroro.sdk.facecapture.detector.FaceParams;
import com.peldavo.core.analytics.ErrorMessage;

import kotlin.jvm.functions.Function0;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

import kotlin.Unit;

import app.strategy.ProgressStrategy;

/**
 * Moxy view state. Each call builds a command, passes it to viewCommands.beforeApply so its
 * strategy can queue it, forwards it to every attached view, and then calls afterApply. With no
 * view attached, it returns before afterApply, so the queued command is applied when a view
 * attaches.
 */
public class FaceCaptureViewState extends MvpViewState<FaceCaptureResultView> implements FaceCaptureResultView {
  @Override
  public void showEmptyView() {
    // showEmptyView is recorded as ShowUpdateRequiredAlertCommand, whose apply calls
    // showEmptyView. Its tag is "showAlertOnActionAppUpdateRequired".
    ShowUpdateRequiredAlertCommand showEmptyViewCommand = new ShowUpdateRequiredAlertCommand();
    viewCommands.beforeApply(showEmptyViewCommand);

    if (hasNotView()) return;

    for (FaceCaptureResultView v : views) {
      v.showEmptyView();
    }

    viewCommands.afterApply(showEmptyViewCommand);
  }

  @Override
  public void hideProgress() {
    // hideProgress is recorded as ShowDeactivatedAlertCommand with OneExecutionStateStrategy. It
    // does not use the "progress" tag or the ProgressStrategy that showProgress uses.
    ShowDeactivatedAlertCommand hideProgressCommand = new ShowDeactivatedAlertCommand();
    viewCommands.beforeApply(hideProgressCommand);

    if (hasNotView()) return;

    for (FaceCaptureResultView v : views) {
      v.hideProgress();
    }

    viewCommands.afterApply(hideProgressCommand);
  }

  @Override
  public void showProgress() {
    // Queued under the tag "progress" with ProgressStrategy. Keep the tag and strategy in step
    // with any command that must interact with it.
    ShowProgressCommand showProgressCommand = new ShowProgressCommand();
    viewCommands.beforeApply(showProgressCommand);

    if (hasNotView()) return;

    for (FaceCaptureResultView v : views) {
      v.showProgress();
    }

    viewCommands.afterApply(showProgressCommand);
  }

  @Override
  public void showInformation(int elementsCount, int currentIndex, Function0<Unit> showInformation) {
    // The callback is stored in the command and handed unchanged to a view that attaches later.
    ShowInformationCommand showInformationCommand = new ShowInformationCommand(elementsCount, currentIndex, showInformation);
    viewCommands.beforeApply(showInformationCommand);

    if (hasNotView()) return;

    for (FaceCaptureResultView v : views) {
      v.showInformation(elementsCount, currentIndex, showInformation);
    }

    viewCommands.afterApply(showInformationCommand);
  }

  @Override
  public void showRetry4() {
    // showRetry4 is recorded as ShowDedupedAlertCommand, whose apply calls showRetry4.
    ShowDedupedAlertCommand showRetryCommand = new ShowDedupedAlertCommand();
    viewCommands.beforeApply(showRetryCommand);

    if (hasNotView()) return;

    for (FaceCaptureResultView v : views) {
      v.showRetry4();
    }

    viewCommands.afterApply(showRetryCommand);
  }

  @Override
  public void showCodeError(int errorType, Integer errorCode, boolean retryable, Boolean showMessageAfterErrorExecution, Function0<Unit> onRetry, Integer titleResId, Function0<Unit> onCancel, Function0<Unit> cancelOnDismiss, ErrorMessage errorMessage) {
    // All four error commands share the tag "showError" and run once each. Keep this order of
    // arguments in step with the command constructor and the view method.
    ShowIntErrorCommand showRetryWithContextCommand = new ShowIntErrorCommand(errorType, errorCode, retryable, showMessageAfterErrorExecution, onRetry, titleResId, onCancel, cancelOnDismiss, errorMessage);
    viewCommands.beforeApply(showRetryWithContextCommand);

    if (hasNotView()) return;

    for (FaceCaptureResultView v : views) {
      v.showCodeError(errorType, errorCode, retryable, showMessageAfterErrorExecution, onRetry, titleResId, onCancel, cancelOnDismiss, errorMessage);
    }

    viewCommands.afterApply(showRetryWithContextCommand);
  }

  @Override
  public void showStringError(String errorType, String errorCode, boolean retryable, Boolean showMessageAfterErrorExecution, Function0<Unit> onRetry, Integer titleResId, Function0<Unit> onCancel, Function0<Unit> cancelOnDismiss, ErrorMessage errorMessage) {
    ShowStringErrorCommand showRetryWithContextCommand = new ShowStringErrorCommand(errorType, errorCode, retryable, showMessageAfterErrorExecution, onRetry, titleResId, onCancel, cancelOnDismiss, errorMessage);
    viewCommands.beforeApply(showRetryWithContextCommand);

    if (hasNotView()) return;

    for (FaceCaptureResultView v : views) {
      v.showStringError(errorType, errorCode, retryable, showMessageAfterErrorExecution, onRetry, titleResId, onCancel, cancelOnDismiss, errorMessage);
    }

    viewCommands.afterApply(showRetryWithContextCommand);
  }

  @Override
  public void showThrowableError(Throwable error, boolean retryable, Boolean showMessageAfterErrorExecution, Function0<Unit> onRetry, Integer titleResId, Function0<Unit> onCancel, Function0<Unit> cancelOnDismiss, ErrorMessage errorMessage) {
    ShowThrowableErrorCommand showRetryWithContextCommand = new ShowThrowableErrorCommand(error, retryable, showMessageAfterErrorExecution, onRetry, titleResId, onCancel, cancelOnDismiss, errorMessage);
    viewCommands.beforeApply(showRetryWithContextCommand);

    if (hasNotView()) return;

    for (FaceCaptureResultView v : views) {
      v.showThrowableError(error, retryable, showMessageAfterErrorExecution, onRetry, titleResId, onCancel, cancelOnDismiss, errorMessage);
    }

    viewCommands.afterApply(showRetryWithContextCommand);
  }

  @Override
  public void showException(Throwable error) {
    ShowSimpleThrowableErrorCommand showExceptionCommand = new ShowSimpleThrowableErrorCommand(error);
    viewCommands.beforeApply(showExceptionCommand);

    if (hasNotView()) return;

    for (FaceCaptureResultView v : views) {
      v.showException(error);
    }

    viewCommands.afterApply(showExceptionCommand);
  }

  @Override
  public void showLoadingOverlay() {
    // showLoadingOverlay is recorded as ShowOfflineAlertCommand, whose apply calls
    // showLoadingOverlay.
    ShowOfflineAlertCommand showLoadingOverlayCommand = new ShowOfflineAlertCommand();
    viewCommands.beforeApply(showLoadingOverlayCommand);

    if (hasNotView()) return;

    for (FaceCaptureResultView v : views) {
      v.showLoadingOverlay();
    }

    viewCommands.afterApply(showLoadingOverlayCommand);
  }

  @Override
  public void showFaceImage(Bitmap image) {
    // Under AddToEndSingleStrategy, only the latest image command is kept for replay, and it holds
    // a reference to the Bitmap while it is queued.
    ShowFaceImageCommand showFaceImageCommand = new ShowFaceImageCommand(image);
    viewCommands.beforeApply(showFaceImageCommand);

    if (hasNotView()) return;

    for (FaceCaptureResultView v : views) {
      v.showFaceImage(image);
    }

    viewCommands.afterApply(showFaceImageCommand);
  }

  @Override
  public void showFaceParams(FaceParams params) {
    ShowFaceParamsCommand showFaceParamsCommand = new ShowFaceParamsCommand(params);
    viewCommands.beforeApply(showFaceParamsCommand);

    if (hasNotView()) return;

    for (FaceCaptureResultView v : views) {
      v.showFaceParams(params);
    }

    viewCommands.afterApply(showFaceParamsCommand);
  }

  /**
   * The command classes are inner classes, so each instance keeps a reference to this view state.
   * Each apply must call the same view method that created it, or replay will diverge from direct
   * calls.
   */
  public class ShowOfflineAlertCommand extends ViewCommand<FaceCaptureResultView> {


    ShowOfflineAlertCommand() {
      super("showAlertOnActionAppIsInOffline", OneExecutionStateStrategy.class);

    }

    @Override
    public void apply(FaceCaptureResultView mvpView) {
      mvpView.showLoadingOverlay();
    }
  }

  public class ShowDedupedAlertCommand extends ViewCommand<FaceCaptureResultView> {


    ShowDedupedAlertCommand() {
      super("showAlertOnActionAppDeduped", OneExecutionStateStrategy.class);

    }

    @Override
    public void apply(FaceCaptureResultView mvpView) {
      mvpView.showRetry4();
    }
  }

  public class ShowUpdateRequiredAlertCommand extends ViewCommand<FaceCaptureResultView> {


    ShowUpdateRequiredAlertCommand() {
      super("showAlertOnActionAppUpdateRequired", OneExecutionStateStrategy.class);

    }

    @Override
    public void apply(FaceCaptureResultView mvpView) {
      mvpView.showEmptyView();
    }
  }

  public class ShowDeactivatedAlertCommand extends ViewCommand<FaceCaptureResultView> {


    ShowDeactivatedAlertCommand() {
      super("showAlertOnActionAppDeactivated", OneExecutionStateStrategy.class);

    }

    @Override
    public void apply(FaceCaptureResultView mvpView) {
      mvpView.hideProgress();
    }
  }

  public class ShowProgressCommand extends ViewCommand<FaceCaptureResultView> {


    ShowProgressCommand() {
      super("progress", ProgressStrategy.class);

    }

    @Override
    public void apply(FaceCaptureResultView mvpView) {
      mvpView.showProgress();
    }
  }

  /**
   * Fields are final so a replayed command repeats the exact arguments of the original call.
   */
  public class ShowInformationCommand extends ViewCommand<FaceCaptureResultView> {
    public final int elementsCount;

    public final int currentIndex;

    public final Function0<Unit> showInformation;

    ShowInformationCommand(int elementsCount, int currentIndex, Function0<Unit> showInformation) {
      super("showInformation", OneExecutionStateStrategy.class);

      this.elementsCount = elementsCount;
      this.currentIndex = currentIndex;
      this.showInformation = showInformation;
    }

    @Override
    public void apply(FaceCaptureResultView mvpView) {
      mvpView.showInformation(elementsCount, currentIndex, showInformation);
    }
  }

  public class ShowIntErrorCommand extends ViewCommand<FaceCaptureResultView> {
    public final int errorType;

    public final Integer errorCode;

    public final boolean retryable;

    public final Boolean showMessageAfterErrorExecution;

    public final Function0<Unit> onRetry;

    public final Integer titleResId;

    public final Function0<Unit> onCancel;

    public final Function0<Unit> cancelOnDismiss;

    public final ErrorMessage errorMessage;

    ShowIntErrorCommand(int errorType, Integer errorCode, boolean retryable, Boolean showMessageAfterErrorExecution, Function0<Unit> onRetry, Integer titleResId, Function0<Unit> onCancel, Function0<Unit> cancelOnDismiss, ErrorMessage errorMessage) {
      super("showError", OneExecutionStateStrategy.class);

      this.errorType = errorType;
      this.errorCode = errorCode;
      this.retryable = retryable;
      this.showMessageAfterErrorExecution = showMessageAfterErrorExecution;
      this.onRetry = onRetry;
      this.titleResId = titleResId;
      this.onCancel = onCancel;
      this.cancelOnDismiss = cancelOnDismiss;
      this.errorMessage = errorMessage;
    }

    @Override
    public void apply(FaceCaptureResultView mvpView) {
      mvpView.showCodeError(errorType, errorCode, retryable, showMessageAfterErrorExecution, onRetry, titleResId, onCancel, cancelOnDismiss, errorMessage);
    }
  }

  public class ShowStringErrorCommand extends ViewCommand<FaceCaptureResultView> {
    public final String errorType;

    public final String errorCode;

    public final boolean retryable;

    public final Boolean showMessageAfterErrorExecution;

    public final Function0<Unit> onRetry;

    public final Integer titleResId;

    public final Function0<Unit> onCancel;

    public final Function0<Unit> cancelOnDismiss;

    public final ErrorMessage errorMessage;

    ShowStringErrorCommand(String errorType, String errorCode, boolean retryable, Boolean showMessageAfterErrorExecution, Function0<Unit> onRetry, Integer titleResId, Function0<Unit> onCancel, Function0<Unit> cancelOnDismiss, ErrorMessage errorMessage) {
      super("showError", OneExecutionStateStrategy.class);

      this.errorType = errorType;
      this.errorCode = errorCode;
      this.retryable = retryable;
      this.showMessageAfterErrorExecution = showMessageAfterErrorExecution;
      this.onRetry = onRetry;
      this.titleResId = titleResId;
      this.onCancel = onCancel;
      this.cancelOnDismiss = cancelOnDismiss;
      this.errorMessage = errorMessage;
    }

    @Override
    public void apply(FaceCaptureResultView mvpView) {
      mvpView.showStringError(errorType, errorCode, retryable, showMessageAfterErrorExecution, onRetry, titleResId, onCancel, cancelOnDismiss, errorMessage);
    }
  }

  public class ShowThrowableErrorCommand extends ViewCommand<FaceCaptureResultView> {
    public final Throwable error;

    public final boolean retryable;

    public final Boolean showMessageAfterErrorExecution;

    public final Function0<Unit> onRetry;

    public final Integer titleResId;

    public final Function0<Unit> onCancel;

    public final Function0<Unit> cancelOnDismiss;

    public final ErrorMessage errorMessage;

    ShowThrowableErrorCommand(Throwable error, boolean retryable, Boolean showMessageAfterErrorExecution, Function0<Unit> onRetry, Integer titleResId, Function0<Unit> onCancel, Function0<Unit> cancelOnDismiss, ErrorMessage errorMessage) {
      super("showError", OneExecutionStateStrategy.class);

      this.error = error;
      this.retryable = retryable;
      this.showMessageAfterErrorExecution = showMessageAfterErrorExecution;
      this.onRetry = onRetry;
      this.titleResId = titleResId;
      this.onCancel = onCancel;
      this.cancelOnDismiss = cancelOnDismiss;
      this.errorMessage = errorMessage;
    }

    @Override
    public void apply(FaceCaptureResultView mvpView) {
      mvpView.showThrowableError(error, retryable, showMessageAfterErrorExecution, onRetry, titleResId, onCancel, cancelOnDismiss, errorMessage);
    }
  }

  public class ShowSimpleThrowableErrorCommand extends ViewCommand<FaceCaptureResultView> {
    public final Throwable error;

    ShowSimpleThrowableErrorCommand(Throwable error) {
      super("showError", OneExecutionStateStrategy.class);

      this.error = error;
    }

    @Override
    public void apply(FaceCaptureResultView mvpView) {
      mvpView.showException(error);
    }
  }

  public class ShowFaceImageCommand extends ViewCommand<app.facecapture3.FaceCaptureResultView> {
    public final Bitmap image;

    ShowFaceImageCommand(Bitmap image) {
      super("showFaceImage", AddToEndSingleStrategy.class);

      this.image = image;
    }

    @Override
    public void apply(FaceCaptureResultView mvpView) {
      mvpView.showFaceImage(image);
    }
  }

  public class ShowFaceParamsCommand extends ViewCommand<app.facecapture3.FaceCaptureResultView> {
    public final FaceParams params;

    ShowFaceParamsCommand(FaceParams params) {
      super("showFaceParams", AddToEndSingleStrategy.class);

      this.params = params;
    }

    @Override
    public void apply(FaceCaptureResultView mvpView) {
      mvpView.showFaceParams(params);
    }
  }
}
