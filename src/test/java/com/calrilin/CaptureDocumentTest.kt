package com.calrilin

import android.app.Activity
import com.calrilin.StartRun.Companion.registerUser
import com.calrilin.StartRun.Companion.settle
import com.calrilin.StartRun.Companion.withServer
import com.galroro.sdk.docentity.DocumentType
import com.galroro.sdk.mirelia.model.Country
import com.galroro.sdk.mirelia.model.DocumentCaptureMetadata
import com.galroro.sdk.mirelia.ui.DocumentCaptureActivity
import app.documents3.DocumentManager
import devices.AndroidKeyStoreProvider
import devices.StandInCamera
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.File
import java.nio.file.Files
import javax.imageio.ImageIO

/** A known document captured by the camera, front and back: frames of a document image -> found, straightened, reviewed -> stored bitmap id returned. */
@LazyApplication(LazyLoad.ON)
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
class CaptureDocumentTest {
    @Before
    fun keyStore() = AndroidKeyStoreProvider.install()

    companion object {
    fun pendingStatus(progressId: Long) = com.peldavo.app.YourIdApplication.component.documentCapture().getPendingDocumentStatus(progressId)

    /**
     * A registered user's ID card front captured from the main tabs' "+" (the type, the country, the camera) uploads in
     * the background (the document service the capture's result starts) until the server's status, polled by the app,
     * asks for the back side. Returns the document's progress id.
     */
    fun frontUploadedUntilItsAlert(): Long {
        registerUser()
        StartRun.installBackCamera()
        StandInCamera.setFrameSource(cardFrame())
        StandInCamera.setRotationDegrees(90)
        val (tabs, toType) = openTypeScreen()
        val type = StartRun.launch(toType)
        (ProfileJobsTest.viewWithText(type.window.decorView, "Identification card")!!.parent as android.view.View).performClick()
        settle(3)
        type.findViewById<android.view.View>(R.id.buttonConfirm).performClick()
        settle(3)
        val toCapture = generateSequence { StartRun.nextStarted() }.first { it.component?.className == DocumentCaptureActivity::class.java.name }
        val front = capture(toCapture, true)
        // The results go back as the system gives them: capture -> type screen -> tabs, which start the document service.
        shadowOf(type).receiveResult(toCapture, shadowOf(front).resultCode, shadowOf(front).resultIntent)
        generateSequence { StartRun.nextStarted() }.toList()
        shadowOf(tabs).receiveResult(toType, shadowOf(type).resultCode, shadowOf(type).resultIntent)
        settle(5)
        val progressId = shadowOf(front).resultIntent.getLongExtra("document.progress.id", -1)
        repeat(200) { if (pendingStatus(progressId) !is com.galroro.sdk.mirelia.processing.PendingDocumentStatus.Alert) { StartRun.runStartedServices(com.galroro.sdk.mirelia.processing.DocumentCommandService::class.java); tick() } }
        return progressId
    }

    /**
     * A 1280x720 frame as an upright phone's back camera gives it (turned a quarter): a light ID card lying where the
     * capture's template expects it, across the frame's middle strip, on a dark desk.
     */
    fun cardFrame(): File {
        val image = BufferedImage(1280, 720, BufferedImage.TYPE_INT_RGB)
        val g = image.createGraphics()
        g.color = Color(40, 40, 40); g.fillRect(0, 0, 1280, 720)
        g.color = Color(225, 225, 215); g.fillRoundRect(423, 13, 435, 694, 12, 12)
        g.color = Color(90, 90, 110); g.fillRect(466, 60, 160, 200); g.fillRect(466, 320, 340, 20); g.fillRect(466, 380, 280, 20)
        g.dispose()
        return Files.createTempFile("frame", ".png").toFile().also { ImageIO.write(image, "png", it) }
    }

    /** From the splash screen to the main tabs, whose "+" asks for the document-type screen: the tabs and that intent. */
    fun openTypeScreen(): Pair<com.peldavo.app.ui.main.MainTabsActivity, android.content.Intent> {
        StartRun.launch(android.content.Intent(RuntimeEnvironment.getApplication(), com.peldavo.app.ui.start.SplashScreenActivity::class.java))
        val tabs = StartRun.launch(StartRun.nextStarted()!!) as com.peldavo.app.ui.main.MainTabsActivity
        StartRun.nextStarted()  // the first-run tutorial
        settle(3)
        return tabs to askTypeScreen(tabs)
    }

    /** The main tabs' "+": the intent for the document-type screen it asks for. */
    fun askTypeScreen(tabs: com.peldavo.app.ui.main.MainTabsActivity): android.content.Intent {
        tabs.findViewById<androidx.appcompat.widget.Toolbar>(R.id.folio_bui_toolbar).menu.performIdentifierAction(R.id.action_add, 0)
        settle(2)
        return generateSequence { StartRun.nextStarted() }.first { it.component?.className == com.calrilin.mirelia.ui.type.DocumentTypeActivity::class.java.name }
    }

    /**
     * The US as the app stores it and its [type] template, as the country screen takes them, once the start's
     * countries downloads are in (a second download replaces the stored templates under new ids).
     */
    fun storedTemplate(type: DocumentType): Pair<Country, DocumentCaptureMetadata> {
        val countries = app.documents3.DocumentManager.component.countryRepository()
        PushJobsTest.until { countries.findCountryByCode("US") != null }
        repeat(20) { tick() }
        val us = countries.findCountryByCode("US")!!
        return us to us.documentsMetadata.first { it.type == type }
    }

    /** The view of [screen] shown with the string [word] on it, as a user finds a control: by its word. */
    fun wordShown(screen: Activity, word: Int): android.view.View? {
        fun find(view: android.view.View): android.view.View? = when {
            !view.isShown -> null
            view is android.widget.TextView && view.text.toString() == screen.getString(word) -> view
            view is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        return find(screen.window.decorView)
    }

    fun tapWord(screen: Activity, word: Int) = (wordShown(screen, word) ?: throw AssertionError("no control shows \"${screen.getString(word)}\"")).performClick()

    /** 50 ms of the phone's time: the main looper's clock moves on while the camera's frames come in. */
    fun tick() {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
        Thread.sleep(50)
    }

    /** The one stored document, once the document service has made it an identity document (up to 400 ticks). */
    fun processedDocument(): app.document2.Document {
        val listed = { com.peldavo.app.YourIdApplication.component.getDocumentRepository().getCachedDocuments().blockingGet().single() }
        processUntil { listed() is app.document2.IdentityDocument }
        return listed()
    }

    /** Runs the started document service and the clock until [done] holds (400 ticks at most). */
    fun processUntil(done: () -> Boolean) {
        repeat(400) { if (!done()) { StartRun.runStartedServices(com.galroro.sdk.mirelia.processing.DocumentCommandService::class.java); tick() } }
    }

    /**
     * The capture screen [intent] opens finds the card in the frames and counts down (on the main looper's clock); the
     * review's confirm ends it, and the finished screen is destroyed, as the system does.
     */
    fun capture(intent: android.content.Intent, tour: Boolean, ready: Int = R.id.switch_button, done: (Activity) -> Unit = { assertNotNull(wordShown(it, R.string.button_retake)); tapWord(it, R.string.confirm) }): Activity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        val controller = org.robolectric.Robolectric.buildActivity(type, intent).setup()
        val screen = controller.get()
        settle()
        if (tour) {
            // The capture tour, shown once: continue, then done opens the camera; both screens show their close.
            assertNotNull(wordShown(screen, R.string.doc_tour_button_close))
            tapWord(screen, R.string.doc_tour_button_continue)
            settle(2)
            assertNotNull(wordShown(screen, R.string.doc_tour_button_close))
            assertNotNull(screen.findViewById<android.widget.ImageView>(R.id.logo).drawable)  // its back arrow
            tapWord(screen, R.string.button_done)
            settle(2)
        }
        repeat(300) { if (screen.findViewById<android.view.View>(ready)?.isShown != true) tick() }
        done(screen)
        repeat(300) { if (!screen.isFinishing) tick() }
        controller.pause().stop().destroy()
        return screen
    }
    }

