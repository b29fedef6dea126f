/*
 * Picks the display text for an interaction command button from its own label or from a string
 * resource.
 */
package app.document

import android.content.res.Resources
import app.core.text.StringCase as TextFormat
import com.galroro.sdk.mirelia.processing.InteractionCommand
import com.calrilin.R

fun getButtonLabel(resources: Resources, button: InteractionCommand.Button2): String {
    return when (button.buttonType) {
        // A predefined button without a label throws instead of showing empty text.
        InteractionCommand.ButtonType.PredefinedLabel -> button.label ?: throw RuntimeException("No button label")
        InteractionCommand.ButtonType.UseOtherDocument -> TextFormat.capitalizeFirst(resources.getString(R.string.doc_capture_alert_button_use_other_doc))
    }
}
