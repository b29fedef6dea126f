/*
 * Moxy view contract that shows a photo or an avatar placeholder under a title. The title command
 * keeps only its latest call and replays it on reattach.
 */
package app.alerts.view

import app.di2.CaptureView
import app.strategy.ProgressStrategy
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface PhotoView : CaptureView {

    @StateStrategyType(value = ProgressStrategy::class, tag = "photo")
    fun loadPhoto(photoUrl: String?, initial: Char?, placeholder: Int, showBorder: Boolean = false)

    /**
     * Kotlin applies interface default arguments at call sites, and overriding implementations
     * cannot change them.
     */
    @StateStrategyType(value = ProgressStrategy::class, tag = "photo")
    fun showAvatarPlaceholder(placeholder: Int = 2131230834)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showTitle(title: String)
}
