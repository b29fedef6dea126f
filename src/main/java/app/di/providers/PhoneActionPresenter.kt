/*
 * Implements PhoneActionListener and forwards onCall, onMessage and onSkip to the attached
 * listener through postAction, passing the phone string on unchanged where there is one.
 */
package app.di.providers

import app.requirements.presenter.PresenterBase

class PhoneActionPresenter: PresenterBase<PhoneActionListener>(), PhoneActionListener {
    override fun onCall(phone: String) {
        postAction { listener ->
            listener.onCall(phone)
        }
    }


    override fun onMessage(phone: String) {
        postAction { listener ->
            listener.onMessage(phone)
        }
    }

    override fun onSkip() {
        postAction { listener ->
            listener.onSkip()
        }
    }
}