    @Test
    fun idCardFrontAndBackCapturedAndStored() {
        lateinit var front: Activity
        lateinit var back: Activity
        withServer {
            registerUser()
            StartRun.installBackCamera()
            StandInCamera.setFrameSource(cardFrame())
            StandInCamera.setRotationDegrees(90)
            com.peldavo.app.YourIdApplication.component.documentCapture()
            val app = RuntimeEnvironment.getApplication()
            val (country, metadata) = storedTemplate(DocumentType.IDENTIFICATION_CARD)
            // The intents the documents tab's add-document steps and the back-side step build.
            front = capture(DocumentCaptureActivity.createCaptureIntent(app, DocumentType.IDENTIFICATION_CARD, country, metadata, false, false), true)
            val progressId = shadowOf(front).resultIntent.getLongExtra("document.progress.id", -1)
            back = capture(DocumentCaptureActivity.createBackCaptureIntent(app, progressId, DocumentType.IDENTIFICATION_CARD, country, metadata, null, false), false)
        }
        for (screen in listOf(front, back)) {
            assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
            assertNotNull(DocumentManager.component.bitmapCache().getBitmap(shadowOf(screen).resultIntent.getStringExtra("temporary_bitmap_id")!!))
        }
        assertEquals(shadowOf(front).resultIntent.getLongExtra("document.progress.id", -1), shadowOf(back).resultIntent.getLongExtra("document.progress.id", -2))
        assertEquals(com.galroro.sdk.mirelia.model.DocumentSide.Back, shadowOf(back).resultIntent.getSerializableExtra("document.side"))
    }

