package fingerprint

import android.content.Context
import androidx.core.hardware.fingerprint.FingerprintManagerCompat

/**
 * The app's fingerprint helper (imported as DialogRouter by the lock, setup and settings screens):
 * the sensor checks those screens ask for, answered by FingerprintManagerCompat.
 */
class DialogRouter(private val fingerprintManager: FingerprintManagerCompat) {

    constructor(context: Context) : this(FingerprintManagerCompat.from(context))

    fun isHardwareAvailable(): Boolean = fingerprintManager.isHardwareDetected

    fun isEnrolled(): Boolean = fingerprintManager.hasEnrolledFingerprints()

    fun isSupported(): Boolean = isHardwareAvailable()

    fun isFingerprintAvailable(): Boolean = isHardwareAvailable() && isEnrolled()

    fun isFingerprintSupported(): Boolean = isFingerprintAvailable()
}
