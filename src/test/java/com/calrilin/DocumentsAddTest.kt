package com.calrilin

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.calrilin.CaptureDocumentTest.Companion.cardFrame
import com.calrilin.CaptureDocumentTest.Companion.openTypeScreen
import com.calrilin.CaptureDocumentTest.Companion.tick
import com.calrilin.ProfileJobsTest.Companion.viewWithText
import com.calrilin.StartRun.Companion.launch
import com.calrilin.StartRun.Companion.nextStarted
import com.calrilin.StartRun.Companion.registerUser
import com.calrilin.StartRun.Companion.settle
import com.calrilin.StartRun.Companion.withServer
import com.galroro.sdk.docentity.DocumentType
import devices.AndroidKeyStoreProvider
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/** Adding a document from the documents tab: type, then country, then the capture screen. */
@LazyApplication(LazyLoad.ON)
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
class DocumentsAddTest {
    @Before
    fun installKeyStore() = AndroidKeyStoreProvider.install()

    @Test
    fun addPassportGoesFromTypeAndCountryToCapture() = withServer {
        registerUser()
        val type = launch(openTypeScreen().second)
        // The type list comes from the countries the server gave; a passport, then the country confirmed.
        (viewWithText(type.window.decorView, "Passport")!!.parent as View).performClick()
        settle(3)
        assertEquals("United States", type.findViewById<TextView>(R.id.textCountry).text.toString())
        type.findViewById<View>(R.id.buttonConfirm).performClick()
        settle(3)
        val capture = generateSequence { nextStarted() }.first { it.component?.className == com.galroro.sdk.mirelia.ui.DocumentCaptureActivity::class.java.name }
        assertEquals(DocumentType.PASSPORT, capture.getSerializableExtra("extra.document.type"))
        assertEquals("US", capture.getParcelableExtra<com.galroro.sdk.mirelia.model.Country>("extra.document.country")!!.code)
    }

    /** On a phone with NFC the passport's Confirm asks "use NFC?": no opens the capture without the chip read, yes with it. */
    @Test
    fun passportNfcPromptAnswersNoAndYes() = withServer {
        registerUser()
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().packageManager).setSystemFeature(android.content.pm.PackageManager.FEATURE_NFC, true)
        val type = launch(openTypeScreen().second)
        (viewWithText(type.window.decorView, "Passport")!!.parent as View).performClick()
        settle(3)
        type.findViewById<View>(R.id.buttonConfirm).performClick()
        settle(3)
        val toCapture = { generateSequence { nextStarted() }.first { it.component?.className == com.galroro.sdk.mirelia.ui.DocumentCaptureActivity::class.java.name } }
        type.findViewById<View>(R.id.noButton).performClick()
        settle(2)
        assertEquals(false, toCapture().getBooleanExtra("extra.use.nfc", true))
        type.findViewById<View>(R.id.yesButton).performClick()
        settle(2)
        assertEquals(true, toCapture().getBooleanExtra("extra.use.nfc", false))
    }

    @Test
    fun capturedIdCardIsSavedIntoMyIdsAndListed() = withServer { server ->
        registerUser()
        StartRun.installBackCamera()
        devices.StandInCamera.setFrameSource(cardFrame())
        devices.StandInCamera.setRotationDegrees(90)
        val (tabs, toType) = openTypeScreen()
        val type = launch(toType)
        (viewWithText(type.window.decorView, "Identification card")!!.parent as View).performClick()
        settle(3)
        type.findViewById<View>(R.id.buttonConfirm).performClick()
        settle(3)
        val toCapture = generateSequence { nextStarted() }.first { it.component?.className == com.galroro.sdk.mirelia.ui.DocumentCaptureActivity::class.java.name }
        val capture = capture(toCapture)
        // The results go back as the system gives them: capture -> type screen -> tabs.
        shadowOf(type).receiveResult(toCapture, shadowOf(capture).resultCode, shadowOf(capture).resultIntent)
        assertEquals(true, type.isFinishing)
        generateSequence { nextStarted() }.toList()  // the tabs brought to the top
        shadowOf(tabs).receiveResult(toType, shadowOf(type).resultCode, shadowOf(type).resultIntent)
        settle(5)
        val documents = com.peldavo.app.YourIdApplication.component.getDocumentRepository()
        // Saved as a pending document (its processing waits for the server) in the MY_ID group, and listed.
        val saved = documents.getCachedDocuments().blockingGet().single()
        assertEquals(com.galroro.sdk.docentity.PendingDocument::class.java, saved.javaClass)
        assertEquals(listOf(saved.uid to com.peldavo.app.domain.entities.DocumentGroup.MY_ID),
            com.peldavo.app.YourIdApplication.component.getDocumentGroupRepository().getDocumentGroups().map { it.documentUid to it.documentGroup })
        assertEquals(2, tabs.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_view).adapter!!.itemCount)
        // Its processing (the document service the save started) uploads the capture to the server.
        val captures = { server.state().getAsJsonArray("devices")[0].asJsonObject.getAsJsonArray("captures").map { it.asString } }
        repeat(200) { if (captures().isEmpty()) { StartRun.runStartedServices(com.galroro.sdk.mirelia.processing.DocumentCommandService::class.java); tick() } }
        assertEquals(listOf("IDENTIFICATION_CARD"), captures().map { it.substringBefore(':') })
    }

    /** The capture screen finds the card (its tour first), counts down on the main looper's clock; the review's confirm ends it. */
    private fun capture(intent: Intent): android.app.Activity {
        val controller = org.robolectric.Robolectric.buildActivity(com.galroro.sdk.mirelia.ui.DocumentCaptureActivity::class.java, intent).setup()
        val screen = controller.get()
        settle()
        screen.findViewById<View>(R.id.second_button).performClick()
        settle(2)
        screen.findViewById<View>(R.id.primary_button).performClick()
        settle(2)
        repeat(300) { if (screen.findViewById<View>(R.id.switch_button)?.isShown != true) tick() }
        screen.findViewById<View>(R.id.switch_button).performClick()
        repeat(300) { if (!screen.isFinishing) tick() }
        controller.pause().stop().destroy()
        return screen
    }
}
