/*
 * Relays phone chooser events (delete, choose, close) to PhoneChooserView listeners through
 * postAction.
 */
package com.peldavo.app.data.mvp

import com.peldavo.core.mvp.managers.MvpManager

class PhoneChooserManager : MvpManager<PhoneChooserView>(), PhoneChooserView {

    /**
     * The phone string is forwarded unchanged; no check for empty or repeated values happens here.
     */
    override fun onPhoneDeleted(phone: String) {
        postAction { listener ->
            listener.onPhoneDeleted(phone)
        }
    }

    override fun onPhoneChosen(phone: String) {
        postAction { listener ->
            listener.onPhoneChosen(phone)
        }
    }

    override fun onPhoneChooserClosed() {
        postAction { listener ->
            listener.onPhoneChooserClosed()
        }
    }

}
