/*
 * Presenter for the hosting activity: it only injects its dependencies and, the first time a view
 * attaches, asks the router to show the type list fragment.
 */
package com.peldavo.app.ui.main.profile.document.type

import com.peldavo.app.ui.BaseAppRouterPresenter
import app.wallet.groups.ChangeTypeActivityView
import app.wallet.groups.ChangeTypeRouter

class ChangeTypePresenter : BaseAppRouterPresenter<ChangeTypeActivityView, ChangeTypeRouter>() {

    override fun injectDependencies() {
        appComponent.injectChangeTypePresenter(this)
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        router?.showChangeTypeFragment()
    }
}
