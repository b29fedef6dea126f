package app.device.access

/**
 * Application-level listener for reader proximity updates.
 */
fun interface OpeningListener {

    /**
     * Called on every scan and when no readers are in range.
     */
    fun onReaderPresence(isReaderNear: Boolean)
}
