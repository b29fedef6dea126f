/*
 * Moxy view state for DocumentsView. Each interface method wraps its arguments in a ViewCommand
 * and registers it through viewCommands.beforeApply. It then forwards the same call to every
 * attached view and finally calls afterApply. When no view is attached, a method returns after
 * beforeApply, so the command stays queued for the strategy to replay to the next attached view.
 * The strategy class given to each command's constructor decides how long a command stays queued,
 * and each nested command keeps its arguments in final fields so apply can repeat the original
 * call.
 */
package com.peldavo.app.ui.main.contacts;

import com.peldavo.core.analytics.ErrorMessage;
import com.peldavo.core.common.model.WalletGroupType;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import app.document2.Document;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import app.strategy.ProgressStrategy;

/**
 * Subclasses ProgressErrorViewState with DocumentsView as its view type and also implements
 * DocumentsView, so a presenter can call it in place of the real view and it both records and
 * forwards each call.
 */
public class ContactsViewState extends com.peldavo.app.ui.applock.ProgressErrorViewState<DocumentsView> implements DocumentsView {

  @Override
  public void showNewDocumentPrompt() {
    RemoveDocumentDetailsFragmentCommand command = new RemoveDocumentDetailsFragmentCommand();
    // beforeApply has to run before the hasNotView check, because that call queues the command;
    // without it, a call made while no view is attached would be lost.
    this.viewCommands.beforeApply(command);
    // Returning here skips afterApply, so a one-execution command stays queued until a view
    // attaches and has it applied.
    if (hasNotView()) return;

    for (DocumentsView view : views) {
      view.showNewDocumentPrompt();
    }
    // afterApply lets the strategy react once the live views have run the call; under
    // OneExecutionStateStrategy the command is dropped, so a view attaching later does not see the
    // prompt again.
    this.viewCommands.afterApply(command);
  }

