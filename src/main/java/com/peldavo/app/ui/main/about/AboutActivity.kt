/*
 * Host activity for the about section; it implements the CombinedView and ActionView interfaces
 * that its presenters drive. Its Moxy-injected presenter is returned as the router presenter, and
 * on first attach that presenter calls showEmptyState, which places AboutFragment in the
 * container. Fragment clicks reach this activity through the action view: hideRetryButton opens a
 * system share chooser with the app's share text, and showRetryButton swaps in the terms fragment.
 */
package com.peldavo.app.ui.main.about

import app.about.view.ActionView
import app.about.view.CombinedView
import android.content.Intent
import android.os.Bundle
import app.injection2.BaseScreenActivity
import com.calrilin.R
import com.peldavo.app.ui.start.terms.TermsConditionsFragment
import com.peldavo.core.mvp.BaseMvpRouterPresenter
import app.di.AppComponent
import moxy.presenter.InjectPresenter

class AboutActivity : BaseScreenActivity<CombinedView, ActionView>(), CombinedView {

    @InjectPresenter
    lateinit var presenter: AboutActivityPresenter

    override fun getRouterPresenter(): BaseMvpRouterPresenter<CombinedView, ActionView> {
        return presenter
    }

    override fun injectComponent(component: AppComponent) {
        component.injectAboutActivity(this)
    }


    /**
     * Uses the fragment's TAG string as the tag of the replacement.
     */
    override fun showEmptyState() {
        replaceFragmentSmartWithDefaults(
            AboutFragment(),
            AboutFragment.getTag()
        )
    }

    /**
     * The share link string is passed as the format argument of the share text, and createChooser
     * shows the share title as the header of the target picker.
     */
    override fun hideRetryButton() {
        val shareSubject = getString(R.string.share_app_subject)
        val shareTextLink = getString(R.string.share_app_onelink_uri)
        val shareText = getString(R.string.share_app_text, shareTextLink)
        val title =  getString(R.string.share)

        val sendIntent = Intent()
        sendIntent.action = Intent.ACTION_SEND
        sendIntent.type = "text/plain"
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject)
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareText)
        startActivity(Intent.createChooser(sendIntent, title))
    }

    /**
     * Replaces the current fragment, such as AboutFragment, with the terms screen, tagged by its
     * log tag.
     */
    override fun showRetryButton() {
        replaceFragmentSmartWithDefaults(
            TermsConditionsFragment(),
            TermsConditionsFragment.getLogTag()
        )
    }

    override fun onActivityReady(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_about)
        setButtonEnabled(true)
    }
}
