/*
 * Callbacks that deliver a phone number as text or signal a clear.
 */
package app.di.providers

interface PhoneListener {
    fun onPhone(phone: String)
    fun onClear()
}
