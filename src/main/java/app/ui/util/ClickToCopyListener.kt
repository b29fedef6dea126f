/*
 * Callbacks for copying a titled value and for dismissing the copy hint.
 */
package app.ui.util

interface ClickToCopyListener {
    fun onCopy(title: String, value: String)
    fun onHintDismissed()
}
