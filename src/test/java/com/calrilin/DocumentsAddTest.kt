package com.calrilin

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.calrilin.StartRun.Companion.launch
import com.calrilin.StartRun.Companion.nextStarted
import com.calrilin.StartRun.Companion.registerUser
import com.calrilin.StartRun.Companion.settle
import com.calrilin.StartRun.Companion.withServer
import com.galroro.sdk.docentity.DocumentType
import com.peldavo.app.ui.main.MainTabsActivity
import com.peldavo.app.ui.start.SplashScreenActivity
import devices.AndroidKeyStoreProvider
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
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
        (textView(type.window.decorView, "Passport")!!.parent as View).performClick()
        settle(3)
        assertEquals("United States", type.findViewById<TextView>(R.id.textCountry).text.toString())
        type.findViewById<View>(R.id.buttonConfirm).performClick()
        settle(3)
        val capture = generateSequence { nextStarted() }.first { it.component?.className == com.galroro.sdk.mirelia.ui.DocumentCaptureActivity::class.java.name }
        assertEquals(DocumentType.PASSPORT, capture.getSerializableExtra("extra.document.type"))
        assertEquals("US", capture.getParcelableExtra<com.galroro.sdk.mirelia.model.Country>("extra.document.country")!!.code)
    }

    @Test
    fun capturedIdCardIsSavedIntoMyIdsAndListed() = withServer { server ->
        registerUser()
        StartRun.installBackCamera()
        devices.StandInCamera.setFrameSource(cardFrame())
        devices.StandInCamera.setRotationDegrees(90)
        val (tabs, toType) = openTypeScreen()
        val type = launch(toType)
        (textView(type.window.decorView, "Identification card")!!.parent as View).performClick()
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

    /** From the splash screen to the main tabs, whose "+" asks for the document-type screen: the tabs and that intent. */
    private fun openTypeScreen(): Pair<MainTabsActivity, Intent> {
        launch(Intent(RuntimeEnvironment.getApplication(), SplashScreenActivity::class.java))
        val tabs = launch(nextStarted()!!) as MainTabsActivity
        nextStarted()  // the first-run tutorial
        settle(3)
        tabs.findViewById<androidx.appcompat.widget.Toolbar>(R.id.folio_bui_toolbar).menu.performIdentifierAction(R.id.action_add, 0)
        settle(2)
        return tabs to generateSequence { nextStarted() }.first { it.component?.className == com.calrilin.mirelia.ui.type.DocumentTypeActivity::class.java.name }
    }

    /** A light ID card lying across the middle strip of a 1280x720 back-camera frame (turned a quarter), on a dark desk. */
    private fun cardFrame(): java.io.File {
        val image = java.awt.image.BufferedImage(1280, 720, java.awt.image.BufferedImage.TYPE_INT_RGB)
        val g = image.createGraphics()
        g.color = java.awt.Color(40, 40, 40); g.fillRect(0, 0, 1280, 720)
        g.color = java.awt.Color(225, 225, 215); g.fillRoundRect(397, 13, 435, 694, 12, 12)
        g.color = java.awt.Color(90, 90, 110); g.fillRect(440, 60, 160, 200); g.fillRect(440, 320, 340, 20); g.fillRect(440, 380, 280, 20)
        g.dispose()
        return java.io.File.createTempFile("frame", ".png").also { javax.imageio.ImageIO.write(image, "png", it) }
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

    private fun tick() {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
        Thread.sleep(50)
    }

    private fun textView(view: View, text: String): View? {
        if (view is TextView && view.text.toString() == text) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) textView(view.getChildAt(i), text)?.let { return it }
        return null
    }
}
