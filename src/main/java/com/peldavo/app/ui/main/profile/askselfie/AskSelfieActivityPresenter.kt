/*
 * Holds the document id and, on first view attach, asks the router to show the selfie fragment.
 * Because that happens only on the first attach, a recreated activity does not receive it again,
 * and a null router skips it.
 */
package com.peldavo.app.ui.main.profile.askselfie

import selfie.AskSelfieRouter
import app.main.AskSelfieView
import com.peldavo.app.ui.BaseAppRouterPresenter
import moxy.InjectViewState

@InjectViewState
class AskSelfieActivityPresenter(private val documentId: Long) : BaseAppRouterPresenter<AskSelfieView, AskSelfieRouter>() {
  override fun inject() {
    appComponent.injectAskSelfieActivityPresenter(this)
  }

  override fun onFirstViewAttach() {
    super.onFirstViewAttach()
    router?.showAskSelfieFragment(documentId)
  }
}
