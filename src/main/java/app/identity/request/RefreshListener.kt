/*
 * Callback contract carrying a single argument-free onRefresh signal.
 */
package app.identity.request

interface RefreshListener {
    fun onRefresh()
}
