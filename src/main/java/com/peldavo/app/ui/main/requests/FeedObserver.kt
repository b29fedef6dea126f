package com.peldavo.app.ui.main.requests

import app.feed2.DirectionalFeedWrapper
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

// Pushes every new feed value to the presenter's step handlers and refreshes their status.
class FeedObserver<F : DirectionalFeedWrapper?>(a: Any?, b: F, private val presenter: BaseRequestFragmentPresenter<*, *>) : ObservableProperty<F>(b) {

    /**
     * Called after every assignment, even an unchanged value, so handlers hold the new feed before
     * refreshStepsStatus reads them.
     */
    override fun afterChange(property: KProperty<*>, oldValue: F, newValue: F) {
        val newValue2 = newValue
        presenter.stepHandlers.values.forEach { it.setFeedEntity(newValue2!!) }

        presenter.refreshStepsStatus()
    }
}
