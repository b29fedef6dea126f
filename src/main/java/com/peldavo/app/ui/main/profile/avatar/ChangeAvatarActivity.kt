/*
 * Hosts the avatar change flow in one full-screen container whose fragments the presenter chooses
 * through router calls. The presenter is built from a launch extra that says whether a confirm
 * screen follows capture. The router methods below swap in tour step fragments, the face capture
 * fragment or the result review fragment, and close ends the activity.
 */
package com.peldavo.app.ui.main.profile.avatar

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import app.di.AppComponent
import app.facecapture.FaceCaptureModule
import app.facecapture3.FaceCaptureView
import app.facecapture3.BelriZaView
import app.injection2.BaseScreenActivity
import app.belriza.ConfirmChoice
import com.galroro.sdk.baseui.analytics.AnalyticsContext
import com.galroro.sdk.facecapture.detector.FaceParams
import com.calrilin.R
import com.peldavo.core.di.BaseCoreActivity
import com.peldavo.core.di.face.tour.BelriZaStep1Fragment
import com.peldavo.core.di.face.tour.BelriZaStep2Fragment
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

class ChangeAvatarActivity : BaseScreenActivity<BelriZaView, FaceCaptureView>(), BelriZaView {

    companion object {
        private const val EXTRA_SHOW_CONFIRM_SCREEN = "EXTRA_SHOW_CONFIRM_SCREEN"

        @JvmStatic
        fun createLaunchIntent(context: Context?, withConfirmScreen: Boolean): Intent {
            val intent = Intent(context, ChangeAvatarActivity::class.java)
            intent.apply {
                putExtra(EXTRA_SHOW_CONFIRM_SCREEN, withConfirmScreen)
            }
            return intent
        }
    }

    @InjectPresenter
    @JvmField
    var mPresenter: ChangeAvatarActivityPresenter? = null

    override fun injectComponent(appComponent: AppComponent) {
        appComponent.injectChangeAvatarActivity(this)
    }

    override fun getRouterPresenter(): ChangeAvatarActivityPresenter? {
        return mPresenter
    }

    @ProvidePresenter
    fun createPresenter(): ChangeAvatarActivityPresenter {
        // A missing extra defaults to true, so a launch without createLaunchIntent still shows the
        // confirm screen.
        return ChangeAvatarActivityPresenter(intent.getBooleanExtra(EXTRA_SHOW_CONFIRM_SCREEN, true))
    }

    override fun onActivityReady(savedInstanceState: Bundle?) {
        super.onActivityReady(savedInstanceState)
        // Lets content lay out beneath the status bar, which getStatusBarColorRes tints
        // semitransparent.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        // This layout must provide the folio_bui_fl_content container that the replaceFragment
        // calls target.
        setContentView(R.layout.activity_face)
    }

    override fun getStatusBarColorRes(): Int {
        return R.color.folio_bui_semitransparent_status_bar
    }

    override fun close() {
        finish()
    }

    override fun showChoiceFromStep(showBack: ConfirmChoice, isResetConflict: Boolean) {
        // Step 2 goes on the back stack only when the choice was declined.
        replaceFragmentSmart(BelriZaStep2Fragment.newInstance(showBack.isDecided(), isResetConflict), addToBackStack = showBack.isDeclined(), fragmentAnimation = BaseCoreActivity.FragmentAnimation.Default)
    }

    override fun showWithContext(faceCapture: FaceCaptureModule, analyticsContext: AnalyticsContext, fromDecline: Boolean) {
        // The capture fragment is not added to the back stack, so back does not return to the
        // fragment it replaced.
        replaceFragment(faceCapture.createFragment(
                false,
                analyticsContext,
                false
        ), R.id.folio_bui_fl_content, FaceCaptureModule.fragmentTag, addToBackStack = false)
    }

    override fun showChoiceFromScreen(showBack: ConfirmChoice, isResetConflict: Boolean) {
        replaceFragmentSmart(BelriZaStep1Fragment.newInstance(isResetConflict), "SelfieTourStep1Fragment", showBack.isDeclined())
    }

    override fun showFaceCaptureResult(bitmap: Bitmap, faceParams: FaceParams) {
        val fragment = AvatarCaptureResultFragment.newInstance(faceParams)
        // The bitmap is handed over by setter before the fragment is placed, since newInstance
        // carries only the face parameters.
        fragment.setCapturedBitmap(bitmap)
        replaceFragment(fragment, R.id.folio_bui_fl_content, "AvatarCaptureResultFragment", addToBackStack = false)
    }
}
