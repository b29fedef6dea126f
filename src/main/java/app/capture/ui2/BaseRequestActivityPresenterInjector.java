/*
 * Field-injection helpers for BaseRequestActivityPresenter. Each static method takes a presenter
 * that already exists and writes one dependency straight into one of its fields, with no check and
 * no return value. The presenter lives in another package, so these fields must be public. The
 * calls are independent and can run in any order. A field not yet written keeps its default, and a
 * repeated call keeps only the last value.
 */
package app.capture.ui2;

import app.documents.DocumentProcessingListener;

import com.peldavo.app.ui.main.requests.BaseRequestActivityPresenter;


import app.di2.DocumentCaptureHandler;

import app.di.providers.ProgressPresenter;

import app.documents4.DocumentRepository;

import app.di.presenters.DocumentGroupRepository;

@SuppressWarnings("all")
public final class BaseRequestActivityPresenterInjector<VIEW extends  StepBaseView & InquiryView, ROUTER extends  InquiryView>{
  /**
   * The class-level VIEW and ROUTER are never used. Each method declares its own pair with the
   * same bounds, so it accepts a presenter of any matching parameterisation.
   */
  public static <VIEW extends  StepBaseView & InquiryView, ROUTER extends  InquiryView> void injectDocumentCaptureManager(
      BaseRequestActivityPresenter<VIEW, ROUTER> instance,
      ProgressPresenter documentCaptureManager) {
    instance.documentCaptureManager = documentCaptureManager;
  }

  public static <VIEW extends  StepBaseView & InquiryView, ROUTER extends  InquiryView> void injectDocumentCaptureResultHandler(
      BaseRequestActivityPresenter<VIEW, ROUTER> instance,
      DocumentCaptureHandler documentCaptureResultHandler) {
    instance.documentCaptureResultHandler = documentCaptureResultHandler;
  }

  public static <VIEW extends  StepBaseView & InquiryView, ROUTER extends  InquiryView> void injectEventBus(
      BaseRequestActivityPresenter<VIEW, ROUTER> instance,
      DocumentGroupRepository documentGroupInteractor) {
    // Writes documentGroupInteractor from a DocumentGroupRepository.
    instance.documentGroupInteractor = documentGroupInteractor;
  }

  public static <VIEW extends  StepBaseView & InquiryView, ROUTER extends  InquiryView> void injectNetworkClient(
      BaseRequestActivityPresenter<VIEW, ROUTER> instance,
      DocumentRepository documentManager) {
    instance.documentManager = documentManager;
  }

  public static <VIEW extends  StepBaseView & InquiryView, ROUTER extends  InquiryView> void injectAnalytics(
      BaseRequestActivityPresenter<VIEW, ROUTER> instance,
      DocumentProcessingListener documentRepository) {
    // The DocumentProcessingListener is stored in the field named documentRepository.
    instance.documentRepository = documentRepository;
  }
}
