/*
 * Relays onContact to its listener through postAction, passing the phone string on unchanged.
 */
package app.di.providers

import app.requirements.presenter.PresenterBase

class ContactPresenter: PresenterBase<ContactListener>(), ContactListener {
    override fun onContact(phone: String) {
        postAction { listener ->
            listener.onContact(phone)
        }
    }
}
