/*
 * Implements SettingsCombinedView as a Moxy view state that buffers every view call and fans it
 * out to the attached views. Each interface method wraps its arguments in a ViewCommand and passes
 * it to viewCommands.beforeApply. When views are attached, it then calls the same method on each
 * of them and finishes with afterApply. When no view is attached, it returns right after
 * beforeApply, leaving the command for the strategy to replay on the next attach. All commands use
 * OneExecutionStateStrategy, so each call reaches a view once: at once if one is attached, or
 * later on attach.
 */
package com.peldavo.app.ui.settings;

import moxy.viewstate.strategy.AddToEndSingleStrategy;
import kotlin.jvm.functions.Function0;
import com.peldavo.core.analytics.ErrorMessage;

import java.util.Iterator;

import com.peldavo.app.ui.applock.ProgressErrorViewState;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import kotlin.Unit;
import app.strategy.ProgressStrategy;

/**
 * Several command classes carry a tag unlike the view method their apply calls, so match a method
 * to its command by the apply body, not by the class name or tag.
 */
public class SettingsViewState2 extends ProgressErrorViewState<SettingsCombinedView> implements SettingsCombinedView {

   /**
    * Tagged "lockApp", this command replays onPinConfirmed and is the one onPinConfirmed queues.
    */
   public class LockAppCommand extends ViewCommand<SettingsCombinedView> {
      LockAppCommand() {
         super("lockApp", OneExecutionStateStrategy.class);
      }

      @Override
      public void apply(SettingsCombinedView mvpView) {
         mvpView.onPinConfirmed();
      }
   }

   /**
    * Queued by onRouteBack, and its apply replays onRouteBack, whatever its tag says.
    */
   public class NavigateToAutoLockVariantsCommand extends ViewCommand<SettingsCombinedView> {
      NavigateToAutoLockVariantsCommand() {
         super("navigateToAutoLockVariants", OneExecutionStateStrategy.class);
      }

      @Override
      public void apply(SettingsCombinedView mvpView) {
         mvpView.onRouteBack();
      }
   }

   /**
    * Created by openAppLock, and apply calls openAppLock on the view it is replayed to.
    */
   public class NavigateToAppLockSettingsCommand extends ViewCommand<SettingsCombinedView> {
      NavigateToAppLockSettingsCommand() {
         super("navigateToAppLockSettings", OneExecutionStateStrategy.class);
      }

      @Override
      public void apply(SettingsCombinedView mvpView) {
         mvpView.openAppLock();
      }
   }

   /**
    * Pairs with openPinSettings: that method queues it, and apply calls openPinSettings.
    */
   public class NavigateToPinCheckCommand extends ViewCommand<SettingsCombinedView> {
      NavigateToPinCheckCommand() {
         super("navigateToPinCheck", OneExecutionStateStrategy.class);
      }

      @Override
      public void apply(SettingsCombinedView mvpView) {
         mvpView.openPinSettings();
      }
   }

   /**
    * Pairs with navigateHome, which queues it, and apply re-issues navigateHome.
    */
   public class NavigateToPinSetupCommand extends ViewCommand<SettingsCombinedView> {
      NavigateToPinSetupCommand() {
         super("navigateToPinSetup", OneExecutionStateStrategy.class);
      }

      @Override
      public void apply(SettingsCombinedView mvpView) {
         mvpView.navigateHome();
      }
   }

   /**
    * Pairs with finishSettings, and apply re-issues finishSettings on a view attached later.
    */
   public class NavigateToSecuritySettingsCommand extends ViewCommand<SettingsCombinedView> {
      NavigateToSecuritySettingsCommand() {
         super("navigateToSecuritySettings", OneExecutionStateStrategy.class);
      }

      @Override
      public void apply(SettingsCombinedView mvpView) {
         mvpView.finishSettings();
      }
   }

