/*
 * Two static setters write an AppDocumentManager and a RetryPresenter straight into fields of a
 * FeedFragmentPresenter; each call replaces any earlier value, so the presenter sees only what the
 * last call passed.
 */
package app.feed;

import app.documents4.AppDocumentManager;
import com.peldavo.app.ui.main.feed.FeedFragmentPresenter;

import app.di.providers.RetryPresenter;


public final class FeedFragmentPresenterInjector {
    public static void injectNavigator(FeedFragmentPresenter instance, AppDocumentManager feedFragmentUseCase) {
        instance.feedFragmentUseCase = feedFragmentUseCase;
    }

    public static void injectAnalytics(FeedFragmentPresenter instance, RetryPresenter feedFragmentCM) {
        instance.feedFragmentCM = feedFragmentCM;
    }
}
