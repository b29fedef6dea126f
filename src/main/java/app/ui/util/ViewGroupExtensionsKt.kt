/*
 * Lets a ViewGroup's direct children be walked as a lazy Sequence, copied to a List, or enabled
 * and disabled together. ChildViewIterator reads children by index with getChildAt until it
 * returns null. Each pass over children builds a new iterator. Adding or removing children during
 * a pass changes what that pass sees.
 */
package app.ui.util

import android.view.View
import android.view.ViewGroup

val ViewGroup.children: Sequence<View> get() = Sequence { ChildViewIterator(this) }

/**
 * A snapshot of the current children. Later changes to the group do not affect it.
 */
val ViewGroup.childList: List<View> get() = children.toList()

fun ViewGroup.setChildrenEnabled(enabled: Boolean) {
    children.forEach { child -> child.isEnabled = enabled }
}

/**
 * hasNext fetches ahead one child into nextView, and next hands it over and clears it.
 */
private class ChildViewIterator(
    private val group: ViewGroup,
) : Iterator<View> {
    private var index = 0
    /**
     * Set after getChildAt returns null past the last child, so later hasNext calls stop fetching.
     */
    private var done = false
    private var nextView: View? = null

    override fun next(): View {
        if (!hasNext()) throw NoSuchElementException()
        // Clearing nextView makes the next hasNext call fetch the following index.
        return checkNotNull(nextView).also { nextView = null }
    }

    /**
     * Calling hasNext more than once without next keeps the same pending child, so no index is
     * skipped.
     */
    override fun hasNext(): Boolean {
        if (nextView == null && !done) {
            nextView = group.getChildAt(index++)
            if (nextView == null) done = true
        }
        return nextView != null
    }
}
