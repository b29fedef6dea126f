package background

/** Registers the hosts that follow the app's foreground/background changes. */
interface BackgroundListenerManager {
    fun addListener(listener: ForegroundHost)

    fun removeListener(listener: ForegroundHost)
}
