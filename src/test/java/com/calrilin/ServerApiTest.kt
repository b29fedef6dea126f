/*
 * Drives the app's DataRepository against the replacement server that withServer starts, after
 * registerUser has left a user with an active session. Each test changes the server's state first
 * (expired tokens, a session status, or the config's minVersionCode), then makes a profile call.
 * It checks either that the call recovers, or which exception the call ends with and which state
 * the AppStatusManager reaches.
 */
package com.calrilin

import com.calrilin.StartRun.Companion.registerUser
import com.calrilin.StartRun.Companion.withServer
import com.peldavo.app.YourIdApplication
import devices.AndroidKeyStoreProvider
import io.reactivex.Single
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import org.robolectric.shadows.ShadowLooper
import java.time.Instant

/** The app's own clients against the replacement server: the error replies the app acts on. */
@LazyApplication(LazyLoad.ON)
@RunWith(RobolectricTestRunner::class)
class ServerApiTest {
    /**
     * Runs before each test, so the key store exists before the lazily loaded application is first
     * used.
     */
    @Before
    fun keyStore() = AndroidKeyStoreProvider.install()

    /**
     * Blocks the test until the Single ends and returns its outcome as a Result: the value, or the
     * exception the call failed with.
     */
    private fun <T : Any> await(call: Single<T>): Result<T> {
        val future = call.toFuture()
        // Work posted to the main looper runs only when the test idles it, so the wait has to
        // drive the looper itself instead of blocking in get().
        while (!future.isDone) { ShadowLooper.idleMainLooper(); Thread.sleep(20) }
        // get() wraps a failure in ExecutionException; rethrowing its cause lets the tests compare
        // the app's own class name, such as AppBlockedException, and not the wrapper's.
        return runCatching { try { future.get() } catch (e: java.util.concurrent.ExecutionException) { throw e.cause!! } }
    }

    @Test
    fun expiredTokenIsRefreshedAndTheCallRetried() = withServer { server ->
        registerUser()
        // With the stored token stale, the profile call can succeed only if the app obtains a new
        // token and repeats the request.
        server.expireTokens()
        val profile = await(YourIdApplication.component.dataRepository().get().getProfile())
        assertTrue(profile.exceptionOrNull()?.toString(), profile.isSuccess)
        // A tokenExpires in the future on the first device shows that the server issued a fresh
        // token.
        val expires = server.state().getAsJsonArray("devices")[0].asJsonObject["tokenExpires"].asString
        assertTrue(Instant.parse(expires).isAfter(Instant.now()))
    }

    @Test
    fun blockedDedupedAndOutdatedRepliesChangeTheAppStatus() = withServer { server ->
        registerUser()
        val status = YourIdApplication.component.appStatusManager().get()  // updates are merged on its own executor, so each check below waits
        server.setSessionStatus(null, "BLOCKED")  // 426 with code 120
        val blocked = await(YourIdApplication.component.dataRepository().get().getProfile())
        assertEquals("AppBlockedException", blocked.exceptionOrNull()?.javaClass?.simpleName)
        PushJobsTest.until { status.isBlocked() }
        server.setSessionStatus(null, "DEDUPED")  // code 414
        val deduped = await(YourIdApplication.component.dataRepository().get().getProfile())
        assertEquals("AppDedupedException", deduped.exceptionOrNull()?.javaClass?.simpleName)
        PushJobsTest.until { status.isDeduped() }
        // Back to ACTIVE, so the next failure comes only from the version check.
        server.setSessionStatus(null, "ACTIVE")
        // Int.MAX_VALUE is above any versionCode, so the app is always below the minimum.
        server.configure(com.google.gson.JsonObject().apply { addProperty("minVersionCode", Int.MAX_VALUE) })  // 426 with code 121
        val outdated = await(YourIdApplication.component.dataRepository().get().getProfile())
        assertEquals("AppNeedsUpdateException", outdated.exceptionOrNull()?.javaClass?.simpleName)
        PushJobsTest.until { status.isUpdateRequired() }
    }

    @Test
    fun dedupedMismatchedAndUnknownDevicesEndTheSession() = withServer { server ->
        val auth = registerUser().activityPresenter.deviceAuth.get()
        val repository = YourIdApplication.component.dataRepository().get()
        val status = YourIdApplication.component.appStatusManager().get()
        server.setSessionStatus(null, "DEDUPED")
        server.expireTokens()  // 401 with code 114
        assertEquals("AppDedupedException", await(repository.getProfile()).exceptionOrNull()?.javaClass?.simpleName)
        PushJobsTest.until { status.isDeduped() }
        // Reset so that the next failure comes from the foreign token alone, not from the deduped
        // session.
        server.setSessionStatus(null, "ACTIVE")
        auth.setAccessToken("a-token-of-another-device")  // 401 with code 112, and no token candidate
        assertEquals("SessionDeactivatedException", await(repository.getProfile()).exceptionOrNull()?.javaClass?.simpleName)
        PushJobsTest.until { status.isDeactivated() }
        // The status is already deactivated from the previous step, so only the exception is
        // checked here.
        auth.setDeviceId("an-unlinked-device")  // 401 with code 113
        assertEquals("SessionDeactivatedException", await(repository.getProfile()).exceptionOrNull()?.javaClass?.simpleName)
    }
}
