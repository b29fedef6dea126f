/*
 * Records every call on PhotoEditView as a command object, so the calls can be replayed to views
 * that attach later, and passes each call on at once to every view that is attached. Each override
 * builds a command that holds its arguments and gives it to viewCommands.beforeApply, which lets
 * the command's strategy change the replay queue. It then returns early when no view is attached,
 * or calls the same method on each attached view and then calls viewCommands.afterApply. When a
 * view attaches, Moxy replays the queued commands through each command's apply, which makes the
 * same interface call again with the stored values. Tags and strategies set in the command
 * constructors decide which commands stay in the queue; some tags are shared on purpose by several
 * commands.
 */
package app.alerts.view;

import com.peldavo.core.analytics.ErrorMessage;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import app.strategy.ProgressStrategy;

/**
 * Every override here follows the same order: build the command, update the queue, stop if
 * detached, deliver, then finish with afterApply. A new PhotoEditView method needs a matching
 * override and a command class, or the class will not compile, because it implements the
 * interface.
 */
public class AlertViewState extends MvpViewState<PhotoEditView> implements PhotoEditView {
   @Override
   public void loadPhoto(final String photoUrl, final Character fallback, final int width, final boolean isCircular) {
      // The command copies all four arguments, so a view that attaches later gets exactly the same
      // loadPhoto call, fallback and circular flag included.
      PhotoDetailsCommand command = new PhotoDetailsCommand(photoUrl, fallback, width, isCircular);
      // The queue is updated before the view check, so the call is recorded even while no view is
      // attached; if this step were moved below the early return, detached calls would be lost
      // rather than replayed.
      viewCommands.beforeApply(command);

      // Returning here skips afterApply, so a OneExecutionStateStrategy command stays queued until
      // a view attaches and receives it once.
      if (hasNotView()) {
         return;
      }

      // views holds every currently attached view; each one gets the live call, in the iteration
      // order of that collection.
      for (PhotoEditView view : views) {
         view.loadPhoto(photoUrl, fallback, width, isCircular);
      }

      // afterApply runs only once the call has reached the views; for OneExecutionStateStrategy
      // this is the step that drops the command from the replay queue.
      viewCommands.afterApply(command);
   }

   @Override
   public void showAvatarPlaceholder(final int placeholderResId) {
      // PhotoCommand uses the tag "photo" and ProgressStrategy, the same as PhotoDetailsCommand,
      // so both photo calls share one tag in the queue.
      PhotoCommand command = new PhotoCommand(placeholderResId);
      viewCommands.beforeApply(command);

      if (hasNotView()) {
         return;
      }

      for (PhotoEditView view : views) {
         view.showAvatarPlaceholder(placeholderResId);
      }

      viewCommands.afterApply(command);
   }

   @Override
   public void showAlertOnActionAppIsInOffline() {
      // Offline alert uses OneExecutionStateStrategy: two calls made while detached leave two
      // commands queued, and both run once on attach and are then removed.
      OfflineAlertCommand command = new OfflineAlertCommand();
      viewCommands.beforeApply(command);

      if (hasNotView()) {
         return;
      }

      for (PhotoEditView view : views) {
         view.showAlertOnActionAppIsInOffline();
      }

      viewCommands.afterApply(command);
   }

   @Override
   public void showHeading(final String resultText) {
      // ResultMessageCommand uses AddToEndSingleStrategy: showHeading("a") followed by
      // showHeading("b") while detached leaves only the "b" command, so an attaching view sees the
      // latest heading only.
      ResultMessageCommand command = new ResultMessageCommand(resultText);
      viewCommands.beforeApply(command);

      if (hasNotView()) {
         return;
      }

      for (PhotoEditView view : views) {
         view.showHeading(resultText);
      }

      viewCommands.afterApply(command);
   }

