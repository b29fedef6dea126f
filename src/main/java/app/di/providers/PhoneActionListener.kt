/*
 * Callbacks to call or message a phone number, or to skip.
 */
package app.di.providers

interface PhoneActionListener {
    fun onCall(phone: String)
    fun onMessage(phone: String)
    fun onSkip()
}
