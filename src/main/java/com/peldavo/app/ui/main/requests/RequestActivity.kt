/*
 * Provides the concrete request screen. createIntent packs the feed and the two flags into the
 * extras that the base class reads lazily. Moxy builds RequestActivityPresenter through the
 * @ProvidePresenter factory from those values. That one presenter serves as both router presenter
 * and base presenter, so capture results reach the same instance that chose the first fragment.
 */
package com.peldavo.app.ui.main.requests

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.calrilin.R
import com.peldavo.app.data.model.feed.Feed
import app.di.AppComponent
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import app.capture.ui2.CompositeInquiryView

class RequestActivity : BaseRequestActivity<CompositeInquiryView, CompositeInquiryView>(), CompositeInquiryView {

    companion object {
        /**
         * Feed is stored as a Parcelable extra, matching getParcelableExtra in the base class.
         */
        fun createIntent(context: Context, feed: Feed, openAsModal: Boolean, navigateFromFeed: Boolean): Intent =
            Intent(context, RequestActivity::class.java).apply {
                putExtra(FEED, feed)
                putExtra(OPEN_AS_MODAL, openAsModal)
                putExtra(NAVIGATE_FROM_FEED, navigateFromFeed)
            }
    }

    override fun getRouterPresenter(): RequestActivityPresenter = requestActivityPresenter

    /**
     * Widens the protected base method to public and returns the same router presenter.
     */
    public override fun getBasePresenter(): BaseRequestActivityPresenter<CompositeInquiryView, CompositeInquiryView> = getRouterPresenter()

    @InjectPresenter
    lateinit var requestActivityPresenter: RequestActivityPresenter

    @ProvidePresenter
    fun createRequestActivityPresenter(): RequestActivityPresenter {
        // The feed is forced with !!, so launching without the FEED extra, meaning without using
        // createIntent, throws a NullPointerException here.
        return RequestActivityPresenter(feed!!, openAsModal, navigateFromFeed)
    }

    override fun onActivityReady(savedInstanceState: Bundle?) {
        super.onActivityReady(savedInstanceState)
        // The layout is set after super has finished its own setup.
        setContentView(R.layout.activity_request)
    }

    override fun injectComponent(appComponent: AppComponent) {
        appComponent.injectRequestActivity(this)
    }
}
