/*
 * Relays the chosen value and the closing of the chooser through postAction, and onEmailChosen
 * hands on its string argument unchanged.
 */
package com.peldavo.app.data.mvp

import com.peldavo.core.mvp.managers.MvpManager

class EmailChooserManager : MvpManager<EmailChooserView>(), EmailChooserView {

    override fun onEmailChosen(phone: String) {
        postAction { it.onEmailChosen(phone) }
    }

    override fun onEmailChooserClosed() {
        postAction { it.onEmailChooserClosed() }
    }
}
