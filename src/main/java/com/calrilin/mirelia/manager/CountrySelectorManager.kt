/*
 * Relays country selector events. It receives each CountrySelectorListener callback and passes it
 * on, through emitAction, to the listeners held by the MvpManager base.
 */
package com.calrilin.mirelia.manager

import com.galroro.baseui.manager.MvpManager
import com.calrilin.mirelia.model.Country
import folio.capture.country.listener.CountrySelectorListener

class CountrySelectorManager :
    MvpManager<CountrySelectorListener>(),
    CountrySelectorListener {
    override fun onCancelled() {
        emitAction { it.onCancelled() }
    }

    override fun onSelected(country: Country) {
        emitAction { it.onSelected(country) }
    }
}
