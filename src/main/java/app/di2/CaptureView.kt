/*
 * Defines the shared screen contract for capture flows on top of ScreenView: titles, progress,
 * alerts, errors, navigation and button state. Each method's Moxy strategy decides what a
 * reattached view gets back. OneExecution commands such as alerts and errors run once and are not
 * replayed. AddToEndSingle keeps only the latest call of that command. ProgressStrategy is applied
 * per tag, so commands that share a tag are handled as one group.
 */
package app.di2

import app.strategy.ProgressStrategy
import com.peldavo.core.analytics.ErrorMessage
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

interface CaptureView : ScreenView {

    /**
     * Both setTitle overloads share the "title" tag, so ProgressStrategy groups them together.
     */
    @StateStrategyType(ProgressStrategy::class, tag = "title")
    fun setTitle(titleRes: Int)

    @StateStrategyType(ProgressStrategy::class, tag = "title")
    fun setTitle(title: CharSequence)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showInformation(titleRes: Int, messageRes: Int, positiveAction: (() -> Unit)? = null)

    /**
     * The three error variants take the message as text, as a resource id or as a throwable. They
     * share the same optional icon, cancel, neutral, retry, dismiss and tracking arguments, all of
     * which default to off or null.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showStringError(
        message: String,
        title: String? = null,
        showIcon: Boolean = false,
        cancelable: Boolean? = null,
        neutralCallback: (() -> Unit)? = null,
        neutralTextId: Int? = null,
        retryCallback: (() -> Unit)? = null,
        dismissCallback: (() -> Unit)? = null,
        trackingError: ErrorMessage? = null
    )

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showCodeError(
        messageId: Int,
        titleId: Int? = null,
        showIcon: Boolean = false,
        cancelable: Boolean? = null,
        neutralCallback: (() -> Unit)? = null,
        neutralTextId: Int? = null,
        retryCallback: (() -> Unit)? = null,
        dismissCallback: (() -> Unit)? = null,
        trackingError: ErrorMessage? = null
    )

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showThrowableError(
        throwable: Throwable,
        showIcon: Boolean = false,
        cancelable: Boolean? = null,
        neutralCallback: (() -> Unit)? = null,
        neutralTextId: Int? = null,
        retryCallback: (() -> Unit)? = null,
        dismissCallback: (() -> Unit)? = null,
        trackingError: ErrorMessage? = null
    )

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showException(throwable: Throwable)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun dismissAlerts()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun navigateBackOrFinish()

    /**
     * hideProgressIndicator, showProgressIndicator and setProgress share the "progress" tag.
     */
    @StateStrategyType(ProgressStrategy::class, tag = "progress")
    fun hideProgressIndicator()

    @StateStrategyType(ProgressStrategy::class, tag = "progress")
    fun showProgressIndicator()

    @StateStrategyType(ProgressStrategy::class, tag = "progress")
    fun showProgressMessage(progress: Int)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showContent()

    /**
     * AddToEndSingle keeps only the most recent enabled state for a reattached view.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setButtonEnabled(enabled: Boolean)

}
