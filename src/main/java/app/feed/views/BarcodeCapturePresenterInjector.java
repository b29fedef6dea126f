/*
 * Assigns collaborators straight into a BarcodeCaptureActivityPresenter's fields, one static
 * setter per field, so they must run before the presenter uses those fields.
 */
package app.feed.views;

import com.peldavo.app.domain.interactors.FeedEntityHandler;
import com.peldavo.app.ui.qrscan.BarcodeCaptureActivityPresenter;


import app.di.presenters.QrLoginInteractor;

/**
 * Setters for the injected fields of {@link BarcodeCaptureActivityPresenter}.
 */
public final class BarcodeCapturePresenterInjector {
  public static void injectFeedEntityHandler(BarcodeCaptureActivityPresenter presenter, FeedEntityHandler feedEntityHandler) {
    // Overwrites the field directly, so a second call replaces the first handler.
    presenter.feedEntityHandler = feedEntityHandler;
  }

  public static void injectLoginWithFolioInteractor(BarcodeCaptureActivityPresenter presenter, QrLoginInteractor loginWithFolioInteractor) {
    // Same direct write as above, for the QR login interactor.
    presenter.loginWithFolioInteractor = loginWithFolioInteractor;
  }
}
