package managers

import com.peldavo.app.YourIdApplication

/**
 * Where this install stands with the server, as the splash screen routes on it. It reads the
 * session status that AuthManagerImpl keeps in preferences ("session.status"): none means the
 * device was never registered, REGISTRATION a registered device whose user has not finished
 * registration, ACTIVE a finished account (a local session), BACKUP a session the server
 * handed back as a backup, which registers the device again.
 */
class UserState private constructor() {

    private fun status(): String? =
        YourIdApplication.component.preferences().getStringOrDefault(KEY_STATUS, null)

    /** True when the device has to be registered before anything else. */
    fun isRegistrationRequired(): Boolean {
        val status = status()
        return status == null || status == STATUS_BACKUP
    }

    /** True when this install holds a finished account. */
    fun hasSession(): Boolean = status() == STATUS_ACTIVE

    /** Marks the session as a backup one, so the next step registers the device again. */
    fun markBackupSession() {
        YourIdApplication.component.preferences().putString(KEY_STATUS, STATUS_BACKUP)
    }

    /** Forgets the local session; the next step registers the device again. */
    fun resetSession() {
        YourIdApplication.component.preferences().removeKeys(KEY_STATUS)
    }

    companion object {
        private const val KEY_STATUS = "session.status"
        private const val STATUS_ACTIVE = "ACTIVE"
        private const val STATUS_BACKUP = "BACKUP"

        private val instance = UserState()

        @JvmStatic
        fun getInstance(): UserState = instance
    }
}
