/*
 * Callback for a command button that carries an intent, passed with its alert info.
 */
package app.document

import android.content.Intent
import com.galroro.sdk.mirelia.processing.DocumentAlertInfo

interface CommandResultListener {

    fun onCommandResult(alertInfo: DocumentAlertInfo, intent: Intent)
}
