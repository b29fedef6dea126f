/*
 * Records every EmailView call as a Moxy view command and forwards it to whichever views are
 * attached, so that a view which attaches later can be brought back to the same state. Each
 * override builds a command object that captures its arguments and passes it to
 * viewCommands.beforeApply, where the command's strategy places it in the queue. If no view is
 * attached, the method returns at that point. Otherwise it calls the same method on every attached
 * view, then calls afterApply so the strategy can prune the command. The nested command classes
 * keep the captured arguments and repeat the same view call in apply when the queue is replayed to
 * a newly attached view. Alerts, errors and information use OneExecutionStateStrategy, the three
 * progress calls share ProgressStrategy, and the rest use AddToEndSingleStrategy.
 */
package app.email.bind;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import app.strategy.ProgressStrategy;

import com.peldavo.core.analytics.ErrorMessage;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * The views and viewCommands members used by every override come from the superclass chain. Every
 * override keeps one order: build the command, call beforeApply, check hasNotView, loop over the
 * views, call afterApply. Calling beforeApply first means a call made while nothing is attached
 * still reaches the next view that attaches.
 */
public class CodeConfirmViewState extends com.peldavo.app.ui.applock.ProgressErrorViewState<EmailView> implements EmailView {
  @Override
  public void showResendMessage() {
    // Uses AddToEndSingleStrategy, whose afterApply leaves the command queued, so the resend
    // message is shown again to each view that attaches later.
    ShowResendMessageCommand command = new ShowResendMessageCommand();
    viewCommands.beforeApply(command);
    // hasNotView is true when no view is attached. Returning here skips afterApply, so even a
    // one-execution command stays queued and is delivered once, on the next attach.
    if (hasNotView()) {
      return;
    }
    for (EmailView view : views) {
      view.showResendMessage();
    }
    // Lets the strategy decide whether the command stays in the queue after the live views have
    // received it.
    viewCommands.afterApply(command);
  }

  @Override
  public void onTimerStarted() {
    // Timer start and timer finish are separate command classes with separate tags, so both can be
    // queued at once. A replay follows the order in which they were last issued.
    OnTimerStartedCommand command = new OnTimerStartedCommand();
    viewCommands.beforeApply(command);
    if (hasNotView()) {
      return;
    }
    for (EmailView view : views) {
      view.onTimerStarted();
    }
    viewCommands.afterApply(command);
  }

  @Override
  public void showAlertOnActionAppIsInOffline() {
    // Uses OneExecutionStateStrategy, so afterApply drops the alert after the live views show it.
    // A reattaching view does not see it again unless it was issued while no view was attached.
    ShowOfflineAlertCommand command = new ShowOfflineAlertCommand();
    viewCommands.beforeApply(command);
    if (hasNotView()) {
      return;
    }
    for (EmailView view : views) {
      view.showAlertOnActionAppIsInOffline();
    }
    viewCommands.afterApply(command);
  }

  @Override
  public void showStringError(String title, String text, boolean cancelable, Boolean fatal,
                              Function0<Unit> onConfirm, Integer retryCode,
                              Function0<Unit> onRetry, Function0<Unit> onDismiss,
                              ErrorMessage errorMessage) {
    // Captures all nine arguments, including the three callbacks. While the command sits in the
    // queue it keeps those callbacks reachable, and on replay it calls them on the new view.
    ShowErrorTextCommand command = new ShowErrorTextCommand(title, text, cancelable, fatal, onConfirm, retryCode,
            onRetry, onDismiss, errorMessage);
    viewCommands.beforeApply(command);
    if (hasNotView()) {
      return;
    }
    for (EmailView view : views) {
      view.showStringError(title, text, cancelable, fatal, onConfirm, retryCode, onRetry, onDismiss, errorMessage);
    }
    viewCommands.afterApply(command);
  }

