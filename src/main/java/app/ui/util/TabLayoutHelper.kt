package app.ui.util

import android.view.ViewGroup
import com.google.android.material.tabs.TabLayout

object TabLayoutHelper {
    /** Lets the tabs take clicks or not; the tab strip itself stays visible. */
    fun setEnabled(tabLayout: TabLayout, enabled: Boolean) {
        tabLayout.isEnabled = enabled
        val strip = tabLayout.getChildAt(0) as? ViewGroup ?: return
        for (i in 0 until strip.childCount) {
            strip.getChildAt(i).isEnabled = enabled
        }
    }
}
