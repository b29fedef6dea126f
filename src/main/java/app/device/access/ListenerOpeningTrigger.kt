/*
 * Turns BLE scan callbacks from the SDK's manual opening trigger into yes/no reader-presence
 * updates for an OpeningListener, without ever starting an opening.
 */
package app.device.access

import com.selbevia.origo.api.ble.OrigoManualOpeningTrigger
import com.selbevia.origo.api.ble.OrigoOpeningTriggerAction
import com.selbevia.origo.api.ble.OrigoOpeningType
import com.selbevia.origo.api.ble.OrigoReader

internal class ListenerOpeningTrigger(
    private val listener: OpeningListener
) : OrigoManualOpeningTrigger() {

    private fun notifyListener(isReaderPresent: Boolean) {
        listener.onReaderPresence(isReaderPresent)
    }

    /**
     * Reports absence whenever the SDK says no readers are in range.
     */
    override fun onNoReadersInRange() {
        notifyListener(false)
    }

    override fun onScanReceived(reader: OrigoReader?): OrigoOpeningTriggerAction {
        // The scanned reader argument is ignored. Presence is true only if the trigger finds a
        // closest reader supporting the application-specific opening type.
        val applicationSpecificReader =
            getClosestReaderBySupportedOpeningType(OrigoOpeningType.APPLICATION_SPECIFIC)

        if (applicationSpecificReader != null) {
            notifyListener(true)
        } else {
            notifyListener(false)
        }

        // Always returning noOpening means scans only update presence.
        return OrigoOpeningTriggerAction.noOpening()
    }
}