   /**
    * Tagged "onPinLockSetUp" but paired with onPinCreated, which both queues it and is what apply
    * calls.
    */
   public class PinLockSetUpCommand extends ViewCommand<SettingsCombinedView> {
      PinLockSetUpCommand() {
         super("onPinLockSetUp", OneExecutionStateStrategy.class);
      }

      @Override
      public void apply(SettingsCombinedView mvpView) {
         mvpView.onPinCreated();
      }
   }



   /**
    * Queued by hideProgress, so hiding progress is also delivered once to a view that attaches
    * after the call, even though the tag names an alert.
    */
   public class ShowDeactivatedAlertCommand extends ViewCommand<SettingsCombinedView> {
      ShowDeactivatedAlertCommand() {
         super("showAlertOnActionAppDeactivated", OneExecutionStateStrategy.class);
      }

      @Override
      public void apply(SettingsCombinedView mvpView) {
         mvpView.hideProgress();
      }
   }

   /**
    * Keeps the showThrowableError arguments so the call can be replayed with the same callbacks
    * after a view attaches.
    */
   public class ShowErrorCauseCommand extends ViewCommand<SettingsCombinedView> {
      public final Function0<Unit> onCancel;
      public final Throwable cause;
      public final boolean cancelable;
      public final ErrorMessage errorMessage;
      public final Function0<Unit> onRetry;
      public final Function0<Unit> onSkip;
      /**
       * retryable and actionRes are boxed and may be null; they are stored and passed on as they
       * arrive, with no default filled in.
       */
      public final Boolean retryable;
      public final Integer actionRes;

      /**
       * Parameter order here follows showThrowableError, not the field declaration order, and
       * apply passes the fields back in that same order.
       */
      ShowErrorCauseCommand(Throwable cause, boolean cancelable, Boolean retryable, Function0<Unit> onRetry, Integer actionRes, Function0<Unit> onCancel, Function0<Unit> onSkip, ErrorMessage errorMessage) {
         super("showError", OneExecutionStateStrategy.class);
         this.cause = cause;
         this.cancelable = cancelable;
         this.retryable = retryable;
         this.onRetry = onRetry;
         this.actionRes = actionRes;
         this.onCancel = onCancel;
         this.onSkip = onSkip;
         this.errorMessage = errorMessage;
      }

      @Override
      public void apply(SettingsCombinedView mvpView) {
         mvpView.showThrowableError(this.cause, this.cancelable, this.retryable, this.onRetry, this.actionRes, this.onCancel, this.onSkip, this.errorMessage);
      }
   }

   /**
    * Holds the showCodeError arguments; errorRes is a primitive int, while errorCode, like
    * retryable and actionRes, is boxed and can be null.
    */
   public class ShowErrorResCommand extends ViewCommand<SettingsCombinedView> {
      public final Function0<Unit> onCancel;
      public final boolean cancelable;
      public final ErrorMessage errorMessage;
      public final Integer errorCode;
      public final int errorRes;
      public final Function0<Unit> onRetry;
      public final Function0<Unit> onSkip;
      public final Boolean retryable;
      public final Integer actionRes;

      ShowErrorResCommand(int errorRes, Integer errorCode, boolean cancelable, Boolean retryable, Function0<Unit> onRetry, Integer actionRes, Function0<Unit> onCancel, Function0<Unit> onSkip, ErrorMessage errorMessage) {
         // The four error commands share the tag "showError", but each replays a different view
         // method, chosen by its own apply.
         super("showError", OneExecutionStateStrategy.class);
         this.errorRes = errorRes;
         this.errorCode = errorCode;
         this.cancelable = cancelable;
         this.retryable = retryable;
         this.onRetry = onRetry;
         this.actionRes = actionRes;
         this.onCancel = onCancel;
         this.onSkip = onSkip;
         this.errorMessage = errorMessage;
      }

      @Override
      public void apply(SettingsCombinedView mvpView) {
         mvpView.showCodeError(this.errorRes, this.errorCode, this.cancelable, this.retryable, this.onRetry, this.actionRes, this.onCancel, this.onSkip, this.errorMessage);
      }
   }

