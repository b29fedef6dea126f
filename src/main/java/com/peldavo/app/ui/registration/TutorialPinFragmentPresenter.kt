/*
 * Presenter for the PIN tutorial that routes through TutorialView. Continuing calls
 * finishTutorial, which does nothing while no router is attached.
 */
package com.peldavo.app.ui.registration

import com.peldavo.app.ui.BaseAppRoutablePresenter

import moxy.InjectViewState

@InjectViewState
class TutorialPinFragmentPresenter : BaseAppRoutablePresenter<TutorialPinView, TutorialView>() {

    override fun inject() {
        appComponent.injectTutorialPinFragmentPresenter(this)
    }

    fun onContinueClicked() {
        router?.finishTutorial()
    }

    override fun getRouterClass(): Class<TutorialView> {
        return TutorialView::class.java
    }
}
