package com.calrilin

import android.content.Intent
import android.net.Uri
import app.start.DeepLinkTokenInteractor
import com.calrilin.StartRun.Companion.launch
import com.calrilin.StartRun.Companion.nextStarted
import com.calrilin.StartRun.Companion.registerUser
import com.calrilin.StartRun.Companion.withServer
import com.google.gson.JsonObject
import com.peldavo.app.ui.main.requests.registration.RegistrationRequestActivity
import com.peldavo.app.ui.main.requests.registration.RequestLandingFragment
import com.peldavo.app.ui.start.DeepLinkTokenInfo
import com.peldavo.app.ui.start.DeepLinkTokenType
import com.peldavo.app.ui.start.SplashScreenActivity
import devices.AndroidKeyStoreProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/** Links opened into the app: the manifest sends them to the splash screen, which opens their request. */
@LazyApplication(LazyLoad.ON)
@RunWith(RobolectricTestRunner::class)
class DeepLinkJobsTest {
    @Before
    fun keyStore() = AndroidKeyStoreProvider.install()

    /** The activity that a browser's VIEW intent for [link] reaches, resolved through the manifest. */
    private fun viewIntent(link: String): Intent {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE).setPackage(app.packageName)
        val activity = app.packageManager.resolveActivity(intent, 0)!!.activityInfo
        return intent.setClassName(app, activity.name)
    }

    @Test
    fun linkPathsGiveTheirTokenTypes() = withServer { server ->
        RuntimeEnvironment.getApplication()
        fun type(path: String) = DeepLinkTokenInteractor.parseDeepLink(Intent(Intent.ACTION_VIEW, Uri.parse(server.baseUrl() + path)))
        assertEquals(DeepLinkTokenType.INVITE_C2P, type("r/t1")?.type)
        assertEquals(DeepLinkTokenType.DOCUMENT_ISSUE, type("d/t2")?.type)
        assertEquals(DeepLinkTokenType.VERIFY_EMAIL, type("verify/email/t3")?.type)
        assertEquals("t4", type("qr/t4")?.value)
        assertNull(type("x/t5"))
    }

    @Test
    fun linkOfAnotherHostIsDropped() = withServer {
        RuntimeEnvironment.getApplication()
        assertNull(DeepLinkTokenInteractor.parseDeepLink(Intent(Intent.ACTION_VIEW, Uri.parse("https://elsewhere.example/r/t1"))))
    }
}