   /**
    * Holds the showStringError arguments, with title and message as plain strings rather than
    * resource ids.
    */
   public class ShowErrorTextCommand extends ViewCommand<SettingsCombinedView> {
      public final Function0<Unit> onCancel;
      public final boolean cancelable;
      public final ErrorMessage errorMessage;
      public final String message;
      public final Function0<Unit> onRetry;
      public final Function0<Unit> onSkip;
      public final Boolean retryable;
      public final String title;
      public final Integer actionRes;

      ShowErrorTextCommand(String title, String message, boolean cancelable, Boolean retryable, Function0<Unit> onRetry, Integer actionRes, Function0<Unit> onCancel, Function0<Unit> onSkip, ErrorMessage errorMessage) {
         super("showError", OneExecutionStateStrategy.class);
         this.title = title;
         this.message = message;
         this.cancelable = cancelable;
         this.retryable = retryable;
         this.onRetry = onRetry;
         this.actionRes = actionRes;
         this.onCancel = onCancel;
         this.onSkip = onSkip;
         this.errorMessage = errorMessage;
      }

      @Override
      public void apply(SettingsCombinedView mvpView) {
         mvpView.showStringError(this.title, this.message, this.cancelable, this.retryable, this.onRetry, this.actionRes, this.onCancel, this.onSkip, this.errorMessage);
      }
   }

   /**
    * Keeps only the throwable and replays showException with it, with no flags or callbacks.
    */
   public class ShowErrorThrowableCommand extends ViewCommand<SettingsCombinedView> {
      public final Throwable throwable;

      ShowErrorThrowableCommand(Throwable throwable) {
         super("showError", OneExecutionStateStrategy.class);
         this.throwable = throwable;
      }

      @Override
      public void apply(SettingsCombinedView mvpView) {
         mvpView.showException(this.throwable);
      }
   }

   /**
    * Holds int resource ids for title and message plus an onDismiss callback, all replayed through
    * showInformation.
    */
   public class ShowInformationCommand extends ViewCommand<SettingsCombinedView> {
      public final int messageRes;
      public final Function0<Unit> onDismiss;
      public final int titleRes;

      ShowInformationCommand(int titleRes, int messageRes, Function0<Unit> onDismiss) {
         super("showInformation", OneExecutionStateStrategy.class);
         this.titleRes = titleRes;
         this.messageRes = messageRes;
         this.onDismiss = onDismiss;
      }

      @Override
      public void apply(SettingsCombinedView mvpView) {
         mvpView.showInformation(this.titleRes, this.messageRes, this.onDismiss);
      }
   }

   /**
    * Despite the offline tag, apply replays showAlertOnActionAppIsInOffline.
    */
   public class ShowOfflineAlertCommand extends ViewCommand<SettingsCombinedView> {
      ShowOfflineAlertCommand() {
         super("showAlertOnActionAppIsInOffline", OneExecutionStateStrategy.class);
      }

      @Override
      public void apply(SettingsCombinedView mvpView) {
         mvpView.showAlertOnActionAppIsInOffline();
      }
   }

   /**
    * Despite the update-required tag, apply replays showAlertOnActionAppUpdateRequired.
    */
   public class ShowUpdateRequiredAlertCommand extends ViewCommand<SettingsCombinedView> {
      ShowUpdateRequiredAlertCommand() {
         super("showAlertOnActionAppUpdateRequired", OneExecutionStateStrategy.class);
      }

      @Override
      public void apply(SettingsCombinedView mvpView) {
         mvpView.showAlertOnActionAppUpdateRequired();
      }
   }

   /**
    * Tagged "onUnlockSuccess" and paired with onPinVerified, which both queues it and is what
    * apply calls.
    */
   public class UnlockSuccessCommand extends ViewCommand<SettingsCombinedView> {
      UnlockSuccessCommand() {
         super("onUnlockSuccess", OneExecutionStateStrategy.class);
      }

      @Override
      public void apply(SettingsCombinedView mvpView) {
         mvpView.onPinVerified();
      }
   }

