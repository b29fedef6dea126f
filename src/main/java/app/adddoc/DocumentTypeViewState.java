/*
 * Stands between a presenter and any number of attached ProgressView instances, turning each view
 * call into a ViewCommand object that holds the call's arguments. Every override follows the same
 * order: build the command, pass it to viewCommands.beforeApply so its strategy can queue it,
 * return early when no view is attached, otherwise call the same method on each attached view,
 * then pass the command to viewCommands.afterApply. A queued command reaches a view later through
 * its apply method, which repeats the stored call. The strategy class and tag given in each
 * command's constructor decide how long it stays queued: most use OneExecutionStateStrategy, the
 * title and progress commands use ProgressStrategy, and setButtonEnabled uses
 * AddToEndSingleStrategy.
 */
package app.adddoc;

import com.peldavo.core.analytics.ErrorMessage;

import kotlin.jvm.functions.Function0;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

import app.strategy.ProgressStrategy;

import kotlin.Unit;

// Records each view call as a command and replays it to every attached view.
public class DocumentTypeViewState extends MvpViewState<ProgressView>
    implements ProgressView {
  @Override
  public void showAlertOnActionAppIsInOffline() {
    // Command class names do not follow the view methods. Each apply() decides what is replayed,
    // and this one replays showAlertOnActionAppIsInOffline.
    showAlertOnActionAppIsInOffline command = new showAlertOnActionAppIsInOffline();
    // beforeApply runs ahead of the no-view check so the command is recorded even when nothing is
    // attached; under OneExecutionStateStrategy it waits at the end of the queue until a view
    // attaches.
    viewCommands.beforeApply(command);

    // With no view the method returns before afterApply, so the queued command is kept for replay
    // instead of being cleared.
    if (hasNotView()) return;

    for (ProgressView view : views) {
      view.showAlertOnActionAppIsInOffline();
    }

    // afterApply comes only after every view has been called; under OneExecutionStateStrategy it
    // removes the command, so a view attached later does not get this alert again.
    viewCommands.afterApply(command);
  }

  @Override
  public void setRefreshing(boolean isFromDeepLink) {
    // Recorded as navigateToMireLia, whose apply calls setRefreshing with the same flag; for
    // example setRefreshing(true) with no view attached is replayed as setRefreshing(true) once a
    // view attaches.
    navigateToMireLia command = new navigateToMireLia(isFromDeepLink);
    viewCommands.beforeApply(command);

    if (hasNotView()) return;

    for (ProgressView view : views) {
      view.setRefreshing(isFromDeepLink);
    }

    viewCommands.afterApply(command);
  }

  @Override
  public void showStringError(String title, String message, boolean isOverwrite,
      Boolean fromBgClickable, Function0<Unit> onDismiss, Integer callback, Function0<Unit> overwrite,
      Function0<Unit> function0, ErrorMessage signUp) {
    // All nine arguments are captured in order, including the three Function0 callbacks, so a
    // replay runs the same lambdas; the command carries the tag showError, shared with the code,
    // throwable and exception variants.
    showStringError command = new showStringError(title, message, isOverwrite, fromBgClickable, onDismiss, callback, overwrite, function0, signUp);
    viewCommands.beforeApply(command);

    if (hasNotView()) return;

    for (ProgressView view : views) {
      view.showStringError(title, message, isOverwrite, fromBgClickable, onDismiss, callback, overwrite, function0, signUp);
    }

    viewCommands.afterApply(command);
  }

  @Override
  public void showAlertOnActionAppDeduped() {
    showAlertOnActionAppDeduped command = new showAlertOnActionAppDeduped();
    viewCommands.beforeApply(command);

    if (hasNotView()) return;

    for (ProgressView view : views) {
      view.showAlertOnActionAppDeduped();
    }

    viewCommands.afterApply(command);
  }

  @Override
  public void showCodeError(int type, Integer fromBgClickable, boolean isOverwrite,
      Boolean fromBgClickable2, Function0<Unit> onDismiss, Integer callback, Function0<Unit> overwrite,
      Function0<Unit> function0, ErrorMessage signUp) {
    // Argument order is kept exactly: the Integer second argument and the Boolean fourth argument
    // go to the fields fromBgClickable and fromBgClickable2, and apply passes them back in the
    // same positions.
    showCodeError command = new showCodeError(type, fromBgClickable, isOverwrite, fromBgClickable2, onDismiss, callback, overwrite, function0, signUp);
    viewCommands.beforeApply(command);

    if (hasNotView()) return;

    for (ProgressView view : views) {
      view.showCodeError(type, fromBgClickable, isOverwrite, fromBgClickable2, onDismiss, callback, overwrite, function0, signUp);
    }

    viewCommands.afterApply(command);
  }

  @Override
  public void navigateBackOrFinish() {
    // Recorded as navigateBack, whose apply calls navigateBackOrFinish.
    navigateBack command = new navigateBack();
    viewCommands.beforeApply(command);

    if (hasNotView()) return;

    for (ProgressView view : views) {
      view.navigateBackOrFinish();
    }

    viewCommands.afterApply(command);
  }

  @Override
  public void hideProgress() {
    // Recorded as showAlertOnActionAppDeactivated under that tag; its apply calls hideProgress,
    // not an alert method.
    showAlertOnActionAppDeactivated command = new showAlertOnActionAppDeactivated();
    viewCommands.beforeApply(command);

    if (hasNotView()) return;

    for (ProgressView view : views) {
      view.hideProgress();
    }

    viewCommands.afterApply(command);
  }

  @Override
  public void hideProgressIndicator() {
    // Recorded as progress under ProgressStrategy; the commands built by showProgressMessage and
    // showProgressIndicator give the same tag and strategy.
    progress command = new progress();
    viewCommands.beforeApply(command);

    if (hasNotView()) return;

    for (ProgressView view : views) {
      view.hideProgressIndicator();
    }

    viewCommands.afterApply(command);
  }

  @Override
  public void showInformation(int fromBgClickable, int isOverwrite, Function0<Unit> onDismiss) {
    // Both int arguments and the dismiss callback are stored as given; no other command here uses
    // the tag showInformation.
    showInformation command = new showInformation(fromBgClickable, isOverwrite, onDismiss);
    viewCommands.beforeApply(command);

    if (hasNotView()) return;

    for (ProgressView view : views) {
      view.showInformation(fromBgClickable, isOverwrite, onDismiss);
    }

    viewCommands.afterApply(command);
  }

  @Override
  public void showException(Throwable ignore) {
    // Queued under the shared showError tag like the three detailed error variants, but the
    // command stores only the Throwable.
    showException command = new showException(ignore);
    viewCommands.beforeApply(command);

    if (hasNotView()) return;

    for (ProgressView view : views) {
      view.showException(ignore);
    }

    viewCommands.afterApply(command);
  }

  @Override
  public void showAlertOnActionAppUpdateRequired() {
    showAlertOnActionAppUpdateRequired command = new showAlertOnActionAppUpdateRequired();
    viewCommands.beforeApply(command);

    if (hasNotView()) return;

    for (ProgressView view : views) {
      view.showAlertOnActionAppUpdateRequired();
    }

    viewCommands.afterApply(command);
  }

  @Override
  public void showThrowableError(Throwable signUp, boolean isOverwrite, Boolean fromBgClickable,
      Function0<Unit> onDismiss, Integer callback, Function0<Unit> overwrite,
      Function0<Unit> function0, ErrorMessage signUp2) {
    showThrowableError command = new showThrowableError(signUp, isOverwrite, fromBgClickable, onDismiss, callback, overwrite, function0, signUp2);
    viewCommands.beforeApply(command);

    if (hasNotView()) return;

    for (ProgressView view : views) {
      view.showThrowableError(signUp, isOverwrite, fromBgClickable, onDismiss, callback, overwrite, function0, signUp2);
    }

    viewCommands.afterApply(command);
  }

  /**
   * Field names differ from the parameter names of showThrowableError: ignore holds the Throwable
   * and fromBgClickable2 holds the callback Integer.
   */
  public class showThrowableError extends ViewCommand<ProgressView> {
    public final boolean isOverwrite;

    public final Function0<Unit> onDismiss;

    public final ErrorMessage signUp;

    public final Boolean fromBgClickable;

    public final Function0<Unit> overwrite;

    public final Integer fromBgClickable2;

    public final Throwable ignore;

    showThrowableError(Throwable ignore, boolean isOverwrite, Boolean fromBgClickable,
        Function0<Unit> onDismiss, Integer callback, Function0<Unit> overwrite,
        Function0<Unit> function0, ErrorMessage signUp) {
      // Four command classes share the tag showError; OneExecutionStateStrategy drops each one
      // after a single delivery whatever its tag.
      super("showError", OneExecutionStateStrategy.class);
      this.ignore = ignore;
      this.isOverwrite = isOverwrite;
      this.fromBgClickable = fromBgClickable;
      this.onDismiss = onDismiss;
      // callback goes into fromBgClickable2; apply passes that field as the fifth argument, the
      // same slot callback came in through.
      this.fromBgClickable2 = callback;
      this.overwrite = overwrite;
      // function0 is declared below this constructor; as a final field it still has to be assigned
      // here, once.
      this.function0 = function0;
      this.signUp = signUp;
    }

    public final Function0<Unit> function0;

    @Override
    public void apply(ProgressView mvpView) {
      mvpView.showThrowableError(ignore, isOverwrite, fromBgClickable, onDismiss, fromBgClickable2, overwrite, function0, signUp);
    }
  }

  /**
   * Stores the nine showCodeError arguments one field each, with field names matching the
   * parameters of the method above.
   */
  public class showCodeError extends ViewCommand<ProgressView> {
    public final int type;

    public final Integer fromBgClickable;

    public final boolean isOverwrite;

    public final Boolean fromBgClickable2;

    public final Function0<Unit> onDismiss;

    public final Integer callback;

    public final Function0<Unit> overwrite;

    public final Function0<Unit> function0;

    public final ErrorMessage signUp;

    showCodeError(int type, Integer fromBgClickable, boolean isOverwrite,
        Boolean fromBgClickable2, Function0<Unit> onDismiss, Integer callback,
        Function0<Unit> overwrite, Function0<Unit> function0, ErrorMessage signUp) {
      super("showError", OneExecutionStateStrategy.class);
      this.type = type;
      this.fromBgClickable = fromBgClickable;
      this.isOverwrite = isOverwrite;
      this.fromBgClickable2 = fromBgClickable2;
      this.onDismiss = onDismiss;
      this.callback = callback;
      this.overwrite = overwrite;
      this.function0 = function0;
      this.signUp = signUp;
    }

    @Override
    public void apply(ProgressView mvpView) {
      mvpView.showCodeError(type, fromBgClickable, isOverwrite, fromBgClickable2, onDismiss, callback, overwrite, function0, signUp);
    }
  }

  /**
   * The two String arguments, title and message, are stored as references and passed back first on
   * replay, ahead of the seven flags and callbacks.
   */
  public class showStringError extends ViewCommand<ProgressView> {
    public final String title;

    public final String message;

    public final boolean isOverwrite;

    public final Boolean fromBgClickable;

    public final Function0<Unit> onDismiss;

    public final Integer callback;

    public final Function0<Unit> overwrite;

    public final Function0<Unit> function0;

    public final ErrorMessage signUp;

    showStringError(String title, String message, boolean isOverwrite,
        Boolean fromBgClickable, Function0<Unit> onDismiss, Integer callback,
        Function0<Unit> overwrite, Function0<Unit> function0, ErrorMessage signUp) {
      super("showError", OneExecutionStateStrategy.class);
      this.title = title;
      this.message = message;
      this.isOverwrite = isOverwrite;
      this.fromBgClickable = fromBgClickable;
      this.onDismiss = onDismiss;
      this.callback = callback;
      this.overwrite = overwrite;
      this.function0 = function0;
      this.signUp = signUp;
    }

    @Override
    public void apply(ProgressView mvpView) {
      mvpView.showStringError(title, message, isOverwrite, fromBgClickable, onDismiss, callback, overwrite, function0, signUp);
    }
  }

  /**
   * Holds only the Throwable, stored in a field named ignore, and replays showException with it.
   */
  public class showException extends ViewCommand<ProgressView> {
    public final Throwable ignore;

    showException(Throwable ignore) {
      super("showError", OneExecutionStateStrategy.class);
      this.ignore = ignore;
    }

    @Override
    public void apply(ProgressView mvpView) {
      mvpView.showException(ignore);
    }
  }

  /**
   * This command replays showAlertOnActionAppUpdateRequired; the strategy sees only the tag string, never the view
   * method name.
   */
  public class showAlertOnActionAppUpdateRequired extends ViewCommand<ProgressView> {
    showAlertOnActionAppUpdateRequired() {
      super("showAlertOnActionAppUpdateRequired", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(ProgressView mvpView) {
      mvpView.showAlertOnActionAppUpdateRequired();
    }
  }

  /**
   * This command replays showAlertOnActionAppDeduped under the tag showAlertOnActionAppDeduped.
   */
  public class showAlertOnActionAppDeduped extends ViewCommand<ProgressView> {
    showAlertOnActionAppDeduped() {
      super("showAlertOnActionAppDeduped", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(ProgressView mvpView) {
      mvpView.showAlertOnActionAppDeduped();
    }
  }

  /**
   * This command replays hideProgressIndicator; its queue handling comes from ProgressStrategy rather than
   * the one-shot rule.
   */
  public class progress extends ViewCommand<ProgressView> {
    progress() {
      super("progress", ProgressStrategy.class);
    }

    @Override
    public void apply(ProgressView mvpView) {
      mvpView.hideProgressIndicator();
    }
  }

  /**
   * Keeps the two int arguments and the dismiss callback of showInformation in the order they were
   * passed.
   */
  public class showInformation extends ViewCommand<ProgressView> {
    public final int fromBgClickable;

    public final int isOverwrite;

    public final Function0<Unit> onDismiss;

    showInformation(int fromBgClickable, int isOverwrite, Function0<Unit> onDismiss) {
      super("showInformation", OneExecutionStateStrategy.class);
      this.fromBgClickable = fromBgClickable;
      this.isOverwrite = isOverwrite;
      this.onDismiss = onDismiss;
    }

    @Override
    public void apply(ProgressView mvpView) {
      mvpView.showInformation(fromBgClickable, isOverwrite, onDismiss);
    }
  }

  /**
   * This command replays showAlertOnActionAppIsInOffline under the tag showAlertOnActionAppIsInOffline.
   */
  public class showAlertOnActionAppIsInOffline extends ViewCommand<ProgressView> {
    showAlertOnActionAppIsInOffline() {
      super("showAlertOnActionAppIsInOffline", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(ProgressView mvpView) {
      mvpView.showAlertOnActionAppIsInOffline();
    }
  }

  public class showAlertOnActionAppDeactivated extends ViewCommand<ProgressView> {
    showAlertOnActionAppDeactivated() {
      super("showAlertOnActionAppDeactivated", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(ProgressView mvpView) {
      // hideProgress creates this command, so replaying it calls hideProgress rather than any
      // alert.
      mvpView.hideProgress();
    }
  }

  /**
   * This command replays setRefreshing with the stored flag; the tag navigateToMireLia does not
   * name that method.
   */
  public class navigateToMireLia extends ViewCommand<ProgressView> {
    navigateToMireLia(boolean isFromDeepLink) {
      super("navigateToMireLia", OneExecutionStateStrategy.class);
      this.isFromDeepLink = isFromDeepLink;
    }

    /**
     * Declared after the constructor; being final, it is set once there and only read by apply.
     */
    public final boolean isFromDeepLink;

    @Override
    public void apply(ProgressView mvpView) {
      mvpView.setRefreshing(isFromDeepLink);
    }
  }

  /**
   * This command replays navigateBackOrFinish under the tag navigateBack.
   */
  public class navigateBack extends ViewCommand<ProgressView> {
    navigateBack() {
      super("navigateBack", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(ProgressView mvpView) {
      mvpView.navigateBackOrFinish();
    }
  }

    @Override
    public void setButtonEnabled(boolean enabled) {
        // With AddToEndSingleStrategy a newer command of this class replaces the queued one; for
        // example false then true with no view attached leaves a single command that replays true.
        SetButtonEnabledCommand command = new SetButtonEnabledCommand(enabled);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ProgressView view : views) {
            view.setButtonEnabled(enabled);
        }

        viewCommands.afterApply(command);
    }

    public class SetButtonEnabledCommand extends ViewCommand<ProgressView> {
        public final boolean enabled;

        SetButtonEnabledCommand(boolean enabled) {
            // AddToEndSingleStrategy does nothing in afterApply, so the command stays queued after
            // delivery and a view attached later also receives the latest enabled value.
            super("setButtonEnabled", moxy.viewstate.strategy.AddToEndSingleStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(ProgressView mvpView) {
            mvpView.setButtonEnabled(enabled);
        }
    }

    @Override
    public void showContent() {
        // ShowContentCommand is one-shot: it is removed from the queue after it reaches the
        // attached views.
        ShowContentCommand command = new ShowContentCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ProgressView view : views) {
            view.showContent();
        }

        viewCommands.afterApply(command);
    }

    public class ShowContentCommand extends ViewCommand<ProgressView> {
        ShowContentCommand() {
            super("showContent", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ProgressView mvpView) {
            mvpView.showContent();
        }
    }

    @Override
    public void showProgressMessage(int progress) {
        // The int progress is stored in the command so a replay shows the same value.
        ShowProgressMessageCommand command = new ShowProgressMessageCommand(progress);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ProgressView view : views) {
            view.showProgressMessage(progress);
        }

        viewCommands.afterApply(command);
    }

    public class ShowProgressMessageCommand extends ViewCommand<ProgressView> {
        public final int progress;

        ShowProgressMessageCommand(int progress) {
            // Shares the tag progress and ProgressStrategy with the commands built by
            // hideProgressIndicator and showProgressIndicator, so that strategy sees all three
            // under one tag.
            super("progress", app.strategy.ProgressStrategy.class);
            this.progress = progress;
        }

        @Override
        public void apply(ProgressView mvpView) {
            mvpView.showProgressMessage(progress);
        }
    }

    @Override
    public void showProgressIndicator() {
        // Recorded as HideProgressTagCommand, whose apply calls showProgressIndicator.
        HideProgressTagCommand command = new HideProgressTagCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ProgressView view : views) {
            view.showProgressIndicator();
        }

        viewCommands.afterApply(command);
    }

    public class HideProgressTagCommand extends ViewCommand<ProgressView> {
        HideProgressTagCommand() {
            super("progress", app.strategy.ProgressStrategy.class);
        }

        @Override
        public void apply(ProgressView mvpView) {
            mvpView.showProgressIndicator();
        }
    }

    @Override
    public void dismissAlerts() {
        // Recorded as CloseScreenCommand with the tag dismissAlerts; its apply calls
        // dismissAlerts.
        CloseScreenCommand command = new CloseScreenCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ProgressView view : views) {
            view.dismissAlerts();
        }

        viewCommands.afterApply(command);
    }

    public class CloseScreenCommand extends ViewCommand<ProgressView> {
        CloseScreenCommand() {
            super("dismissAlerts", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ProgressView mvpView) {
            mvpView.dismissAlerts();
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // The command stores the CharSequence reference as given and passes the same object back
        // on replay.
        SetTitleTextCommand command = new SetTitleTextCommand(title);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ProgressView view : views) {
            view.setTitle(title);
        }

        viewCommands.afterApply(command);
    }

    public class SetTitleTextCommand extends ViewCommand<ProgressView> {
        public final CharSequence title;

        SetTitleTextCommand(CharSequence title) {
            // Both setTitle overloads use the tag title with ProgressStrategy, so text titles and
            // resource titles reach that strategy under one tag.
            super("title", app.strategy.ProgressStrategy.class);
            this.title = title;
        }

        @Override
        public void apply(ProgressView mvpView) {
            mvpView.setTitle(title);
        }
    }

    @Override
    public void setTitle(int titleRes) {
        // The int overload stores only the resource id and replays setTitle(int) with it.
        SetTitleResCommand command = new SetTitleResCommand(titleRes);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ProgressView view : views) {
            view.setTitle(titleRes);
        }

        viewCommands.afterApply(command);
    }

    public class SetTitleResCommand extends ViewCommand<ProgressView> {
        public final int titleRes;

        SetTitleResCommand(int titleRes) {
            super("title", app.strategy.ProgressStrategy.class);
            this.titleRes = titleRes;
        }

        @Override
        public void apply(ProgressView mvpView) {
            mvpView.setTitle(titleRes);
        }
    }
}
