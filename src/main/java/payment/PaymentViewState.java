package payment;

import com.peldavo.app.data.model.InquiryRequirement;
import com.peldavo.core.analytics.ErrorMessage;

import java.net.URL;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import app.strategy.ProgressStrategy;

/**
 * Moxy view state for PaymentFlowView. Each interface method wraps its arguments in a command,
 * hands it to viewCommands, then calls the same method on every attached view. A view that
 * attaches later can then receive what it missed. The name of a command class does not always
 * match the view method it calls; the apply body decides which one runs.
 */
public class PaymentViewState extends MvpViewState<PaymentFlowView> implements PaymentFlowView {

  /**
   * Navigates to PaymentView
   */
  public class NavigateToPaymentView extends ViewCommand<PaymentFlowView> {

    /**
     * The fields keep the call arguments so that apply can replay the call with the same values
     * after the original call has returned.
     */
    public final String code;
    public final String errorCode;
    public final boolean errorMessage;
    public final InquiryRequirement.PaymentProcessor paymentProcessor;

    /**
     * Arguments map by position, not by name: uuid is stored as code, caption as errorCode and
     * showAlert as errorMessage. apply passes them back in that same order.
     */
    NavigateToPaymentView(final String uuid, final String caption,
        final boolean showAlert, final InquiryRequirement.PaymentProcessor
        paymentProcessor) {
      // Under OneExecutionStateStrategy the command stays queued until it has been applied once
      // and is then dropped. A view that attaches afterwards does not get this navigation again.
      super("navigateToPaymentView", OneExecutionStateStrategy.class);
      this.code = uuid;
      this.errorCode = caption;
      this.errorMessage = showAlert;
      this.paymentProcessor = paymentProcessor;
    }

    @Override
    public void apply(final PaymentFlowView view) {
      view.navigateToPaymentView(code, errorCode, errorMessage, paymentProcessor);
    }
  }

  /**
   * Navigates to ChooseBillingAddress
   */
  public class NavigateToChooseBillingAddress extends ViewCommand<PaymentFlowView> {

    public final Long orderNumber;

    /**
     * uuid is a boxed Long and may be null. It is stored and passed to showOrderId unchanged.
     */
    NavigateToChooseBillingAddress(final Long uuid) {
      super("navigateToChooseBillingAddress", OneExecutionStateStrategy.class);
      this.orderNumber = uuid;
    }

    @Override
    public void apply(final PaymentFlowView view) {
      // Replays showOrderId, the same method that creates this command, so a late view gets the
      // same call as the views attached at the time.
      view.showOrderId(orderNumber);
    }
  }

  /**
   * Navigates to ChoosePaymentMethod
   */
  public class NavigateToChoosePaymentMethod extends ViewCommand<PaymentFlowView> {