  @Override
  public void setCode(String code) {
    // Uses AddToEndSingleStrategy, which drops an earlier queued command of the same kind before
    // appending this one. For example, setCode("12") followed by setCode("123") while detached
    // leaves only "123" for the view that attaches.
    SetCodeCommand command = new SetCodeCommand(code);
    viewCommands.beforeApply(command);
    if (hasNotView()) {
      return;
    }
    for (EmailView view : views) {
      view.setCode(code);
    }
    viewCommands.afterApply(command);
  }

  @Override
  public void updateCounterProgress(String counterText) {
    // Each counter update replaces the previous one in the queue. After many ticks, a view that
    // attaches receives only the latest counterText, not the whole history.
    UpdateCounterProgressCommand command = new UpdateCounterProgressCommand(counterText);
    viewCommands.beforeApply(command);
    if (hasNotView()) {
      return;
    }
    for (EmailView view : views) {
      view.updateCounterProgress(counterText);
    }
    viewCommands.afterApply(command);
  }

  @Override
  public void onTimerFinished() {
    // Queued under the tag "doOnTimerFinished". It persists in the queue like the start event, so
    // a reattached view learns the timer has ended.
    OnTimerFinishedCommand command = new OnTimerFinishedCommand();
    viewCommands.beforeApply(command);
    if (hasNotView()) {
      return;
    }
    for (EmailView view : views) {
      view.onTimerFinished();
    }
    viewCommands.afterApply(command);
  }

  @Override
  public void showAlertOnActionAppDeduped() {
    // This one-shot alert follows the same lifecycle as the offline alert.
    ShowDedupedAlertCommand command = new ShowDedupedAlertCommand();
    viewCommands.beforeApply(command);
    if (hasNotView()) {
      return;
    }
    for (EmailView view : views) {
      view.showAlertOnActionAppDeduped();
    }
    viewCommands.afterApply(command);
  }

  @Override
  public void showCodeError(int errorCode, Integer errorSubCode, boolean cancelable, Boolean fatal,
                            Function0<Unit> onConfirm, Integer retryCode,
                            Function0<Unit> onRetry, Function0<Unit> onDismiss,
                            ErrorMessage errorMessage) {
    // errorSubCode, fatal and retryCode are boxed, so they may be null. They are stored and
    // forwarded unchanged; this class gives them no defaults.
    ShowErrorCodeCommand command = new ShowErrorCodeCommand(errorCode, errorSubCode, cancelable, fatal, onConfirm,
            retryCode, onRetry, onDismiss, errorMessage);
    viewCommands.beforeApply(command);
    if (hasNotView()) {
      return;
    }
    for (EmailView view : views) {
      view.showCodeError(errorCode, errorSubCode, cancelable, fatal, onConfirm, retryCode, onRetry, onDismiss,
              errorMessage);
    }
    viewCommands.afterApply(command);
  }

  @Override
  public void hideProgress() {
    // Records a ShowDeactivatedAlertCommand, tagged "showAlertOnActionAppDeactivated" under
    // OneExecutionStateStrategy, whose apply calls hideProgress. The call therefore reaches live
    // views once and is not replayed after that.
    ShowDeactivatedAlertCommand command = new ShowDeactivatedAlertCommand();
    viewCommands.beforeApply(command);
    if (hasNotView()) {
      return;
    }
    for (EmailView view : views) {
      view.hideProgress();
    }
    viewCommands.afterApply(command);
  }

  @Override
  public void hideProgressIndicator() {
    // Records a ShowProgressCommand, which sits in the "progress" group and whose apply calls
    // hideProgressIndicator. How it interacts with the other two progress commands in the queue is
    // left to ProgressStrategy.
    ShowProgressCommand command = new ShowProgressCommand();
    viewCommands.beforeApply(command);
    if (hasNotView()) {
      return;
    }
    for (EmailView view : views) {
      view.hideProgressIndicator();
    }
    viewCommands.afterApply(command);
  }

  @Override
  public void setEmail(String email) {
    // Each new email replaces any earlier queued email, so a reattached view is filled with the
    // latest address.
    SetEmailCommand command = new SetEmailCommand(email);
    viewCommands.beforeApply(command);
    if (hasNotView()) {
      return;
    }
    for (EmailView view : views) {
      view.setEmail(email);
    }
    viewCommands.afterApply(command);
  }

