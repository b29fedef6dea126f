package com.calrilin

import com.calrilin.StartRun.Companion.registerUser
import com.calrilin.StartRun.Companion.withServer
import devices.AndroidKeyStoreProvider
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/** Document-issuer (DI) requests: an issuance that reaches the feed is accepted and its document stored. */
@LazyApplication(LazyLoad.ON)
@RunWith(RobolectricTestRunner::class)
class RequestDiTest {
    @Before
    fun installKeyStore() = AndroidKeyStoreProvider.install()

    @Test
    fun issuanceIsAcceptedAndItsDocumentIsListed() = withServer { server ->
        registerUser()
        val token = server.createInquiry("DI", "[]")
        val list = DocumentsListTest.openDocumentsList()
        val request = { server.state().getAsJsonObject("requests").getAsJsonObject(token) }
        PushJobsTest.until { request()["status"].asString == "ACTIVE" }
        // The document arrives in the documents list as an issued card (view type 3).
        PushJobsTest.until { list.adapter!!.itemCount > 0 }
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        assertEquals(true, (0 until list.adapter!!.itemCount).any { list.adapter!!.getItemViewType(it) == 3 })
    }
}
