/*
 * Supplies Moxy with one presenter field for BackupOldPasswordFragment: providePresenter creates a
 * BackupOldPasswordFragmentPresenter, and bind stores it in the fragment's presenter property.
 */
package com.peldavo.app.ui.backup.create

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `BackupOldPasswordFragment$$PresentersBinder` : PresenterBinder<BackupOldPasswordFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<in BackupOldPasswordFragment>> {
        return mutableListOf<PresenterField<in BackupOldPasswordFragment>>().apply {
            add(PresenterFieldBinding())
        }
    }

    /**
     * The field name "presenter" matches the fragment property that bind assigns.
     */
    inner class PresenterFieldBinding(
    ) : PresenterField<BackupOldPasswordFragment>("presenter", null, BackupOldPasswordFragmentPresenter::class.java) {

        @Suppress("UNCHECKED_CAST")
        override fun bind(target: BackupOldPasswordFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as BackupOldPasswordFragmentPresenter
        }

        override fun providePresenter(delegateProvider: BackupOldPasswordFragment): MvpPresenter<*> {
            return BackupOldPasswordFragmentPresenter()
        }
    }
}