   @Override
   public void showStringError(final String errorTitle, final String errorMessage, final boolean showCancel, final Boolean isReportable, final kotlin.jvm.functions.Function0<kotlin.Unit> onRetry, final Integer cancelTextRes, final kotlin.jvm.functions.Function0<kotlin.Unit> onCancel, final kotlin.jvm.functions.Function0<kotlin.Unit> onAction, final ErrorMessage errorData) {
      // All nine arguments, the Kotlin callbacks among them, are held by the command until it is
      // delivered, and they go back unchanged to each view that receives it.
      StringErrorCommand command = new StringErrorCommand(errorTitle, errorMessage, showCancel, isReportable, onRetry, cancelTextRes, onCancel, onAction, errorData);
      viewCommands.beforeApply(command);

      if (hasNotView()) {
         return;
      }

      for (PhotoEditView view : views) {
         view.showStringError(errorTitle, errorMessage, showCancel, isReportable, onRetry, cancelTextRes, onCancel, onAction, errorData);
      }

      viewCommands.afterApply(command);
   }

   @Override
   public void showSuccess() {
      // showSuccess is recorded as a DeclineIconCommand with the tag "showDeclineIcon" and
      // AddToEndSingleStrategy, so only the latest one stays queued and it is replayed on each
      // attach.
      DeclineIconCommand command = new DeclineIconCommand();
      viewCommands.beforeApply(command);

      if (hasNotView()) {
         return;
      }

      for (PhotoEditView view : views) {
         view.showSuccess();
      }

      viewCommands.afterApply(command);
   }

   @Override
   public void showSubtitle(final String resultInfo) {
      // ResultTitleCommand uses AddToEndSingleStrategy, so repeated showSubtitle calls keep just
      // the newest text for replay.
      ResultTitleCommand command = new ResultTitleCommand(resultInfo);
      viewCommands.beforeApply(command);

      if (hasNotView()) {
         return;
      }

      for (PhotoEditView view : views) {
         view.showSubtitle(resultInfo);
      }

      viewCommands.afterApply(command);
   }

   @Override
   public void showAlertOnActionAppDeduped() {
      // Deduped alert is a one-shot command: it is delivered once, either now or at the next
      // attach.
      DedupedAlertCommand command = new DedupedAlertCommand();
      viewCommands.beforeApply(command);

      if (hasNotView()) {
         return;
      }

      for (PhotoEditView view : views) {
         view.showAlertOnActionAppDeduped();
      }

      viewCommands.afterApply(command);
   }

   @Override
   public void showCodeError(final int errorTitle, final Integer errorMessage, final boolean showCancel, final Boolean isReportable, final kotlin.jvm.functions.Function0<kotlin.Unit> onRetry, final Integer cancelTextRes, final kotlin.jvm.functions.Function0<kotlin.Unit> onCancel, final kotlin.jvm.functions.Function0<kotlin.Unit> onAction, final ErrorMessage errorData) {
      // showCodeError differs from showStringError only in taking resource ids (an int title and
      // an Integer message); both record under the tag "showError".
      ErrorCommand command = new ErrorCommand(errorTitle, errorMessage, showCancel, isReportable, onRetry, cancelTextRes, onCancel, onAction, errorData);
      viewCommands.beforeApply(command);

      if (hasNotView()) {
         return;
      }

      for (PhotoEditView view : views) {
         view.showCodeError(errorTitle, errorMessage, showCancel, isReportable, onRetry, cancelTextRes, onCancel, onAction, errorData);
      }

      viewCommands.afterApply(command);
   }

   @Override
   public void hideProgress() {
      // hideProgress is recorded as a DeactivatedAlertCommand, tagged
      // "showAlertOnActionAppDeactivated" and run once; it does not use the "progress" tag that
      // the progress commands share.
      DeactivatedAlertCommand command = new DeactivatedAlertCommand();
      viewCommands.beforeApply(command);

      if (hasNotView()) {
         return;
      }

      for (PhotoEditView view : views) {
         view.hideProgress();
      }

      viewCommands.afterApply(command);
   }

   @Override
   public void showProgressIndicator() {
      // ProgressCommand shares the tag "progress" and ProgressStrategy with the progress message
      // and hideProgressIndicator commands.
      ProgressCommand command = new ProgressCommand();
      viewCommands.beforeApply(command);

      if (hasNotView()) {
         return;
      }

      for (PhotoEditView view : views) {
         view.showProgressIndicator();
      }

      viewCommands.afterApply(command);
   }

