/*
 * Hosts the face-capture screen. The activity injects itself and hands the injected presenter to
 * the base class as its router presenter. When that presenter calls showEvent, the activity swaps
 * in the fragment built by the face-capture module. onActivityReady sets the window flags before
 * inflating the layout, so the fragment is placed into a layout that already reaches behind the
 * status bar.
 */
package com.peldavo.app.ui.main.contacts.verify_face

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.injection2.BaseScreenActivity
import com.galroro.sdk.baseui.analytics.AnalyticsContext
import com.calrilin.R
import com.peldavo.core.mvp.BaseMvpRouterPresenter
import app.di.AppComponent
import app.facecapture.FaceCaptureModule
import moxy.presenter.InjectPresenter
import app.analytics.view.TrackingScreen
import app.analytics.view.TrackingView

class VerifyFaceActivity() : BaseScreenActivity<TrackingScreen, TrackingView>(),
    TrackingScreen {

    companion object IntentFactory {
        /**
         * Builds a plain intent with no extras, since this screen takes no launch arguments.
         */
        fun newIntent(context: Context): Intent {
            return Intent(context, VerifyFaceActivity::class.java)
        }
    }

    @InjectPresenter
    internal lateinit var presenter: VerifyFaceActivityPresenter

    protected override fun getRouterPresenter(): BaseMvpRouterPresenter<TrackingScreen, TrackingView> = presenter

    protected override fun injectComponent(appComponent: AppComponent) {
        appComponent.injectVerifyFaceActivity(this)
    }

    protected override fun onActivityReady(savedInstanceState: Bundle?) {
        super.onActivityReady(savedInstanceState)
        // Stable layout drawn behind the status bar
        this.window.decorView.systemUiVisibility = 1280
        setContentView(R.layout.activity_verify_face)
    }

    /**
     * Called by the presenter on first view attach, and the flags given to createFragment are
     * passed unchanged.
     */
    override fun showEvent(faceCapture: FaceCaptureModule, analyticsContext: AnalyticsContext) {
        replaceFragment(
            faceCapture.createFragment(true, analyticsContext, false)
        )
    }

    protected override fun getStatusBarColorRes(): Int {
        return R.color.folio_bui_semitransparent_status_bar
    }
}
