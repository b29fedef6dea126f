/*
 * Lambda-friendly callback that receives a date as a Long, which may be null.
 */
package app.di.providers

fun interface DateListener {
    fun onDate(date: Long?)
}
