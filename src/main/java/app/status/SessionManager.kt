package app.status

/**
 * The session of this app process, held in memory only: whether the start flow has run in this
 * process (a screen that starts the app, such as the splash, marks it), the device id of the
 * registered device and whether a device registration has begun. A process recreated by the
 * system starts with none of these, so its restored screens hand off to the splash first.
 */
class SessionManager private constructor() {

    @Volatile
    private var started = false

    @Volatile
    private var deviceId: String? = null

    @Volatile
    private var registrationPending = false

    /** Names this process's run in the server logs. */
    private val sessionId: String = java.util.UUID.randomUUID().toString()

    fun getSessionId(): String = sessionId

    /** Marks that a screen which starts the app ran in this process. */
    fun markStarted() {
        started = true
    }

    /** True when no screen that starts the app has run in this process. */
    fun isRestartRequired(): Boolean = !started

    fun beginRegistration() {
        registrationPending = true
    }

    fun isRegistrationPending(): Boolean = registrationPending

    fun setDeviceId(deviceId: String?) {
        this.deviceId = deviceId
    }

    /** The user's profile as last fetched from the server in this process; null until then. */
    @Volatile
    var profile: com.peldavo.core.common.model.Profile? = null
        @JvmName("currentProfile") get
        private set

    /** The same profile for callers that read it as getProfile(). */
    fun getProfile(): com.peldavo.core.common.model.Profile? = profile

    fun updateProfile(profile: com.peldavo.core.common.model.Profile) {
        this.profile = profile
    }

    /**
     * Brings the session up to date before its profile is read. All of the session is held in this
     * object and updateProfile replaces the profile as soon as it is fetched, so it is current already.
     */
    fun refresh() = Unit

    /** Forgets this process's device id, pending registration and profile, as after a reset. */
    fun clearSession() {
        deviceId = null
        registrationPending = false
        profile = null
    }

    /** True once a registered device's id is known in this process. */
    fun isSessionActive(): Boolean = deviceId != null

    companion object {
        @JvmField
        val instance = SessionManager()

        @JvmStatic
        fun getInstance(): SessionManager = instance
    }
}
