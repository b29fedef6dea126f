/*
 * Relays onEnable and onDisable to its listener, each as a one-line lambda given to postAction.
 */
package app.di.providers

import app.requirements.presenter.PresenterBase

class TogglePresenter: PresenterBase<ToggleListener>(), ToggleListener {
    override fun onEnable() {
        postAction { it.onEnable() }
    }

    override fun onDisable() {
        postAction { it.onDisable() }
    }
}
