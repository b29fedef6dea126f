/*
 * Presenter behind the web view screen. On the first view attach it registers itself as a
 * face-capture listener and sets the router's state for the given screen kind. While attached, and
 * only on screens other than payment and indirect request, it observes feed entities and passes
 * matching identity feeds to the view. The subscription is kept in disposable: it is created in
 * onAttach, cleared in onDetach, and the view is reset to an empty feed on destroy. The
 * face-capture callbacks are registered but do nothing here.
 */
package com.peldavo.app.ui.webview

import android.graphics.Bitmap
import app.identity.request.FeedView
import app.identity.request.PaymentView
import com.galroro.sdk.facecapture.detector.FaceParams
import com.peldavo.app.data.model.feed.IdentityFeed
import com.peldavo.app.domain.interactors.FeedEntityHandler
import com.peldavo.app.ui.BaseAppRouterPresenter
import app.feed2.FeedEntity
import app.face.CameraFrameListener
import face.capture.FaceCapturePresenter
import face.capture.FaceUploadCoordinator
import app.facecapture.FaceCaptureModule
import app.ui.util.hasValidRequest
import app.core.support.AppLogger
import moxy.InjectViewState
import io.reactivex.disposables.Disposable
import javax.inject.Inject

@InjectViewState
class BaseWebViewActivityPresenter(
    private val webViewScreen: WebViewScreen,
    private val enabled: Boolean,
    val feedId: String?
) : BaseAppRouterPresenter<FeedView, PaymentView>(),
    CameraFrameListener {

    @Inject
    lateinit var feedEntityHandler: FeedEntityHandler

    @Inject
    lateinit var faceCapture: FaceCaptureModule
    @Inject
    lateinit var faceCaptureManager: FaceCapturePresenter
    /**
     * Not injected directly; it is filled in injectDependencies after the component has injected
     * faceCapture, so it must not be read before then.
     */
    lateinit var faceUploadCoordinator: FaceUploadCoordinator
    private var disposable: Disposable? = null

    /**
     * The new subscription overwrites disposable without disposing the old one, so it relies on
     * onDetach having cleared the previous subscription.
     */
    private fun subscribeToFeeds() {
        disposable = feedEntityHandler.getObservedEntities()
            .subscribe(this::onFeedUpdate, AppLogger::logException)
    }

    private fun disposeSubscription() {
        disposable?.dispose()
        disposable = null
    }

    /**
     * A feed is shown only if it is an IdentityFeed with a valid request and its companyId equals
     * feedId; when feedId is null, only feeds whose companyId is also null pass this check.
     */
    private fun onFeedUpdate(feedEntity: FeedEntity) {
        val feed = feedEntity.feed
        if (feed is IdentityFeed && feed.hasValidRequest && feed.companyId == feedId) {
            viewState.showFeed(feed, true)
        }
    }

    override fun injectDependencies() {
        appComponent.injectBaseWebViewActivityPresenter(this)
        // This must come after the inject call, because faceCapture is lateinit and would throw if
        // read first.
        faceUploadCoordinator = faceCapture.faceRepository
    }

    override fun onAttach() {
        super.onAttach()
        // Feed updates are only observed outside the payment and indirect request screens
        if (webViewScreen != WebViewScreen.INDIRECT_REQUEST &&
            webViewScreen != WebViewScreen.PAYMENT
        ) {
            subscribeToFeeds()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        viewState.showEmptyFeed()
    }

    override fun onDetach() {
        super.onDetach()
        disposeSubscription()
    }

    override fun onFaceCaptureStart() {
    }

    override fun onFaceImageReady(bitmap: Bitmap, faceParams: FaceParams) {
    }

    override fun onFaceCaptureStop() {
    }

    override fun onFaceValid() {
    }

    override fun onFaceInvalid() {
    }

    override fun onFaceLost() {
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // The listener registration is tied to the presenter's destroy, so it lasts across view
        // detach and reattach.
        disposeOnDestroy(faceCaptureManager.attachListener(this))
        // enabled means different things per screen: submit enabled for an external URL,
        // refreshing for payment; it is ignored for an indirect request.
        when (webViewScreen) {
            WebViewScreen.EXTERNAL_URL -> router.setSubmitEnabled(enabled)
            WebViewScreen.INDIRECT_REQUEST -> router.showSuccess()
            WebViewScreen.PAYMENT -> router.setRefreshing(enabled)
        }
    }
}
