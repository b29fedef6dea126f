/*
 * Records each BelriZaView call as a command before forwarding it to the attached views, so a call
 * made while no view is attached is still delivered later. Every public method follows one
 * sequence: build a command holding the arguments, pass it to viewCommands.beforeApply, call each
 * attached view directly, then report afterApply. All five commands use OneExecutionStateStrategy,
 * so a call that already reached a view is not replayed when a view attaches again.
 */
package app.facecapture3;

import android.graphics.Bitmap;

import com.galroro.sdk.baseui.analytics.AnalyticsContext;
import com.galroro.sdk.facecapture.detector.FaceParams;

import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

import app.facecapture.FaceCaptureModule;
import app.belriza.ConfirmChoice;

/**
 * Moxy view state for BelriZaView. Each call is wrapped in a command, queued, and then applied
 * to every attached view. The command's strategy decides whether a view that attaches later gets
 * it replayed.
 */
public class BelriZaViewState extends com.peldavo.app.ui.applock.ProgressErrorViewState<BelriZaView> implements BelriZaView {


  // region openResult - OneExecutionStateStrategy

  @Override
  public void showFaceCaptureResult(Bitmap snapshot, FaceParams params) {
    // The arguments are captured before any view is touched, so the command can pass the same
    // values on replay.
    OpenResultCommand command = new OpenResultCommand(snapshot, params);
    // Queues the command with its strategy first; without this step a call made while detached
    // would be lost.
    viewCommands.beforeApply(command);

    // With no view attached the method returns before afterApply, so the command stays queued and
    // is applied once a view attaches.
    if (hasNotView()) return;
    for (BelriZaView view : views) {
      view.showFaceCaptureResult(snapshot, params);
    }

    // For a one-time command this removes it from the queue, so a re-attached view does not get
    // the result a second time.
    viewCommands.afterApply(command);
  }

  public class OpenResultCommand extends ViewCommand<BelriZaView> {

    /**
     * Kept so a view attaching after the call still receives the same snapshot and face
     * parameters.
     */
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

  // region navigateToBelriZaPart1 - OneExecutionStateStrategy

  @Override
  public void showChoiceFromScreen(ConfirmChoice route, boolean ignoreConfirm) {
    NavigateToBelriZaPart1Command command = new NavigateToBelriZaPart1Command(route, ignoreConfirm);
    viewCommands.beforeApply(command);

    // Same early return as the other methods: the navigation stays pending until a view is
    // present.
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

    /**
     * Kept alongside ignoreConfirm so apply can repeat the call with identical arguments.
     */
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
    NavigateToBelriZaPart2Command command = new NavigateToBelriZaPart2Command(route, ignoreConfirm);
    viewCommands.beforeApply(command);

    // Without a view the navigation is held and runs on the next attach, not dropped.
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
    NavigateToFaceScanCommand command = new NavigateToFaceScanCommand(module, context, ignoreIntro);
    viewCommands.beforeApply(command);

    if (hasNotView()) return;
    for (BelriZaView view : views) {
      view.showWithContext(module, context, ignoreIntro);
    }

    viewCommands.afterApply(command);
  }

  public class NavigateToFaceScanCommand extends ViewCommand<BelriZaView> {

    /**
     * These fields take module, context and ignoreIntro in that order, and apply passes them back
     * in the same positions.
     */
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
    // The command carries no arguments, since close needs none to replay.
    CloseCommand command = new CloseCommand();
    viewCommands.beforeApply(command);

    // A close requested while detached is held, so a view that attaches later is still closed
    // once.
    if (hasNotView()) return;
    for (BelriZaView view : views) {
      view.close();
    }

    // Clears the pending close after delivery, so the view is not closed again on a later attach.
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
