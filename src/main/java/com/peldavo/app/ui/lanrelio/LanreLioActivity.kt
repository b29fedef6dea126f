/*
 * Runs a face-with-document liveness recording screen. On first attach the presenter has this
 * activity add the liveness fragment, then a tutorial fragment tagged "tutorial", and show the
 * toolbar. A tap in the tutorial calls showEmpty and showCancel, which remove the tutorial and put
 * the liveness fragment into capture state. A saved video goes to the presenter, which shows an
 * accept fragment for the file and hides the toolbar. Two fields, livenessFragment and
 * currentFragment, track the fragments this activity added. They are looked up again after
 * recreation, so the fragments are not added a second time.
 */
package com.peldavo.app.ui.lanrelio

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import app.alerts.RequestFormView
import app.alerts.RequestView
import app.di.AppComponent
import app.injection2.BaseScreenActivity
import app.ui.binding.LanreLioBinding
import app.ui.util.openSupport
import com.galroro.sdk.baseui.analytics.AnalyticsContext
import com.galroro.sdk.facecapture.ui.FaceWithDocLivenessFragment
import com.calrilin.R
import com.peldavo.core.analytics.AppAnalyticsUserStory
import com.peldavo.core.mvp.BaseMvpRouterPresenter
import java.io.File
import moxy.presenter.InjectPresenter

class LanreLioActivity : BaseScreenActivity<RequestFormView, RequestView>(), RequestFormView,
    FaceWithDocLivenessFragment.OnVideoFileListener {

    /**
     * Assigned in onActivityReady; setLoading, showSuccess and showEmpty read the toolbar through
     * it, so they must not run before that.
     */
    private lateinit var binding: LanreLioBinding

    @InjectPresenter
    lateinit var presenter: LanreLioActivityPresenter
    /**
     * Once set, navigateToVideoRecord adds no more liveness fragments, and showCancel has a
     * target.
     */
    private var livenessFragment: FaceWithDocLivenessFragment? = null
    /**
     * Holds the tutorial while it is shown; null means no tutorial, which lets showSuccess add
     * one.
     */
    private var currentFragment: Fragment? = null

    /**
     * Callback from the liveness fragment; the presenter answers by calling showAttachment and
     * then setLoading(false).
     */
    override fun onVideoFileSaved(file: File) {
        presenter.onVideoReady(file)
    }

    override fun getRouterPresenter(): BaseMvpRouterPresenter<RequestFormView, RequestView> = presenter

    override fun injectComponent(appComponent: AppComponent) = appComponent.injectLanreLioActivity(this)

    override fun onActivityReady(savedInstanceState: Bundle?) {
        super.onActivityReady(savedInstanceState)
        // Content is laid out behind the status bar; the insets listener below grows the toolbar
        // to make up for it.
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        binding = LanreLioBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // After recreation the fragment manager already holds the restored fragments, and
        // "tutorial" is the tag that showSuccess uses.
        livenessFragment = supportFragmentManager.fragments.filterIsInstance<FaceWithDocLivenessFragment>().firstOrNull()
        currentFragment = supportFragmentManager.findFragmentByTag("tutorial")

        // Runs on every back stack change but acts only when the content container shows the
        // liveness fragment.
        supportFragmentManager.addOnBackStackChangedListener {
            // Back on the liveness screen: show the toolbar again and return to capturing
            if (supportFragmentManager.findFragmentById(R.id.folio_bui_fl_content) is FaceWithDocLivenessFragment) {
                setLoading(true)
                showCancel()
            }
        }

        binding.run {
            backButton.setOnClickListener { onBackPressed() }
            infoButton.setOnClickListener { openSupport(this@LanreLioActivity) }
            ViewCompat.setOnApplyWindowInsetsListener(contentFrame) { _, insets ->
                if (insets.systemWindowInsetTop != 0) {
                    // Reads the theme's action bar size, 0 if it is not set, and recycles the
                    // attributes before use. For example, a size of 168 px and a top inset of 72
                    // px give a 240 px toolbar with 72 px top padding.
                    val attrs = obtainStyledAttributes(intArrayOf(R.attr.actionBarSize))
                    attrs.getDimensionPixelSize(0, 0).let {
                        attrs.recycle()
                        toolbar.layoutParams.height = it + insets.systemWindowInsetTop
                        toolbar.setPadding(
                            toolbar.paddingLeft,
                            insets.systemWindowInsetTop,
                            toolbar.paddingRight,
                            toolbar.paddingBottom
                        )
                        // The returned insets have a top of zero, so views under contentFrame do
                        // not add the status bar height a second time.
                        insets.replaceSystemWindowInsets(
                            insets.systemWindowInsetLeft,
                            0,
                            insets.systemWindowInsetRight,
                            insets.systemWindowInsetBottom
                        )
                    }
                } else insets
            }
        }
    }

    fun setCurrentFragment(fragment: Fragment?) {
        currentFragment = fragment
    }

    private fun removeFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
            .remove(fragment)
            .commit()
    }

    /**
     * Despite the name, this only shows the toolbar for true and removes it from layout for false.
     */
    override fun setLoading(loading: Boolean) {
        binding.toolbar.visibility = if (loading) View.VISIBLE else View.GONE
    }

    override fun showSuccess() {
        // Adds the tutorial only when none is tracked, so a restored or repeated call does not add
        // a second one.
        if (currentFragment == null) {
            currentFragment = LanreLioTutorialFragment.newInstance().also {
                addFragment(it, tag = "tutorial")
            }
        }
        binding.toolbar.setBackgroundColor(Color.TRANSPARENT)
    }

    override fun showAttachment(file: File) {
        replaceFragmentSmartWithDefaults(LanreLioAcceptFragment.newInstance(file))
    }

    override fun showCancel() {
        // Does nothing until navigateToVideoRecord or the lookup in onActivityReady has set the
        // fragment.
        livenessFragment?.showCaptureState()
    }

    override fun showEmpty() {
        // Removing the tutorial and clearing the field lets a later showSuccess add a fresh one.
        currentFragment?.let {
            removeFragment(it)
            setCurrentFragment(null)
        }
        binding.toolbar.setBackgroundColor(0x80000000.toInt()) // black with 50% transparency
    }

    override fun navigateToVideoRecord() {
        // The liveness fragment is created with the Requests analytics story, and only when none
        // is tracked.
        if (livenessFragment == null) {
            livenessFragment = FaceWithDocLivenessFragment.newInstance(
                    AnalyticsContext(AppAnalyticsUserStory.Requests)
            ).also {
                addFragment(it)
            }
        }
    }

    override fun getStatusBarColorRes(): Int = R.color.folio_bui_semitransparent_status_bar
}
