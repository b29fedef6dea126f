/*
 * Forwards each added phone string through postAction to the receiving EnterPhoneView.
 */
package com.peldavo.app.data.mvp

import com.peldavo.core.mvp.managers.MvpManager

class EnterPhoneCM : MvpManager<EnterPhoneView>(), EnterPhoneView {

    override fun onPhoneAdded(phone: String) {
        postAction { it.onPhoneAdded(phone) }
    }
}
