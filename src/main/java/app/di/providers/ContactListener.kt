/*
 * Single-method callback, usable as a lambda, that receives a phone number as text.
 */
package app.di.providers

fun interface ContactListener {
    fun onContact(phone: String)
}
