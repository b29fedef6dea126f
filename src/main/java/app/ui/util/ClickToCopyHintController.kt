/*
 * Shows a one-time "tap to copy" popup under the first list row. It forwards copy and dismiss
 * callbacks to the wrapped listener. scheduleHint marks the hint as pending and requests a rebind
 * of row 0 with payloadTag. The binding code then calls showHintIfNeeded, which shows the popup
 * once and clears the pending flag.
 */
package app.ui.util

import android.os.Handler
import android.widget.PopupWindow
import androidx.recyclerview.widget.RecyclerView
import app.ui.widget.PopupUtils
import com.calrilin.R

class ClickToCopyHintController(
    private val clickToCopyListener: ClickToCopyListener
) : ClickToCopyListener by clickToCopyListener {

    private var hintPending = false
    /**
     * Once set, it stays true for this instance, so later scheduleHint calls do not show the hint
     * again.
     */
    private var hintShown = false
    private var hintPopup: PopupWindow? = null

    val payloadTag = "PAYLOAD_CLICK_TO_COPY_HINT"

    fun scheduleHint(adapter: RecyclerView.Adapter<*>) {
        hintPending = true
        if (adapter.itemCount > 0) {
            // Rebinds only row 0 after one second. The payload allows a partial rebind instead of
            // a full redraw.
            Handler().postDelayed({ adapter.notifyItemChanged(0, payloadTag) }, 1000)
        }
    }

    fun showHintIfNeeded(holder: RecyclerView.ViewHolder, viewType: Int) {
        // Skips holders that are no longer bound to an adapter position.
        if (holder.adapterPosition == RecyclerView.NO_POSITION) return

        // Only view type 0 shows the hint. Both flags change before the popup opens, so a second
        // bind cannot open it twice.
        if (viewType == 0 && hintPending && !hintShown) {
            hintPending = false
            hintShown = true
            val hintText = holder.itemView.context.getString(R.string.tap_to_copy)
            // Tapping the popup reports onHintDismissed to the wrapped listener before closing it.
            hintPopup = PopupUtils.showBelow(
                    anchorView = holder.itemView,
                    text = hintText,
                    0,
                    0,
                    showDelay = 1L,
                    dismissDelay = 5L,
                    null,
                    onClick = { popup -> onHintDismissed(); popup.dismiss() })
        }
    }

    /**
     * Leaves hintPopup set, and a closed popup is ignored.
     */
    fun dismissHint() {
        hintPopup?.let { if (it.isShowing) it.dismiss() }
    }
}
