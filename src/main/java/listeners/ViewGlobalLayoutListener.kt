package listeners

import android.view.View
import android.view.ViewTreeObserver

/**
 * Runs onLayoutReady once, on the first global layout of the view's tree, and then removes
 * itself from the view's tree observer.
 */
abstract class ViewGlobalLayoutListener(private val view: View) : ViewTreeObserver.OnGlobalLayoutListener {

    abstract fun onLayoutReady()

    override fun onGlobalLayout() {
        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
        onLayoutReady()
    }
}