   @Override
   public void showInformation(final int messageId, final int infoTextId, final kotlin.jvm.functions.Function0<kotlin.Unit> done) {
      // The done callback is held in the queued command until a view receives it, so it is kept
      // alive while no view is attached.
      InformationCommand command = new InformationCommand(messageId, infoTextId, done);
      viewCommands.beforeApply(command);

      if (hasNotView()) {
         return;
      }

      for (PhotoEditView view : views) {
         view.showInformation(messageId, infoTextId, done);
      }

      viewCommands.afterApply(command);
   }

   @Override
   public void showException(final Throwable exception) {
      // ThrowableCommand is tagged "showError" like the other error commands and is delivered
      // once.
      ThrowableCommand command = new ThrowableCommand(exception);
      viewCommands.beforeApply(command);

      if (hasNotView()) {
         return;
      }

      for (PhotoEditView view : views) {
         view.showException(exception);
      }

      viewCommands.afterApply(command);
   }

   @Override
   public void showAlertOnActionAppUpdateRequired() {
      // The update-required alert is one-shot: two calls made while detached give two deliveries
      // on attach.
      UpdateRequiredAlertCommand command = new UpdateRequiredAlertCommand();
      viewCommands.beforeApply(command);

      if (hasNotView()) {
         return;
      }

      for (PhotoEditView view : views) {
         view.showAlertOnActionAppUpdateRequired();
      }

      viewCommands.afterApply(command);
   }

   @Override
   public void showStep(int stringResId) {
      // showStep is stored as ActionButtonTextCommand, tagged "setActionButtonText" with
      // AddToEndSingleStrategy, so a reattaching view gets the last step resource only.
      ActionButtonTextCommand command = new ActionButtonTextCommand(stringResId);
      viewCommands.beforeApply(command);

      if (hasNotView()) {
         return;
      }

      for (PhotoEditView view : views) {
         view.showStep(stringResId);
      }

      viewCommands.afterApply(command);
   }

   @Override
   public void showThrowableError(final Throwable errorTitle, final boolean showCancel, final Boolean isReportable, final kotlin.jvm.functions.Function0<kotlin.Unit> onRetry, final Integer cancelTextRes, final kotlin.jvm.functions.Function0<kotlin.Unit> onCancel, final kotlin.jvm.functions.Function0<kotlin.Unit> onAction, final ErrorMessage errorData) {
      // The Throwable is passed as errorTitle and goes to the view unchanged together with the
      // callbacks and error data.
      ThrowableErrorCommand command = new ThrowableErrorCommand(errorTitle, showCancel, isReportable, onRetry, cancelTextRes, onCancel, onAction, errorData);
      viewCommands.beforeApply(command);

      if (hasNotView()) {
         return;
      }

      for (PhotoEditView view : views) {
         view.showThrowableError(errorTitle, showCancel, isReportable, onRetry, cancelTextRes, onCancel, onAction, errorData);
      }

      viewCommands.afterApply(command);
   }

   /**
    * Non-static inner command: each instance keeps a reference to this view state as well as its
    * own fields, and the package-private constructor limits creation to this package.
    */
   public class OfflineAlertCommand extends ViewCommand<PhotoEditView> {
      OfflineAlertCommand() {
         super("showAlertOnActionAppIsInOffline", OneExecutionStateStrategy.class);
      }

      @Override
      public void apply(PhotoEditView mvpView) {
         mvpView.showAlertOnActionAppIsInOffline();
      }
   }

   /**
    * Has no arguments, so replaying it only calls showProgressIndicator again.
    */
   public class ProgressCommand extends ViewCommand<PhotoEditView> {
      ProgressCommand() {
         super("progress", ProgressStrategy.class);
      }

      @Override
      public void apply(PhotoEditView mvpView) {
         mvpView.showProgressIndicator();
      }
   }

   /**
    * Holds the placeholder resource id that apply passes to showAvatarPlaceholder.
    */
   public class PhotoCommand extends ViewCommand<PhotoEditView> {
      public final int res;

      PhotoCommand(int res) {
         super("photo", ProgressStrategy.class);
         this.res = res;
      }

