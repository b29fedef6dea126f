/*
 * Extends the Zendesk help center screen so that its contact menu item is forced visible and opens
 * the request list instead. createIntent builds the launch intent with the Configuration attached
 * as an extra. onPrepareOptionsMenu rewires the item each time the menu is prepared, and the click
 * handler returns true to mark the click as consumed.
 */
package com.peldavo.core.zendesk

import android.content.Context
import android.content.Intent
import android.view.Menu
import android.view.MenuItem
import com.calrilin.R
import zendesk.configurations.Configuration
import zendesk.support.guide.HelpCenterActivity
import zendesk.support.requestlist.RequestListActivity

class CustomZendeskActivity : HelpCenterActivity() {

    companion object {
        fun createIntent(context: Context, configuration: Configuration): Intent {
            val intent = Intent(context, CustomZendeskActivity::class.java)
            intent.putExtra("ZENDESK_CONFIGURATION", configuration)
            return intent
        }

        private fun openRequestList(helpCenterActivity: CustomZendeskActivity, item: MenuItem): Boolean {
            RequestListActivity.builder().show(helpCenterActivity)
            return true
        }
    }


    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val prepareOptionsMenu = super.onPrepareOptionsMenu(menu)
        // If the item is not in the menu, nothing is changed and the superclass result is still
        // returned.
        menu.findItem(R.id.fragment_help_menu_contact)?.apply {
            isVisible = true
            setOnMenuItemClickListener {
                openRequestList(this@CustomZendeskActivity, it)
            }
        }
        return prepareOptionsMenu
    }
}
