package com.calrilin

import android.app.NotificationManager
import com.calrilin.PushJobsTest.Companion.device
import com.calrilin.PushJobsTest.Companion.openMainTabs
import com.calrilin.PushJobsTest.Companion.push
import com.calrilin.PushJobsTest.Companion.until
import com.calrilin.StartRun.Companion.withServer
import com.google.gson.JsonObject
import com.peldavo.app.ui.main.MainTabsActivity
import devices.AndroidKeyStoreProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/** How AppCloudMessageListenerService routes a push by its type, status and profile. */
@LazyApplication(LazyLoad.ON)
@RunWith(RobolectricTestRunner::class)
class PushRoutingTest {
    @Before
    fun keyStore() = AndroidKeyStoreProvider.install()

    private fun notifications() =
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)).allNotifications

    @Test
    fun pushesOfAnotherProfileOrOfUnknownTypeShowNothing() = withServer { server ->
        openMainTabs()
        val activity = server.createInquiry(JsonObject().apply { addProperty("kind", "C2P") })["activityId"].asString
        push(mapOf("type" to "ACTIVITY", "profileId" to "someone-else", "activity" to """{"id":"$activity","type":"IDENTITY"}"""))
        push(mapOf("type" to "NEWS", "profileId" to device(server)["profileId"].asString))
        Thread.sleep(500)
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
        assertEquals(0, notifications().size)
    }

    @Test
    fun documentVerificationPushesOpenTheDocumentsTab() = withServer {
        openMainTabs()
        val app = RuntimeEnvironment.getApplication()
        push(mapOf("type" to "DOCUMENT_VERIFICATION", "status" to """{"documentId":"doc-1","status":"SUCCESS"}"""))
        push(mapOf("type" to "DOCUMENT_VERIFICATION", "status" to """{"documentId":"doc-2","status":"FAILED"}"""))
        until { notifications().size == 2 }

        val titles = notifications().map { shadowOf(it).contentTitle.toString() }.toSet()
        assertEquals(setOf(app.getString(R.string.verified_document_title), app.getString(R.string.error_verification_title)), titles)
        val opened = notifications().map { shadowOf(it.contentIntent).savedIntent }
        assertTrue(opened.all { it.component?.className == MainTabsActivity::class.java.name })
        assertTrue(opened.all { it.getIntExtra("extra_tab", -1) == MainTabsActivity.Tab.TAB_DOCUMENTS.ordinal })
        assertEquals(setOf("doc-1", "doc-2"), opened.map { it.getStringExtra("extra.document.uid") }.toSet())
    }
}
