/*
 * Records each PaymentFlowView call as a one-shot command and forwards it to the attached views,
 * so a call made while no view is attached is kept and delivered when one attaches. Every public
 * interface method follows the same order: build the command, call viewCommands.beforeApply, stop
 * if hasNotView reports no view, call the method on each view, then call viewCommands.afterApply.
 * Under OneExecutionStateStrategy, beforeApply queues the command and afterApply removes it, so
 * the early return leaves it queued for replay through apply. The state the methods share is the
 * inherited viewCommands queue and views collection.
 */
package payment;

import com.peldavo.app.data.model.InquiryRequirement;

import java.net.URL;

import com.peldavo.app.ui.applock.ProgressErrorViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Moxy view state for PaymentFlowView; its CaptureView commands are ProgressErrorViewState's. Each
 * interface method wraps its arguments in a command, hands it to viewCommands, then calls the same method on every attached view. A view that
 * attaches later can then receive what it missed. The name of a command class does not always
 * match the view method it calls; the apply body decides which one runs.
 */
public class PaymentViewState extends ProgressErrorViewState<PaymentFlowView> implements PaymentFlowView {

  /**
   * Navigates to PaymentView
   */
  public class NavigateToPaymentView extends ViewCommand<PaymentFlowView> {

    /**
     * The fields keep the four constructor arguments in order, and apply passes them back in that
     * order: code holds the first String, errorCode the second and errorMessage the boolean flag.
     */
    public final String code;
    public final String errorCode;
    public final boolean errorMessage;
    public final InquiryRequirement.PaymentProcessor paymentProcessor;

    NavigateToPaymentView(final String uuid, final String caption,
        final boolean showAlert, final InquiryRequirement.PaymentProcessor
        paymentProcessor) {
      // The first argument is the command's tag, and the strategy class makes a queued copy go
      // away once it has been applied to a view.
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

    /**
     * This is a boxed Long, as in showOrderId, so a null order number is stored and replayed as
     * null without unboxing.
     */
    public final Long orderNumber;

    NavigateToChooseBillingAddress(final Long uuid) {
      super("navigateToChooseBillingAddress", OneExecutionStateStrategy.class);
      this.orderNumber = uuid;
    }

    @Override
    public void apply(final PaymentFlowView view) {
      // This replays through showOrderId, the method that creates this command.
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
      // This replays through showLoading, which is the method that builds this command.
      view.showLoading();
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
      // This replays through closeScreen, the method that creates this command.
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
      // This replays through showRetry, the method that creates this command.
      view.showRetry();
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
      // This replays through showCancelled, the method that creates this command.
      view.showCancelled();
    }
  }

  /**
   * Navigates to PurchaseView
   */
  public class NavigateToPurchaseView extends ViewCommand<PaymentFlowView> {

    /**
     * The fields hold navigateToWebView's arguments in order, so buyerCode is the caption text,
     * file the URL and showAlert the flag.
     */
    public final String buyerCode;
    public final URL file;
    public final boolean showAlert;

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

  @Override
  public void navigateToWebView(final String caption, final URL file, final boolean showAlert) {

    NavigateToPurchaseView command = new NavigateToPurchaseView(
        caption,
        file,
        showAlert
    );

    // The command is queued before the view check, so it survives when nothing is attached.
    this.viewCommands.beforeApply(command);

    // Returning here skips afterApply and leaves the command queued, so the next view to attach
    // gets it once through apply.
    if (hasNotView()) {
      return;
    }

    for (PaymentFlowView view : views) {
      view.navigateToWebView(caption, file, showAlert);
    }

    // This runs only after every view has had the call; if one throws, the exception propagates
    // and the command stays queued.
    this.viewCommands.afterApply(command);
  }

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

    // This uses the same queue-then-deliver order as navigateToWebView, so a detached screen still
    // gets this navigation later.
    this.viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (PaymentFlowView view : views) {
      view.navigateToPaymentView(caption, errorCode, showAlert, provider);
    }

    this.viewCommands.afterApply(command);
  }

  @Override
  public void showOrderId(final Long orderNumber) {
    NavigateToChooseBillingAddress command = new NavigateToChooseBillingAddress(
        orderNumber
    );

    // The order number is queued as given, null included, before views are checked.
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
  public void showRetry() {

    NavigateToPaymentComplete command = new NavigateToPaymentComplete();

    // With no view attached, the retry command waits in the queue instead of being lost.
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
  public void showLoading() {

    NavigateToChoosePaymentMethod command = new NavigateToChoosePaymentMethod();

    // The loading command is queued first, so a view attaching later still sees showLoading.
    this.viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (PaymentFlowView view : views) {
      view.showLoading();
    }

    this.viewCommands.afterApply(command);
  }

  @Override
  public void showCancelled() {

    NavigateToAddPaymentMethod command = new NavigateToAddPaymentMethod();

    // With no view attached, showCancelled reaches the next view that attaches.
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

    // The close command is queued first, so a view that attaches after this call is still closed
    // once.
    this.viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (PaymentFlowView view : views) {
      view.closeScreen();
    }

    // Only reached when views were present, which removes the now-delivered close command from the
    // queue.
    this.viewCommands.afterApply(command);
  }
}
