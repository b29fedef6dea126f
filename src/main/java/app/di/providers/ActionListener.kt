/*
 * Callback contract for four parameterless actions: confirm, reset, remove and send.
 */
package app.di.providers

interface ActionListener {
    fun onConfirm()
    fun onReset()
    fun onRemove()
    fun onSend()
}
