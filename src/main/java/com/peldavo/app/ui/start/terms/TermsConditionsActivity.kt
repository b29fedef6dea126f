/*
 * Hosts the terms screen. onActivityReady sets the activity_terms layout and enables the button.
 * The presenter then calls showTermsFragment on first attach, which puts a TermsConditionsFragment
 * into l_content under that fragment's log tag. The activity receives its dependencies through
 * injectComponent and answers false to the base class's splash-redirect check.
 */
package com.peldavo.app.ui.start.terms

import android.content.Context
import android.content.Intent
import android.os.Bundle
import terms.Router
import app.alert.TermsView
import app.di.AppComponent
import app.injection2.BaseScreenActivity
import com.calrilin.R
import com.peldavo.core.mvp.BaseMvpRouterPresenter
import moxy.presenter.InjectPresenter

class TermsConditionsActivity : BaseScreenActivity<TermsView, Router>(), TermsView {

    @InjectPresenter
    lateinit var presenter: TermsConditionsActivityPresenter

    override fun onActivityReady(state: Bundle?) {
        super.onActivityReady(state)
        setContentView(R.layout.activity_terms)
        setButtonEnabled(true)
        }

        override fun getRouterPresenter(): BaseMvpRouterPresenter<TermsView, Router> = presenter

        override fun injectComponent(appComponent: AppComponent) {
        appComponent.injectTermsConditionsActivity(this)
    }

        override fun showTermsFragment() {
        replaceFragment(
        TermsConditionsFragment(),
        R.id.l_content,
        TermsConditionsFragment.getLogTag(),
        false
        )
        }

        override fun shouldRedirectToSplash(): Boolean = false

        companion object {
        /**
         * Builds an explicit Intent for this activity with no extras.
         */
        fun newIntent(context: Context): Intent =
        Intent(context, TermsConditionsActivity::class.java)
    }
    }
