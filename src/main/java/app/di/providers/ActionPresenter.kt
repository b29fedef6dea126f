/*
 * Implements ActionListener so callers can invoke it directly, and each of its four methods wraps
 * the matching listener call in a lambda passed to postAction.
 */
package app.di.providers

import app.requirements.presenter.PresenterBase

class ActionPresenter: PresenterBase<ActionListener>(), ActionListener {
    override fun onConfirm() {
        postAction { it.onConfirm() }
    }

    override fun onReset() {
        postAction { it.onReset() }
    }

    override fun onRemove() {
        postAction { it.onRemove() }
    }

    override fun onSend() {
        postAction { it.onSend() }
    }
}