   /**
    * As in every view call here, the command is registered before the attach check, so it survives
    * even when no view can receive it now.
    */
   @Override
   public void hideProgress() {
      // ShowDeactivatedAlertCommand is the command whose apply calls hideProgress, despite its
      // name.
      ViewCommand cmd = new ShowDeactivatedAlertCommand();
      this.viewCommands.beforeApply(cmd);
      // Returning here skips afterApply, so under OneExecutionStateStrategy the queued command
      // stays in place and is applied when a view attaches.
      if (this.hasNotView()) {
         return;
      }

      // Every attached view receives the call, in the iteration order of views.
      Iterator<SettingsCombinedView> iterator = this.views.iterator();
      while(iterator.hasNext()) {
         SettingsCombinedView view = iterator.next();
         view.hideProgress();
      }
      // afterApply runs only after all views got the call; with OneExecutionStateStrategy it drops
      // the command, so reattaching does not repeat it.
      this.viewCommands.afterApply(cmd);
   }

   /**
    * navigateHome is queued through NavigateToPinSetupCommand, whose apply calls navigateHome.
    */
   @Override
   public void navigateHome() {
      ViewCommand cmd = new NavigateToPinSetupCommand();
      this.viewCommands.beforeApply(cmd);
      // hasNotView() != false means the same as hasNotView(); the early return leaves the command
      // queued for a later view.
      if (this.hasNotView() != false) {
         return;
      }

      Iterator<SettingsCombinedView> iterator = this.views.iterator();
      while(iterator.hasNext()) {
         SettingsCombinedView view = iterator.next();
         view.navigateHome();
      }

      this.viewCommands.afterApply(cmd);
   }

   /**
    * onPinConfirmed travels as LockAppCommand, so a view that attaches after an undelivered call
    * still receives onPinConfirmed once.
    */
   @Override
   public void onPinConfirmed() {
      ViewCommand cmd = new LockAppCommand();
      this.viewCommands.beforeApply(cmd);
      if (this.hasNotView() != false) {
         return;
      }

      Iterator<SettingsCombinedView> iterator = this.views.iterator();
      while(iterator.hasNext()) {
         SettingsCombinedView view = iterator.next();
         view.onPinConfirmed();
      }

      this.viewCommands.afterApply(cmd);
   }

   /**
    * onPinCreated uses PinLockSetUpCommand, so a call made while detached is replayed on attach
    * and then dropped.
    */
   @Override
   public void onPinCreated() {
      ViewCommand cmd = new PinLockSetUpCommand();
      this.viewCommands.beforeApply(cmd);
      if (this.hasNotView() != false) {
         return;
      }

      Iterator<SettingsCombinedView> iterator = this.views.iterator();
      while(iterator.hasNext()) {
         SettingsCombinedView view = iterator.next();
         view.onPinCreated();
      }

      this.viewCommands.afterApply(cmd);
   }

   /**
    * onPinVerified is wrapped in UnlockSuccessCommand and follows the same order: register, fan
    * out, then afterApply.
    */
   @Override
   public void onPinVerified() {
      ViewCommand cmd = new UnlockSuccessCommand();
      this.viewCommands.beforeApply(cmd);
      if (this.hasNotView() != false) {
         return;
      }

      Iterator<SettingsCombinedView> iterator = this.views.iterator();
      while(iterator.hasNext()) {
         SettingsCombinedView view = iterator.next();
         view.onPinVerified();
      }

      this.viewCommands.afterApply(cmd);
   }

   /**
    * onRouteBack is queued as NavigateToAutoLockVariantsCommand, so the back step is not lost if
    * no view is attached at call time.
    */
   @Override
   public void onRouteBack() {
      ViewCommand cmd = new NavigateToAutoLockVariantsCommand();
      this.viewCommands.beforeApply(cmd);
      if (this.hasNotView() != false) {
         return;
      }

      Iterator<SettingsCombinedView> iterator = this.views.iterator();
      while(iterator.hasNext()) {
         SettingsCombinedView view = iterator.next();
         view.onRouteBack();
      }
      this.viewCommands.afterApply(cmd);
   }


