/*
 * Binds the activity's one presenter field: a PresenterField named "presenter" with no tag, which
 * creates the presenter through the activity and stores it with bind.
 */
package com.calrilin.mirelia.ui.type

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `DocumentTypeActivity$$PresentersBinder` : PresenterBinder<DocumentTypeActivity>() {
    /**
     * Creates list of local presenter fields with annotation @[InjectPresenter]
     */
    override fun getPresenterFields(): List<PresenterField<in DocumentTypeActivity>> {

        val presenterFields = ArrayList<PresenterField<in DocumentTypeActivity>>(1)
        presenterFields.add(PresenterBinding())

        return presenterFields
    }

    inner class PresenterBinding :
        PresenterField<DocumentTypeActivity>("presenter", null, DocumentTypeActivityPresenter::class.java) {

        override fun bind(target: DocumentTypeActivity, presenter: MvpPresenter<*>) {
            // The cast matches the DocumentTypeActivityPresenter class declared for this field.
            target.presenter = presenter as DocumentTypeActivityPresenter
        }

        override fun providePresenter(target: DocumentTypeActivity): MvpPresenter<*> {
            // Delegating to createPresenter lets the activity read its intent extras while the
            // presenter is built.
            return target.createPresenter()
        }
    }
}
