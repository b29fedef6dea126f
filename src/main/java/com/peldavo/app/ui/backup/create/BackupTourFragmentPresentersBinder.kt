/*
 * Tells Moxy that BackupTourFragment has one presenter field, named presenter, of type
 * BackupTourFragmentPresenter. Moxy builds the presenter through providePresenter and writes it
 * into the fragment through bind.
 */
package com.peldavo.app.ui.backup.create

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField
import java.util.ArrayList

class `BackupTourFragment$$PresentersBinder` : PresenterBinder<BackupTourFragment>() {

    inner class PresenterFieldBinding :
        PresenterField<BackupTourFragment>("presenter", null, BackupTourFragmentPresenter::class.java) {
        override fun bind(target: BackupTourFragment, presenter: MvpPresenter<*>) {
            // The cast expects the presenter made for this field, which providePresenter always
            // builds as a BackupTourFragmentPresenter.
            target.presenter = presenter as BackupTourFragmentPresenter
        }

        override fun providePresenter(delegateTarget: BackupTourFragment): MvpPresenter<*> {
            return BackupTourFragmentPresenter()
        }
    }

    override fun getPresenterFields(): List<PresenterField<in BackupTourFragment>> {
        val presenterFields = ArrayList<PresenterField<in BackupTourFragment>>(1)
        presenterFields.add(PresenterFieldBinding())
        return presenterFields
    }
}