    /** Once the camera is bound and ready (no document in sight yet), no progress dialog stays over the capture screen. */
    @Test
    fun noProgressOverTheReadyCamera() = withServer {
        registerUser()
        StartRun.installBackCamera()
        StandInCamera.setFrameSource(null)
        com.peldavo.app.YourIdApplication.component.documentCapture()
        val (country, metadata) = storedTemplate(DocumentType.IDENTIFICATION_CARD)
        capture(DocumentCaptureActivity.createCaptureIntent(RuntimeEnvironment.getApplication(), DocumentType.IDENTIFICATION_CARD, country, metadata, false, false), true) { screen ->
            assertEquals(listOf<android.app.Dialog>(), org.robolectric.shadows.ShadowDialog.getShownDialogs().filter { it is android.app.ProgressDialog && it.isShowing && it.ownerActivity === screen })
            screen.finish()
        }
    }

    /**
     * A bank card from the documents tab's add-document types: the card's frames are captured (the card engine reads
     * its number, holder and expiry), the card editor shows them, the holder is corrected and saved from the toolbar.
     */
    @Test
    fun bankCardCapturedAndEdited() {
        lateinit var screen: Activity
        withServer {
            registerUser()
            StartRun.installBackCamera()
            StandInCamera.setFrameSource(cardFrame())
            StandInCamera.setRotationDegrees(90)
            biz.smartengines.smartid.swig.StandInRecognition.documentType = "card.visa"
            biz.smartengines.smartid.swig.StandInRecognition.stringFields.putAll(mapOf("number" to "4111111111111111", "name" to "ANNA ERIKSSON", "expiry_date" to "08/29"))
            val types = StartRun.launch(openTypeScreen().second)
            val others = types.findViewById<android.view.ViewGroup>(R.id.otherDocumentTypesLayout)
            (0 until others.childCount).map { others.getChildAt(it) }.first { (it.findViewById<android.widget.TextView>(R.id.documentTypeName)).text == types.getString(R.string.creditCard) }.performClick()
            settle(2)
            val intent = StartRun.nextStarted()!!
            assertEquals(com.galroro.sdk.mirelia.ui.CustomDocumentCaptureActivity::class.java.name, intent.component?.className)
            screen = capture(intent, true, R.id.phoneInput) { card ->
                val holder = card.findViewById<android.widget.EditText>(R.id.phoneInput)
                assertEquals("ANNA ERIKSSON", holder.text.toString())
                holder.setText("ANNA M ERIKSSON")
                card.findViewById<android.widget.EditText>(R.id.nameInput).setText("0930")  // the expiry, typed as digits
                tick() // the menu takes the enabled save
                assertEquals(true, card.findViewById<androidx.appcompat.widget.Toolbar>(R.id.action_bar).menu.performIdentifierAction(R.id.save, 0))
            }
        }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        val card = shadowOf(screen).resultIntent.getParcelableExtra<com.galroro.sdk.mirelia.ui.bankcard.BankCard>("bank_card_data")!!
        assertEquals(listOf("4111111111111111", "ANNA M ERIKSSON"), listOf(card.cardNumber, card.cardHolderName))
        assertEquals("09/30", java.text.SimpleDateFormat("MM/yy", java.util.Locale.US).format(card.expiryDate!!))
        assertNotNull(DocumentManager.component.bitmapCache().getBitmap(shadowOf(screen).resultIntent.getStringExtra("temporary_bitmap_id")!!))
    }

