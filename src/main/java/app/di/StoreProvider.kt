/*
 * Exposes a presenter typed to some unknown BaseListener subtype.
 */
package app.di

import app.di.providers.BaseListener
import app.di.providers.ListenerPresenter

interface StoreProvider {
    val store: ListenerPresenter<out BaseListener>
}
