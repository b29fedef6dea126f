package com.peldavo.app.ui.applock

import app.status.SessionManager
import com.peldavo.app.ui.BaseAppRoutablePresenter
import moxy.InjectViewState

@InjectViewState
class RestorePinWelcomeFragmentPresenter : BaseAppRoutablePresenter<AppLockPinView, AppLockOneTimeView>() {

    override fun getRouterClass(): Class<AppLockOneTimeView> {
        return AppLockOneTimeView::class.java
    }

    override fun injectDependencies() {
        appComponent.injectRestorePinWelcomeFragmentPresenter(this)
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // Runs once per presenter. Going through viewState lets the avatar be replayed after the
        // view is recreated. With no URL the avatar is left alone.
        val avatarUrl = SessionManager.instance.profile?.avatarUrl
        if (avatarUrl != null) {
            viewState.showPasswordError(avatarUrl)
        }
    }

    fun onContinueClicked() {
        // If no view is attached, the click does nothing.
        router?.finishView()
    }
}
