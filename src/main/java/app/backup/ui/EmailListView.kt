/*
 * Moxy contract for a routed email list. Every method here runs once and is not kept in the view
 * state, so after reattach the list, loading, empty or error state shows only if these methods are
 * called again.
 */
package app.backup.ui

import com.peldavo.app.ui.main.email.EmailItem
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import app.mvp.router.RouterView

interface EmailListView: RouterView {

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showEmails(emails: List<EmailItem>)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showEmptyState()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showLoading()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun navigateToCreatePassword()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showEmailError()

	@StateStrategyType(OneExecutionStateStrategy::class)
	fun showRefreshing()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showMenu()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showMessage(message: String)
}
