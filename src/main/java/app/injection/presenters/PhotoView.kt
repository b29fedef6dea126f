/*
 * Adds photo picking, photo format display and a disabled open-document state to the document flow
 * view.
 */
package app.injection.presenters

import app.capture.ui2.DocumentFlowView
import app.strategy.ProgressStrategy
import moxy.viewstate.strategy.StateStrategyType

interface PhotoView : DocumentFlowView {

    /**
     * Both photo commands share the "photo" tag, so ProgressStrategy handles them as one group.
     */
    @StateStrategyType(ProgressStrategy::class, tag = "photo")
    fun showPhotoPicker()
    @StateStrategyType(ProgressStrategy::class, tag = "photo")
    fun showPhotoFormat(path: String?, orientation: Char, needWatermark: Boolean)

    /** The open-document button shown disabled; shares "open_doc" with openDocument. */
    @StateStrategyType(tag = "open_doc", value = ProgressStrategy::class)
    fun showOpenDocumentDisabled()
}
