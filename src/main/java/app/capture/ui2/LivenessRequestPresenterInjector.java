/*
 * Injects an ILivenessProcessor into the public livenessProcessor field of a BaseRequestActivity
 * with one direct assignment and no checks. The class-level type parameters go unused; the method
 * declares its own.
 */
package app.capture.ui2;

import com.galroro.sdk.liveness.ILivenessProcessor;
import com.peldavo.app.ui.main.requests.BaseRequestActivity;


@SuppressWarnings("all")
public final class LivenessRequestPresenterInjector<VIEW extends  StepBaseView & InquiryView, ROUTER extends  InquiryView>{
  public static <VIEW extends  StepBaseView & InquiryView, ROUTER extends  InquiryView> void injectLivenessProcessor(
      BaseRequestActivity<VIEW, ROUTER> instance, ILivenessProcessor livenessProcessor) {
    instance.livenessProcessor = livenessProcessor;
  }
}
