/*
 * Records each SetupPinView call as a command object and forwards it to every attached view, so a
 * view that attaches later can still receive queued commands. Every public method follows one
 * pattern: build the command, let viewCommands apply its strategy, return early if no view is
 * attached, otherwise call each view and then run afterApply. Nested command classes hold the
 * call's arguments and replay them through apply. Two strategies are used: one-shot commands for
 * dialogs, errors and vibration, and last-one-wins commands for label, input and message state.
 */
package com.peldavo.app.ui.settings;

import com.peldavo.core.analytics.ErrorMessage;

import kotlin.jvm.functions.Function0;
import com.peldavo.app.ui.applock.ProgressErrorViewState;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import app.strategy.ProgressStrategy;
import kotlin.Unit;

/**
 * Moxy view state for {@link SetupPinView}: each call is recorded as a command and forwarded to attached views.
 */
public class SetupPinViewState extends ProgressErrorViewState<SetupPinView> implements SetupPinView {

  /**
   * Bundles the title, text and all dialog callbacks into one command, so a replay shows the same
   * dialog with the same button handlers.
   */
  @Override
  public void showStringError(String title, String text, boolean canRetry, Boolean canSendFeedback,
                              Function0<Unit> onPositiveButtonClicked, Integer positiveButtonResource,
                              Function0<Unit> onNegativeButtonClicked, Function0<Unit> onDialogDismissed,
                              ErrorMessage errorMessage) {
    ShowErrorMessageCommand command = new ShowErrorMessageCommand(title, text, canRetry, canSendFeedback,
            onPositiveButtonClicked, positiveButtonResource, onNegativeButtonClicked, onDialogDismissed, errorMessage);
    // beforeApply runs the command's strategy against the stored queue first, so the command is
    // queued even when no view is attached yet.
    viewCommands.beforeApply(command);
    // Returning here skips afterApply, so a one-shot command stays queued until a view attaches
    // and receives it; an error raised while the fragment is detached is shown once on reattach.
    if (hasNotView()) return;
    for (SetupPinView view : views) {
      view.showStringError(title, text, canRetry, canSendFeedback, onPositiveButtonClicked, positiveButtonResource, onNegativeButtonClicked, onDialogDismissed, errorMessage);
    }
    // afterApply lets the strategy drop the command once it has been delivered, which keeps
    // one-shot commands from replaying on the next attach.
    viewCommands.afterApply(command);
  }

  @Override
  public void showLabel(int titleRes) {
    // The label resource id is kept in the command so a recreated view shows the current label.
    SetPinLabelCommand command = new SetPinLabelCommand(titleRes);
    viewCommands.beforeApply(command);
    if (hasNotView()) return;
    for (SetupPinView view : views) {
      view.showLabel(titleRes);
    }
    viewCommands.afterApply(command);
  }

  /**
   * Same delivery pattern as showStringError, but the dialog is described by a numeric result code
   * and an optional sub code instead of text; subCode, canSendFeedback and positiveButtonResource
   * are boxed and may be null.
   */
  @Override
  public void showCodeError(int resultCode, Integer subCode, boolean canRetry, Boolean canSendFeedback,
                            Function0<Unit> onPositiveButtonClicked, Integer positiveButtonResource,
                            Function0<Unit> onNegativeButtonClicked, Function0<Unit> onDialogDismissed,
                            ErrorMessage errorMessage) {
    ShowErrorCodeCommand command = new ShowErrorCodeCommand(resultCode, subCode, canRetry, canSendFeedback,
            onPositiveButtonClicked, positiveButtonResource, onNegativeButtonClicked, onDialogDismissed, errorMessage);
    viewCommands.beforeApply(command);
    if (hasNotView()) return;
    for (SetupPinView view : views) {
      view.showCodeError(resultCode, subCode, canRetry, canSendFeedback, onPositiveButtonClicked, positiveButtonResource, onNegativeButtonClicked, onDialogDismissed, errorMessage);
    }
    viewCommands.afterApply(command);
  }

  @Override
  public void clearPin() {
    // Takes no arguments: the command only tells each view to empty its PIN input.
    ClearPasswordInputCommand command = new ClearPasswordInputCommand();
    viewCommands.beforeApply(command);
    if (hasNotView()) return;
    for (SetupPinView view : views) {
      view.clearPin();
    }
    viewCommands.afterApply(command);
  }

