/*
 * Hosts a full-screen face-capture screen whose behaviour is driven by a Moxy presenter. The
 * activity only inflates its layout when ready. The presenter is built with an optional tracking
 * id from the launching intent. It later asks the activity to show the capture module's fragment
 * through showAnalytics and to finish through closeScreen. Face-capture callbacks go to the
 * presenter, not here, so the activity only renders what the presenter requests.
 */
package com.peldavo.app.ui.main.liveness

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.galroro.sdk.baseui.analytics.AnalyticsContext
import app.facecapture.FaceCaptureModule
import com.calrilin.R
import com.peldavo.core.mvp.BaseMvpRouterPresenter
import app.di.AppComponent
import app.injection2.BaseScreenActivity
import app.ui.views.AnalyticsView
import app.ui.views.FullView
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

class VerifyLivenessActivity : BaseScreenActivity<FullView, AnalyticsView>(), FullView {

    @InjectPresenter
    lateinit var presenter: VerifyLivenessActivityPresenter

    @ProvidePresenter
    fun providePresenter(): VerifyLivenessActivityPresenter {
        // The intent extra is read when the presenter is created, so the presenter gets null when
        // the activity was started without EXTRA_TRACKING_ID, as createIntent does.
        return VerifyLivenessActivityPresenter(trackingId)
    }

    private val trackingId: String?
        get() = intent.takeIf { it.hasExtra("EXTRA_TRACKING_ID") }?.getStringExtra("EXTRA_TRACKING_ID")

    override fun getRouterPresenter(): BaseMvpRouterPresenter<FullView, AnalyticsView> {
        return presenter
    }

    override fun injectComponent(appComponent: AppComponent) {
        appComponent.injectVerifyLivenessActivity(this)
    }

    override fun getStatusBarColorRes(): Int = R.color.folio_bui_semitransparent_status_bar

    override fun onActivityReady(savedInstanceState: Bundle?) {
        super.onActivityReady(savedInstanceState)

        // Lets content draw behind the status bar, so the semitransparent status bar colour sits
        // over the capture view.
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        setContentView(R.layout.activity_verify_face)
    }

    override fun closeScreen() {
        finish()
    }

    override fun showAnalytics(faceCapture: FaceCaptureModule, analyticsContext: AnalyticsContext) {
        replaceFragment(
            faceCapture.createFragment(
                true,
                analyticsContext,
                false
            )
        )
    }

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, VerifyLivenessActivity::class.java)
        }
    }
}
