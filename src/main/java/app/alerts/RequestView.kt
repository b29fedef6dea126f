/*
 * Moxy view commands built on RouterActions. By default each command is delivered once and is not
 * replayed to a re-attached view.
 */
package app.alerts

import app.mvp.router.RouterActions
import java.io.File
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SingleStateStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(value = OneExecutionStateStrategy::class)
interface RequestView : RouterActions {
    /**
     * SingleStateStrategy clears every queued command and keeps only this call, so a re-attached
     * view gets just the latest loading flag.
     */
    @StateStrategyType(value = SingleStateStrategy::class)
    fun setLoading(loading: Boolean)

    fun hideProgress()

    fun showCancel()
    fun showEmpty()

    fun showSuccess()
    fun showAttachment(file: File)

    fun navigateToVideoRecord()
}
