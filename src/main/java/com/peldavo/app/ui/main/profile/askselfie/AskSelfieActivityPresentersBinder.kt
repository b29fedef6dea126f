/*
 * Tells Moxy how to fill AskSelfieActivity's one presenter field. The presenter is created through
 * the activity's providePresenter, which carries the document id. bind then stores it back into
 * the lateinit field, cast to AskSelfieActivityPresenter.
 */
package com.peldavo.app.ui.main.profile.askselfie

import moxy.presenter.PresenterField

class `AskSelfieActivity$$PresentersBinder` : moxy.PresenterBinder<AskSelfieActivity>() {
  override fun getPresenterFields(): MutableList<PresenterField<in AskSelfieActivity>> {
    return ArrayList<PresenterField<in AskSelfieActivity>>(1).also({
      it.add(PresenterFieldBinding())
    })
  }

  /**
   * The null tag argument means no custom tag is given for this presenter.
   */
  inner class PresenterFieldBinding : moxy.presenter.PresenterField<AskSelfieActivity>(
      "presenter",
      null,
      AskSelfieActivityPresenter::class.java) {
    override fun bind(target: AskSelfieActivity, presenter: moxy.MvpPresenter<*>) {
      target.presenter = presenter as AskSelfieActivityPresenter
    }

    override fun providePresenter(target: AskSelfieActivity): moxy.MvpPresenter<*> {
      return target.providePresenter()
    }
  }
}
