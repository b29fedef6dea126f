/*
 * Marks router commands as one-shot, so Moxy runs each once and does not replay it after the view
 * re-attaches.
 */
package com.peldavo.app.ui.main.rating

import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import app.mvp.router.RouterActions

@StateStrategyType(OneExecutionStateStrategy::class)
interface RatingBaseView : RouterActions
