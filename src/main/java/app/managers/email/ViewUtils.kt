package app.managers.email

import android.view.View

object ViewUtils {
    fun hide(view: View) {
        view.visibility = View.GONE
    }

    fun show(view: View) {
        view.visibility = View.VISIBLE
    }

    /** Visible when visible is true, otherwise hiddenVisibility (GONE or INVISIBLE). */
    fun setIconVisibility(view: View, visible: Boolean, hiddenVisibility: Int) {
        view.visibility = if (visible) View.VISIBLE else hiddenVisibility
    }
}