    NavigateToChoosePaymentMethod() {
      super("navigateToChoosePaymentMethod", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(final PaymentFlowView view) {
      view.navigateToChoosePaymentMethod();
    }
  }

  /**
   * Navigates to CreateBillingAddress
   */
  public class NavigateToCreateBillingAddress extends ViewCommand<PaymentFlowView> {

    NavigateToCreateBillingAddress() {
      super("navigateToCreateBillingAddress", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(final PaymentFlowView view) {
      view.closeScreen();
    }
  }

  /**
   * Navigates to PaymentComplete
   */
  public class NavigateToPaymentComplete extends ViewCommand<PaymentFlowView> {

    NavigateToPaymentComplete() {
      super("navigateToPaymentComplete", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(final PaymentFlowView view) {
      view.showRetry();
    }
  }

  /**
   * Navigates to PaymentCancelled
   */
  public class NavigateToPaymentCancelled extends ViewCommand<PaymentFlowView> {

    NavigateToPaymentCancelled() {
      super("navigateToPaymentCancelled", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(final PaymentFlowView view) {
      view.navigateToPaymentCancelled();
    }
  }

  /**
   * Navigates to AddPaymentMethod
   */
  public class NavigateToAddPaymentMethod extends ViewCommand<PaymentFlowView> {

    NavigateToAddPaymentMethod() {
      super("navigateToAddPaymentMethod", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(final PaymentFlowView view) {
      view.showCancelled();
    }
  }

  /**
   * Navigates to PurchaseView
   */
  public class NavigateToPurchaseView extends ViewCommand<PaymentFlowView> {

    public final String buyerCode;
    public final URL file;
    public final boolean showAlert;

    /**
     * text, url and showDialog become buyerCode, file and showAlert. apply hands them to
     * navigateToWebView in that order.
     */
    NavigateToPurchaseView(final String text, final URL url, final boolean showDialog) {
      super("navigateToPurchaseView", OneExecutionStateStrategy.class);
      this.buyerCode = text;
      this.file = url;
      this.showAlert = showDialog;
    }

    @Override
    public void apply(final PaymentFlowView view) {
      view.navigateToWebView(buyerCode, file, showAlert);
    }
  }

  /**
   * Navigates back
   */
  public class NavigateBack extends ViewCommand<PaymentFlowView> {

    NavigateBack() {
      super("navigateBack", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(final PaymentFlowView view) {
      view.hideLoading();
    }
  }

  /**
   * Shows alert on action
   */
  public class ShowAlertOnActionAppIsInOffline extends ViewCommand<PaymentFlowView> {

    ShowAlertOnActionAppIsInOffline() {
      super("showAlertOnActionAppIsInOffline", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(final PaymentFlowView view) {
      view.showLoadingOverlay();
    }
  }

  /**
   * Shows alert on action
   */
  public class ShowAlertOnActionAppUpdateRequired extends ViewCommand<PaymentFlowView> {

    ShowAlertOnActionAppUpdateRequired() {
      super("showAlertOnActionAppUpdateRequired", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(final PaymentFlowView view) {
      view.showEmptyView();
    }
  }

  /**
   * Shows alert on action
   */
  public class ShowAlertOnActionAppDeactivated extends ViewCommand<PaymentFlowView> {

    ShowAlertOnActionAppDeactivated() {
      super("showAlertOnActionAppDeactivated", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(final PaymentFlowView view) {
      view.hideProgress();
    }
  }

  /**
   * Shows alert on action
   */
  public class ShowAlertOnActionAppDeduped extends ViewCommand<PaymentFlowView> {

    ShowAlertOnActionAppDeduped() {
      super("showAlertOnActionAppDeduped", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(final PaymentFlowView view) {
      view.showAlertOnActionAppDeduped();
    }
  }

  /**
   * Closes activity
   */
  public class CloseActivity extends ViewCommand<PaymentFlowView> {

    CloseActivity() {
      super("closeActivity", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(final PaymentFlowView view) {
      view.showContent();
    }
  }

  /**
   * Shows progress
   */
  public class Progress extends ViewCommand<PaymentFlowView> {

    Progress() {
      // This is the only command here that uses ProgressStrategy instead of
      // OneExecutionStateStrategy. How long it stays queued is decided by that strategy, not by a
      // single delivery.
      super("progress", ProgressStrategy.class);
    }

    @Override
    public void apply(final PaymentFlowView view) {
      view.showProgress();
    }
  }

  /**
   * Shows information
   */
  public class ShowInformation extends ViewCommand<PaymentFlowView> {

    public final int errorMessage;
    public final int errorCode;
    public final kotlin.jvm.functions.Function0<kotlin.Unit> displayErrorDialog;

    /**
     * text is stored as errorMessage and title as errorCode. apply passes them to showInformation
     * in the original text, title, callback order.
     */
    ShowInformation(final int text, final int title, final kotlin.jvm.functions.Function0<kotlin.Unit> onClickOk) {
      super("showInformation", OneExecutionStateStrategy.class);
      this.errorMessage = text;
      this.errorCode = title;
      this.displayErrorDialog = onClickOk;
    }

    @Override
    public void apply(final PaymentFlowView view) {
      view.showInformation(errorMessage, errorCode, displayErrorDialog);
    }
  }

  /**
   * Shows error
   */
  public class ShowThrowableError extends ViewCommand<PaymentFlowView> {

    public final Throwable error;

    ShowThrowableError(final Throwable error) {
      // ShowThrowableError, ShowThrowableErrorDetails, ShowError and ShowStringError all use the
      // tag "showError". Anything that looks commands up by tag cannot tell these four apart.
      super("showError", OneExecutionStateStrategy.class);
      this.error = error;
    }

    @Override
    public void apply(final PaymentFlowView view) {
      view.showException(error);
    }
  }

  /**
   * Shows error
   */
  public class ShowThrowableErrorDetails extends ViewCommand<PaymentFlowView> {

    public final Throwable error;
    public final boolean showRetryButton;
    /**
     * isCancelable and icon are boxed and may be null. They are passed through without unboxing,
     * so a null reaches the view as is.
     */
    public final Boolean isCancelable;
    public final kotlin.jvm.functions.Function0<kotlin.Unit> cancel;
    public final Integer icon;
    public final kotlin.jvm.functions.Function0<kotlin.Unit> retry;
    public final kotlin.jvm.functions.Function0<kotlin.Unit> dismiss;
    public final ErrorMessage dedupeKey;

    ShowThrowableErrorDetails(final Throwable error,
        final boolean showRetryButton, final Boolean isCancelable,
        final kotlin.jvm.functions.Function0<kotlin.Unit> cancel, final Integer icon,
        final kotlin.jvm.functions.Function0<kotlin.Unit> retry, final kotlin.jvm.functions.Function0<kotlin.Unit> dismiss,
        final ErrorMessage dedupeKey) {
      super("showError", OneExecutionStateStrategy.class);
      this.error = error;
      this.showRetryButton = showRetryButton;
      this.isCancelable = isCancelable;
      this.cancel = cancel;
      this.icon = icon;
      this.retry = retry;
      this.dismiss = dismiss;
      this.dedupeKey = dedupeKey;
    }

    @Override
    public void apply(final PaymentFlowView view) {
      view.showThrowableError(error, showRetryButton, isCancelable,
          cancel, icon, retry, dismiss, dedupeKey);
    }
  }

  /**
   * Shows error
   */
  public class ShowError extends ViewCommand<PaymentFlowView> {

    public final int errorMessage;
    public final Integer errorCode;
    /**
     * onClickOk is a primitive boolean here, unlike the callback parameter of the same name in
     * ShowInformation. It is forwarded as the third argument of showCodeError.
     */
    public final boolean onClickOk;
    public final Boolean isCancelable;
    public final kotlin.jvm.functions.Function0<kotlin.Unit> cancel;
    public final Integer icon;
    public final kotlin.jvm.functions.Function0<kotlin.Unit> retry;
    public final kotlin.jvm.functions.Function0<kotlin.Unit> dismiss;
    public final ErrorMessage dedupeKey;

    ShowError(final int errorMessage, final Integer errorCode,
        final boolean onClickOk, final Boolean isCancelable,
        final kotlin.jvm.functions.Function0<kotlin.Unit> cancel, final Integer icon,
        final kotlin.jvm.functions.Function0<kotlin.Unit> retry, final kotlin.jvm.functions.Function0<kotlin.Unit> dismiss,
        final ErrorMessage dedupeKey) {
      super("showError", OneExecutionStateStrategy.class);
      this.errorMessage = errorMessage;
      this.errorCode = errorCode;
      this.onClickOk = onClickOk;
      this.isCancelable = isCancelable;
      this.cancel = cancel;
      this.icon = icon;
      this.retry = retry;
      this.dismiss = dismiss;
      this.dedupeKey = dedupeKey;
    }

    @Override
    public void apply(final PaymentFlowView view) {
      view.showCodeError(errorMessage, errorCode, onClickOk, isCancelable,
          cancel, icon, retry, dismiss, dedupeKey);
    }
  }

  /**
   * Shows error
   */
  public class ShowStringError extends ViewCommand<PaymentFlowView> {

    public final String caption;
    public final String error;
    /**
     * header and footer take the positions that ShowError uses for its boolean flag and its
     * Integer icon. apply keeps that order when calling showStringError.
     */
    public final boolean header;
    public final Boolean isCancelable;
    public final kotlin.jvm.functions.Function0<kotlin.Unit> cancel;
    public final Integer footer;
    public final kotlin.jvm.functions.Function0<kotlin.Unit> retry;
    public final kotlin.jvm.functions.Function0<kotlin.Unit> dismiss;
    public final ErrorMessage dedupeKey;

    ShowStringError(final String caption, final String error,
        final boolean header, final Boolean isCancelable,
        final kotlin.jvm.functions.Function0<kotlin.Unit> cancel, final Integer footer,
        final kotlin.jvm.functions.Function0<kotlin.Unit> retry, final kotlin.jvm.functions.Function0<kotlin.Unit> dismiss,
        final ErrorMessage dedupeKey) {
      super("showError", OneExecutionStateStrategy.class);
      this.caption = caption;
      this.error = error;
      this.header = header;
      this.isCancelable = isCancelable;
      this.cancel = cancel;
      this.footer = footer;
      this.retry = retry;
      this.dismiss = dismiss;
      this.dedupeKey = dedupeKey;
    }

    @Override
    public void apply(final PaymentFlowView view) {
      view.showStringError(caption, error, header, isCancelable, cancel, footer,
          retry, dismiss, dedupeKey);
    }
  }

  /**
   * Every override below follows the same four steps in the same order: build the command, record
   * it, return early if no view is attached, otherwise call each view and then mark the command
   * applied.
   */
  @Override
  public void navigateToWebView(final String caption, final URL file, final boolean showAlert) {

    NavigateToPurchaseView command = new NavigateToPurchaseView(
        caption,
        file,
        showAlert
    );

    // beforeApply comes before the view check so that the command is recorded even when no view is
    // attached. It can then be delivered when one attaches.
    this.viewCommands.beforeApply(command);

    // With no views, the method returns before afterApply. The command stays queued under its
    // strategy instead of being treated as delivered.
    if (hasNotView()) {
      return;
    }

    // Every attached view gets the call directly here. The queued command only serves views that
    // attach later.
    for (PaymentFlowView view : views) {
      view.navigateToWebView(caption, file, showAlert);
    }

    // afterApply runs only after all current views have been called. This lets the strategy drop a
    // one-shot command once it has been delivered.
    this.viewCommands.afterApply(command);
  }

  @Override
  public void showLoadingOverlay() {

    ShowAlertOnActionAppIsInOffline command = new ShowAlertOnActionAppIsInOffline();

    this.viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (PaymentFlowView view : views) {
      view.showLoadingOverlay();
    }

    this.viewCommands.afterApply(command);
  }

  @Override
  public void hideProgress() {

    ShowAlertOnActionAppDeactivated command = new ShowAlertOnActionAppDeactivated();

    this.viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (PaymentFlowView view : views) {
      view.hideProgress();
    }

    this.viewCommands.afterApply(command);
  }

  @Override
  public void hideLoading() {

    NavigateBack command = new NavigateBack();

    this.viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (PaymentFlowView view : views) {
      view.hideLoading();
    }

    this.viewCommands.afterApply(command);
  }

  /**
   * caption here becomes the uuid constructor argument and ends up in the field code. Renaming
   * either side without the other changes nothing at runtime, because only the position matters.
   */
  @Override
  public void navigateToPaymentView(
      final String caption,
      final String errorCode,
      final boolean showAlert,
      final InquiryRequirement.PaymentProcessor provider) {

    NavigateToPaymentView command = new NavigateToPaymentView(
        caption,
        errorCode,
        showAlert,
        provider
    );

    this.viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (PaymentFlowView view : views) {
      view.navigateToPaymentView(caption, errorCode, showAlert, provider);
    }

    this.viewCommands.afterApply(command);
  }

  /**
   * orderNumber is passed through as a nullable Long. The command built here is
   * NavigateToChooseBillingAddress, whose apply calls showOrderId.
   */
  @Override
  public void showOrderId(final Long orderNumber) {
    NavigateToChooseBillingAddress command = new NavigateToChooseBillingAddress(
        orderNumber
    );

    this.viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (PaymentFlowView view : views) {
      view.showOrderId(orderNumber);
    }

    this.viewCommands.afterApply(command);
  }

  @Override
  public void navigateToPaymentCancelled() {

    NavigateToPaymentCancelled command = new NavigateToPaymentCancelled();

    this.viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (PaymentFlowView view : views) {
      view.navigateToPaymentCancelled();
    }

    this.viewCommands.afterApply(command);
  }

  @Override
  public void showRetry() {

    NavigateToPaymentComplete command = new NavigateToPaymentComplete();

    this.viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (PaymentFlowView view : views) {
      view.showRetry();
    }

    this.viewCommands.afterApply(command);
  }

  @Override
  public void showAlertOnActionAppDeduped() {

    ShowAlertOnActionAppDeduped command = new ShowAlertOnActionAppDeduped();

    this.viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (PaymentFlowView view : views) {
      view.showAlertOnActionAppDeduped();
    }

    this.viewCommands.afterApply(command);
  }

  @Override
  public void showProgress() {
    // Unlike the other overrides, this one queues a command under ProgressStrategy. Calling it
    // while no view is attached leaves the command to that strategy's rules.
    Progress command = new Progress();

    this.viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (PaymentFlowView view : views) {
      view.showProgress();
    }

    this.viewCommands.afterApply(command);
  }

  @Override
  public void navigateToChoosePaymentMethod() {

    NavigateToChoosePaymentMethod command = new NavigateToChoosePaymentMethod();

    this.viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (PaymentFlowView view : views) {
      view.navigateToChoosePaymentMethod();
    }

    this.viewCommands.afterApply(command);
  }

  @Override
  public void showCancelled() {

    NavigateToAddPaymentMethod command = new NavigateToAddPaymentMethod();

    this.viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (PaymentFlowView view : views) {
      view.showCancelled();
    }

    this.viewCommands.afterApply(command);
  }

  @Override
  public void closeScreen() {

    NavigateToCreateBillingAddress command = new NavigateToCreateBillingAddress();

    this.viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (PaymentFlowView view : views) {
      view.closeScreen();
    }

    this.viewCommands.afterApply(command);
  }

  @Override
  public void showContent() {

    CloseActivity command = new CloseActivity();

    this.viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (PaymentFlowView view : views) {
      view.showContent();
    }

    this.viewCommands.afterApply(command);
  }

  @Override
  public void showInformation(final int errorMessage, final int errorCode,
      final kotlin.jvm.functions.Function0<kotlin.Unit> onClickOk) {

    ShowInformation command = new ShowInformation(
        errorMessage,
        errorCode,
        onClickOk
    );

    this.viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (PaymentFlowView view : views) {
      view.showInformation(errorMessage, errorCode, onClickOk);
    }

    this.viewCommands.afterApply(command);
  }

  @Override
  public void showException(final Throwable error) {

    ShowThrowableError command = new ShowThrowableError(error);

    this.viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (PaymentFlowView view : views) {
      view.showException(error);
    }

    this.viewCommands.afterApply(command);
  }

  @Override
  public void showThrowableError(final Throwable error, final boolean showRetryButton,
      final Boolean isCancelable, final kotlin.jvm.functions.Function0<kotlin.Unit> cancel, final Integer icon,
      final kotlin.jvm.functions.Function0<kotlin.Unit> retry, final kotlin.jvm.functions.Function0<kotlin.Unit> dismiss, final ErrorMessage dedupeKey) {

    // All eight arguments are stored and forwarded in the same order. Any change to the
    // showThrowableError signature has to be mirrored in ShowThrowableErrorDetails and its apply.
    ShowThrowableErrorDetails command = new ShowThrowableErrorDetails(
        error,
        showRetryButton,
        isCancelable,
        cancel,
        icon,
        retry,
        dismiss,
        dedupeKey
    );

    this.viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (PaymentFlowView view : views) {
      view.showThrowableError(error, showRetryButton, isCancelable, cancel, icon, retry, dismiss,
          dedupeKey);
    }

    this.viewCommands.afterApply(command);
  }

  @Override
  public void showCodeError(final int errorMessage, final Integer errorCode,
      final boolean onClickOk, final Boolean isCancelable, final kotlin.jvm.functions.Function0<kotlin.Unit> cancel,
      final Integer icon, final kotlin.jvm.functions.Function0<kotlin.Unit> retry, final kotlin.jvm.functions.Function0<kotlin.Unit> dismiss,
      final ErrorMessage dedupeKey) {

    // As with ShowError's fields, errorCode, isCancelable and icon are boxed and may be null. Only
    // errorMessage and onClickOk are primitives.
    ShowError command = new ShowError(
        errorMessage,
        errorCode,
        onClickOk,
        isCancelable,
        cancel,
        icon,
        retry,
        dismiss,
        dedupeKey
    );

    this.viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (PaymentFlowView view : views) {
      view.showCodeError(errorMessage, errorCode, onClickOk, isCancelable, cancel, icon, retry,
          dismiss, dedupeKey);
    }

    this.viewCommands.afterApply(command);
  }

  @Override
  public void showStringError(final String caption, final String error,
      final boolean header, final Boolean isCancelable, final kotlin.jvm.functions.Function0<kotlin.Unit> cancel,
      final Integer footer, final kotlin.jvm.functions.Function0<kotlin.Unit> retry, final kotlin.jvm.functions.Function0<kotlin.Unit> dismiss,
      final ErrorMessage dedupeKey) {

    ShowStringError command = new ShowStringError(
        caption,
        error,
        header,
        isCancelable,
        cancel,
        footer,
        retry,
        dismiss,
        dedupeKey
    );

    this.viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (PaymentFlowView view : views) {
      view.showStringError(caption, error, header, isCancelable, cancel, footer, retry, dismiss,
          dedupeKey);
    }

    this.viewCommands.afterApply(command);
  }

  @Override
  public void showEmptyView() {

    ShowAlertOnActionAppUpdateRequired command = new ShowAlertOnActionAppUpdateRequired();

    this.viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (PaymentFlowView view : views) {
      view.showEmptyView();
    }

    this.viewCommands.afterApply(command);
  }
}