   /**
    * All nine arguments are copied into ShowErrorResCommand first, so a later replay hands the
    * view exactly the values and callbacks given here, including null boxed values.
    */
   @Override
   public void showCodeError(int errorRes, Integer errorCode, boolean cancelable, Boolean retryable, Function0<Unit> onRetry, Integer actionRes, Function0<Unit> onCancel, Function0<Unit> onSkip, ErrorMessage errorMessage) {
      ViewCommand cmd = new ShowErrorResCommand(errorRes, errorCode, cancelable, retryable, onRetry, actionRes, onCancel, onSkip, errorMessage);
      this.viewCommands.beforeApply(cmd);
      if (this.hasNotView() != false) {
         return;
      }

      Iterator<SettingsCombinedView> iterator = this.views.iterator();

      while(iterator.hasNext()) {
         SettingsCombinedView view = iterator.next();
         // Live views get the original arguments directly, not the fields of cmd; both hold the
         // same values.
         view.showCodeError(errorRes, errorCode, cancelable, retryable, onRetry, actionRes, onCancel, onSkip, errorMessage);
      }

      this.viewCommands.afterApply(cmd);
   }

   /**
    * Follows the same flow as showAlertOnActionAppIsInOffline, with ShowUpdateRequiredAlertCommand
    * as its queued form.
    */
   @Override
   public void showAlertOnActionAppUpdateRequired() {
      ViewCommand cmd = new ShowUpdateRequiredAlertCommand();
      this.viewCommands.beforeApply(cmd);
      if (this.hasNotView() != false) {
         return;
      }

      Iterator<SettingsCombinedView> iterator = this.views.iterator();
      while(iterator.hasNext()) {
         SettingsCombinedView view = iterator.next();
         view.showAlertOnActionAppUpdateRequired();
      }

      this.viewCommands.afterApply(cmd);
   }

   /**
    * Only the throwable is queued; unlike showThrowableError, there are no callbacks or flags to
    * carry.
    */
   @Override
   public void showException(Throwable e) {
      ViewCommand cmd = new ShowErrorThrowableCommand(e);
      this.viewCommands.beforeApply(cmd);
      if (this.hasNotView() != false) {
         return;
      }

      Iterator<SettingsCombinedView> iterator = this.views.iterator();
      while(iterator.hasNext()) {
         SettingsCombinedView view = iterator.next();
         view.showException(e);
      }

      this.viewCommands.afterApply(cmd);
   }

   /**
    * openAppLock is queued as NavigateToAppLockSettingsCommand and delivered once, either now or
    * on the next attach.
    */
   @Override
   public void openAppLock() {
      ViewCommand cmd = new NavigateToAppLockSettingsCommand();
      this.viewCommands.beforeApply(cmd);
      if (this.hasNotView() != false) {
         return;
      }

      Iterator<SettingsCombinedView> iterator = this.views.iterator();
      while(iterator.hasNext()) {
         SettingsCombinedView view = iterator.next();
         view.openAppLock();
      }

      this.viewCommands.afterApply(cmd);
   }

   /**
    * openPinSettings is queued as NavigateToPinCheckCommand, the command whose apply calls
    * openPinSettings.
    */
   @Override
   public void openPinSettings() {
      ViewCommand cmd = new NavigateToPinCheckCommand();
      this.viewCommands.beforeApply(cmd);
      if (this.hasNotView() != false) {
         return;
      }

      Iterator<SettingsCombinedView> iterator = this.views.iterator();
      while(iterator.hasNext()) {
         SettingsCombinedView view = iterator.next();
         view.openPinSettings();
      }

      this.viewCommands.afterApply(cmd);
   }