  @Override
  public void showPinMismatch() {
    // The mismatch notice uses a last-one-wins strategy, so repeated mismatches leave a single
    // queued entry for a reattaching view.
    ShowPinMismatchMessageCommand command = new ShowPinMismatchMessageCommand();
    viewCommands.beforeApply(command);
    if (hasNotView()) return;
    for (SetupPinView view : views) {
      view.showPinMismatch();
    }
    viewCommands.afterApply(command);
  }

  @Override
  public void showInformation(int title, int body, Function0<Unit> onDismiss) {
    // title and body are ints passed straight through, along with the dismiss callback the view
    // should run.
    ShowInformationCommand command = new ShowInformationCommand(title, body, onDismiss);
    viewCommands.beforeApply(command);
    if (hasNotView()) return;
    for (SetupPinView view : views) {
      view.showInformation(title, body, onDismiss);
    }
    viewCommands.afterApply(command);
  }

  @Override
  public void setMaxPinLength(int length) {
    // The maximum length is replayed to every new view, because this command is not removed after
    // delivery.
    SetupPasswordInputCommand command = new SetupPasswordInputCommand(length);
    viewCommands.beforeApply(command);
    if (hasNotView()) return;
    for (SetupPinView view : views) {
      view.setMaxPinLength(length);
    }
    viewCommands.afterApply(command);
  }

  @Override
  public void showWrongPin(int attemptsRemaining) {
    // attemptsRemaining is captured at call time; a later call replaces this command, so a
    // reattaching view sees only the latest count.
    ShowWrongPinMessageCommand command = new ShowWrongPinMessageCommand(attemptsRemaining);
    viewCommands.beforeApply(command);
    if (hasNotView()) return;
    for (SetupPinView view : views) {
      view.showWrongPin(attemptsRemaining);
    }
    viewCommands.afterApply(command);
  }

  @Override
  public void showException(Throwable throwable) {
    // Plain throwable variant with no dialog options; it shares the showError tag with the other
    // error commands.
    ShowThrowableCommand command = new ShowThrowableCommand(throwable);
    viewCommands.beforeApply(command);
    if (hasNotView()) return;
    for (SetupPinView view : views) {
      view.showException(throwable);
    }
    viewCommands.afterApply(command);
  }

  @Override
  public void showThrowableError(Throwable throwable, boolean canRetry, Boolean canSendFeedback,
                                 Function0<Unit> onPositiveButtonClicked, Integer positiveButtonResource,
                                 Function0<Unit> onNegativeButtonClicked, Function0<Unit> onDialogDismissed,
                                 ErrorMessage errorMessage) {
    // Throwable variant that carries the same retry, feedback and button options as the text and
    // code variants.
    ShowThrowableWithOptionsCommand command = new ShowThrowableWithOptionsCommand(throwable, canRetry, canSendFeedback,
            onPositiveButtonClicked, positiveButtonResource, onNegativeButtonClicked, onDialogDismissed, errorMessage);
    viewCommands.beforeApply(command);
    if (hasNotView()) return;
    for (SetupPinView view : views) {
      view.showThrowableError(throwable, canRetry, canSendFeedback, onPositiveButtonClicked, positiveButtonResource, onNegativeButtonClicked, onDialogDismissed, errorMessage);
    }
    viewCommands.afterApply(command);
  }

  @Override
  public void vibrate() {
    // Vibration is a one-shot effect, so it is delivered once and not repeated when the view is
    // recreated.
    VibrateCommand command = new VibrateCommand();
    viewCommands.beforeApply(command);
    if (hasNotView()) return;
    for (SetupPinView view : views) {
      view.vibrate();
    }
    viewCommands.afterApply(command);
  }

  @Override
  public void setKeyboardVisible(boolean visible) {
    // The visible flag is stored, so the keyboard state is restored for a view that attaches
    // later.
    ShowKeyboardCommand command = new ShowKeyboardCommand(visible);
    viewCommands.beforeApply(command);
    if (hasNotView()) return;
    for (SetupPinView view : views) {
      view.setKeyboardVisible(visible);
    }
    viewCommands.afterApply(command);
  }

  /**
   * One-shot command for an informational dialog; its fields hold the values passed to
   * showInformation.
   */
  public class ShowInformationCommand extends ViewCommand<SetupPinView> {
    public final int title;
    public final int body;
    public final Function0<Unit> onDismiss;

    ShowInformationCommand(int title, int body, Function0<Unit> onDismiss) {
      // OneExecutionStateStrategy removes the command after it has been applied, so the dialog
      // does not reappear on the next attach.
      super("showInformation", OneExecutionStateStrategy.class);
      this.title = title;
      this.body = body;
      this.onDismiss = onDismiss;
    }

