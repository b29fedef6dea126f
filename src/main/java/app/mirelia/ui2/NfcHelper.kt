package app.mirelia.ui2

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.nfc.NfcAdapter
import android.provider.Settings
import app.documents3.DocumentStrings

object NfcHelper {

    /**
     * Checks if the device has an NFC antenna.
     *
     * @param context The Android Context.
     * @return true if there is an NFC antenna on the device, or false if there no such antenna.
     */
    fun hasNfcFeature(context: Context): Boolean {
        // This only reports that the hardware exists; isNfcEnabled tells whether it is switched
        // on.
        return context.packageManager.hasSystemFeature(PackageManager.FEATURE_NFC)
    }

    /**
     * Checks if the antenna NFC is enabled on the device.
     *
     * @param context The Android Context.
     * @return true if the NFC antenna is enabled, or false if the antenna or the support isn't available.
     */
    fun isNfcEnabled(context: Context): Boolean {
        val mAdapter = NfcAdapter.getDefaultAdapter(context)
        // getDefaultAdapter returns null on devices without NFC, which is treated the same as
        // disabled.
        return mAdapter != null && mAdapter.isEnabled
    }

    /**
     * Creates and shows a dialog offering to go to the NFC settings.
     *
     * Callback [onSettingsClick] will be called when the user accepts the open settings alert.
     * Callback [onNegativeClick] will be called when the user rejects the open settings alert.
     * @param context The Android Context.
     * @param onSettingsClick A function that will be invoked when the user accepts the alert to go to the NFC settings.
     * @param onNegativeClick A function that will be invoked when the user decides to cancel the alert to go to the NFC settings. It can be null.
     */
    fun showNfcDialog(
        context: Activity,
        onSettingsClick: () -> Unit,
        onNegativeClick: (() -> Unit)? = null
    ) {

        val title = DocumentStrings.nfc_dialog_title
        val body = DocumentStrings.nfc_dialog_message
        val okHint = DocumentStrings.nfc_dialog_positive
        val cancelHint = DocumentStrings.nfc_dialog_negative

        // The dialog closes itself after either button. Closing it with back or an outside touch
        // calls neither callback, so onNegativeClick is not a full cancel signal.
        AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(body)
            .setPositiveButton(okHint) { dialog, which ->
                onSettingsClick()
            }
            .setNegativeButton(cancelHint) { dialog, which ->
                onNegativeClick?.invoke()
            }
            .show()
    }

    /**
     * Goes to the NFC settings on the operating system, if an activity can handle it.
     *
     * @param activity The Activity used to start the settings screen.
     */
    fun openNfcSettings(activity: Activity) {
        val intent = Intent(Settings.ACTION_NFC_SETTINGS)
        // If no activity handles the intent, nothing happens and the caller gets no signal, so it
        // cannot tell whether settings opened.
        if (intent.resolveActivity(activity.packageManager) != null) {
            activity.startActivity(intent)
        }
    }

}
