/*
 * Keeps the values read from the launch intent. The first time a view attaches, it passes them to
 * router.showEmail. Moxy calls onFirstViewAttach once per presenter, so later re-attaches do not
 * add the list again.
 */
package com.peldavo.app.ui.main.profile.chooser.email

import app.email.chooser.CombinedEmailView
import app.email.chooser.EmailListView

import com.peldavo.app.ui.BaseAppRouterPresenter
import com.peldavo.app.ui.main.email.EmailItem

import moxy.InjectViewState

@InjectViewState
class EmailChooserActivityPresenter(
    private val emails: ArrayList<EmailItem>,
    private val selectedEmail: String?,
    private val allowEdit: Boolean,
    private val titleId: Int
) : BaseAppRouterPresenter<CombinedEmailView, EmailListView>() {
    override fun injectDependencies() {
        appComponent.injectEmailChooserActivityPresenter(this)
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        router.showEmail(emails, selectedEmail, allowEdit, titleId)
    }
}
