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

    private fun request(server: server.ReplacementServer, token: String) = server.state().getAsJsonObject("requests").getAsJsonObject(token)

    /** An issuance from [spec] reaches the feed and is accepted; its document's list, laid out. Returns the list and the token. */
    private fun issue(server: server.ReplacementServer, spec: String): Pair<androidx.recyclerview.widget.RecyclerView, String> {
        val token = server.createInquiry(com.google.gson.JsonParser.parseString(spec).asJsonObject)["token"].asString
        val list = DocumentsListTest.openDocumentsList()
        PushJobsTest.until { request(server, token)["status"].asString == "ACTIVE" }
        // The document arrives in the documents list as an issued card (view type 3).
        PushJobsTest.until { list.adapter!!.itemCount > 0 }
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        return list to token
    }

    @Test
    fun issuanceIsAcceptedAndItsDocumentIsListed() = withServer { server ->
        registerUser()
        val list = issue(server, """{"kind":"DI"}""").first
        assertEquals(true, (0 until list.adapter!!.itemCount).any { list.adapter!!.getItemViewType(it) == 3 })
    }

    /** Storing an issued document's verifications again replaces the earlier set instead of adding to it. */
    @Test
    fun savedVerificationsReplaceTheEarlierOnes() = withServer { server ->
        registerUser()
        issue(server, """{"kind":"DI"}""")
        val documents = com.peldavo.app.YourIdApplication.component.getDocumentRepository()
        val document = { documents.getCachedDocuments().blockingGet().filterIsInstance<app.document2.IdentityDocument>().firstOrNull() }
        repeat(60) { if (document() == null) { StartRun.runStartedServices(com.galroro.sdk.mirelia.processing.DocumentCommandService::class.java); StartRun.settle(1) } }
        documents.saveVerifications(document()!!.id, listOf("FACE"))
        documents.saveVerifications(document()!!.id, listOf("FACE"))
        assertEquals(listOf("FACE"), document()!!.verifications!!.map { it.name })
    }

    @Test
    fun issuanceAcceptedBeforeTheCountriesAreFetchedIsRecorded() = withServer {
        // A first start fetches the countries 2 s late; an issuance accepted before that still records its document.
        org.robolectric.RuntimeEnvironment.getApplication()  // the start builds the component
        val capture = com.peldavo.app.YourIdApplication.component.documentCapture()
        capture.createDocument("bundle", "uid", "US", com.galroro.sdk.docentity.DocumentType.MEMBERSHIP_CARD)
        assertEquals(listOf("US"), capture.getDocumentsInProgress().blockingFirst().map { it.country.code })
    }

    @Test
    fun issuerSuspendsResumesUpdatesAndRevokesTheCard() = withServer { server ->
        // Registration through the Register button saves the storage key the issued fields are sealed for.
        StartRun.registerByButton()
        val (list, token) = issue(server, """{"kind":"DI","documentType":"MEMBERSHIP_CARD","claims":{"LEVEL":"SILVER"}}""")
        val uid = request(server, token)["docUid"].asString
        val tabs = list.context as com.peldavo.app.ui.main.MainTabsActivity
        val storage = com.peldavo.app.YourIdApplication.component.documentStorage()
        fun fields() = runCatching { storage.findDocumentByUid(uid) }.getOrNull()?.let { storage.getDocumentFields(it) }?.associate { it.name to it.value }
        PushJobsTest.until { StartRun.runStartedServices(com.galroro.sdk.mirelia.processing.DocumentCommandService::class.java); fields()?.get("LEVEL") == "SILVER" }
        fun docs() = tabs.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_view).apply { measure(0, 0); layout(0, 0, 1080, 1920) }
        fun overlay() = docs().findViewHolderForAdapterPosition(1)?.itemView?.findViewById<android.view.View>(R.id.suspended)?.visibility
        // Each action row arrives by a DOCUMENT push and is accepted; its request screen opens from the feed without a progress left up.
        fun act(action: String, claims: String = "{}", done: () -> Boolean) {
            val row = server.createInquiry(com.google.gson.JsonParser.parseString(
                """{"kind":"DI","action":"$action","documentId":"$uid","documentType":"MEMBERSHIP_CARD","claims":$claims}""").asJsonObject)
            PushJobsTest.push(mapOf("type" to "DOCUMENT", "profileId" to PushJobsTest.device(server)["profileId"].asString,
                "activity" to """{"id":"${row["activityId"].asString}","type":"DOCUMENT"}"""))
            PushJobsTest.until { request(server, row["token"].asString)["status"].asString == "ACTIVE" }
            PushJobsTest.until { StartRun.runStartedServices(com.galroro.sdk.mirelia.processing.DocumentCommandService::class.java); done() }
            val screen = RequestC2PTest.openFirstFeedItem(tabs)
            assertEquals(row["activityId"].asString, screen.intent.getParcelableExtra<com.peldavo.app.data.model.feed.Feed>(com.peldavo.app.ui.main.requests.BaseRequestActivity.FEED)?.id)
            assertEquals(action, false, StartRun.progressShowingOn(screen))
            // The card's open button: shown, and disabled for a revoked card.
            val open = screen.findViewById<android.view.View>(R.id.openDocumentButton)
            assertEquals(action, true to (action != "REVOKE"), open.isShown to open.isEnabled)
            tabs.selectTab(com.peldavo.app.ui.main.MainTabsActivity.Tab.TAB_DOCUMENTS, false)
        }
        act("SUSPEND") { overlay() == android.view.View.VISIBLE && storage.findDocumentByUid(uid)!!.isUploaded }
        act("RESUME") { overlay() == android.view.View.GONE && !storage.findDocumentByUid(uid)!!.isUploaded }
        act("UPDATE", """{"LEVEL":"GOLD"}""") { fields()?.get("LEVEL") == "GOLD" }
        // Revoked: off the list; the store keeps the record with its verified part expired (read back as isVerified).
        act("REVOKE") { docs().adapter!!.itemCount == 0 && storage.findDocumentByUid(uid)!!.isVerified }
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
