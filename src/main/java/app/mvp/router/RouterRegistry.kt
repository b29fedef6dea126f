/*
 * Keeps registered router presenters in the order they were added, so a router can be found by the
 * type of its view state.
 */
package app.mvp.router

import app.core.support.AppLogger
import com.peldavo.core.mvp.BaseMvpRouterPresenter

class RouterRegistry {

    private val presenters = ArrayList<BaseMvpRouterPresenter<*, *>>()

    fun addPresenter(baseMvpRouterPresenter: BaseMvpRouterPresenter<*, *>) {
        presenters.add(baseMvpRouterPresenter)
    }

    fun removePresenter(baseMvpRouterPresenter: BaseMvpRouterPresenter<*, *>) {
        presenters.remove(baseMvpRouterPresenter)
    }

    /**
     * Searches from the newest presenter; a miss logs an exception and returns null.
     */
    fun <T : RouterView> findRouter(type: Class<T>): T? =
        presenters.lastOrNull { type.isInstance(it.viewState) }
            ?.run { type.cast(viewState) }
            .also { if (it == null) AppLogger.logException(Exception("Requested router not found")) }
}
