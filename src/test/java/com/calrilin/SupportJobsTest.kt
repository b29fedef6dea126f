package com.calrilin

import com.calrilin.PushJobsTest.Companion.openMainTabs
import com.calrilin.PushJobsTest.Companion.until
import com.calrilin.StartRun.Companion.withServer
import com.selbevia.origo.api.OrigoMobileKeysApi
import devices.AndroidKeyStoreProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import com.calrilin.StartRun.Companion.launch
import com.calrilin.StartRun.Companion.nextStarted
import com.peldavo.app.ui.main.MainTabsActivity
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.Shadows.shadowOf
import android.app.Activity
import android.content.DialogInterface
import android.widget.EditText
import com.calrilin.StartRun.Companion.registerUser
import devices.StandInScreenCapture
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/** Help centre, a problem report with a screen recording (Zendesk stand-in), HID Origo mobile keys (Origo stand-in). */
@LazyApplication(LazyLoad.ON)
@RunWith(RobolectricTestRunner::class)
class SupportJobsTest {
    @Before
    fun keyStore() = AndroidKeyStoreProvider.install()

    @Test
    fun helpFromTheProfileMenuOpensTheHelpCenter() = withServer {
        val tabs = openMainTabs()
        tabs.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tl_main).getTabAt(MainTabsActivity.Tab.TAB_PROFILE.ordinal)!!.select()
        StartRun.settle(3)
        while (nextStarted() != null) Unit  // screens the main tabs opened before
        val profile = (tabs as MainTabsActivity).supportFragmentManager.findFragmentByTag(MainTabsActivity.Tab.TAB_PROFILE.name)!!
        profile.requireView().findViewById<androidx.appcompat.widget.Toolbar>(R.id.folio_bui_toolbar).menu.performIdentifierAction(R.id.action_help, 0)
        val help = launch(nextStarted()!!)
        assertEquals(com.peldavo.core.zendesk.CustomZendeskActivity::class.java, help.javaClass)
        assertTrue(help.intent.getSerializableExtra("ZENDESK_CONFIGURATION") != null)
    }

    @Test
    fun hidMobileKeysInitialiseAtTheStart() = withServer {
        openMainTabs()
        until { ShadowLog.getLogsForTag("YourIdApplication").any { it.msg == "HID SDK initialized and updated" } }
        assertTrue(OrigoMobileKeysApi.getInstance().isInitialized)
    }

    @Test
    fun anIssuedHidPassShowsItsMobileIdStateInItsDetails() = withServer { server ->
        // Registration (without a selfie) saves the user's storage key on the server, which seals issued fields with it.
        StartRun.registerByButton()
        val mobileId = """{"id":7,"partNumber":"MID-SUB-CRD","partNumberFriendlyName":"Mobile ID","status":"ACTIVE","credentialType":"SEOS","cardNumber":4242}"""
        server.createInquiry(com.google.gson.JsonParser.parseString("""{"kind":"DI","documentType":"LET_PASS","claims":
            {"HARDWARE_PROVIDER_TYPE":"HID","INVITATION_CODE":"ABCD-EFGH-1234","MOBILE_ID_OBJECT":${com.google.gson.JsonPrimitive(mobileId)}}}""").asJsonObject)
        val list = DocumentsListTest.openDocumentsList()
        until { ShadowLog.getLogsForTag("YourIdApplication").any { it.msg == "HID SDK initialized and updated" } }
        // The issuance is accepted on arrival; its bundle, fetched by the document service, brings the sealed fields.
        until { StartRun.runStartedServices(com.galroro.sdk.mirelia.processing.DocumentCommandService::class.java)
            org.robolectric.RuntimeEnvironment.getApplication().getDir("bs", 0).walk().any { it.name == "data.json.encrypted" } }
        StartRun.settle(2)
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val details = { (list.context as androidx.fragment.app.FragmentActivity).supportFragmentManager.fragments
            .flatMap { it.childFragmentManager.fragments }.firstOrNull { it is com.peldavo.app.ui.main.profile.document.DocumentDetailsFragment } }
        until { details()?.view?.findViewById<android.widget.TextView>(R.id.hidMessage)?.text?.toString() == "Mobile id not present" }
        // The endpoint was set up with the pass's invitation code; the Origo stand-in holds no key for its card.
        assertEquals("endpoint set up with invitation ABCD-EFGH-1234", OrigoMobileKeysApi.getInstance().mobileKeys.endpointInfo)
    }

    /** Waits up to [seconds] for a new dialog to show (the face capture's timers run in real time). */
    private fun nextDialog(seconds: Int, after: android.app.Dialog?): androidx.appcompat.app.AlertDialog {
        val deadline = System.currentTimeMillis() + seconds * 1000L
        while (true) {
            ShadowLooper.idleMainLooper()
            val dialog = ShadowDialog.getLatestDialog()
            if (dialog != after && dialog is androidx.appcompat.app.AlertDialog && dialog.isShowing) return dialog
            assertTrue("no dialog", System.currentTimeMillis() < deadline)
            Thread.sleep(50)
        }
    }

    private val frame = File("target", "face-low.jpg")

    /**
     * A registered user's liveness step: the camera sees the face low in its frame (its position
     * check fails), and after 15 s the capture offers to record the screen. Returns the capture
     * screen and the tapped offer (its retry dialog).
     */
    private fun screenRecordingOffered(server: server.ReplacementServer): Pair<Activity, android.app.Dialog> {
        registerUser()
        val face = ImageIO.read(javaClass.getResourceAsStream("/face.jpg"))
        val low = BufferedImage(512, 512, BufferedImage.TYPE_INT_RGB).apply {
            createGraphics().run { color = java.awt.Color.WHITE; fillRect(0, 0, 512, 512); drawImage(face, 0, 330, null) }
        }
        ImageIO.write(low, "jpg", frame)
        devices.StandInCamera.setFrameSource(frame)
        StartRun.installFrontCamera()
        StandInScreenCapture.setFrames(frame)
        StartRun.serveBinding("com.galroro.sdk.facecapture.screencrecording.DisplayCaptureManagerService")
        server.createInquiry("C2P", """[{"type":"BIOMETRICS","engine":"IDRND","conditions":[{"field":"LIVENESS","condition":"EQUALS","values":["true"]}]}]""")
        val request = RequestC2PTest.openFirstRequest()
        request.findViewById<android.view.ViewGroup>(R.id.stepsLayout).getChildAt(0).performClick()
        StartRun.settle(2)
        val screen = launch(nextStarted()!!)
        val retry = nextDialog(120, null)  // its 15 s start after the first face check, which a busy machine makes late
        retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        StartRun.settle(2)
        return screen to retry
    }

    @Test
    fun aFaceCaptureProblemIsReportedWithTheScreenRecording() = withServer { server ->
        val (screen, retry) = screenRecordingOffered(server)
        shadowOf(screen).receiveResult(nextStarted()!!, Activity.RESULT_OK, StandInScreenCapture.granted())
        // The recording ends at its 15 s limit and the e-mail for the report is asked: left empty, it is refused.
        val empty = nextDialog(60, retry)
        empty.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val zendesk = zendesk.support.Support.INSTANCE.provider()
        assertTrue(zendesk.requestProvider().requests().isEmpty())
        // The next offer asks for a new consent (one consent is good for one recording) and records again.
        val again = nextDialog(60, empty)
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        StartRun.settle(2)
        shadowOf(screen).receiveResult(nextStarted()!!, Activity.RESULT_OK, StandInScreenCapture.granted())
        val email = nextDialog(60, again)
        email.findViewById<EditText>(R.id.email_input)!!.setText("user@example.com")
        email.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        until { zendesk.requestProvider().requests().isNotEmpty() }
        val ticket = zendesk.requestProvider().requests().single()
        assertTrue(ticket.subject, ticket.subject.endsWith("Face capture problem"))
        val recording = zendesk.uploadProvider().uploaded(ticket.attachments.single())!!
        assertTrue(recording.isNotEmpty() && recording.size.toLong() % frame.length() == 0L) // whole frames of the screen
    }

    @Test
    fun aDeclinedScreenCaptureRecordsNothingAndIsOfferedAgain() = withServer { server ->
        val (screen, retry) = screenRecordingOffered(server)
        shadowOf(screen).receiveResult(nextStarted()!!, Activity.RESULT_CANCELED, android.content.Intent())
        // Back to the camera: the face still fails its check, so the offer comes again after 15 s.
        nextDialog(60, retry)
        assertTrue(StandInScreenCapture.projectedFrames().isEmpty())
        assertTrue(!File(screen.noBackupFilesDir, "display_capture.mp4").exists())
        assertTrue(zendesk.support.Support.INSTANCE.provider().requestProvider().requests().isEmpty())
    }
}
