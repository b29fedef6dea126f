/*
 * Looks up the landing step's four views once, in the constructor, from the inflated layout.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.calrilin.R
import com.peldavo.app.ui.views.zeplin.ZeplinAvatarViewRequest

/** Views of fragment_request_landing, the landing step of a registration request. */
class LandingBinding private constructor(val root: View) {
    /**
     * Assigning a platform-typed lookup to a non-null property makes Kotlin check it, so a view
     * missing from the layout throws NullPointerException while the binding is built.
     */
    val zeplinAvatar: ZeplinAvatarViewRequest = root.findViewById(R.id.zeplinAvatar)
    val title: TextView = root.findViewById(R.id.title)
    val continueButton: Button = root.findViewById(R.id.continueButton)
    val privacyPolicy: TextView = root.findViewById(R.id.privacyPolicy)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): LandingBinding =
            LandingBinding(inflater.inflate(R.layout.fragment_request_landing, parent, attachToParent))
    }
}
