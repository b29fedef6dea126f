/*
 * Static helpers assign dependencies directly into fields of a BaseWebViewActivityPresenter. Each
 * method writes exactly one field and returns nothing.
 */
package app.identity.request;

import app.facecapture.FaceCaptureModule;
import com.peldavo.app.domain.interactors.FeedEntityHandler;
import com.peldavo.app.ui.webview.BaseWebViewActivityPresenter;


import face.capture.FaceCapturePresenter;

/**
 * Static field setters used by the injector to fill the presenter's dependencies.
 */
public final class WebViewPresenterMembersInjector {

    public static void injectFeedEntityHandler(BaseWebViewActivityPresenter presenter, FeedEntityHandler feedEntityHandler){
        presenter.feedEntityHandler = feedEntityHandler;
    }

    /**
     * Sets the faceCapture field from the module passed in; no other field is touched.
     */
    public static void injectRouter(BaseWebViewActivityPresenter presenter, FaceCaptureModule faceCaptureModule){
        presenter.faceCapture = faceCaptureModule;
    }

    public static void injectCallbacks(BaseWebViewActivityPresenter presenter, FaceCapturePresenter faceCapturePresenter){
        presenter.faceCaptureManager = faceCapturePresenter;
    }
}