      @Override
      public void apply(PhotoEditView mvpView) {
         mvpView.showAvatarPlaceholder(this.res);
      }
   }

   /**
    * Replays loadPhoto with the url, fallback, width and circular flag taken from the original
    * call.
    */
   public class PhotoDetailsCommand extends ViewCommand<PhotoEditView> {
      public final String url;
      public final Character fallback;
      public final int width;
      public final boolean isCircular;

      PhotoDetailsCommand(String url, Character fallback, int width, boolean isCircular) {
         // Same tag and strategy as PhotoCommand, so the placeholder and the photo load both go to
         // ProgressStrategy as tag "photo".
         super("photo", ProgressStrategy.class);
         this.url = url;
         this.fallback = fallback;
         this.width = width;
         this.isCircular = isCircular;
      }

      @Override
      public void apply(PhotoEditView mvpView) {
         mvpView.loadPhoto(this.url, this.fallback, this.width, this.isCircular);
      }
   }

   /**
    * One-shot command for the deduped alert; it is removed from the queue once delivered.
    */
   public class DedupedAlertCommand extends ViewCommand<PhotoEditView> {
      DedupedAlertCommand() {
         super("showAlertOnActionAppDeduped", OneExecutionStateStrategy.class);
      }

      @Override
      public void apply(PhotoEditView mvpView) {
         mvpView.showAlertOnActionAppDeduped();
      }
   }

   /**
    * One-shot command that repeats showAlertOnActionAppUpdateRequired on the next view if none was
    * attached when it was called.
    */
   public class UpdateRequiredAlertCommand extends ViewCommand<PhotoEditView> {
      UpdateRequiredAlertCommand() {
         super("showAlertOnActionAppUpdateRequired", OneExecutionStateStrategy.class);
      }

      @Override
      public void apply(PhotoEditView mvpView) {
         mvpView.showAlertOnActionAppUpdateRequired();
      }
   }

   /**
    * Although its tag is "showDeclineIcon", apply calls showSuccess; the tag only matters for
    * queue handling, not for which method runs.
    */
   public class DeclineIconCommand extends ViewCommand<PhotoEditView> {
      DeclineIconCommand() {
         super("showDeclineIcon", AddToEndSingleStrategy.class);
      }

      @Override
      public void apply(PhotoEditView mvpView) {
         mvpView.showSuccess();
      }
   }

   /**
    * Stores the heading text; apply sends it to showHeading.
    */
   public class ResultMessageCommand extends ViewCommand<PhotoEditView> {
      public final String resultText;

      ResultMessageCommand(String resultText) {
         super("setResultMessage", AddToEndSingleStrategy.class);
         this.resultText = resultText;
      }

      @Override
      public void apply(PhotoEditView mvpView) {
         mvpView.showHeading(this.resultText);
      }
   }

   /**
    * apply calls hideProgress; the tag names a deactivated alert but has no effect on which method
    * runs.
    */
   public class DeactivatedAlertCommand extends ViewCommand<PhotoEditView> {
      DeactivatedAlertCommand() {
         super("showAlertOnActionAppDeactivated", OneExecutionStateStrategy.class);
      }

      @Override
      public void apply(PhotoEditView mvpView) {
         mvpView.hideProgress();
      }
   }

   /**
    * Stores the subtitle text that apply sends to showSubtitle.
    */
   public class ResultTitleCommand extends ViewCommand<PhotoEditView> {
      public final String resultInfo;

      ResultTitleCommand(String resultInfo) {
         super("setResultTitle", AddToEndSingleStrategy.class);
         this.resultInfo = resultInfo;
      }

      @Override
      public void apply(PhotoEditView mvpView) {
         mvpView.showSubtitle(this.resultInfo);
      }
   }