  @Override
  public void showProgressIndicator() {
    // Records a HideProgressCommand, whose apply calls showProgressIndicator. It shares the
    // "progress" tag and ProgressStrategy with the other two progress commands.
    HideProgressCommand command = new HideProgressCommand();
    viewCommands.beforeApply(command);
    if (hasNotView()) {
      return;
    }
    for (EmailView view : views) {
      view.showProgressIndicator();
    }
    viewCommands.afterApply(command);
  }

  @Override
  public void showInformation(int titleResId, int messageResId, Function0<Unit> onClose) {
    // titleResId and messageResId are passed through as plain ints; they are not resolved here.
    // onClose is kept until the one-shot command is delivered.
    ShowInformationCommand command = new ShowInformationCommand(titleResId, messageResId, onClose);
    viewCommands.beforeApply(command);
    if (hasNotView()) {
      return;
    }
    for (EmailView view : views) {
      view.showInformation(titleResId, messageResId, onClose);
    }
    viewCommands.afterApply(command);
  }

  @Override
  public void showException(Throwable cause) {
    // ShowErrorCauseCommand shares the "showError" tag with the three other error commands.
    // Because their strategy is OneExecutionStateStrategy, each one is delivered once and then
    // removed.
    ShowErrorCauseCommand command = new ShowErrorCauseCommand(cause);
    viewCommands.beforeApply(command);
    if (hasNotView()) {
      return;
    }
    for (EmailView view : views) {
      view.showException(cause);
    }
    viewCommands.afterApply(command);
  }

  @Override
  public void performShowKeyboard() {
    // Persists under AddToEndSingleStrategy, so each view that attaches later is asked to show the
    // keyboard again.
    ShowKeyboardCommand command = new ShowKeyboardCommand();
    viewCommands.beforeApply(command);
    if (hasNotView()) {
      return;
    }
    for (EmailView view : views) {
      view.performShowKeyboard();
    }
    viewCommands.afterApply(command);
  }

  @Override
  public void setButtonEnabled(boolean enabled) {
    // The command behind setButtonEnabled is tagged "enableCode". A call with false followed by
    // one with true leaves only the true state queued.
    SetCodeEnabledCommand command = new SetCodeEnabledCommand(enabled);
    viewCommands.beforeApply(command);
    if (hasNotView()) {
      return;
    }
    for (EmailView view : views) {
      view.setButtonEnabled(enabled);
    }
    viewCommands.afterApply(command);
  }

  @Override
  public void showAlertOnActionAppUpdateRequired() {
    // This one-shot alert follows the same lifecycle as the offline alert.
    ShowUpdateRequiredAlertCommand command = new ShowUpdateRequiredAlertCommand();
    viewCommands.beforeApply(command);
    if (hasNotView()) {
      return;
    }
    for (EmailView view : views) {
      view.showAlertOnActionAppUpdateRequired();
    }
    viewCommands.afterApply(command);
  }

  @Override
  public void showProgressMessage(int progressValue) {
    // The int is stored unchanged in SetProgressCommand, and the same value is replayed to views
    // that attach while the command is still queued.
    SetProgressCommand command = new SetProgressCommand(progressValue);
    viewCommands.beforeApply(command);
    if (hasNotView()) {
      return;
    }
    for (EmailView view : views) {
      view.showProgressMessage(progressValue);
    }
    viewCommands.afterApply(command);
  }

  @Override
  public void dismissAlerts() {
    // OneExecutionStateStrategy does not remove other queued commands, so a dismiss issued while
    // detached is queued after any pending alert. On attach the alert is shown first, then
    // dismissed.
    HideAlertCommand command = new HideAlertCommand();
    viewCommands.beforeApply(command);
    if (hasNotView()) {
      return;
    }
    for (EmailView view : views) {
      view.dismissAlerts();
    }
    viewCommands.afterApply(command);
  }

