/*
 * Keeps one fragment per main tab in a FragmentManager and switches tabs by attaching the chosen
 * fragment and detaching the previous one, instead of replacing them. Fragments are looked up by
 * the tab's name as tag and cached in memory by tab ordinal. The fragment on screen has its store
 * retried when shown and dismissed when hidden, and resumeCurrent and pauseCurrent do the same for
 * the host's lifecycle. Padding is kept and pushed to each cached fragment that accepts it.
 */
package app.injection4

import android.util.SparseArray
import androidx.fragment.app.FragmentManager
import app.core.support.AppLogger
import app.di.BaseMvpFragment
import app.di.StoreProvider
import com.calrilin.R
import com.peldavo.app.ui.main.MainTabsActivity
import com.peldavo.app.ui.main.contacts.DocumentsFragment
import com.peldavo.app.ui.main.feed.FeedFragment
import com.peldavo.app.ui.main.profile.ProfileFragment

class MainTabsPager<T>(fm: FragmentManager, private var currentTab: MainTabsActivity.Tab)
        where T : BaseMvpFragment<*, *> {

    private val fragmentsByTab = SparseArray<T>()
    private var currentFragment: T? = null
    private var padding: Int = 0

    /**
     * This restores state after recreation. The current tab reuses a fragment the manager still
     * holds or gets a new one. Other tabs' surviving fragments are detached but not cached, so
     * selectTab finds them later by tag.
     */
    init {
        val ft = fm.beginTransaction()
        for (tab in MainTabsActivity.Tab.values()) {
            val tag = tab.name
            val fragment = fm.findFragmentByTag(tag)
            if (tab == currentTab)
                if (fragment == null) {
                    currentFragment = currentFragment ?: createFragment(currentTab)
                    fragmentsByTab.put(currentTab.ordinal, currentFragment)
                    ft.add(R.id.container, currentFragment!!, currentTab.name)
                } else {
                    currentFragment = fragment as T
                    fragmentsByTab.put(currentTab.ordinal, currentFragment)
                    ft.attach(fragment)
                }
            else if (fragment != null)
                ft.detach(fragment)
        }
        // The commit runs synchronously so the current fragment exists before its store is
        // retried.
        ft.commitNow()
        (currentFragment as? StoreProvider)?.store?.retry()
    }

    @Suppress("UNCHECKED_CAST")
    private fun createFragment(tab: MainTabsActivity.Tab): T =

            when (tab) {
                MainTabsActivity.Tab.TAB_FEED -> FeedFragment()
                MainTabsActivity.Tab.TAB_DOCUMENTS -> DocumentsFragment()
                MainTabsActivity.Tab.TAB_PROFILE -> ProfileFragment()
            } as T

    private fun applyPadding(fragment: T) {
        // Fragments that are not a ValueListener only log a warning and keep their layout.
        if (fragment is ValueListener)
            (fragment as ValueListener).onValue(padding)

        else AppLogger.warning("MainTabsActivity",
                "MainTabsActivity's fragment does not support setting padding")
    }

    fun resumeCurrent() {
        (currentFragment as? StoreProvider)?.store?.retry()
    }

    fun pauseCurrent() {
        (currentFragment as? StoreProvider)?.store?.dismiss()
    }

    /**
     * The value is stored so fragments shown later by selectTab get it too; until this is called,
     * they receive 0.
     */
    fun setPadding(padding: Int) {
        this.padding = padding

        for (i in 0 until fragmentsByTab.size()) {
            applyPadding(fragmentsByTab.valueAt(i))
        }
    }

    fun selectTab(tab: MainTabsActivity.Tab, fragmentManager: FragmentManager) {
        // Selecting the tab already shown does nothing, so its store is not retried.
        if (currentTab != tab) {
            (currentFragment as? StoreProvider)?.store?.dismiss()

            currentTab = tab
            val ft = fragmentManager.beginTransaction()

            val tag = tab.name
            var fragment: T? = fragmentManager.findFragmentByTag(tag) as? T

            if (fragment == null) { // not added yet
                // reuse the instance kept in memory
                fragment = fragmentsByTab.get(tab.ordinal)

                if (fragment == null) {
                    // totally new fragment
                    fragment = createFragment(tab)
                    fragmentsByTab.put(tab.ordinal, fragment)
                }

                ft.add(R.id.container, fragment, tag)
            } else {
                fragmentsByTab.put(tab.ordinal, fragment)

                // not null, so just attach
                ft.attach(fragment)
            }

            // currentFragment still points to the old tab here, so it is detached in the same
            // transaction that adds or attaches the new one.
            currentFragment?.let {
                ft.detach(it)
            }
            // The transaction runs now, so a new fragment has its presenter (and store) before
            // the retry below.
            ft.commitNow()

            applyPadding(fragment)

            currentFragment = fragment

            (currentFragment as? StoreProvider)?.store?.retry()
        }
    }
}
