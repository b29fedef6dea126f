package auth

/**
 * Drops the device's session and starts the app over, when the server's 401 leaves no way to
 * refresh it.
 */
interface AuthResetManager {
    fun logout()
}
