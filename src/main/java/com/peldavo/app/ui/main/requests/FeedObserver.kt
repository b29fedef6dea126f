package com.peldavo.app.ui.main.requests

import app.feed2.DirectionalFeedWrapper
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

// Pushes every new feed value to the presenter's step handlers and refreshes their status.
class FeedObserver(a: Any?, b: DirectionalFeedWrapper?, private val presenter: BaseRequestFragmentPresenter) : ObservableProperty<DirectionalFeedWrapper?>(b) {

    /**
     * Called after every assignment, even an unchanged value, so handlers hold the new feed before
     * refreshStepsStatus reads them.
     */
    override fun afterChange(property: KProperty<*>, oldValue: DirectionalFeedWrapper?, newValue: DirectionalFeedWrapper?) {
        val newValue2 = newValue
        presenter.stepHandlers.values.forEach { it.feedEntity = newValue2 }

        presenter.refreshStepsStatus()
    }
}