   /**
    * The tag "showError" is shared with ErrorCommand, ThrowableCommand and ThrowableErrorCommand;
    * each of these uses OneExecutionStateStrategy, so every error call is delivered once, in call
    * order.
    */
   public class StringErrorCommand extends ViewCommand<PhotoEditView> {
      public final String errorTitle;
      public final String errorMessage;
      public final boolean showCancel;
      /**
       * Boxed Boolean and Integer fields are stored as given, null included, and passed to the
       * view unchanged.
       */
      public final Boolean isReportable;
      public final kotlin.jvm.functions.Function0<kotlin.Unit> onRetry;
      public final Integer cancelTextRes;
      public final kotlin.jvm.functions.Function0<kotlin.Unit> onCancel;
      public final kotlin.jvm.functions.Function0<kotlin.Unit> onAction;
      public final ErrorMessage errorData;

      StringErrorCommand(String errorTitle, String errorMessage, boolean showCancel, Boolean isReportable, kotlin.jvm.functions.Function0<kotlin.Unit> onRetry, Integer cancelTextRes, kotlin.jvm.functions.Function0<kotlin.Unit> onCancel, kotlin.jvm.functions.Function0<kotlin.Unit> onAction, ErrorMessage errorData) {
         super("showError", OneExecutionStateStrategy.class);
         this.errorTitle = errorTitle;
         this.errorMessage = errorMessage;
         this.showCancel = showCancel;
         this.isReportable = isReportable;
         this.onRetry = onRetry;
         this.cancelTextRes = cancelTextRes;
         this.onCancel = onCancel;
         this.onAction = onAction;
         this.errorData = errorData;
      }

      @Override
      public void apply(PhotoEditView mvpView) {
         mvpView.showStringError(this.errorTitle, this.errorMessage, this.showCancel, this.isReportable, this.onRetry, this.cancelTextRes, this.onCancel, this.onAction, this.errorData);
      }
   }

   /**
    * Holds the string resource id for showStep; AddToEndSingleStrategy keeps only the latest one.
    */
   public class ActionButtonTextCommand extends ViewCommand<PhotoEditView> {
      public final int stringResId;

      ActionButtonTextCommand(int stringResId) {
         super("setActionButtonText", AddToEndSingleStrategy.class);
         this.stringResId = stringResId;
      }

      @Override
      public void apply(PhotoEditView mvpView) {
         mvpView.showStep(this.stringResId);
      }
   }

   /**
    * Resource-id version of the error command; errorTitle is a primitive int and errorMessage a
    * boxed Integer.
    */
   public class ErrorCommand extends ViewCommand<PhotoEditView> {
      public final int errorTitle;
      public final Integer errorMessage;
      public final boolean showCancel;
      public final Boolean isReportable;
      public final kotlin.jvm.functions.Function0<kotlin.Unit> onRetry;
      public final Integer cancelTextRes;
      public final kotlin.jvm.functions.Function0<kotlin.Unit> onCancel;
      public final kotlin.jvm.functions.Function0<kotlin.Unit> onAction;
      public final ErrorMessage errorData;

      ErrorCommand(int errorTitle, Integer errorMessage, boolean showCancel, Boolean isReportable, kotlin.jvm.functions.Function0<kotlin.Unit> onRetry, Integer cancelTextRes, kotlin.jvm.functions.Function0<kotlin.Unit> onCancel, kotlin.jvm.functions.Function0<kotlin.Unit> onAction, ErrorMessage errorData) {
         super("showError", OneExecutionStateStrategy.class);
         this.errorTitle = errorTitle;
         this.errorMessage = errorMessage;
         this.showCancel = showCancel;
         this.isReportable = isReportable;
         this.onRetry = onRetry;
         this.cancelTextRes = cancelTextRes;
         this.onCancel = onCancel;
         this.onAction = onAction;
         this.errorData = errorData;
      }

      @Override
      public void apply(PhotoEditView mvpView) {
         mvpView.showCodeError(this.errorTitle, this.errorMessage, this.showCancel, this.isReportable, this.onRetry, this.cancelTextRes, this.onCancel, this.onAction, this.errorData);
      }
   }

   /**
    * Holds two resource ids and the done callback for a one-shot showInformation call.
    */
   public class InformationCommand extends ViewCommand<PhotoEditView> {
      public final int messageId;
      public final int infoTextId;
      public final kotlin.jvm.functions.Function0<kotlin.Unit> done;

