/*
 * Declares the commands a Moxy presenter sends to the main tabs screen, on top of routing, feed,
 * profile routing and rating message commands. Every command declared here uses
 * OneExecutionStateStrategy, so it runs once on the attached view and is not replayed when the
 * view is recreated.
 */
package app.injection4

import android.view.View
import app.feed.FeedEntityView
import app.mvp.router.RouterView
import com.peldavo.app.data.model.feed.DocumentFeed
import com.peldavo.app.data.model.feed.IdentityFeed
import com.peldavo.app.ui.main.profile.ProfileRouter
import com.peldavo.app.ui.main.rating.RatingMessageView
import com.peldavo.app.ui.main.requests.payment.PaymentRequest
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

interface MainTabsView : RouterView, FeedEntityView, ProfileRouter, RatingMessageView {

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openRequirement(requestId: Long)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showPaymentDetails(requestId: Long)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun removeRequest(requestId: Long)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openRatingDetails(requestId: Long)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openRequest(requestId: Long)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showRatingDialog()

    /**
     * The image view is nullable, so implementations must handle a call with no source view.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openIdentity(identityFeed: IdentityFeed, image: View?)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openDocument(documentFeed: DocumentFeed, image: View?)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showEmptyState()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onRetry()

    /** Opens the add-document flow (document type, country, capture) for the MY_ID group. */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openCapture()

    /**
     * Progress commands are not replayed, so a view recreated between showProgress and
     * hideProgress starts without the progress indicator.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showProgress()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun hideProgress()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showAlert(id: String, cancelable: Boolean, error: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showPaymentRequest(id: String, paymentRequest: PaymentRequest, entityId: String)
}
