/*
 * Sits between a presenter and its attached DocumentPreviewView objects, turning every view call
 * into a Moxy ViewCommand so it can be replayed to views that attach later. Each public method
 * follows the same order: it builds the command, passes it to viewCommands.beforeApply so the
 * strategy records it, and stops if no view is attached. Otherwise it calls the same method on
 * every attached view and then calls afterApply so the strategy can drop or keep the command. The
 * nested command classes carry the call's arguments and a tag, and their apply replays one
 * interface method; the strategy class chosen in each constructor decides how long the command
 * survives.
 */
package app.document;

import android.net.Uri;

import com.squareup.picasso.Picasso;
import com.peldavo.core.analytics.ErrorMessage;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import app.strategy.ProgressStrategy;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Because this class is concrete, every DocumentPreviewView method must be implemented here or in
 * ProgressErrorViewState, and each override here needs a matching command class.
 */
public class DocumentPhotoViewState extends com.peldavo.app.ui.applock.ProgressErrorViewState<DocumentPreviewView> implements DocumentPreviewView {
  @Override
  public void showImage(Picasso picasso, Uri imageUri) {
    DocumentPhotoViewState.LoadDocumentImageCommand command = new DocumentPhotoViewState.LoadDocumentImageCommand(picasso, imageUri);
    // Recording comes before the view check, so calls made while no view is attached are still
    // queued and replayed when a view attaches.
    this.viewCommands.beforeApply(command);
    // With no view attached the method returns here, and afterApply is not called for this
    // command.
    if (this.hasNotView()) {
      return;
    }
    for(DocumentPreviewView view : this.views) {
      view.showImage(picasso, imageUri);
    }
    // afterApply lets the strategy remove or keep the command once every view has received it;
    // OneExecutionStateStrategy commands are removed at this point.
    this.viewCommands.afterApply(command);
  }

  @Override
  public void showAlertOnActionAppIsInOffline() {
    // showAlertOnActionAppIsInOffline is carried by ShowOfflineAlertCommand, whose apply replays
    // showAlertOnActionAppIsInOffline.
    DocumentPhotoViewState.ShowOfflineAlertCommand command = new DocumentPhotoViewState.ShowOfflineAlertCommand();
    this.viewCommands.beforeApply(command);
    if (this.hasNotView()) {
      return;
    }
    for(DocumentPreviewView view : this.views) {
      view.showAlertOnActionAppIsInOffline();
    }
    this.viewCommands.afterApply(command);
  }

  /**
   * The commands for showStringError, showCodeError, showThrowableError and showException all use
   * the tag showError with OneExecutionStateStrategy, so an error raised while no view is attached
   * is delivered once on the next attach and then dropped.
   */
  @Override
  public void showStringError(String title, String message, boolean isFatal, Boolean cancelable,
      Function0<Unit> onPositive, Integer iconRes, Function0<Unit> onNegative,
      Function0<Unit> onNeutral, ErrorMessage exception) {
    DocumentPhotoViewState.ShowErrorMessageCommand command = new DocumentPhotoViewState.ShowErrorMessageCommand(title, message, isFatal, cancelable, onPositive, iconRes, onNegative, onNeutral, exception);
    this.viewCommands.beforeApply(command);
    if (this.hasNotView()) {
      return;
    }
    for(DocumentPreviewView view : this.views) {
      view.showStringError(title, message, isFatal, cancelable, onPositive, iconRes, onNegative, onNeutral, exception);
    }
    this.viewCommands.afterApply(command);
  }

  @Override
  public void loadExternalLink(String httpUrl, boolean isAccountSwitching) {
    // loadExternalLink is carried by LoadExternalLinkCommand.
    DocumentPhotoViewState.LoadExternalLinkCommand command = new DocumentPhotoViewState.LoadExternalLinkCommand(httpUrl, isAccountSwitching);
    this.viewCommands.beforeApply(command);
    if (this.hasNotView()) {
      return;
    }
    for(DocumentPreviewView view : this.views) {
      view.loadExternalLink(httpUrl, isAccountSwitching);
    }
    this.viewCommands.afterApply(command);
  }

