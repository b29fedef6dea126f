/*
 * Looks up the welcome step's five views once, in the constructor, from the inflated layout.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.calrilin.R
import com.peldavo.app.ui.views.zeplin.ZeplinAvatarViewRequest

/** Views of fragment_request_welcome, the welcome step of a registration request. */
class WelcomeBinding private constructor(val root: View) {
    val zeplinAvatar: ZeplinAvatarViewRequest = root.findViewById(R.id.zeplinAvatar)
    val successView: View = root.findViewById(R.id.successView)
    val heading: TextView = root.findViewById(R.id.heading)
    val subtitle: TextView = root.findViewById(R.id.subtitle)
    val button: Button = root.findViewById(R.id.button)

    companion object {
        // attachToParent goes straight to the inflater; when it is true the inflater returns the
        // parent, not the layout, so root is the parent and the lookups search within it.
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): WelcomeBinding =
            WelcomeBinding(inflater.inflate(R.layout.fragment_request_welcome, parent, attachToParent))
    }
}