      InformationCommand(int messageId, int infoTextId, kotlin.jvm.functions.Function0<kotlin.Unit> done) {
         super("showInformation", OneExecutionStateStrategy.class);
         this.messageId = messageId;
         this.infoTextId = infoTextId;
         this.done = done;
      }

      @Override
      public void apply(PhotoEditView mvpView) {
         mvpView.showInformation(this.messageId, this.infoTextId, this.done);
      }
   }

   /**
    * Wraps a Throwable for showException under the shared "showError" tag.
    */
   public class ThrowableCommand extends ViewCommand<PhotoEditView> {
      public final Throwable exception;

      ThrowableCommand(Throwable exception) {
         super("showError", OneExecutionStateStrategy.class);
         this.exception = exception;
      }

      @Override
      public void apply(PhotoEditView mvpView) {
         mvpView.showException(this.exception);
      }
   }

   /**
    * Error command built from a Throwable plus the same cancel, retry and action options the other
    * error commands carry.
    */
   public class ThrowableErrorCommand extends ViewCommand<PhotoEditView> {
      public final Throwable errorTitle;
      public final boolean showCancel;
      public final Boolean isReportable;
      public final kotlin.jvm.functions.Function0<kotlin.Unit> onRetry;
      public final Integer cancelTextRes;
      public final kotlin.jvm.functions.Function0<kotlin.Unit> onCancel;
      public final kotlin.jvm.functions.Function0<kotlin.Unit> onAction;
      public final ErrorMessage errorData;

      ThrowableErrorCommand(Throwable errorTitle, boolean showCancel, Boolean isReportable, kotlin.jvm.functions.Function0<kotlin.Unit> onRetry, Integer cancelTextRes, kotlin.jvm.functions.Function0<kotlin.Unit> onCancel, kotlin.jvm.functions.Function0<kotlin.Unit> onAction, ErrorMessage errorData) {
         super("showError", OneExecutionStateStrategy.class);
         this.errorTitle = errorTitle;
         this.showCancel = showCancel;
         this.isReportable = isReportable;
         this.onRetry = onRetry;
         this.cancelTextRes = cancelTextRes;
         this.onCancel = onCancel;
         this.onAction = onAction;
         this.errorData = errorData;
      }

      @Override
      public void apply(PhotoEditView mvpView) {
         mvpView.showThrowableError(this.errorTitle, this.showCancel, this.isReportable, this.onRetry, this.cancelTextRes, this.onCancel, this.onAction, this.errorData);
      }
   }

