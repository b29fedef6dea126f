/*
 * Hosts the organize screen in a plain container layout, placing a new OrganizeFragment there when
 * showErrorMessage is called. setProgressVisible ends the screen and reports its flag to the
 * caller as the activity result.
 */
package com.peldavo.app.ui.main.contacts.organize

import android.app.Activity
import android.os.Bundle
import com.calrilin.R
import com.peldavo.core.mvp.BaseMvpRouterPresenter
import app.di.AppComponent
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import app.injection2.BaseScreenActivity
import app.ui.alerts.WalletStatusView
import app.ui.alerts.WalletView

class OrganizeActivity : BaseScreenActivity<WalletView, WalletStatusView>(), WalletView {

    @InjectPresenter
    lateinit var presenter: OrganizePresenter

    override fun getRouterPresenter(): BaseMvpRouterPresenter<WalletView, WalletStatusView> = presenter

    override fun injectComponent(appComponent: AppComponent) {
        appComponent.injectOrganizeActivity(this)
    }

    @ProvidePresenter
    fun providePresenter() = OrganizePresenter()

    override fun setProgressVisible(visible: Boolean) {
        // true becomes RESULT_OK and false RESULT_CANCELED; the launching intent is passed back as
        // the result data.
        setResult(if(visible) Activity.RESULT_OK else Activity.RESULT_CANCELED, intent)
        finish()
    }

    override fun onActivityReady(savedInstanceState: Bundle?) {
        super.onActivityReady(savedInstanceState)
        setContentView(R.layout.layout_container)
    }

    override fun showErrorMessage() {
        replaceFragmentSmart(
                OrganizeFragment(),
                "TAG_ORGANIZE_FRAGMENT"
        )
    }

    companion object {
    }
}
