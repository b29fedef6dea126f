/*
 * Supplies fixed scan and connection settings through one object, implementing both ScanConfig and
 * ConnectionConfig. Only the id list varies between instances; every other getter returns a
 * constant or a string built by StringDecoder. newSession reads the same getters, so a session's
 * reader settings always match this configuration.
 */
package gallera

import com.assaabloy.mobilekeys.api.ble.OpeningType
import java.util.UUID

class BleConfig(private val ids: List<Int>) : ScanConfig, ConnectionConfig {
    override fun autoConnect(): Boolean = false

    override fun getPacketSize() = 302

    override fun getRssiThreshold() = -65
    override fun isSecureConnection() = true

    override fun getMinRssi() = -39

    override fun getDeviceName(): String? = null

    override fun getRetryCount() = 0

    override fun isBackgroundScan() = false

    override fun getOpeningTypes(): Set<OpeningType> = setOf(OpeningType.PROXIMITY)

    override fun getScanDuration() = 1000L

    /**
     * Built by StringDecoder on every call; nothing is cached.
     */
    override fun getKeyName() = StringDecoder.decode("", '\u00d9', '\u0004')

    override fun getAdvertisingLabel() = StringDecoder.decodeExtended("", '\u00e2', '\u0005', '\u0001')

    override fun getAdvertiseMode() = 0

    override fun getBroadcastName() = StringDecoder.decode("", '\t', '\u0001')

    override fun shouldRetry() = true

    override fun getMaxAttempts() = 2

    override fun getManufacturerData(): String? = null

    // Builds a session with a random id and reader settings taken from this configuration.
    fun newSession(): ScanSession {
        // The RSSI values are passed in this order: min, noise, threshold, limit. The flags and
        // the two nulls are the same for every session.
        val reader = ReaderSettings(
            1.toByte(),
            getMinRssi(),
            getRssiNoise(),
            getRssiThreshold(),
            getRssiLimit(),
            false,
            false,
            false,
            null,
            null,
            getOpeningTypes()
        )

        return ScanSession(UUID.randomUUID(), reader, "", 0)
    }

    override fun isLegacy() = false

    override fun getPriority() = 2

    override fun getAdvertiseData(): String? = null

    override fun isConnectable() = false

    /**
     * Returns the constructor's list itself, so later changes made by the caller show up here.
     */
    override fun getIds() = ids

    override fun getRssiLimit() = -75

    override fun getRssiNoise() = -65

    override fun getApduFragmentTimeout() = 100

    override fun getApduTimeout() = 500

    override fun getConnectionPriority() = 0

    override fun getConnectionTimeout() = 2000

    override fun getDisconnectionTimeout() = 5000

    /**
     * Each call returns a new empty array.
     */
    override fun getEotPayload() = ByteArray(0)

    override fun physicalFlags() = 0

    override fun shouldNegotiateMtu() = true

    override fun transportFlags() = 0
}
