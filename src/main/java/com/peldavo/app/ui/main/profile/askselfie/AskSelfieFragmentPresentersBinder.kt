/*
 * Fills AskSelfieFragment's presenter field the same way as the activity binder. The presenter
 * comes from the fragment's providePresenter, which reads the id from the arguments, and bind
 * assigns it with a cast.
 */
package com.peldavo.app.ui.main.profile.askselfie

import moxy.presenter.PresenterField

class `AskSelfieFragment$$PresentersBinder` : moxy.PresenterBinder<AskSelfieFragment>() {
  override fun getPresenterFields(): MutableList<PresenterField<in AskSelfieFragment>> {
    return ArrayList<PresenterField<in AskSelfieFragment>>(1).also({
      it.add(PresenterFieldBinding())
    })
  }

  inner class PresenterFieldBinding : moxy.presenter.PresenterField<AskSelfieFragment>(
      "presenter",
      null,
      AskSelfiePresenter::class.java) {
    override fun bind(target: AskSelfieFragment, presenter: moxy.MvpPresenter<*>) {
      target.presenter = presenter as AskSelfiePresenter
    }

    override fun providePresenter(target: AskSelfieFragment): moxy.MvpPresenter<*> {
      return target.providePresenter()
    }
  }
}