  @Override
  public void showAlertOnActionAppDeduped() {
    // showAlertOnActionAppDeduped is carried by ShowDedupedAlertCommand.
    DocumentPhotoViewState.ShowDedupedAlertCommand command = new DocumentPhotoViewState.ShowDedupedAlertCommand();
    this.viewCommands.beforeApply(command);
    if (this.hasNotView()) {
      return;
    }
    for(DocumentPreviewView view : this.views) {
      view.showAlertOnActionAppDeduped();
    }
    this.viewCommands.afterApply(command);
  }

  /**
   * customErrorMessageRes, cancelable and iconRes are boxed types, so a null passes through to the
   * view unchanged.
   */
  @Override
  public void showCodeError(int errorMessageRes, Integer customErrorMessageRes, boolean isFatal,
      Boolean cancelable, Function0<Unit> onPositive, Integer iconRes,
      Function0<Unit> onNegative, Function0<Unit> onNeutral, ErrorMessage exception) {
    DocumentPhotoViewState.ShowErrorCodeCommand command = new DocumentPhotoViewState.ShowErrorCodeCommand(errorMessageRes, customErrorMessageRes, isFatal, cancelable, onPositive, iconRes, onNegative, onNeutral, exception);
    this.viewCommands.beforeApply(command);
    if (this.hasNotView()) {
      return;
    }
    for(DocumentPreviewView view : this.views) {
      view.showCodeError(errorMessageRes, customErrorMessageRes, isFatal, cancelable, onPositive, iconRes, onNegative, onNeutral, exception);
    }
    this.viewCommands.afterApply(command);
  }

  /**
   * Uses ShowDeactivatedAlertCommand, whose tag is showAlertOnActionAppDeactivated while its apply
   * calls hideProgress; searching by that tag leads to this method.
   */
  @Override
  public void hideProgress() {
    DocumentPhotoViewState.ShowDeactivatedAlertCommand command = new DocumentPhotoViewState.ShowDeactivatedAlertCommand();
    this.viewCommands.beforeApply(command);
    if (this.hasNotView()) {
      return;
    }
    for(DocumentPreviewView view : this.views) {
      view.hideProgress();
    }
    this.viewCommands.afterApply(command);
  }

  /**
   * Uses ShowProgressCommand with the tag progress and ProgressStrategy, whose keep-or-drop rules
   * come from that strategy class; its apply replays hideProgressIndicator.
   */
  @Override
  public void hideProgressIndicator() {
    DocumentPhotoViewState.ShowProgressCommand command = new DocumentPhotoViewState.ShowProgressCommand();
    this.viewCommands.beforeApply(command);
    if (this.hasNotView()) {
      return;
    }
    for(DocumentPreviewView view : this.views) {
      view.hideProgressIndicator();
    }
    this.viewCommands.afterApply(command);
  }

  /**
   * showPreview and showImage use separate command classes and tags, so the last preview and the
   * last image are kept apart. Calling showPreview with URI a and then URI b leaves only the b
   * command to replay.
   */
  @Override
  public void showPreview(Picasso picasso, Uri uri) {
    DocumentPhotoViewState.LoadIssuedDocumentImageCommand command = new DocumentPhotoViewState.LoadIssuedDocumentImageCommand(picasso, uri);
    this.viewCommands.beforeApply(command);
    if (this.hasNotView()) {
      return;
    }
    for(DocumentPreviewView view : this.views) {
      view.showPreview(picasso, uri);
    }
    this.viewCommands.afterApply(command);
  }

  /**
   * The two resource ints and the callback are held unchanged in the command and delivered once.
   */
  @Override
  public void showInformation(int message, int positiveButtonRes,
      Function0<Unit> onPositiveButtonClick) {
    DocumentPhotoViewState.ShowInformationCommand command = new DocumentPhotoViewState.ShowInformationCommand(message, positiveButtonRes, onPositiveButtonClick);
    this.viewCommands.beforeApply(command);
    if (this.hasNotView()) {
      return;
    }
    for(DocumentPreviewView view : this.views) {
      view.showInformation(message, positiveButtonRes, onPositiveButtonClick);
    }
    this.viewCommands.afterApply(command);
  }

