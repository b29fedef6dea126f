/*
 * Declares the commands a presenter sends to an email list screen: a title, error text, the email
 * list with its selection, edit flag and title resource, an empty state, and back navigation.
 * Every command uses OneExecutionStateStrategy, so Moxy delivers it once and does not replay it to
 * a view that reattaches.
 */
package app.email.chooser

import app.mvp.router.RouterView
import com.peldavo.app.ui.main.email.EmailItem
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

interface EmailListView : RouterView {

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showTitle(title: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showError(errorMessage: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showEmail(emails: ArrayList<EmailItem>, selectedEmail: String?, allowEdit: Boolean, titleId: Int)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showEmpty()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun navigateBack()
}
