/*
 * Turns the prompt's actions into view-state commands: the primary action calls
 * setRefreshing(false), the secondary calls setRefreshing(true), and back asks the view to
 * navigate back or finish, returning true to mark the press as handled.
 */
package com.peldavo.app.ui.main.adddoc

import app.adddoc.AddDocumentView
import app.adddoc.ProgressView
import com.peldavo.app.ui.BaseAppRoutablePresenter
import moxy.InjectViewState

@InjectViewState
class AskingForNfcFragmentPresenter : BaseAppRoutablePresenter<ProgressView, AddDocumentView>() {
    override fun routerClass(): Class<AddDocumentView> = AddDocumentView::class.java

    override fun inject() {
        component().injectAskingForNfcFragmentPresenter(this)
    }

    override fun onBackPressed(): Boolean {
        viewState.navigateBackOrFinish()
        return true
    }

    fun onPrimaryAction() {
        viewState.setRefreshing(false)
    }

    fun onSecondaryAction() {
        viewState.setRefreshing(true)
    }
}
