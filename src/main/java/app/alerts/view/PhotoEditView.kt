/*
 * Moxy view contract for a photo edit step that shows an avatar or placeholder, a heading, a
 * subtitle, a step number and a success state. Text, step and success commands keep only their
 * latest call and replay it on reattach.
 */
package app.alerts.view

import app.di2.CaptureView
import app.strategy.ProgressStrategy
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface PhotoEditView : CaptureView {

    /**
     * Both avatar commands carry the tag "photo", which Moxy hands to ProgressStrategy with each
     * queued command.
     */
    @StateStrategyType(value = ProgressStrategy::class, tag = "photo")
    fun loadPhoto(photoUrl: String?, initial: Char?, placeholder: Int, showBorder: Boolean = false)

    @StateStrategyType(value = ProgressStrategy::class, tag = "photo")
    fun showAvatarPlaceholder(placeholder: Int = 2131230834)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showHeading(heading: String?)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showSuccess()

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showSubtitle(subtitle: String?)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showStep(step: Int)
}
