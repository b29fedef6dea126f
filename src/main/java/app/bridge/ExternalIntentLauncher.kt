package app.bridge

import android.app.Activity
import app.ui.util.openSupport
import app.ui.util.shareText
import ui.feedback.FeedbackHandler

/**
 * FeedbackHandler implementation that handles feedback actions: sharing the
 * formatted feedback text, or opening the support page.
 *
 * This is a pure toolbox class with no fields and no lifecycle state.
 */
class ExternalIntentLauncher : FeedbackHandler {

    override fun openPostFeedback(activity: Activity, subject: Int, additionalInfo: String?) {
        // subject is a string resource id formatted with additionalInfo. A null value formatted by
        // %s appears as the text "null".
        val feedback = activity.getString(subject, additionalInfo)
        // Share the formatted feedback text
        shareText(activity, feedback)
    }

    override fun showFeedbackPrompt(activity: Activity) {
        // Open the support page
        openSupport(activity = activity)
    }
}
