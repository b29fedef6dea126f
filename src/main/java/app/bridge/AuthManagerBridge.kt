package app.bridge

import auth.AuthResetManager
import com.peldavo.app.data.AuthManager
import javax.inject.Provider

/**
 * Bridge adapter that implements [AuthResetManager] by delegating to the [AuthManager].
 *
 * This is a pure delegation wrapper: [logout] forwards the call to
 * [AuthManager.resetAndRestart] without adding any logic.
 */
class AuthManagerBridge(
    // Provider for the manager that performs authentication state resets
    private val authManager: Provider<AuthManager>
) : AuthResetManager {

    override fun logout() {
        // The provider is resolved only when logout is called; logout is a full resetAndRestart.
        authManager.get().resetAndRestart()
    }
}
