package com.calrilin

import com.calrilin.PushJobsTest.Companion.openMainTabs
import com.calrilin.PushJobsTest.Companion.until
import com.calrilin.StartRun.Companion.withServer
import com.selbevia.origo.api.OrigoMobileKeysApi
import devices.AndroidKeyStoreProvider
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import org.robolectric.shadows.ShadowLog

/** HID Origo mobile keys, set up by the app's start (YourIdApplication.initHidSdk) through the Origo stand-in. */
@LazyApplication(LazyLoad.ON)
@RunWith(RobolectricTestRunner::class)
class SupportJobsTest {
    @Before
    fun keyStore() = AndroidKeyStoreProvider.install()

    @Test
    fun hidMobileKeysInitialiseAtTheStart() = withServer {
        openMainTabs()
        until { ShadowLog.getLogsForTag("YourIdApplication").any { it.msg == "HID SDK initialized and updated" } }
        assertTrue(OrigoMobileKeysApi.getInstance().isInitialized)
    }
}