    @Override
    public void apply(SetupPinView mvpView) {
      mvpView.showInformation(title, body, onDismiss);
    }
  }

  /**
   * Holds every argument of showCodeError; apply passes them back to the view unchanged and in the
   * same order.
   */
  public class ShowErrorCodeCommand extends ViewCommand<SetupPinView> {
    public final int resultCode;
    public final Integer subCode;
    public final boolean canRetry;
    public final Boolean canSendFeedback;
    public final Function0<Unit> onPositiveButtonClicked;
    public final Integer positiveButtonResource;
    public final Function0<Unit> onNegativeButtonClicked;
    public final Function0<Unit> onDialogDismissed;
    public final ErrorMessage errorMessage;

    ShowErrorCodeCommand(int resultCode, Integer subCode, boolean canRetry, Boolean canSendFeedback,
                         Function0<Unit> onPositiveButtonClicked, Integer positiveButtonResource,
                         Function0<Unit> onNegativeButtonClicked, Function0<Unit> onDialogDismissed,
                         ErrorMessage errorMessage) {
      // The showError tag is shared with the text and throwable error commands; under the one-shot
      // strategy each is still queued and removed on its own.
      super("showError", OneExecutionStateStrategy.class);
      this.resultCode = resultCode;
      this.subCode = subCode;
      this.canRetry = canRetry;
      this.canSendFeedback = canSendFeedback;
      this.onPositiveButtonClicked = onPositiveButtonClicked;
      this.positiveButtonResource = positiveButtonResource;
      this.onNegativeButtonClicked = onNegativeButtonClicked;
      this.onDialogDismissed = onDialogDismissed;
      this.errorMessage = errorMessage;
    }

    @Override
    public void apply(SetupPinView mvpView) {
      mvpView.showCodeError(resultCode, subCode, canRetry, canSendFeedback, onPositiveButtonClicked, positiveButtonResource, onNegativeButtonClicked, onDialogDismissed, errorMessage);
    }
  }

  /**
   * Holds every argument of showStringError for later replay to a view.
   */
  public class ShowErrorMessageCommand extends ViewCommand<SetupPinView> {
    public final String title;
    public final String text;
    public final boolean canRetry;
    public final Boolean canSendFeedback;
    public final Function0<Unit> onPositiveButtonClicked;
    public final Integer positiveButtonResource;
    public final Function0<Unit> onNegativeButtonClicked;
    public final Function0<Unit> onDialogDismissed;
    public final ErrorMessage errorMessage;

    ShowErrorMessageCommand(String title, String text, boolean canRetry, Boolean canSendFeedback,
                            Function0<Unit> onPositiveButtonClicked, Integer positiveButtonResource,
                            Function0<Unit> onNegativeButtonClicked, Function0<Unit> onDialogDismissed,
                            ErrorMessage errorMessage) {
      super("showError", OneExecutionStateStrategy.class);
      this.title = title;
      this.text = text;
      this.canRetry = canRetry;
      this.canSendFeedback = canSendFeedback;
      this.onPositiveButtonClicked = onPositiveButtonClicked;
      this.positiveButtonResource = positiveButtonResource;
      this.onNegativeButtonClicked = onNegativeButtonClicked;
      this.onDialogDismissed = onDialogDismissed;
      this.errorMessage = errorMessage;
    }

    @Override
    public void apply(SetupPinView mvpView) {
      mvpView.showStringError(title, text, canRetry, canSendFeedback, onPositiveButtonClicked, positiveButtonResource, onNegativeButtonClicked, onDialogDismissed, errorMessage);
    }
  }

  /**
   * Holds every argument of showThrowableError; apply calls the matching view method with them.
   */
  public class ShowThrowableWithOptionsCommand extends ViewCommand<SetupPinView> {
    public final Throwable throwable;
    public final boolean canRetry;
    public final Boolean canSendFeedback;
    public final Function0<Unit> onPositiveButtonClicked;
    public final Integer positiveButtonResource;
    public final Function0<Unit> onNegativeButtonClicked;
    public final Function0<Unit> onDialogDismissed;
    public final ErrorMessage errorMessage;

    ShowThrowableWithOptionsCommand(Throwable throwable, boolean canRetry, Boolean canSendFeedback,
                                    Function0<Unit> onPositiveButtonClicked, Integer positiveButtonResource,
                                    Function0<Unit> onNegativeButtonClicked, Function0<Unit> onDialogDismissed,
                                    ErrorMessage errorMessage) {
      super("showError", OneExecutionStateStrategy.class);
      this.throwable = throwable;
      this.canRetry = canRetry;
      this.canSendFeedback = canSendFeedback;
      this.onPositiveButtonClicked = onPositiveButtonClicked;
      this.positiveButtonResource = positiveButtonResource;
      this.onNegativeButtonClicked = onNegativeButtonClicked;
      this.onDialogDismissed = onDialogDismissed;
      this.errorMessage = errorMessage;
    }

