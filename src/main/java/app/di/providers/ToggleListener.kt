/*
 * Two parameterless callbacks, onEnable and onDisable, for a toggled state.
 */
package app.di.providers

interface ToggleListener {
    fun onEnable()
    fun onDisable()
}
