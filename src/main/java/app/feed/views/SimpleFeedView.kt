/*
 * Joins the capture and router view contracts into one view type that adds no commands.
 */
package app.feed.views

import app.di2.CaptureView
import app.mvp.router.RouterActions
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface SimpleFeedView : CaptureView, RouterActions