  /**
   * AddToEndSingleStrategy keeps only the latest command of this kind. For example,
   * setLoading(true) then setLoading(false) with no view attached leaves one command, and a view
   * attaching later receives only false.
   */
  @Override
  public void setLoading(boolean loading) {
    DocumentPhotoViewState.ShowDocumentProgressCommand command = new DocumentPhotoViewState.ShowDocumentProgressCommand(loading);
    this.viewCommands.beforeApply(command);
    if (this.hasNotView()) {
      return;
    }
    for(DocumentPreviewView view : this.views) {
      view.setLoading(loading);
    }
    this.viewCommands.afterApply(command);
  }

  @Override
  public void showException(Throwable exception) {
    DocumentPhotoViewState.ShowThrowableCommand command = new DocumentPhotoViewState.ShowThrowableCommand(exception);
    this.viewCommands.beforeApply(command);
    if (this.hasNotView()) {
      return;
    }
    for(DocumentPreviewView view : this.views) {
      view.showException(exception);
    }
    this.viewCommands.afterApply(command);
  }

  @Override
  public void showAlertOnActionAppUpdateRequired() {
    // showAlertOnActionAppUpdateRequired is carried by ShowUpdateRequiredAlertCommand.
    DocumentPhotoViewState.ShowUpdateRequiredAlertCommand command = new DocumentPhotoViewState.ShowUpdateRequiredAlertCommand();
    this.viewCommands.beforeApply(command);
    if (this.hasNotView()) {
      return;
    }
    for(DocumentPreviewView view : this.views) {
      view.showAlertOnActionAppUpdateRequired();
    }
    this.viewCommands.afterApply(command);
  }

  /**
   * Unlike showException, this passes the dialog options along with the Throwable, but it shares
   * the showError tag.
   */
  @Override
  public void showThrowableError(Throwable exception, boolean isFatal, Boolean cancelable,
      Function0<Unit> onPositive, Integer iconRes, Function0<Unit> onNegative,
      Function0<Unit> onNeutral, ErrorMessage errorMessage) {
    DocumentPhotoViewState.ShowThrowableErrorCommand command = new DocumentPhotoViewState.ShowThrowableErrorCommand(exception, isFatal, cancelable, onPositive, iconRes, onNegative, onNeutral, errorMessage);
    this.viewCommands.beforeApply(command);
    if (this.hasNotView()) {
      return;
    }
    for(DocumentPreviewView view : this.views) {
      view.showThrowableError(exception, isFatal, cancelable, onPositive, iconRes, onNegative, onNeutral, errorMessage);
    }
    this.viewCommands.afterApply(command);
  }

