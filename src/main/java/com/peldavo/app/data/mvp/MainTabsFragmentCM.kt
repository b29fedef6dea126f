/*
 * Generic base that relays tab open and close callbacks to V listeners via postAction; subclasses
 * add their own callbacks.
 */
package com.peldavo.app.data.mvp

import com.peldavo.core.mvp.managers.MvpManager

abstract class MainTabsFragmentCM<V : MainTabsView> : MvpManager<V>(), MainTabsView {
    override fun fragmentWasClosed() = postAction { it.fragmentWasClosed() }
    override fun fragmentWasOpened() = postAction { it.fragmentWasOpened() }
}
