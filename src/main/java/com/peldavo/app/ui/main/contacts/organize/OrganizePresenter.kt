/*
 * Presenter for OrganizeActivity whose only task is to have the router call showErrorMessage on
 * the first attach of a view.
 */
package com.peldavo.app.ui.main.contacts.organize

import com.peldavo.app.ui.BaseAppRouterPresenter
import app.ui.alerts.WalletStatusView
import app.ui.alerts.WalletView

/**
 * Presenter for [OrganizeActivity]
 */
class OrganizePresenter : BaseAppRouterPresenter<WalletView, WalletStatusView>() {

    override fun inject() {
        appComponent.injectOrganizePresenter(this)
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        router?.showErrorMessage()
    }

}