  @Override
  public void showThrowableError(Throwable cause, boolean cancelable, Boolean fatal,
                                 Function0<Unit> onConfirm, Integer retryCode,
                                 Function0<Unit> onRetry, Function0<Unit> onDismiss,
                                 ErrorMessage errorMessage) {
    // Same flow as showStringError, but carries a Throwable instead of a title and text.
    ShowThrowableErrorCommand command = new ShowThrowableErrorCommand(cause, cancelable, fatal, onConfirm, retryCode,
            onRetry, onDismiss, errorMessage);
    viewCommands.beforeApply(command);
    if (hasNotView()) {
      return;
    }
    for (EmailView view : views) {
      view.showThrowableError(cause, cancelable, fatal, onConfirm, retryCode, onRetry, onDismiss, errorMessage);
    }
    viewCommands.afterApply(command);
  }

  /**
   * Each command is a non-static inner class, so it also holds a reference to the enclosing view
   * state. The constructor fixes the tag and strategy, and apply repeats the matching view call.
   */
  public class ShowOfflineAlertCommand extends ViewCommand<EmailView> {
    ShowOfflineAlertCommand() {
      super("showAlertOnActionAppIsInOffline", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(EmailView view) {
      view.showAlertOnActionAppIsInOffline();
    }
  }

  public class ShowDedupedAlertCommand extends ViewCommand<EmailView> {
    ShowDedupedAlertCommand() {
      super("showAlertOnActionAppDeduped", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(EmailView view) {
      view.showAlertOnActionAppDeduped();
    }
  }

  public class ShowUpdateRequiredAlertCommand extends ViewCommand<EmailView> {
    ShowUpdateRequiredAlertCommand() {
      super("showAlertOnActionAppUpdateRequired", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(EmailView view) {
      view.showAlertOnActionAppUpdateRequired();
    }
  }

  /**
   * Its tag is "showAlertOnActionAppDeactivated", but apply calls hideProgress. The strategy acts
   * on the tag and class, not on the view method being called.
   */
  public class ShowDeactivatedAlertCommand extends ViewCommand<EmailView> {
    ShowDeactivatedAlertCommand() {
      super("showAlertOnActionAppDeactivated", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(EmailView view) {
      view.hideProgress();
    }
  }

  /**
   * hideProgressIndicator, showProgressMessage and showProgressIndicator share the tag "progress" and ProgressStrategy. How
   * these three interact in the queue depends on that strategy, not on the command class.
   */
  public class ShowProgressCommand extends ViewCommand<EmailView> {
    ShowProgressCommand() {
      // Carries no state, so replaying it only repeats hideProgressIndicator.
      super("progress", ProgressStrategy.class);
    }

    @Override
    public void apply(EmailView view) {
      view.hideProgressIndicator();
    }
  }

  public class SetProgressCommand extends ViewCommand<EmailView> {
    /**
     * Captured at construction and final, so a replay shows the value from the moment of the call,
     * not a later one.
     */
    public final int progressValue;

    SetProgressCommand(int progressValue) {
      super("progress", ProgressStrategy.class);
      this.progressValue = progressValue;
    }

    @Override
    public void apply(EmailView view) {
      view.showProgressMessage(this.progressValue);
    }
  }

  public class HideProgressCommand extends ViewCommand<EmailView> {
    HideProgressCommand() {
      // Carries no state, so replaying it only repeats showProgressIndicator.
      super("progress", ProgressStrategy.class);
    }

    @Override
    public void apply(EmailView view) {
      view.showProgressIndicator();
    }
  }

  public class HideAlertCommand extends ViewCommand<EmailView> {
    HideAlertCommand() {
      // Tagged "hideCurrentAlert", which is different from the tags the alerts use.
      super("hideCurrentAlert", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(EmailView view) {
      view.dismissAlerts();
    }
  }

  public class ShowInformationCommand extends ViewCommand<EmailView> {
    /**
     * The fields are public and final and are set once in the constructor. apply reads them back
     * in the same order as the view method's parameters.
     */
    public final int titleResId;
    public final int messageResId;
    public final Function0<Unit> onClose;

    ShowInformationCommand(int titleResId, int messageResId, Function0<Unit> onClose) {
      super("showInformation", OneExecutionStateStrategy.class);
      this.titleResId = titleResId;
      this.messageResId = messageResId;
      this.onClose = onClose;
    }

    @Override
    public void apply(EmailView view) {
      view.showInformation(this.titleResId, this.messageResId, this.onClose);
    }
  }

  public class ShowErrorCodeCommand extends ViewCommand<EmailView> {
    public final int errorCode;
    public final Integer errorSubCode;
    public final boolean cancelable;
    public final Boolean fatal;
    public final Function0<Unit> onConfirm;
    public final Integer retryCode;
    public final Function0<Unit> onRetry;
    public final Function0<Unit> onDismiss;
    public final ErrorMessage errorMessage;

    ShowErrorCodeCommand(int errorCode, Integer errorSubCode, boolean cancelable, Boolean fatal,
                         Function0<Unit> onConfirm, Integer retryCode,
                         Function0<Unit> onRetry, Function0<Unit> onDismiss,
                         ErrorMessage errorMessage) {
      // All four error commands use the tag "showError" with OneExecutionStateStrategy. Their
      // delivery follows that strategy's behaviour, not any shared-tag replacement.
      super("showError", OneExecutionStateStrategy.class);
      this.errorCode = errorCode;
      this.errorSubCode = errorSubCode;
      this.cancelable = cancelable;
      this.fatal = fatal;
      this.onConfirm = onConfirm;
      this.retryCode = retryCode;
      this.onRetry = onRetry;
      this.onDismiss = onDismiss;
      this.errorMessage = errorMessage;
    }

    @Override
    public void apply(EmailView view) {
      view.showCodeError(this.errorCode, this.errorSubCode, this.cancelable, this.fatal, this.onConfirm, this.retryCode, this.onRetry, this.onDismiss,
              this.errorMessage);
    }
  }

  public class ShowErrorTextCommand extends ViewCommand<EmailView> {
    public final String title;
    public final String text;
    public final boolean cancelable;
    public final Boolean fatal;
    public final Function0<Unit> onConfirm;
    public final Integer retryCode;
    public final Function0<Unit> onRetry;
    public final Function0<Unit> onDismiss;
    public final ErrorMessage errorMessage;

    ShowErrorTextCommand(String title, String text, boolean cancelable, Boolean fatal,
                         Function0<Unit> onConfirm, Integer retryCode,
                         Function0<Unit> onRetry, Function0<Unit> onDismiss,
                         ErrorMessage errorMessage) {
      // Same tag and strategy as the other error commands. Only the first two payload fields
      // differ.
      super("showError", OneExecutionStateStrategy.class);
      this.title = title;
      this.text = text;
      this.cancelable = cancelable;
      this.fatal = fatal;
      this.onConfirm = onConfirm;
      this.retryCode = retryCode;
      this.onRetry = onRetry;
      this.onDismiss = onDismiss;
      this.errorMessage = errorMessage;
    }

    @Override
    public void apply(EmailView view) {
      view.showStringError(this.title, this.text, this.cancelable, this.fatal, this.onConfirm, this.retryCode, this.onRetry, this.onDismiss,
              this.errorMessage);
    }
  }

  public class ShowThrowableErrorCommand extends ViewCommand<EmailView> {
    public final Throwable cause;
    public final boolean cancelable;
    public final Boolean fatal;
    public final Function0<Unit> onConfirm;
    public final Integer retryCode;
    public final Function0<Unit> onRetry;
    public final Function0<Unit> onDismiss;
    public final ErrorMessage errorMessage;

    ShowThrowableErrorCommand(Throwable cause, boolean cancelable, Boolean fatal,
                              Function0<Unit> onConfirm, Integer retryCode,
                              Function0<Unit> onRetry, Function0<Unit> onDismiss,
                              ErrorMessage errorMessage) {
      // Holds the Throwable itself, so a queued command keeps the exception and its stack trace
      // reachable until it is pruned.
      super("showError", OneExecutionStateStrategy.class);
      this.cause = cause;
      this.cancelable = cancelable;
      this.fatal = fatal;
      this.onConfirm = onConfirm;
      this.retryCode = retryCode;
      this.onRetry = onRetry;
      this.onDismiss = onDismiss;
      this.errorMessage = errorMessage;
    }

    @Override
    public void apply(EmailView view) {
      view.showThrowableError(this.cause, this.cancelable, this.fatal, this.onConfirm, this.retryCode, this.onRetry, this.onDismiss,
              this.errorMessage);
    }
  }

  public class ShowErrorCauseCommand extends ViewCommand<EmailView> {
    public final Throwable cause;

    ShowErrorCauseCommand(Throwable cause) {
      // Carries only the cause, with no callbacks or flags, unlike ShowThrowableErrorCommand.
      super("showError", OneExecutionStateStrategy.class);
      this.cause = cause;
    }

    @Override
    public void apply(EmailView view) {
      view.showException(this.cause);
    }
  }

  public class OnTimerFinishedCommand extends ViewCommand<EmailView> {
    OnTimerFinishedCommand() {
      // Its tag is "doOnTimerFinished", while the view method is onTimerFinished. Replay order
      // against the start command follows the queue.
      super("doOnTimerFinished", AddToEndSingleStrategy.class);
    }

    @Override
    public void apply(EmailView view) {
      view.onTimerFinished();
    }
  }

  public class UpdateCounterProgressCommand extends ViewCommand<EmailView> {
    public final String counterText;

    UpdateCounterProgressCommand(String counterText) {
      // Queued under AddToEndSingleStrategy, so only the latest counterText is queued at any time.
      super("updateCounterProgress", AddToEndSingleStrategy.class);
      this.counterText = counterText;
    }

    @Override
    public void apply(EmailView view) {
      view.updateCounterProgress(this.counterText);
    }
  }

  public class OnTimerStartedCommand extends ViewCommand<EmailView> {
    OnTimerStartedCommand() {
      // Queued under the tag "doOnTimerStarted" and replayed after reattach until a newer command
      // of the same kind replaces it.
      super("doOnTimerStarted", AddToEndSingleStrategy.class);
    }

    @Override
    public void apply(EmailView view) {
      view.onTimerStarted();
    }
  }

  public class ShowResendMessageCommand extends ViewCommand<EmailView> {
    ShowResendMessageCommand() {
      // Carries no payload, so the view decides what text to show.
      super("showResendMessage", AddToEndSingleStrategy.class);
    }

    @Override
    public void apply(EmailView view) {
      view.showResendMessage();
    }
  }

  public class ShowKeyboardCommand extends ViewCommand<EmailView> {
    ShowKeyboardCommand() {
      // Persists in the queue, so the keyboard request is repeated for each view that attaches
      // later.
      super("performShowKeyboard", AddToEndSingleStrategy.class);
    }

    @Override
    public void apply(EmailView view) {
      view.performShowKeyboard();
    }
  }

  public class SetCodeEnabledCommand extends ViewCommand<EmailView> {
    public final boolean enabled;

    SetCodeEnabledCommand(boolean enabled) {
      // The tag is "enableCode" and apply calls setButtonEnabled, using the boolean captured at
      // call time.
      super("enableCode", AddToEndSingleStrategy.class);
      this.enabled = enabled;
    }

    @Override
    public void apply(EmailView view) {
      view.setButtonEnabled(this.enabled);
    }
  }

  public class SetCodeCommand extends ViewCommand<EmailView> {
    public final String code;

    SetCodeCommand(String code) {
      // Holds the code string as given; an empty string or null is forwarded unchanged.
      super("setCode", AddToEndSingleStrategy.class);
      this.code = code;
    }

    @Override
    public void apply(EmailView view) {
      view.setCode(this.code);
    }
  }

  public class SetEmailCommand extends ViewCommand<EmailView> {
    public final String email;

    SetEmailCommand(String email) {
      // Holds the email string as given and replays it to each view that attaches.
      super("setEmail", AddToEndSingleStrategy.class);
      this.email = email;
    }

    @Override
    public void apply(EmailView view) {
      view.setEmail(this.email);
    }
  }
}
