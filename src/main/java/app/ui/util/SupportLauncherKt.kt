package app.ui.util

import android.app.Activity
import android.content.Context
import com.peldavo.app.YourIdApplication

/**
 * Both helpers delegate to the application component, so YourIdApplication.instance must be set
 * first.
 */
internal fun openSupport(activity: Activity) {
    YourIdApplication.instance.componentInstance.openSupport(activity)
}

internal fun shareText(context: Context, subject: String, text: String? = null) {
    YourIdApplication.instance.componentInstance.shareText(context, subject, text)
}
