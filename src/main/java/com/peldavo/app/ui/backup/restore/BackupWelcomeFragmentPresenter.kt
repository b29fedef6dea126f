/*
 * Presenter for the welcome screen. On first attach it passes the session profile's avatar URL to
 * the view, but only when both the profile and the URL are non-null, and a start click routes to
 * showClose.
 */
package com.peldavo.app.ui.backup.restore

import app.capture.ui.MessageView
import app.capture.ui.ResultView
import com.peldavo.app.ui.BaseAppRoutablePresenter
import moxy.InjectViewState
import app.status.SessionManager

@InjectViewState
class BackupWelcomeFragmentPresenter() : BaseAppRoutablePresenter<MessageView, ResultView>() {

    override fun injectDependencies() {
        appComponent.injectBackupWelcomeFragmentPresenter(this)
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        SessionManager.instance.profile?.avatarUrl?.let(viewState::showMessage)
    }

    fun onStartClick() {
        router()?.showClose()
    }

    override fun routerClass(): Class<ResultView> = ResultView::class.java
}
