package background

/**
 * A component that keeps work running while the app is in the background (the document command
 * service): it is told when the app leaves the foreground and when it comes back.
 */
interface ForegroundHost {
    /** The app went to the background: show the ongoing notification if work is still running. */
    fun notifyIfRunning()

    /** The app came to the foreground: the ongoing notification is no longer needed. */
    fun stopForegroundNotification()
}
