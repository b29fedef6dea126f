/*
 * Answers stateless questions about the device: whether fine location permission is held, whether
 * Bluetooth hardware exists and whether the adapter is on.
 */
package app.device.access

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

/**
 * Device capability utilities.
 *
 * Provides helpers for checking system-level device capabilities
 * required by the application.
 */
object DeviceCapabilityChecker {

    /**
     * Only ACCESS_FINE_LOCATION is checked, so a coarse-only grant returns false.
     */
    fun isLocationPermissionGranted(context: Context): Boolean {
        return ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
    }

    fun isBluetoothSupported(context: Context): Boolean {
        val packageManager = context.packageManager

        // Either Low Energy or classic support counts, so a device with just one of them returns
        // true.
        return packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)
                || packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH)
    }

    fun isBluetoothEnabled(context: Context): Boolean {
        val adapter = BluetoothAdapter.getDefaultAdapter()

        // Reads the current system toggle, so the result can change between calls.
        return adapter.isEnabled
    }
}
