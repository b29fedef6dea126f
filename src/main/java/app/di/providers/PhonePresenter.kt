/*
 * Relays onPhone with its string, and the argument-free onClear, to the listener, wrapping each in
 * a lambda handed to postAction.
 */
package app.di.providers

import app.requirements.presenter.PresenterBase

class PhonePresenter: PresenterBase<PhoneListener>(), PhoneListener {
    override fun onPhone(phone: String) {
        postAction { listener ->
            listener.onPhone(phone)
        }
    }

    override fun onClear() {
        postAction { listener ->
            listener.onClear()
        }
    }
}
