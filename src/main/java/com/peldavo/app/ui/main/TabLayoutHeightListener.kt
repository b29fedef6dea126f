/*
 * Waits for the tab strip's first non-empty layout, then passes its height to the pager as
 * padding.
 */
package com.peldavo.app.ui.main

import android.view.ViewTreeObserver
import com.google.android.material.tabs.TabLayout

class TabLayoutHeightListener internal constructor(private val tabLayout: TabLayout, private val activity: MainTabsActivity) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        if (tabLayout.width > 0 && tabLayout.height > 0) {
            // Removed first, so the padding is set only once.
            tabLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
            val pager = activity.tabAdapter
            pager?.setPadding(tabLayout.height)
        }
    }
}
