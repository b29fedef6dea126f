/*
 * Moxy view contract for a selectable list. Calls that change the items are queued with
 * AddToEndStrategy, so a re-attached view replays every call in order. Loading, selection and
 * message events run once and are dropped afterwards.
 */
package app.chooser

import app.di2.CaptureView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.AddToEndStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

interface ChooserView : CaptureView {
    @StateStrategyType(AddToEndStrategy::class)
    fun setItems(items: List<ChooserItem>)

    @StateStrategyType(AddToEndStrategy::class)
    fun addItem(item: ChooserItem)

    @StateStrategyType(AddToEndStrategy::class)
    fun addItemAt(index: Int, item: ChooserItem)

    @StateStrategyType(AddToEndStrategy::class)
    fun setSelectedIds(ids: Set<Int>)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun setLoading(isLoading: Boolean)

    /**
     * AddToEndSingleStrategy removes any earlier setCounter from the queue, so only the latest
     * count is replayed.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setCounter(selectedCount: Int)

    /**
     * Passes the ids together with the count and total. Being one-shot, it is not shown again
     * after re-attach.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showSelection(ids: Set<Int>, count: Int, total: Int)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showMessage(message: Int)
}
