package app.ui.util

import android.app.Activity
import android.content.Context
import com.peldavo.app.YourIdApplication

/**
 * Both helpers go to the application component's Zendesk support (help center, new request), so
 * YourIdApplication.component must be set first.
 */
internal fun openSupport(activity: Activity) {
    YourIdApplication.component.zendeskWrapper().openHelpCenter(activity)
}

internal fun shareText(context: Context, subject: String, text: String? = null) {
    YourIdApplication.component.zendeskWrapper().showRequest(context, subject, text)
}
