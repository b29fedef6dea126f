/*
 * Tells Moxy the fragment has one presenter field, named "presenter", of type
 * DocumentShareFragmentPresenter. It builds that presenter through fragment.createPresenter and
 * assigns it to fragment.presenter.
 */
package com.peldavo.app.presentation.mvp.activities.document.share

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `DocumentShareFragment$$PresentersBinder` : PresenterBinder<DocumentShareFragment>() {

  override fun getPresenterFields(): MutableList<PresenterField<in DocumentShareFragment>> {
    val result = ArrayList<PresenterField<in DocumentShareFragment>>(1)
    result += SharePresenterField()
    return result
  }

  inner class SharePresenterField :
      PresenterField<DocumentShareFragment>("presenter", null, DocumentShareFragmentPresenter::class.java) {

    override fun bind(fragment: DocumentShareFragment, presenter: MvpPresenter<*>) {
      fragment.presenter = presenter as DocumentShareFragmentPresenter
    }

    /**
     * Delegates to createPresenter, so the document id comes from the fragment's arguments.
     */
    override fun providePresenter(fragment: DocumentShareFragment): MvpPresenter<*> {
      return fragment.createPresenter()
    }
  }
}
