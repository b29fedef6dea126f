/*
 * Shows the QR scanning tour through view binding; tapping continue asks the presenter to close
 * the tour, and the presenter answers through the view state.
 */
package com.peldavo.app.ui.qrscan

import android.os.Bundle
import android.view.View
import app.ui.binding.ActivityBarcodeCaptureTourBinding
import com.peldavo.core.mvp.BaseMvpRouterPresenter
import app.di.AppComponent
import app.mvp.router.RouterView
import moxy.presenter.InjectPresenter
import app.feed.views.SimpleFeedView
import app.injection2.BaseScreenActivity

class BarcodeCaptureTourActivity :
    BaseScreenActivity<SimpleFeedView, RouterView>(), SimpleFeedView {
    @InjectPresenter
    lateinit var presenter: BarcodeCaptureTourActivityPresenter

    override fun getRouterPresenter(): BaseMvpRouterPresenter<SimpleFeedView, RouterView> = presenter

    override fun injectComponent(appComponent: AppComponent) {
        appComponent.injectBarcodeCaptureTourActivity(this)
    }

    /**
     * Set in onActivityReady before the click listener can run.
     */
    private lateinit var binding: ActivityBarcodeCaptureTourBinding

    override fun onActivityReady(savedInstanceState: Bundle?) {
        super.onActivityReady(savedInstanceState)

        binding = ActivityBarcodeCaptureTourBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The method reference passes the clicked View, which onContinueClick ignores.
        binding.continueButton.setOnClickListener(::onContinueClick)
    }

    private fun onContinueClick(view: View) {
        presenter.closeTour()
    }
}
