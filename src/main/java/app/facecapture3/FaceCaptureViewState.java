/*
 * Moxy view state for FaceCaptureResultView. Each call is wrapped in a command object, recorded in
 * the command queue, and forwarded to every attached view. When no view is attached, the command
 * stays queued and is replayed once a view attaches. AddToEndSingleStrategy keeps only the latest
 * command of each kind, so the image and the params are each replayed once.
 */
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

public class FaceCaptureViewState extends com.peldavo.app.ui.applock.ProgressErrorViewState<FaceCaptureResultView> implements FaceCaptureResultView {
  @Override
  public void showFaceImage(Bitmap image) {
    ShowFaceImageCommand showFaceImageCommand = new ShowFaceImageCommand(image);
    // The command is recorded before the early return so it survives for views that attach later.
    viewCommands.beforeApply(showFaceImageCommand);

    if (hasNotView()) return;

    for (FaceCaptureResultView v : views) {
      v.showFaceImage(image);
    }

    // This is reached only when the view list is non-empty, so afterApply follows real delivery.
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
