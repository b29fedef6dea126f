/*
 * Handles the rate-suggestion screen's actions and reports each to RatingTrigger: back and later
 * count as a dismissal, while rate asks the view for the rating prompt and records a rating. Both
 * buttons then route to showContent.
 */
package com.peldavo.app.ui.main.rating

import com.peldavo.app.ui.BaseAppRouterPresenter
import moxy.InjectViewState
import javax.inject.Inject

@InjectViewState
class RateSuggestionActivityPresenter :
    BaseAppRouterPresenter<RatingPopupView, RatingBaseView>() {
    @Inject
    lateinit var ratingTrigger: RatingTrigger

    override fun injectDependencies() {
        getAppComponent().injectRateSuggestionActivityPresenter(this)
    }

    override fun onBackPressed(): Boolean {
        // Reported before the base back handling runs.
        ratingTrigger.notifyRateSuggestionDismissed()
        return super.onBackPressed()
    }

    fun onLaterClicked() {
        ratingTrigger.notifyRateSuggestionDismissed()
        routerActions.showContent()
    }

    fun onRateClicked() {
        viewState.showRatePrompt()
        ratingTrigger.notifyUserRatedApp()
        routerActions.showContent()
    }
}
