/*
 * Moxy view for the photo step. Its picker and details commands share the photo tag and
 * ProgressStrategy, so that strategy decides how the two commands replace each other in the view
 * state.
 */
package app.photo.view

import app.capture.ui2.DocumentFlowView
import app.strategy.ProgressStrategy
import moxy.viewstate.strategy.StateStrategyType

interface PhotoView : DocumentFlowView {

    @StateStrategyType(tag = "photo", value = ProgressStrategy::class)
    fun showPhotoPicker()

    @StateStrategyType(tag = "photo", value = ProgressStrategy::class)
    fun showPhotoDetails(path: kotlin.String?, fileSeparator: Char, autoProcessingEnabled: kotlin.Boolean)
}
