/*
 * A router presenter that, after injection, navigates straight to the share fragment for its
 * document id on the first view attach.
 */
package com.peldavo.app.presentation.mvp.activities.document.share

import com.peldavo.app.ui.BaseAppRouterPresenter
import share.DocumentShareRouterView
import share.ShareFragmentView
import moxy.InjectViewState

@InjectViewState
class DocumentShareActivityPresenter(private val documentId: Long) : BaseAppRouterPresenter<ShareFragmentView, DocumentShareRouterView>() {
    override fun inject() {
        appComponent.injectDocumentShareActivityPresenter(this)
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        router.navigateToShareFragment(documentId)
    }
}