   /**
    * The parameters are named title and message here but are int resource ids, stored in
    * ShowInformationCommand as titleRes and messageRes.
    */
   @Override
   public void showInformation(int title, int message, Function0<Unit> onDismiss) {
      ViewCommand cmd = new ShowInformationCommand(title, message, onDismiss);
      this.viewCommands.beforeApply(cmd);
      if (this.hasNotView() != false) {
         return;
      }

      Iterator<SettingsCombinedView> iterator = this.views.iterator();
      while(iterator.hasNext()) {
         SettingsCombinedView view = iterator.next();
         // onDismiss is passed to each view unchanged, so with several views attached, each gets
         // the same callback reference.
         view.showInformation(title, message, onDismiss);
      }

      this.viewCommands.afterApply(cmd);
   }

   @Override
   public void showAlertOnActionAppIsInOffline() {
      // showAlertOnActionAppIsInOffline is queued through ShowOfflineAlertCommand, whose apply replays
      // showAlertOnActionAppIsInOffline.
      ViewCommand cmd = new ShowOfflineAlertCommand();
      this.viewCommands.beforeApply(cmd);
      if (this.hasNotView() != false) {
         return;
      }

      // The alert goes to each attached view; with none attached, it waits in the queue instead.
      Iterator<SettingsCombinedView> iterator = this.views.iterator();
      while(iterator.hasNext()) {
         SettingsCombinedView view = iterator.next();
         view.showAlertOnActionAppIsInOffline();
      }

      this.viewCommands.afterApply(cmd);
   }


   /**
    * Same flow as showCodeError, but ShowErrorTextCommand carries title and message strings in
    * place of the resource id and code.
    */
   @Override
   public void showStringError(String title, String message, boolean cancelable, Boolean retryable, Function0<Unit> onRetry, Integer actionRes, Function0<Unit> onCancel, Function0<Unit> onSkip, ErrorMessage errorMessage) {
      ViewCommand cmd = new ShowErrorTextCommand(title, message, cancelable, retryable, onRetry, actionRes, onCancel, onSkip, errorMessage);
      this.viewCommands.beforeApply(cmd);
      if (this.hasNotView() != false) {
         return;
      }

      Iterator<SettingsCombinedView> iterator = this.views.iterator();
      while(iterator.hasNext()) {
         SettingsCombinedView  view = iterator.next();
         view.showStringError(title, message, cancelable, retryable, onRetry, actionRes, onCancel, onSkip, errorMessage);
      }

      this.viewCommands.afterApply(cmd);

   }

   /**
    * Keeps the throwable together with flags and callbacks in ShowErrorCauseCommand, unlike
    * showException, which sends only the throwable.
    */
   @Override
   public void showThrowableError(Throwable cause, boolean cancelable, Boolean retryable, Function0<Unit> onRetry, Integer actionRes, Function0<Unit> onCancel, Function0<Unit> onSkip, ErrorMessage errorMessage) {
      ViewCommand cmd = new ShowErrorCauseCommand(cause, cancelable, retryable, onRetry, actionRes, onCancel, onSkip, errorMessage);
      this.viewCommands.beforeApply(cmd);
      if (this.hasNotView() != false) {
         return;
      }

      Iterator<SettingsCombinedView> iterator = this.views.iterator();
      while(iterator.hasNext()) {
         SettingsCombinedView view = iterator.next();
         view.showThrowableError(cause, cancelable, retryable, onRetry, actionRes, onCancel, onSkip, errorMessage);
      }

      this.viewCommands.afterApply(cmd);

   }

   /**
    * finishSettings is queued as NavigateToSecuritySettingsCommand, so if no view is attached, the
    * call is delivered when one attaches.
    */
   @Override
   public void finishSettings() {
      ViewCommand cmd = new NavigateToSecuritySettingsCommand();
      this.viewCommands.beforeApply(cmd);
      if (this.hasNotView() != false) {
         return;
      }

      Iterator<SettingsCombinedView> iterator = this.views.iterator();
      while(iterator.hasNext()) {
         SettingsCombinedView view = iterator.next();
         view.finishSettings();
      }

      this.viewCommands.afterApply(cmd);
   }

}
