/*
 * Callbacks for a duration as a Long and for a date that may be null.
 */
package app.di.providers

interface TimeListener {
    fun onDuration(duration: Long)
    fun onDate(date: Long?)
}
