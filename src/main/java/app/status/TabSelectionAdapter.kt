package app.status

import com.google.android.material.tabs.TabLayout

/**
 * A TabLayout listener whose callbacks do nothing, so a screen overrides only the ones it needs.
 */
abstract class TabSelectionAdapter : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab) {}

    override fun onTabUnselected(tab: TabLayout.Tab) {}

    override fun onTabReselected(tab: TabLayout.Tab) {}
}
