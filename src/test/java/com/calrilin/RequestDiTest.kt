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

    @Test
    fun issuerPageSavesAFileOfTheDocumentThroughTheBridge() = withServer { server ->
        registerUser()
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        val documentId = DocumentsListTest.storeDocument(com.galroro.sdk.docentity.DocumentType.IDENTIFICATION_CARD)
        val page = server.baseUrl() + "issuer/page"
        // The intent the document details screen builds for its issuer's link.
        val intent = com.peldavo.app.ui.webview.BaseWebViewActivity.createExternalUrlIntent(app, page, false, false, null, documentId)
        val web = StartRun.launch(intent)
        val webView = web.findViewById<android.webkit.WebView>(R.id.webView)
        val shadow = org.robolectric.Shadows.shadowOf(webView)
        assertEquals(page, shadow.lastLoadedUrl)
        webView.webViewClient.onPageStarted(webView, page, null) // no browser engine here
        val bytes = "%PDF-1.4 certificate".toByteArray()
        val file = """{"name":"certificate.pdf","data":"${android.util.Base64.encodeToString(bytes, android.util.Base64.NO_WRAP)}"}"""
        val bridge = shadow.getJavascriptInterface("androidInject")
        bridge.javaClass.getMethod("downloadFile", String::class.java).invoke(bridge, file)
        StartRun.settle(1)
        // The system's save dialog is asked for the file; the user picks a place.
        val save = org.robolectric.Shadows.shadowOf(web).nextStartedActivityForResult
        assertEquals(android.content.Intent.ACTION_CREATE_DOCUMENT to "certificate.pdf", save.intent.action to save.intent.getStringExtra(android.content.Intent.EXTRA_TITLE))
        val target = java.io.File(app.cacheDir, "saved.pdf")
        org.robolectric.Shadows.shadowOf(web).receiveResult(save.intent, android.app.Activity.RESULT_OK, android.content.Intent().setData(android.net.Uri.fromFile(target)))
        assertEquals(String(bytes), target.readText())
    }
}
