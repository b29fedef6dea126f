/*
 * Builds Intents that open MainTabsActivity on its documents tab, on a document in view mode or on
 * a document in edit mode. The notification id to cancel is added only when one is given.
 */
package app.ui.util

import android.content.Context
import android.content.Intent
import app.di2.IntentFactory
import com.peldavo.app.ui.main.MainTabsActivity

class MainTabsIntentFactory : IntentFactory {

    /**
     * The list intent selects only the tab, with no document.
     */
    override fun newListIntent(context: Context, cancelNotificationId: Int?): Intent =
            MainTabsActivity.builder(context)
                    .setTab(MainTabsActivity.Tab.TAB_DOCUMENTS)
                    .apply { if (null != cancelNotificationId) setCancelNotificationId(cancelNotificationId) }
                    .build()

    /**
     * Detail uses setDocumentProgressId with editMode false, while edit uses setDocumentId with
     * editMode true.
     */
    override fun newDetailIntent(context: Context, id: Long, cancelNotificationId: Int?): Intent =
            MainTabsActivity.builder(context)
                    .setDocumentProgressId(id, editMode = false)
                    .apply { if (null != cancelNotificationId) setCancelNotificationId(cancelNotificationId) }
                    .build()

    override fun newEditIntent(context: Context, id: Long, cancelNotificationId: Int?): Intent =
            MainTabsActivity.builder(context)
                    .setDocumentId(id, editMode = true)
                    .apply { if (null != cancelNotificationId) setCancelNotificationId(cancelNotificationId) }
                    .build()
}
