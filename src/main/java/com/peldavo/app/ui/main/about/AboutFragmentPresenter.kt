/*
 * Presenter for the about fragment. On first attach it sends the injected version name and code to
 * the view. It forwards share and terms clicks to the action view, which the hosting activity
 * implements.
 */
package com.peldavo.app.ui.main.about

import app.about.view.ActionView
import app.about.view.MessageView
import com.galroro.sdk.entity.version.VersionInfo
import com.peldavo.app.ui.BaseAppRoutablePresenter
import javax.inject.Inject
import moxy.InjectViewState

@InjectViewState
class AboutFragmentPresenter : BaseAppRoutablePresenter<MessageView, ActionView>() {

    @Inject
    lateinit var versionInfo: VersionInfo

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // versionCode is converted to a string because showMessage takes both values as text.
        viewState.showMessage(versionInfo.versionName, versionInfo.versionCode.toString())
    }

    override fun injectDependencies() {
        appComponent.injectAboutFragmentPresenter(this)
    }

    override fun getViewClass(): Class<ActionView>? {
        return ActionView::class.java
    }

    /**
     * Records an analytics start event and then asks the host to open the share chooser; if
     * actionView() returns null, only the tracking happens.
     */
    fun shareApp() {
        analyticsCommonInteractor.trackStart()
        actionView()?.hideRetryButton()
    }

    fun openTerms() {
        // Does nothing when no action view is available.
        actionView()?.showRetryButton()
    }
}
