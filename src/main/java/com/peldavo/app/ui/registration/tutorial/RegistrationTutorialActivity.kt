/*
 * Runs the introduction pager shown before registration. A ViewPager backed by
 * TutorialPagerAdapter shows one page per Step, a TabLayout mirrors it as non-clickable
 * indicators, and currentStep follows whichever page is selected. The continue callback moves one
 * tab forward until the last step, where it hands control to the presenter. The presenter then
 * calls back finishTutorial or skipTutorial, and either one leaves the screen. The 1-based page
 * number is passed to the analytics object when the presenter first attaches and on every page
 * selection.
 */
package com.peldavo.app.ui.registration.tutorial

import app.analytics.AppAnalytics
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import app.injection2.BaseScreenActivity
import com.calrilin.R
import com.peldavo.app.YourIdApplication
import com.peldavo.app.ui.main.MainTabsActivity
import com.peldavo.app.ui.registration.RegistrationActivity
import com.peldavo.core.mvp.BaseMvpRouterPresenter
import app.ui.binding.RegistrationTutorialBinding
import app.di.AppComponent
import javax.inject.Inject
import moxy.presenter.InjectPresenter
import app.registration.tutorial.DurationScroller
import app.registration.tutorial.RegistrationTutorialView
import app.registration.tutorial.TutorialPagerAdapter
import app.registration.tutorial.TutorialStepListener
import app.registration.tutorial.TutorialView
import app.ui.util.dpToPx
import app.ui.util.statusBarHeight

class RegistrationTutorialActivity : BaseScreenActivity<RegistrationTutorialView, TutorialView>(),
    RegistrationTutorialView, TutorialStepListener {

    @InjectPresenter lateinit var presenter: RegistrationTutorialPresenter
    @Inject lateinit var analyticsInterface: AppAnalytics
    private lateinit var binding: RegistrationTutorialBinding

    /**
     * Pages are indexed by Step ordinal, so the adapter, currentItem and onPageSelected all rely
     * on this array's order.
     */
    private val steps = Step.values()
    private var currentStep = Step.STEP_FIRST

    override fun injectComponent(appComponent: AppComponent) {
        appComponent.injectRegistrationTutorialActivity(this)
    }

    override fun onActivityReady(savedInstanceState: Bundle?) {
        super.onActivityReady(savedInstanceState)
        // Stores false under the tutorials-allowed key each time this screen becomes ready.
        preferences.get().putBoolean("KEY_IS_TUTORIALS_ALLOWED", false)
        // Lets the layout extend under the status bar, which is why the tab layout below gets a
        // top margin.
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        binding = RegistrationTutorialBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val vp = binding.viewPager
        vp.adapter = TutorialPagerAdapter(
            steps,
            supportFragmentManager
        )
        vp.currentItem = currentStep.ordinal
        vp.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Position is 0-based, so the third page reports 3.
                analyticsInterface.setRetryCount(position + 1)
                // Keeps currentStep in line with swipes as well as with the tab selections made by
                // onContinue.
                currentStep = steps[position]
            }
        })
        // Swaps the ViewPager's private scroller by reflection, so page changes animate through
        // DurationScroller with DURATION_LOLLIPOP; this relies on ViewPager having a field named
        // mScroller.
        val vpFieldScroller = ViewPager::class.java.getDeclaredField("mScroller")
        vpFieldScroller.isAccessible = true
        vpFieldScroller[binding.viewPager] =
            DurationScroller(DURATION_LOLLIPOP, this)

        // Give the TabLayout the ViewPager
        val tabLayout = binding.tabLayout
        tabLayout.setupWithViewPager(vp)

        val dim = this.dpToPx(16f)
        val statusBarHeight = this.statusBarHeight()
        val params = tabLayout.layoutParams as LinearLayout.LayoutParams
        // Example: a 72 px status bar and dpToPx(16f) returning 48 give a 120 px top margin.
        params.topMargin = statusBarHeight + dim.toInt()
        tabLayout.layoutParams = params

        // Make every tab indicator non-clickable and space them apart
        for (i in 0 until tabLayout.tabCount) {
            // The tab views are children of the TabLayout's first child, and index i walks them in
            // tab order.
            val tab =
                (tabLayout.getChildAt(0) as ViewGroup).getChildAt(i)
            val p =
                tab.layoutParams as ViewGroup.MarginLayoutParams
            tab.isClickable = false
            // Margins are in pixels: 3 px to the right of each indicator.
            p.setMargins(0, 0, 3, 0)
            tab.requestLayout()
        }
    }

    override fun onContinue() {
        // Example: on STEP_SECOND (ordinal 1), tab 2 is selected, the pager follows, and
        // onPageSelected sets STEP_THIRD, so the next call goes to the presenter. getTabAt returns
        // null past the last tab, and ?. then skips the select.
        if (currentStep == Step.STEP_THIRD) {
            presenter.onStartTutorial()
        } else {
            binding.tabLayout.getTabAt(
                currentStep.ordinal + 1
            )?.select()
        }
    }

    override fun finishTutorial() {
        // Clears any activities above an existing RegistrationActivity and reuses that instance
        // instead of stacking a new one; this screen then closes.
        startActivity(
            RegistrationActivity.createIntent(
                this,
                isRegistrationWithOutFace = false,
                isSelfieOnly = false,
                skipTour = true,
                showSkipSelfie = true
            ).apply { flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP }
        )
        finish()
    }

    override fun showNextStep() {
        // Reached from the presenter's first view attach, setting the reported page number to 1
        // for the first page.
        analyticsInterface.setRetryCount(1)
    }

    override fun skipTutorial() {
        startActivity(Intent(this, MainTabsActivity::class.java))
        finish()
    }

    companion object {
        private const val DURATION_LOLLIPOP = 1000
    }

    override fun getRouterPresenter(): BaseMvpRouterPresenter<RegistrationTutorialView, TutorialView> =
        presenter

    override fun getStatusBarColorRes() = R.color.folio_bui_semitransparent_status_bar
}