    /**
     * Button state is replayed: with AddToEndSingleStrategy, setButtonEnabled(true) then
     * setButtonEnabled(false) while detached leaves only false to apply on attach.
     */
    @Override
    public void setButtonEnabled(boolean enabled) {
        SetButtonEnabledCommand command = new SetButtonEnabledCommand(enabled);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PhotoEditView view : views) {
            view.setButtonEnabled(enabled);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Stores the enabled flag for replay.
     */
    public class SetButtonEnabledCommand extends ViewCommand<PhotoEditView> {
        public final boolean enabled;

        SetButtonEnabledCommand(boolean enabled) {
            super("setButtonEnabled", moxy.viewstate.strategy.AddToEndSingleStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(PhotoEditView mvpView) {
            mvpView.setButtonEnabled(enabled);
        }
    }

    /**
     * showContent is one-shot, so a later reattach does not show the content again after it has
     * been delivered once.
     */
    @Override
    public void showContent() {
        ShowContentCommand command = new ShowContentCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PhotoEditView view : views) {
            view.showContent();
        }

        viewCommands.afterApply(command);
    }

    /**
     * One-shot command with no arguments that calls showContent.
     */
    public class ShowContentCommand extends ViewCommand<PhotoEditView> {
        ShowContentCommand() {
            super("showContent", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PhotoEditView mvpView) {
            mvpView.showContent();
        }
    }

    /**
     * The progress value goes through the shared "progress" tag and ProgressStrategy like the
     * other progress commands.
     */
    @Override
    public void showProgressMessage(int progress) {
        ShowProgressMessageCommand command = new ShowProgressMessageCommand(progress);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PhotoEditView view : views) {
            view.showProgressMessage(progress);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Holds the int progress value that apply passes to showProgressMessage.
     */
    public class ShowProgressMessageCommand extends ViewCommand<PhotoEditView> {
        public final int progress;

        ShowProgressMessageCommand(int progress) {
            super("progress", app.strategy.ProgressStrategy.class);
            this.progress = progress;
        }

        @Override
        public void apply(PhotoEditView mvpView) {
            mvpView.showProgressMessage(progress);
        }
    }

    /**
     * hideProgressIndicator is stored as ShowProgressTagCommand under the "progress" tag, so it
     * goes through ProgressStrategy with ProgressCommand and the progress message command.
     */
    @Override
    public void hideProgressIndicator() {
        ShowProgressTagCommand command = new ShowProgressTagCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PhotoEditView view : views) {
            view.hideProgressIndicator();
        }

        viewCommands.afterApply(command);
    }

    /**
     * apply calls hideProgressIndicator; the class name does not match the method it replays.
     */
    public class ShowProgressTagCommand extends ViewCommand<PhotoEditView> {
        ShowProgressTagCommand() {
            super("progress", app.strategy.ProgressStrategy.class);
        }

        @Override
        public void apply(PhotoEditView mvpView) {
            mvpView.hideProgressIndicator();
        }
    }

    /**
     * Navigation is one-shot: if no view is attached, it runs on the first view that attaches and
     * is not repeated after that.
     */
    @Override
    public void navigateBackOrFinish() {
        NavigateBackOrFinishCommand command = new NavigateBackOrFinishCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PhotoEditView view : views) {
            view.navigateBackOrFinish();
        }

        viewCommands.afterApply(command);
    }

    /**
     * One-shot command that calls navigateBackOrFinish.
     */
    public class NavigateBackOrFinishCommand extends ViewCommand<PhotoEditView> {
        NavigateBackOrFinishCommand() {
            super("navigateBackOrFinish", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PhotoEditView mvpView) {
            mvpView.navigateBackOrFinish();
        }
    }

    /**
     * Stored as CloseScreenCommand; it is one-shot and calls dismissAlerts.
     */
    @Override
    public void dismissAlerts() {
        CloseScreenCommand command = new CloseScreenCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PhotoEditView view : views) {
            view.dismissAlerts();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Despite its name, apply only calls dismissAlerts on the view.
     */
    public class CloseScreenCommand extends ViewCommand<PhotoEditView> {
        CloseScreenCommand() {
            super("dismissAlerts", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PhotoEditView mvpView) {
            mvpView.dismissAlerts();
        }
    }

    /**
     * The CharSequence and int overloads of setTitle both record under the tag "title" with
     * ProgressStrategy.
     */
    @Override
    public void setTitle(CharSequence title) {
        SetTitleTextCommand command = new SetTitleTextCommand(title);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PhotoEditView view : views) {
            view.setTitle(title);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Stores the title text, typed as CharSequence, for replay.
     */
    public class SetTitleTextCommand extends ViewCommand<PhotoEditView> {
        public final CharSequence title;

        SetTitleTextCommand(CharSequence title) {
            super("title", app.strategy.ProgressStrategy.class);
            this.title = title;
        }

        @Override
        public void apply(PhotoEditView mvpView) {
            mvpView.setTitle(title);
        }
    }

    /**
     * The resource-id overload shares the "title" tag with the text overload, so ProgressStrategy
     * handles both kinds of title call under one tag.
     */
    @Override
    public void setTitle(int titleRes) {
        SetTitleResCommand command = new SetTitleResCommand(titleRes);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PhotoEditView view : views) {
            view.setTitle(titleRes);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Holds the title resource id that apply passes to setTitle(int).
     */
    public class SetTitleResCommand extends ViewCommand<PhotoEditView> {
        public final int titleRes;

        SetTitleResCommand(int titleRes) {
            super("title", app.strategy.ProgressStrategy.class);
            this.titleRes = titleRes;
        }

        @Override
        public void apply(PhotoEditView mvpView) {
            mvpView.setTitle(titleRes);
        }
    }
}