    /**
     * An ID card's front captured from the main tabs uploads in the background (the document service the capture's
     * result starts) and the server's status, polled by the app, moves on to asking for the back side.
     */
    @Test
    fun capturedFrontUploadsAndItsStatusComesBack() = withServer { server ->
        val progressId = frontUploadedUntilItsAlert()
        assertEquals(listOf("IDENTIFICATION_CARD:BACKSIDE_REQUIRED"), server.state().getAsJsonArray("devices").last().asJsonObject.getAsJsonArray("captures").map { it.asString })
        // The app's status for the document in progress: an alert asking for the back side.
        assertEquals(com.galroro.sdk.mirelia.processing.PendingDocumentStatus.Alert::class.java, pendingStatus(progressId).javaClass)
    }

    /** A request's ID card step, taken with the card whose front asks for its back: the alert dialog's Add opens the back-side capture. */
    @Test
    fun requestStepAlertDialogAddOpensTheBackCapture() = withServer { server ->
        frontUploadedUntilItsAlert()
        server.createInquiry("C2P", """[{"type":"DOCUMENT","conditions":[{"field":"DOC_TYPE","condition":"IN","values":["IDENTIFICATION_CARD"]}]}]""")
        generateSequence { StartRun.nextStarted() }.toList()  // screens the first start opened
        val request = RequestC2PTest.openFirstRequest()
        request.findViewById<android.view.ViewGroup>(R.id.stepsLayout).getChildAt(0).performClick()
        settle(2)
        // The step opens the document chooser; the card in it, tapped, shows its alert.
        val chooser = StartRun.launch(generateSequence { StartRun.nextStarted() }.last())
        val list = chooser.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.chooser_list)
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        settle(2)
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        ProfileJobsTest.viewWithText(dialog.window!!.decorView, "Add")!!.performClick()
        settle(2)
        val back = generateSequence { StartRun.nextStarted() }.last()
        assertEquals(DocumentCaptureActivity::class.java.name, back.component?.className)
        assertEquals(com.galroro.sdk.mirelia.model.DocumentSide.Back, back.getSerializableExtra("extra.document.side"))
    }

    /**
     * The back side asked for by the front's alert: its notification's Add button opens the back-side capture, the
     * captured back uploads and the server completes the capture; the processed document's bundle is downloaded and
     * stored, and the document is listed as processed.
     */
    @Test
    fun backSideFromTheAlertCompletesAndTheBundleIsStored() = withServer { server ->
        frontUploadedUntilItsAlert()
        val notifications = shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.app.NotificationManager::class.java))
        val add = notifications.allNotifications.single().actions.single { it.title.toString() == "Add" }
        capture(shadowOf(add.actionIntent).savedIntent, false)
        val processed = processedDocument()
        val profile = server.state().getAsJsonArray("devices").last().asJsonObject
        assertEquals(listOf("IDENTIFICATION_CARD:COMPLETED"), profile.getAsJsonArray("captures").map { it.asString })
        // Listed as the server's processed document, stored with both captured sides.
        val stored = processed as app.document2.IdentityDocument
        assertEquals(listOf(profile.getAsJsonArray("documents").single().asString, "US"), listOf(stored.uid, stored.country))
        assertEquals(true, com.peldavo.app.YourIdApplication.component.documentStorage().getDocumentFile(stored.id, "backside.webp.encrypted").exists())
    }
}
