/*
 * Inflates an item layout with root's context. root supplies the layout params, and attachToRoot
 * defaults to false so the RecyclerView attaches the view.
 */
package app.ui.util

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.Adapter<out RecyclerView.ViewHolder>.inflateItemView(
        @LayoutRes layoutResId: Int,
        root: ViewGroup,
        attachToRoot: Boolean = false
): View = LayoutInflater.from(root.context).inflate(layoutResId, root, attachToRoot)