  /**
   * Every command class is inner and non-static, so each instance holds a reference to this view
   * state. Their constructors are package-private, so the commands are built through this class's
   * methods.
   */
  public class ShowOfflineAlertCommand extends ViewCommand<DocumentPreviewView> {
    ShowOfflineAlertCommand() {
      // The tag and the replayed method differ. apply calls showAlertOnActionAppIsInOffline.
      super("showAlertOnActionAppIsInOffline", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(DocumentPreviewView mvpView) {
      mvpView.showAlertOnActionAppIsInOffline();
    }
  }

  /**
   * The tag and the replayed method both name showAlertOnActionAppDeduped, and the alert is
   * delivered once.
   */
  public class ShowDedupedAlertCommand extends ViewCommand<DocumentPreviewView> {
    ShowDedupedAlertCommand() {
      super("showAlertOnActionAppDeduped", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(DocumentPreviewView mvpView) {
      mvpView.showAlertOnActionAppDeduped();
    }
  }

  /**
   * Delivered once under the tag showAlertOnActionAppUpdateRequired, replaying the method of the
   * same name.
   */
  public class ShowUpdateRequiredAlertCommand extends ViewCommand<DocumentPreviewView> {
    ShowUpdateRequiredAlertCommand() {
      super("showAlertOnActionAppUpdateRequired", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(DocumentPreviewView mvpView) {
      mvpView.showAlertOnActionAppUpdateRequired();
    }
  }

  /**
   * The constructor's tag names a deactivated alert, while apply calls hideProgress; the command
   * runs once.
   */
  public class ShowDeactivatedAlertCommand extends ViewCommand<DocumentPreviewView> {
    ShowDeactivatedAlertCommand() {
      super("showAlertOnActionAppDeactivated", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(DocumentPreviewView mvpView) {
      mvpView.hideProgress();
    }
  }

  /**
   * Despite its name, it replays hideProgressIndicator under the progress tag.
   */
  public class ShowProgressCommand extends ViewCommand<DocumentPreviewView> {
    ShowProgressCommand() {
      super("progress", ProgressStrategy.class);
    }

    @Override
    public void apply(DocumentPreviewView mvpView) {
      mvpView.hideProgressIndicator();
    }
  }

  /**
   * Holds the arguments of showInformation unchanged until apply hands them to the view.
   */
  public class ShowInformationCommand extends ViewCommand<DocumentPreviewView> {
    public final int message;

    public final int positiveButtonRes;

    public final Function0<Unit> onPositiveButtonClick;

    ShowInformationCommand(int message, int positiveButtonRes,
        Function0<Unit> onPositiveButtonClick) {
      super("showInformation", OneExecutionStateStrategy.class);
      this.message = message;
      this.positiveButtonRes = positiveButtonRes;
      this.onPositiveButtonClick = onPositiveButtonClick;
    }

    @Override
    public void apply(DocumentPreviewView mvpView) {
      mvpView.showInformation(message, positiveButtonRes, onPositiveButtonClick);
    }
  }

  /**
   * Carries the nine arguments of showCodeError and shares the showError tag with the string,
   * throwable-dialog and plain-throwable commands.
   */
  public class ShowErrorCodeCommand extends ViewCommand<DocumentPreviewView> {
    public final int errorMessageRes;

    public final Integer customErrorMessageRes;

    public final boolean isFatal;

    public final Boolean cancelable;

    public final Function0<Unit> onPositive;

    public final Integer iconRes;

    public final Function0<Unit> onNegative;

    public final Function0<Unit> onNeutral;

    public final ErrorMessage exception;

    ShowErrorCodeCommand(int errorMessageRes, Integer customErrorMessageRes, boolean isFatal,
        Boolean cancelable, Function0<Unit> onPositive, Integer iconRes,
        Function0<Unit> onNegative, Function0<Unit> onNeutral, ErrorMessage exception) {
      super("showError", OneExecutionStateStrategy.class);
      this.errorMessageRes = errorMessageRes;
      this.customErrorMessageRes = customErrorMessageRes;
      this.isFatal = isFatal;
      this.cancelable = cancelable;
      this.onPositive = onPositive;
      this.iconRes = iconRes;
      this.onNegative = onNegative;
      this.onNeutral = onNeutral;
      this.exception = exception;
    }

    @Override
    public void apply(DocumentPreviewView mvpView) {
      mvpView.showCodeError(errorMessageRes, customErrorMessageRes, isFatal, cancelable, onPositive, iconRes, onNegative, onNeutral, exception);
    }
  }

  /**
   * Takes the same options as ShowErrorCodeCommand, but with a title and message string in place
   * of resource ids.
   */
  public class ShowErrorMessageCommand extends ViewCommand<DocumentPreviewView> {
    public final String title;

    public final String message;

    public final boolean isFatal;

    public final Boolean cancelable;

    public final Function0<Unit> onPositive;

    public final Integer iconRes;

    public final Function0<Unit> onNegative;

    public final Function0<Unit> onNeutral;

    public final ErrorMessage exception;

    ShowErrorMessageCommand(String title, String message, boolean isFatal, Boolean cancelable,
        Function0<Unit> onPositive, Integer iconRes, Function0<Unit> onNegative,
        Function0<Unit> onNeutral, ErrorMessage exception) {
      super("showError", OneExecutionStateStrategy.class);
      this.title = title;
      this.message = message;
      this.isFatal = isFatal;
      this.cancelable = cancelable;
      this.onPositive = onPositive;
      this.iconRes = iconRes;
      this.onNegative = onNegative;
      this.onNeutral = onNeutral;
      this.exception = exception;
    }

    @Override
    public void apply(DocumentPreviewView mvpView) {
      mvpView.showStringError(title, message, isFatal, cancelable, onPositive, iconRes, onNegative, onNeutral, exception);
    }
  }

  /**
   * Holds both the Throwable and an ErrorMessage; apply passes both to showThrowableError.
   */
  public class ShowThrowableErrorCommand extends ViewCommand<DocumentPreviewView> {
    public final Throwable exception;

    public final boolean isFatal;

    public final Boolean cancelable;

    public final Function0<Unit> onPositive;

    public final Integer iconRes;

    public final Function0<Unit> onNegative;

    public final Function0<Unit> onNeutral;

    public final ErrorMessage errorMessage;

    ShowThrowableErrorCommand(Throwable exception, boolean isFatal, Boolean cancelable,
        Function0<Unit> onPositive, Integer iconRes, Function0<Unit> onNegative,
        Function0<Unit> onNeutral, ErrorMessage errorMessage) {
      super("showError", OneExecutionStateStrategy.class);
      this.exception = exception;
      this.isFatal = isFatal;
      this.cancelable = cancelable;
      this.onPositive = onPositive;
      this.iconRes = iconRes;
      this.onNegative = onNegative;
      this.onNeutral = onNeutral;
      this.errorMessage = errorMessage;
    }

    @Override
    public void apply(DocumentPreviewView mvpView) {
      mvpView.showThrowableError(exception, isFatal, cancelable, onPositive, iconRes, onNegative, onNeutral, errorMessage);
    }
  }

  /**
   * The simplest showError command: only the Throwable is kept and replayed through showException.
   */
  public class ShowThrowableCommand extends ViewCommand<DocumentPreviewView> {
    public final Throwable exception;

    ShowThrowableCommand(Throwable exception) {
      super("showError", OneExecutionStateStrategy.class);
      this.exception = exception;
    }

    @Override
    public void apply(DocumentPreviewView mvpView) {
      mvpView.showException(exception);
    }
  }

  /**
   * Kept with AddToEndSingleStrategy, so the latest loading flag survives a detach and reattach of
   * the view.
   */
  public class ShowDocumentProgressCommand extends ViewCommand<DocumentPreviewView> {
    public final boolean loading;

    ShowDocumentProgressCommand(boolean loading) {
      super("showDocumentProgress", AddToEndSingleStrategy.class);
      this.loading = loading;
    }

    @Override
    public void apply(DocumentPreviewView mvpView) {
      mvpView.setLoading(loading);
    }
  }

  /**
   * Runs once, so the link is opened on a single attach and not again on later reattaches.
   */
  public class LoadExternalLinkCommand extends ViewCommand<DocumentPreviewView> {
    public final String httpUrl;

    public final boolean isAccountSwitching;

    LoadExternalLinkCommand(String httpUrl, boolean isAccountSwitching) {
      super("loadExternalLink", OneExecutionStateStrategy.class);
      this.httpUrl = httpUrl;
      this.isAccountSwitching = isAccountSwitching;
    }

    @Override
    public void apply(DocumentPreviewView mvpView) {
      mvpView.loadExternalLink(httpUrl, isAccountSwitching);
    }
  }

  /**
   * Keeps the Picasso instance and URI so that a view attached later can reload the preview.
   */
  public class LoadIssuedDocumentImageCommand extends ViewCommand<DocumentPreviewView> {
    public final Picasso picasso;

    public final Uri uri;

    LoadIssuedDocumentImageCommand(Picasso picasso, Uri uri) {
      super("loadIssuedDocumentImage", AddToEndSingleStrategy.class);
      this.picasso = picasso;
      this.uri = uri;
    }

    @Override
    public void apply(DocumentPreviewView mvpView) {
      mvpView.showPreview(picasso, uri);
    }
  }

  /**
   * Same shape as the preview command, but it replays showImage under its own tag.
   */
  public class LoadDocumentImageCommand extends ViewCommand<DocumentPreviewView> {
    public final Picasso picasso;

    public final Uri uri;

    LoadDocumentImageCommand(Picasso picasso, Uri uri) {
      super("loadDocumentImage", AddToEndSingleStrategy.class);
      this.picasso = picasso;
      this.uri = uri;
    }

    @Override
    public void apply(DocumentPreviewView mvpView) {
      mvpView.showImage(picasso, uri);
    }
  }
}