  /**
   * Inner (non-static) class, so each instance is tied to this view state; it carries no arguments
   * because showNewDocumentPrompt takes none.
   */
  public class RemoveDocumentDetailsFragmentCommand
      extends ViewCommand<DocumentsView> {
    RemoveDocumentDetailsFragmentCommand() {
      // The tag string is only the command's label; OneExecutionStateStrategy works on the command
      // itself, not on this text.
      super("removeDocumentDetailsFragment", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(DocumentsView view) {
      view.showNewDocumentPrompt();
    }
  }

  @Override
  public void showAlertOnActionAppIsInOffline() {
    // Same record, forward and release sequence as showNewDocumentPrompt; only the command type
    // and the view method differ.
    ShowAlertAppInOfflineCommand command = new ShowAlertAppInOfflineCommand();
    this.viewCommands.beforeApply(command);
    if (hasNotView()) return;

    for (DocumentsView view : views) {
      view.showAlertOnActionAppIsInOffline();
    }
    this.viewCommands.afterApply(command);
  }

  /**
   * Alert commands use OneExecutionStateStrategy, so an alert issued while detached is shown once
   * on attach and a later reattach does not show it again.
   */
  public class ShowAlertAppInOfflineCommand
      extends ViewCommand<DocumentsView> {
    ShowAlertAppInOfflineCommand() {
      super("showAlertOnActionAppIsInOffline", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(DocumentsView view) {
      view.showAlertOnActionAppIsInOffline();
    }
  }

  @Override
  public void showAlertOnActionAppDeduped() {
    ShowAlertActionDedupedCommand command = new ShowAlertActionDedupedCommand();
    this.viewCommands.beforeApply(command);
    if (hasNotView()) return;

    for (DocumentsView view : views) {
      view.showAlertOnActionAppDeduped();
    }
    this.viewCommands.afterApply(command);
  }

  public class ShowAlertActionDedupedCommand
      extends ViewCommand<DocumentsView> {
    ShowAlertActionDedupedCommand() {
      super("showAlertOnActionAppDeduped", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(DocumentsView view) {
      view.showAlertOnActionAppDeduped();
    }
  }

  @Override
  public void showAlertOnActionAppUpdateRequired() {
    // An update-required alert raised with no view attached is not lost; it waits in the queue for
    // the first view to attach.
    ShowAlertUpdateRequiredCommand command = new ShowAlertUpdateRequiredCommand();
    this.viewCommands.beforeApply(command);
    if (hasNotView()) return;

    for (DocumentsView view : views) {
      view.showAlertOnActionAppUpdateRequired();
    }
    this.viewCommands.afterApply(command);
  }

  public class ShowAlertUpdateRequiredCommand
      extends ViewCommand<DocumentsView> {
    ShowAlertUpdateRequiredCommand() {
      super("showAlertOnActionAppUpdateRequired", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(DocumentsView view) {
      view.showAlertOnActionAppUpdateRequired();
    }
  }

  @Override
  public void hideProgress() {
    // The command recorded here replays hideProgress, under the tag
    // showAlertOnActionAppDeactivated.
    ShowAlertAppDeactivatedCommand command = new ShowAlertAppDeactivatedCommand();
    this.viewCommands.beforeApply(command);
    if (hasNotView()) return;

    for (DocumentsView view : views) {
      view.hideProgress();
    }
    this.viewCommands.afterApply(command);
  }

  public class ShowAlertAppDeactivatedCommand
      extends ViewCommand<DocumentsView> {
    ShowAlertAppDeactivatedCommand() {
      super("showAlertOnActionAppDeactivated", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(DocumentsView view) {
      view.hideProgress();
    }
  }

  @Override
  public void hideProgressIndicator() {
    // The command recorded here replays hideProgressIndicator under ProgressStrategy, so how long
    // it stays queued depends on that strategy rather than being dropped after one run.
    ShowProgressCommand command = new ShowProgressCommand();
    this.viewCommands.beforeApply(command);
    if (hasNotView()) return;

    for (DocumentsView view : views) {
      view.hideProgressIndicator();
    }
    this.viewCommands.afterApply(command);
  }

  public class ShowProgressCommand
      extends ViewCommand<DocumentsView> {
    ShowProgressCommand() {
      // Tag "progress" is the key this command is queued under for ProgressStrategy.
      super("progress", ProgressStrategy.class);
    }

    @Override
    public void apply(DocumentsView view) {
      view.hideProgressIndicator();
    }
  }

  @Override
  public void showStringError(String title, String errorMessage, boolean reportable, Boolean success, Function0<Unit> onDismiss, Integer errorCode, Function0<Unit> retry, Function0<Unit> cancel, ErrorMessage contentView) {
    // All nine arguments, including the three callbacks, are captured so that a replay on a later
    // view invokes the same onDismiss, retry and cancel functions; the command holds them for as
    // long as it is queued.
    ShowErrorWithMessageCommand command = new ShowErrorWithMessageCommand(title, errorMessage, reportable, success, onDismiss, errorCode, retry, cancel, contentView);
    this.viewCommands.beforeApply(command);
    if (hasNotView()) return;

    for (DocumentsView view : views) {
      view.showStringError(title, errorMessage, reportable, success, onDismiss, errorCode, retry, cancel, contentView);
    }
    this.viewCommands.afterApply(command);
  }

  /**
   * Shares the tag "showError" with the code, throwable-flag and plain-throwable commands below;
   * each is still a separate class with its own replay.
   */
  public class ShowErrorWithMessageCommand
      extends ViewCommand<DocumentsView> {
    public final String title;
    public final String errorMessage;
    
    public final boolean reportable;
    
    /**
     * Boxed Boolean, so it can be null, unlike reportable.
     */
    public final Boolean success;
    
    public final Function0<Unit> onDismiss;
    
    /**
     * Boxed Integer, so a null error code can be stored and replayed.
     */
    public final Integer errorCode;
    
    public final Function0<Unit> retry;
    
    public final Function0<Unit> cancel;
    
    public final ErrorMessage contentView;

    ShowErrorWithMessageCommand(String title, String errorMessage, boolean reportable, Boolean success, Function0<Unit> onDismiss, Integer errorCode, Function0<Unit> retry, Function0<Unit> cancel, ErrorMessage contentView) {
      // One-execution: a queued error is shown to the first view that attaches and then removed,
      // so rotating or reattaching does not reshow it.
      super("showError", OneExecutionStateStrategy.class);
      this.title = title;
      this.errorMessage = errorMessage;
      this.reportable = reportable;
      this.success = success;
      this.onDismiss = onDismiss;
      this.errorCode = errorCode;
      this.retry = retry;
      this.cancel = cancel;
      this.contentView = contentView;
    }

    @Override
    public void apply(DocumentsView view) {
      view.showStringError(title, errorMessage, reportable, success, onDismiss, errorCode, retry, cancel, contentView);
    }
  }

  @Override
  public void showCodeError(int titleRes, Integer messageRes, boolean reportable, Boolean success, Function0<Unit> onDismiss, Integer errorCode, Function0<Unit> retry, Function0<Unit> cancel, ErrorMessage contentView) {
    // Same as showStringError but with resource ids instead of strings for title and message.
    ShowErrorWithCodeCommand command = new ShowErrorWithCodeCommand(titleRes, messageRes, reportable, success, onDismiss, errorCode, retry, cancel, contentView);
    this.viewCommands.beforeApply(command);
    if (hasNotView()) return;

    for (DocumentsView view : views) {
      view.showCodeError(titleRes, messageRes, reportable, success, onDismiss, errorCode, retry, cancel, contentView);
    }
    this.viewCommands.afterApply(command);
  }

  public class ShowErrorWithCodeCommand
      extends ViewCommand<DocumentsView> {
    /**
     * Primitive int, so a title resource is always present; messageRes below is a boxed Integer
     * and may be null.
     */
    public final int titleRes;
    
    public final Integer messageRes;
    
    public final boolean reportable;
    
    public final Boolean success;
    
    public final Function0<Unit> onDismiss;
    
    public final Integer errorCode;
    
    public final Function0<Unit> retry;
    
    public final Function0<Unit> cancel;
    
    public final ErrorMessage contentView;

    ShowErrorWithCodeCommand(int titleRes, Integer messageRes, boolean reportable, Boolean success, Function0<Unit> onDismiss, Integer errorCode, Function0<Unit> retry, Function0<Unit> cancel, ErrorMessage contentView) {
      super("showError", OneExecutionStateStrategy.class);
      this.titleRes = titleRes;
      this.messageRes = messageRes;
      this.reportable = reportable;
      this.success = success;
      this.onDismiss = onDismiss;
      this.errorCode = errorCode;
      this.retry = retry;
      this.cancel = cancel;
      this.contentView = contentView;
    }

    @Override
    public void apply(DocumentsView view) {
      view.showCodeError(titleRes, messageRes, reportable, success, onDismiss, errorCode, retry, cancel, contentView);
    }
  }

  @Override
  public void showThrowableError(Throwable throwable, boolean reportable, Boolean showReportView, final Function0<Unit> onDismiss, final Integer titleRes, final Function0<Unit> retry, final Function0<Unit> cancel, ErrorMessage contentView) {
    // The final modifiers on the parameters only stop reassignment inside this method; the values
    // are copied into the command as they are.
    ShowThrowableErrorWithFlagsCommand command = new ShowThrowableErrorWithFlagsCommand(throwable, reportable, showReportView, onDismiss, titleRes, retry, cancel, contentView);
    this.viewCommands.beforeApply(command);
    if (hasNotView()) return;

    for (DocumentsView view : views) {
      view.showThrowableError(throwable, reportable, showReportView, onDismiss, titleRes, retry, cancel, contentView);
    }
    this.viewCommands.afterApply(command);
  }

  public class ShowThrowableErrorWithFlagsCommand
      extends ViewCommand<DocumentsView> {
    public final Throwable throwable;
    
    public final boolean reportable;
    
    /**
     * Boxed Boolean, so three states are possible: true, false or null.
     */
    public final Boolean showReportView;
    
    public final Function0<Unit> onDismiss;
    
    /**
     * Here titleRes is a boxed Integer and may be null, unlike the int titleRes of
     * ShowErrorWithCodeCommand.
     */
    public final Integer titleRes;
    
    public final Function0<Unit> retry;
    
    public final Function0<Unit> cancel;
    
    public final ErrorMessage contentView;

    ShowThrowableErrorWithFlagsCommand(Throwable throwable, boolean reportable, Boolean showReportView, Function0<Unit> onDismiss, Integer titleRes, Function0<Unit> retry, Function0<Unit> cancel, ErrorMessage contentView) {
      super("showError", OneExecutionStateStrategy.class);
      this.throwable = throwable;
      this.reportable = reportable;
      this.showReportView = showReportView;
      this.onDismiss = onDismiss;
      this.titleRes = titleRes;
      this.retry = retry;
      this.cancel = cancel;
      this.contentView = contentView;
    }

    @Override
    public void apply(DocumentsView view) {
      view.showThrowableError(throwable, reportable, showReportView, onDismiss, titleRes, retry, cancel, contentView);
    }
  }

  @Override
  public void showException(Throwable e) {
    // Simplest error path: only the throwable is recorded, with the same one-execution handling as
    // the other error commands.
    ShowThrowableErrorCommand command = new ShowThrowableErrorCommand(e);
    this.viewCommands.beforeApply(command);
    if (hasNotView()) return;

    for (DocumentsView view : views) {
      view.showException(e);
    }
    this.viewCommands.afterApply(command);
  }

  public class ShowThrowableErrorCommand
      extends ViewCommand<DocumentsView> {
    /**
     * The throwable is held until the command is applied or dropped.
     */
    public final Throwable e;

    ShowThrowableErrorCommand(Throwable e) {
      super("showError", OneExecutionStateStrategy.class);
      this.e = e;
    }

    @Override
    public void apply(DocumentsView view) {
      view.showException(e);
    }
  }

  @Override
  public void showInformation(int messageRes, int okResource, Function0<Unit> onDismiss) {
    // messageRes and okResource are primitive ints, so both resources must be supplied; only
    // onDismiss is an object reference.
    ShowInformationCommand command = new ShowInformationCommand(messageRes, okResource, onDismiss);
    this.viewCommands.beforeApply(command);
    if (hasNotView()) return;

    for (DocumentsView view : views) {
      view.showInformation(messageRes, okResource, onDismiss);
    }
    this.viewCommands.afterApply(command);
  }

  public class ShowInformationCommand
      extends ViewCommand<DocumentsView> {
    public final int messageRes;
    
    public final int okResource;
    
    public final Function0<Unit> onDismiss;

    ShowInformationCommand(int messageRes, int okResource, Function0<Unit> onDismiss) {
      super("showInformation", OneExecutionStateStrategy.class);
      this.messageRes = messageRes;
      this.okResource = okResource;
      this.onDismiss = onDismiss;
    }

    @Override
    public void apply(DocumentsView view) {
      view.showInformation(messageRes, okResource, onDismiss);
    }
  }

  @Override
  public void refreshView() {
    // The command recorded here replays refreshView under the tag fragmentWasOpened, once.
    FragmentWasOpenedCommand command = new FragmentWasOpenedCommand();
    this.viewCommands.beforeApply(command);
    if (hasNotView()) return;

    for (DocumentsView view : views) {
      view.refreshView();
    }
    this.viewCommands.afterApply(command);
  }

  public class FragmentWasOpenedCommand
      extends ViewCommand<DocumentsView> {
    FragmentWasOpenedCommand() {
      super("fragmentWasOpened", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(DocumentsView view) {
      view.refreshView();
    }
  }

  @Override
  public void refreshAfterPendingUpdate() {
    // Unlike the one-execution commands, this refresh is kept by AddToEndSingleStrategy after it
    // runs.
    RefreshListCommand command = new RefreshListCommand();
    this.viewCommands.beforeApply(command);
    if (hasNotView()) return;

    for (DocumentsView view : views) {
      view.refreshAfterPendingUpdate();
    }
    this.viewCommands.afterApply(command);
  }

  public class RefreshListCommand
      extends ViewCommand<DocumentsView> {
    RefreshListCommand() {
      // AddToEndSingleStrategy keeps only the newest command of this class: five calls while
      // detached leave one queued refresh, and it stays queued after being applied, so each
      // reattach refreshes again.
      super("refreshList", AddToEndSingleStrategy.class);
    }

    @Override
    public void apply(DocumentsView view) {
      view.refreshAfterPendingUpdate();
    }
  }

  @Override
  public void openDocument(Document documentDetails, boolean backEnabled, boolean forceOpen, boolean allowResponse) {
    // A navigation recorded with no view attached opens the document on the next attach, and only
    // once, because of OneExecutionStateStrategy.
    NavigateToDocumentDetailsCommand command = new NavigateToDocumentDetailsCommand(documentDetails, backEnabled, forceOpen, allowResponse);
    this.viewCommands.beforeApply(command);
    if (hasNotView()) return;

    for (DocumentsView view : views) {
      view.openDocument(documentDetails, backEnabled, forceOpen, allowResponse);
    }
    this.viewCommands.afterApply(command);
  }

  public class NavigateToDocumentDetailsCommand
      extends ViewCommand<DocumentsView> {
    
    /**
     * Holds the Document reference as passed; a later change to that object is what a replay will
     * see.
     */
    public final Document documentDetails;
    
    public final boolean backEnabled;
    
    public final boolean forceOpen;
    
    public final boolean allowResponse;

    NavigateToDocumentDetailsCommand(Document documentDetails, boolean backEnabled, boolean forceOpen, boolean allowResponse) {
      super("navigateToDocumentDetails", OneExecutionStateStrategy.class);
      this.documentDetails = documentDetails;
      this.backEnabled = backEnabled;
      this.forceOpen = forceOpen;
      this.allowResponse = allowResponse;
    }

    @Override
    public void apply(DocumentsView view) {
      view.openDocument(documentDetails, backEnabled, forceOpen, allowResponse);
    }
  }

  @Override
  public void setBackupVisible(boolean visible) {
    // The command recorded here replays setBackupVisible with the same flag, under the tag
    // navigateToSetupPin.
    RemoveDocumentDetailsFragmentCommandSetupPin command = new RemoveDocumentDetailsFragmentCommandSetupPin(visible);
    this.viewCommands.beforeApply(command);
    if (hasNotView()) return;

    for (DocumentsView view : views) {
      view.setBackupVisible(visible);
    }
    this.viewCommands.afterApply(command);
  }

  public class RemoveDocumentDetailsFragmentCommandSetupPin
      extends ViewCommand<DocumentsView> {
    public final boolean visible;

    RemoveDocumentDetailsFragmentCommandSetupPin(boolean visible) {
      // One-execution, so a visibility change sent while detached is applied once and not restored
      // on a later reattach.
      super("navigateToSetupPin", OneExecutionStateStrategy.class);
      this.visible = visible;
    }

    @Override
    public void apply(DocumentsView view) {
      view.setBackupVisible(visible);
    }
  }

  @Override
  public void showContent() {
    // showContent and showEmptyState both record commands tagged "view_visibility" under
    // ProgressStrategy, so that strategy sees them under one tag.
    ShowViewVisibilityCommand command = new ShowViewVisibilityCommand();
    this.viewCommands.beforeApply(command);
    if (hasNotView()) return;

    for (DocumentsView view : views) {
      view.showContent();
    }
    this.viewCommands.afterApply(command);
  }

  public class ShowViewVisibilityCommand
      extends ViewCommand<DocumentsView> {
    ShowViewVisibilityCommand() {
      // Same tag as HideViewVisibilityCommand, so the two share one tag under ProgressStrategy.
      super("view_visibility", ProgressStrategy.class);
    }

    @Override
    public void apply(DocumentsView view) {
      view.showContent();
    }
  }

  @Override
  public void showEmptyState() {
    HideViewVisibilityCommand command = new HideViewVisibilityCommand();
    this.viewCommands.beforeApply(command);
    if (hasNotView()) return;

    for (DocumentsView view : views) {
      view.showEmptyState();
    }
    this.viewCommands.afterApply(command);
  }

  public class HideViewVisibilityCommand
      extends ViewCommand<DocumentsView> {
    HideViewVisibilityCommand() {
      // Matches the tag in ShowViewVisibilityCommand; this command replays showEmptyState.
      super("view_visibility", ProgressStrategy.class);
    }

    @Override
    public void apply(DocumentsView view) {
      view.showEmptyState();
    }
  }

  @Override
  public void showDocumentsAndGroups(List<AdapterDocumentWrapper> items, List<? extends WalletGroupType> walletGroupTypes) {
    // Both lists are passed to the command and the views as the same references, so the view and
    // any replay see one set of list objects.
    SetListCommand command = new SetListCommand(items, walletGroupTypes);
    this.viewCommands.beforeApply(command);
    if (hasNotView()) return;

    for (DocumentsView view : views) {
      view.showDocumentsAndGroups(items, walletGroupTypes);
    }
    this.viewCommands.afterApply(command);
  }

  public class SetListCommand
      extends ViewCommand<DocumentsView> {
    /**
     * Stored by reference, not copied: if the caller later changes this list, a replay on reattach
     * shows the changed contents.
     */
    public final List<AdapterDocumentWrapper> items;
    public final List<? extends WalletGroupType> walletGroupTypes;

    SetListCommand(List<AdapterDocumentWrapper> items, List<? extends WalletGroupType> walletGroupTypes) {
      // AddToEndSingleStrategy keeps only the latest SetListCommand and does not drop it after it
      // runs, so a reattached view gets the most recent list again.
      super("setList", AddToEndSingleStrategy.class);
      this.items = items;
      this.walletGroupTypes = walletGroupTypes;
    }

    @Override
    public void apply(DocumentsView view) {
      view.showDocumentsAndGroups(items, walletGroupTypes);
    }
  }

  @Override
  public void scrollToTop() {
    // The command recorded here replays scrollToTop once, tagged navigateToDocumentOrganize.
    NavigateToDocumentOrganizeCommand command = new NavigateToDocumentOrganizeCommand();
    this.viewCommands.beforeApply(command);
    if (hasNotView()) return;

    for (DocumentsView view : views) {
      view.scrollToTop();
    }
    this.viewCommands.afterApply(command);
  }

  public class NavigateToDocumentOrganizeCommand
      extends ViewCommand<DocumentsView> {
    NavigateToDocumentOrganizeCommand() {
      super("navigateToDocumentOrganize", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(DocumentsView view) {
      view.scrollToTop();
    }
  }
}