    @Override
    public void apply(SetupPinView mvpView) {
      mvpView.showThrowableError(throwable, canRetry, canSendFeedback, onPositiveButtonClicked, positiveButtonResource, onNegativeButtonClicked, onDialogDismissed, errorMessage);
    }
  }

  /**
   * Carries only the throwable for showException, with no dialog options.
   */
  public class ShowThrowableCommand extends ViewCommand<SetupPinView> {
    public final Throwable throwable;

    ShowThrowableCommand(Throwable throwable) {
      super("showError", OneExecutionStateStrategy.class);
      this.throwable = throwable;
    }

    @Override
    public void apply(SetupPinView mvpView) {
      mvpView.showException(throwable);
    }
  }

  /**
   * Command for setMaxPinLength that holds the requested length.
   */
  public class SetupPasswordInputCommand extends ViewCommand<SetupPinView> {
    public final int length;

    SetupPasswordInputCommand(int length) {
      // AddToEndSingleStrategy removes an earlier queued command of this class before adding this
      // one, so only the newest length stays; calls with 4 and then 6 leave a single command
      // holding 6.
      super("setupPasswordInput", AddToEndSingleStrategy.class);
      this.length = length;
    }

    @Override
    public void apply(SetupPinView mvpView) {
      mvpView.setMaxPinLength(length);
    }
  }

  /**
   * Stateless one-shot command that asks the view to vibrate.
   */
  public class VibrateCommand extends ViewCommand<SetupPinView> {
    VibrateCommand() {
      super("vibrate", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(SetupPinView mvpView) {
      mvpView.vibrate();
    }
  }

  /**
   * Command for showWrongPin that carries the remaining attempt count.
   */
  public class ShowWrongPinMessageCommand extends ViewCommand<SetupPinView> {
    public final int attemptsRemaining;

    ShowWrongPinMessageCommand(int attemptsRemaining) {
      // Last-one-wins: after calls with 3 and then 2, only the command holding 2 remains to
      // replay.
      super("showWrongPinMessage", AddToEndSingleStrategy.class);
      this.attemptsRemaining = attemptsRemaining;
    }

    @Override
    public void apply(SetupPinView mvpView) {
      mvpView.showWrongPin(attemptsRemaining);
    }
  }

  /**
   * Stateless command for showPinMismatch; its tag string differs from the method name and is used
   * as given.
   */
  public class ShowPinMismatchMessageCommand extends ViewCommand<SetupPinView> {
    ShowPinMismatchMessageCommand() {
      super("showPinDoesntMatchMessage", AddToEndSingleStrategy.class);
    }

    @Override
    public void apply(SetupPinView mvpView) {
      mvpView.showPinMismatch();
    }
  }

  /**
   * Command for setKeyboardVisible; the visible flag decides whether the view shows or hides the
   * keyboard.
   */
  public class ShowKeyboardCommand extends ViewCommand<SetupPinView> {
    public final boolean visible;

    ShowKeyboardCommand(boolean visible) {
      // Only the latest visibility is kept, so true followed by false replays as hidden.
      super("showKeyboard", AddToEndSingleStrategy.class);
      this.visible = visible;
    }

    @Override
    public void apply(SetupPinView mvpView) {
      mvpView.setKeyboardVisible(visible);
    }
  }

  /**
   * Stateless command for clearPin.
   */
  public class ClearPasswordInputCommand extends ViewCommand<SetupPinView> {
    ClearPasswordInputCommand() {
      // Queued as last-one-wins and never removed, so each view that attaches later also clears
      // its PIN input.
      super("clearPasswordInput", AddToEndSingleStrategy.class);
    }

    @Override
    public void apply(SetupPinView mvpView) {
      mvpView.clearPin();
    }
  }

  /**
   * Command for showLabel that holds the label resource id.
   */
  public class SetPinLabelCommand extends ViewCommand<SetupPinView> {
    public final int titleRes;

    SetPinLabelCommand(int titleRes) {
      // Only the newest label survives in the queue, and it is replayed to each view that
      // attaches.
      super("setPinLabel", AddToEndSingleStrategy.class);
      this.titleRes = titleRes;
    }

    @Override
    public void apply(SetupPinView mvpView) {
      mvpView.showLabel(titleRes);
    }
  }

}
