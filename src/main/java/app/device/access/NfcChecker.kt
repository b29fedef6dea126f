package app.device.access

import android.content.Context
import android.content.pm.PackageManager
import android.nfc.NfcAdapter

/**
 * Helper for checking NFC state on the device.
 *
 * Provides methods to verify whether the device has NFC hardware/support and whether it's currently enabled in system settings.
 */
object NfcChecker {

    fun hasNfcFeature(context: Context): Boolean {
        return context.packageManager
            .hasSystemFeature(PackageManager.FEATURE_NFC)
    }

    fun isNfcEnabled(context: Context): Boolean {
        val adapter = NfcAdapter.getDefaultAdapter(context)

        // getDefaultAdapter returns null without NFC hardware; that case reports false, as does a
        // present but disabled adapter.
        return adapter?.isEnabled == true
    }
}
