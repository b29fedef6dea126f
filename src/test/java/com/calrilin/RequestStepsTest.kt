package com.calrilin

import com.calrilin.ProfileJobsTest.Companion.viewWithText
import android.view.ViewGroup
import com.calrilin.StartRun.Companion.launch
import com.calrilin.StartRun.Companion.nextStarted
import com.calrilin.StartRun.Companion.registerUser
import com.calrilin.StartRun.Companion.settle
import com.calrilin.StartRun.Companion.withServer
import devices.AndroidKeyStoreProvider
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import org.robolectric.Shadows.shadowOf

/** A C2P request taken through its steps: selfie, captured document, e-mail; the document verification's poll. */
@LazyApplication(LazyLoad.ON)
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
class RequestStepsTest {
    @Before
    fun installKeyStore() = AndroidKeyStoreProvider.install()

    private fun status(steps: ViewGroup, index: Int) = (steps.getChildAt(index) as app.capture.ui2.RequirementStepView).status.name

    /**
     * A request asking for a selfie, a passport and an e-mail: the selfie step verifies the user's face from the front
     * camera; the document step's types lead to the capture screen, whose passport (camera frames of an image) is
     * saved into the step and uploaded; while it is processed the e-mail step takes a new e-mail and the profile tab's
     * pull fetches the profile, now complete; the processed passport is verified and the request shared.
     */
    @Test
    fun selfieAndCapturedPassportStepsAreTaken() = withServer { server ->
        // Registration (without a selfie) saves the user's storage key, which the server seals the captured fields with.
        StartRun.registerByButton()
        val token = server.createInquiry("C2P", """[{"type":"DOCUMENT","conditions":[{"field":"DOC_TYPE","condition":"IN","values":["PASSPORT"]}]},
            {"type":"BIOMETRICS","conditions":[{"field":"SELFIE","condition":"EQUALS","values":["true"]}]},{"type":"PROFILE","requiredFields":["EMAIL"]}]""")
        val request = RequestC2PTest.openFirstRequest()
        val steps = request.findViewById<ViewGroup>(R.id.stepsLayout)
        // The planned order: the selfie first, then the document, then the e-mail.
        assertEquals(listOf("Verify your selfie", "Add Passport", "Add an e-mail"), (0 until steps.childCount).map {
            mutableListOf<String>().also { t -> StartRun.visibleTexts(steps.getChildAt(it), t) }.single() })
        StartRun.cameraShows("/face.jpg")
        steps.getChildAt(0).performClick()
        settle(2)
        launch(nextStarted()!!) // the face verification screen takes the selfie and has it matched
        assertEquals(listOf("FACE_MATCH:COMPLETED"), server.state().getAsJsonArray("devices")[0].asJsonObject.getAsJsonArray("faces").map { it.asString })
        assertEquals("Success", status(steps, 0))
        // The document step: the passport type (the only one the request takes), its country, the capture screen.
        steps.getChildAt(1).performClick()
        settle(2)
        capturePassport(request, nextStarted()!!)
        // The step holds the captured passport while it is processed; the e-mail step, next, is open.
        assertEquals(listOf("Success", "InProgress", "Pending"), (0 until steps.childCount).map { status(steps, it) })
        // Meanwhile the e-mail step is given a new e-mail, which the server records.
        steps.getChildAt(2).performClick()
        settle(2)
        ProfileEmailTest.addEmail(launch(nextStarted()!!) as com.peldavo.app.ui.main.email.AddEmailActivity, server, "ann@example.org")
        settle(5)
        assertEquals(listOf("Success", "InProgress", "Success"), (0 until steps.childCount).map { status(steps, it) })
        assertEquals("[\"ann@example.org\"]", server.state().getAsJsonArray("devices")[0].asJsonObject["emails"].toString())
        // The user pulls the profile tab: the profile fetched again is complete (it has an e-mail now).
        RequestC2PTest.tabs.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tl_main).getTabAt(com.peldavo.app.ui.main.MainTabsActivity.Tab.TAB_PROFILE.ordinal)!!.select()
        settle(3)
        ProfileJobsTest.pullProfile(RequestC2PTest.tabs)
        PushJobsTest.until { app.status.SessionManager.getInstance().profile?.isComplete() == true }
        // The passport's processing (the document service) uploads it, and the server completes it.
        val captures = { server.state().getAsJsonArray("devices")[0].asJsonObject.getAsJsonArray("captures").map { it.asString } }
        repeat(300) { if (captures().isEmpty() || captures().none { it.endsWith("COMPLETED") }) { StartRun.runStartedServices(com.galroro.sdk.mirelia.processing.DocumentCommandService::class.java); CaptureDocumentTest.tick() } }
        assertEquals(listOf("PASSPORT:COMPLETED"), captures())
        // The processed passport is stored as an identity document and, the profile being complete, verified with its
        // sealed fields: the step is done, and the request is shared.
        CaptureDocumentTest.processedDocument()
        PushJobsTest.until { status(steps, 1) == "Success" }
        assertEquals(1, server.state().getAsJsonArray("devices")[0].asJsonObject.getAsJsonArray("documents").size())
        assertEquals(listOf("Success", "Success", "Success"), (0 until steps.childCount).map { status(steps, it) })
        request.findViewById<android.view.View>(R.id.positiveFeedbackButton).performClick()
        PushJobsTest.until { server.state().getAsJsonObject("requests").getAsJsonObject(token)["status"].asString == "ACTIVE" }
        assertEquals(setOf("DOCUMENT", "BIOMETRICS", "PROFILE"), server.state().getAsJsonObject("requests").getAsJsonObject(token)["sharedTypes"].asJsonArray.map { it.asString }.toSet())
    }

    /** The request screen built again (the phone turned) while its second document step's capture is open: the passport reaches that step. */
    @Test
    fun aCaptureFinishedAfterTheRequestScreenIsRebuiltReachesItsStep() = withServer { server ->
        StartRun.registerByButton()
        server.createInquiry("C2P", """[{"type":"DOCUMENT","conditions":[{"field":"DOC_TYPE","condition":"IN","values":["IDENTIFICATION_CARD"]}]},
            {"type":"DOCUMENT","conditions":[{"field":"DOC_TYPE","condition":"IN","values":["PASSPORT"]}]}]""")
        val first = RequestC2PTest.openFirstRequest()
        val texts = { steps: ViewGroup -> (0 until steps.childCount).map { mutableListOf<String>().also { t -> StartRun.visibleTexts(steps.getChildAt(it), t) } } }
        val passportStep = texts(first.findViewById<ViewGroup>(R.id.stepsLayout)).indexOfFirst { "Add Passport" in it }
        first.findViewById<ViewGroup>(R.id.stepsLayout).getChildAt(passportStep).performClick()
        settle(2)
        val toType = nextStarted()!!
        // The phone turns while the type screen is open: the request screen is built again from its saved state.
        val saved = android.os.Bundle().also { android.app.Instrumentation().callActivityOnSaveInstanceState(first, it) }
        val request = org.robolectric.Robolectric.buildActivity(com.peldavo.app.ui.main.requests.RequestActivity::class.java, first.intent).setup(saved).get()
        settle(3)
        capturePassport(request, toType)
        val steps = request.findViewById<ViewGroup>(R.id.stepsLayout)
        assertEquals("InProgress", status(steps, passportStep))
    }

    /** A request listing its selfie before its liveness check: the liveness step is planned too. */
    @Test
    fun aLivenessCheckListedAfterASelfieGetsItsStep() = withServer { server ->
        registerUser()
        server.createInquiry("C2P", """[{"type":"BIOMETRICS","conditions":[{"field":"SELFIE","condition":"EQUALS","values":["true"]}]},
            {"type":"BIOMETRICS","engine":"JALLELOR","conditions":[{"field":"LIVENESS","condition":"EQUALS","values":["true"]}]}]""")
        val steps = RequestC2PTest.openFirstRequest().findViewById<ViewGroup>(R.id.stepsLayout)
        assertEquals(listOf("Verify your selfie", "Verify liveness"), (0 until steps.childCount).map {
            mutableListOf<String>().also { t -> StartRun.visibleTexts(steps.getChildAt(it), t) }.single() })
    }

    /**
     * Ask-selfie: a complete but inactive profile (an e-mail; the server holds the profile in registration) has its
     * processed passport verified while the document chooser is open; the verification fails for want of an active
     * profile and the chooser asks for a selfie; the selfie (the avatar screen's photo from the front camera) activates
     * the profile, and the chooser verifies the passport again.
     */
    @Test
    fun anInactiveProfileIsAskedForASelfieThenItsDocumentIsVerified() = withServer { server ->
        StartRun.registerByButton()
        server.createInquiry("C2P", """[{"type":"DOCUMENT","conditions":[{"field":"DOC_TYPE","condition":"IN","values":["PASSPORT"]}]}]""")
        val request = RequestC2PTest.openFirstRequest()
        // The profile: an e-mail makes it complete; the server holds it in registration (inactive); the pull fetches it.
        val tabs = RequestC2PTest.tabs
        val tabLayout = tabs.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tl_main)
        tabLayout.getTabAt(com.peldavo.app.ui.main.MainTabsActivity.Tab.TAB_PROFILE.ordinal)!!.select()
        settle(3)
        ProfileJobsTest.addContact(tabs, R.string.add_email)
        ProfileEmailTest.addEmail(launch(nextStarted()!!) as com.peldavo.app.ui.main.email.AddEmailActivity, server, "ann@example.org")
        server.setSessionStatus(null, "REGISTRATION")
        ProfileJobsTest.pullProfile(tabs)
        PushJobsTest.until { app.status.SessionManager.getInstance().profile?.let { it.isComplete && !it.isActive } == true }
        // A passport added from the documents tab's "+", pending while the document service processes it.
        tabLayout.getTabAt(com.peldavo.app.ui.main.MainTabsActivity.Tab.TAB_DOCUMENTS.ordinal)!!.select()
        settle(3)
        capturePassport(tabs, CaptureDocumentTest.askTypeScreen(tabs))
        // The request's document step opens the chooser with the passport, which is processed while the chooser is open.
        request.findViewById<ViewGroup>(R.id.stepsLayout).getChildAt(0).performClick()
        settle(2)
        val chooser = launch(nextStarted()!!)
        var asked: android.content.Intent? = null
        repeat(400) {
            if (asked == null) {
                StartRun.runStartedServices(com.galroro.sdk.mirelia.processing.DocumentCommandService::class.java); CaptureDocumentTest.tick()
                asked = generateSequence { nextStarted() }.firstOrNull { it.component?.className == com.peldavo.app.ui.main.profile.askselfie.AskSelfieActivity::class.java.name }
            }
        }
        StartRun.cameraShows("/face.jpg")
        launch(asked!!).findViewById<android.view.View>(R.id.captureSelfieButton).performClick()
        ProfileJobsTest.takeAvatar(launch(nextStarted()!!) as androidx.fragment.app.FragmentActivity)
        // The new face (a face change) activates the profile, and the chooser verifies the passport again: its
        // verifications are stored.
        val passport = { com.peldavo.app.YourIdApplication.component.getDocumentRepository().getCachedDocuments().blockingGet().single() as app.document2.IdentityDocument }
        repeat(400) { if (!passport().hasVerifications()) CaptureDocumentTest.tick() }
        assertEquals(listOf("FACE_CHANGE:COMPLETED"), server.state().getAsJsonArray("devices")[0].asJsonObject.getAsJsonArray("faces").map { it.asString })
        assertEquals(true, app.status.SessionManager.getInstance().profile?.isActive)
        assertEquals(true, passport().hasVerifications())
        assertEquals(false, chooser.isFinishing)
    }

    /** A document's verification is polled until the server has finished it (PROCESSING first, then COMPLETED). */
    @Test
    fun documentVerificationIsPolledUntilFinished() = withServer { server ->
        registerUser()
        val repo = com.peldavo.app.YourIdApplication.component.getDataRepositoryProvider().get()
        val fields = listOf(com.peldavo.core.common.model.VerifyDocumentField("DOC_TYPE", "PASSPORT"))
        val process = repo.verifyDocument(com.peldavo.core.common.model.VerifyDocumentData(1, "doc-1", fields)).toFuture()
        com.calrilin.PushJobsTest.until { process.isDone }
        assertEquals(listOf("COMPLETED", "[FACE]"), listOf(process.get().status?.name, process.get().documentVerifications.toString()))
        assertEquals("[\"doc-1\"]", server.state().getAsJsonArray("devices")[0].asJsonObject["documents"].toString())
    }

    companion object {
        /** The type screen [toType] that [host] asked for, taken as the user does: the passport, its country, the capture screen's camera frames of a passport. */
        fun capturePassport(host: android.app.Activity, toType: android.content.Intent) {
            val type = org.robolectric.Robolectric.buildActivity(com.calrilin.mirelia.ui.type.DocumentTypeActivity::class.java, toType).setup().get()
            settle()
            (viewWithText(type.window.decorView, "Passport")!!.parent as android.view.View).performClick()
            settle(3)
            type.findViewById<android.view.View>(R.id.buttonConfirm).performClick()
            settle(3)
            val toCapture = generateSequence { nextStarted() }.first { it.component?.className == com.galroro.sdk.mirelia.ui.DocumentCaptureActivity::class.java.name }
            StartRun.installBackCamera()
            devices.StandInCamera.setFrameSource(passportFrame())
            devices.StandInCamera.setRotationDegrees(90)
            val capture = CaptureDocumentTest.capture(toCapture, true)
            // The results go back as the system gives them: capture -> type screen -> host.
            shadowOf(type).receiveResult(toCapture, shadowOf(capture).resultCode, shadowOf(capture).resultIntent)
            generateSequence { nextStarted() }.toList()
            shadowOf(host).receiveResult(toType, shadowOf(type).resultCode, shadowOf(type).resultIntent)
            settle(5)
        }

        /** A 1280x720 back-camera frame (turned a quarter): a light passport page across the middle strip, on a dark desk. */
        private fun passportFrame(): java.io.File {
            val image = java.awt.image.BufferedImage(1280, 720, java.awt.image.BufferedImage.TYPE_INT_RGB)
            val g = image.createGraphics()
            g.color = java.awt.Color(40, 40, 40); g.fillRect(0, 0, 1280, 720)
            g.color = java.awt.Color(225, 225, 215); g.fillRoundRect(396, 13, 489, 694, 12, 12)
            g.color = java.awt.Color(90, 90, 110); g.fillRect(446, 60, 180, 220); g.fillRect(446, 340, 380, 20); g.fillRect(446, 400, 300, 20)
            g.dispose()
            return java.io.File.createTempFile("passport", ".png").also { javax.imageio.ImageIO.write(image, "png", it) }
        }
    }
}
