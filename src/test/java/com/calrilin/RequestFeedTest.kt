/*
 * Robolectric tests of the main screen's feed tab, each run inside withServer against a test
 * server and started with a registered user. Inquiries are created on the server before any screen
 * opens, so the feed already holds them when mainTabs and feedList open it. mainTabs follows the
 * splash screen's routing into the main tabs, and feedList selects the feed tab, clears the
 * pending starts and lays out the list. The tests check the item count and badge, opening and
 * deleting items, an item declined and then revoked, and the QR scanner path from its tour to a
 * scanned code that opens its request.
 */
package com.calrilin

import android.content.Intent
import com.calrilin.StartRun.Companion.launch
import com.calrilin.StartRun.Companion.nextStarted
import com.calrilin.StartRun.Companion.registerUser
import com.calrilin.StartRun.Companion.settle
import com.calrilin.StartRun.Companion.withServer
import com.peldavo.app.ui.main.MainTabsActivity
import com.peldavo.app.ui.start.SplashScreenActivity
import devices.AndroidKeyStoreProvider
import org.junit.Assert.assertEquals
import androidx.recyclerview.widget.RecyclerView
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/**
 * With lazy loading on, Robolectric creates the application only when a test first asks for it.
 */
@LazyApplication(LazyLoad.ON)
@RunWith(RobolectricTestRunner::class)
class RequestFeedTest {
    /**
     * Runs before each test, so every test starts with the key store provider installed.
     */
    @Before
    fun installKeyStore() = AndroidKeyStoreProvider.install()

    /** A registered user's main screen, opened as the splash screen routes it. */
    private fun mainTabs(): MainTabsActivity {
        // The splash screen picks the next screen; for a registered user the intent it starts is
        // expected to be the main tabs, and the cast fails otherwise.
        launch(Intent(RuntimeEnvironment.getApplication(), SplashScreenActivity::class.java))
        return launch(nextStarted()!!) as MainTabsActivity
    }

    private fun feedList(main: MainTabsActivity): RecyclerView {
        main.selectTab(MainTabsActivity.Tab.TAB_FEED, false)
        // Lets the feed tab load the server's inquiries before the list is read.
        settle(3)
        // Drains every queued start so that later nextStarted() calls see only the starts the test
        // itself causes.
        while (nextStarted() != null) Unit // the main screen's own starts (tutorial)
        val list = main.findViewById<RecyclerView>(R.id.rv_list)
        // A fixed 1080x1920 layout makes the RecyclerView bind its rows; without it
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        return list
    }

    @Test
    fun feedTabListsTheInquiriesWithABadge() = withServer { server ->
        registerUser()
        server.createInquiry("C2P", """[{"type":"EMAIL"}]""")
        server.createInquiry("DI", "[]")
        val main = mainTabs()
        val list = feedList(main)
        // One row for each of the two inquiries, whether or not it is still waiting.
        assertEquals(2, list.adapter!!.itemCount)
        val tabs = main.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tl_main)
        val badge = tabs.getTabAt(MainTabsActivity.Tab.TAB_FEED.ordinal)!!.customView!!
            .findViewById<android.widget.TextView>(R.id.text_badge_number)
        // The DI issuance is accepted as it arrives, so only the C2P request waits.
        PushJobsTest.until { badge.text.toString() == "1" }
    }

    @Test
    fun openingAnItemStartsTheRequestScreen() = withServer { server ->
        registerUser()
        server.createInquiry("C2P", """[{"type":"EMAIL"}]""")
        val list = feedList(mainTabs())
        // Position 0 is the only row, the single C2P inquiry.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        settle(2)
        // The started intent is only inspected, not launched.
        assertEquals(com.peldavo.app.ui.main.requests.RequestActivity::class.java.name, nextStarted()?.component?.className)
    }

    @Test
    fun deletingAnItemAsksThenRemovesItOnTheServer() = withServer { server ->
        registerUser()
        val token = server.createInquiry("C2P", """[{"type":"EMAIL"}]""")
        val list = feedList(mainTabs())
        // A long press asks for confirmation in a dialog instead of deleting at once.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performLongClick()
        settle(2)
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        // After the confirmation, the only visible effect is the server marking the request
        // deleted.
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        // The feed sync sends deletions at most once per 5 s (real time), so the wait leaves a busy machine room.
        PushJobsTest.until { server.state().getAsJsonObject("requests").getAsJsonObject(token)["deleted"].asBoolean }
    }

    /** A declined request that the server then deletes (DELETED_AFTER_DECLINE) leaves the feed list. */
    @Test
    fun aDeclinedItemDeletedOnTheServerLeavesTheList() = withServer { server ->
        registerUser()
        val token = server.createInquiry("C2P", """[{"type":"EMAIL"}]""")
        RequestC2PTest.openFirstRequest().findViewById<android.view.View>(R.id.negativeFeedbackButton).performClick()
        // Advances the main looper by 1 s so the declined screen's timer fires and the screen
        // closes.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS) // the declined screen's timer
        settle(3)
        // The server deletes the already declined request; the feed opened afterwards must show no
        // rows.
        server.revokeInquiry(token)
        assertEquals(0, feedList(mainTabs()).adapter!!.itemCount)
    }

    @Test
    fun theScannersInfoItemOpensItsTour() = withServer { _ ->
        registerUser()
        val main = mainTabs()
        // Called only for its side effects: the feed tab selected and the pending starts drained.
        feedList(main)
        val feed = main.supportFragmentManager.fragments.first { it is com.peldavo.app.ui.main.feed.FeedFragment }
        feed.requireView().findViewById<androidx.appcompat.widget.Toolbar>(R.id.folio_bui_toolbar).menu.performIdentifierAction(R.id.action_scan_qr, 0)
        val scanner = launch(nextStarted()!!)
        scanner.findViewById<androidx.appcompat.widget.Toolbar>(R.id.folio_bui_toolbar).menu.performIdentifierAction(R.id.action_info, 0)
        val tour = launch(nextStarted()!!)
        assertEquals(com.peldavo.app.ui.qrscan.BarcodeCaptureTourActivity::class.java, tour.javaClass)
        tour.findViewById<android.view.View>(R.id.continueButton).performClick()
        settle(1)
        // Continue ends the tour by finishing its activity.
        assertEquals(true, tour.isFinishing)
    }

    @Test
    fun aQrCodeShownToTheScannerOpensItsRequest() = withServer { server ->
        registerUser()
        val main = mainTabs()
        feedList(main)
        val token = server.createInquiry(com.google.gson.JsonParser.parseString("""{"kind":"C2P","assign":false,"requirements":[{"type":"PROFILE","requiredFields":["EMAIL"]}]}""").asJsonObject)["token"].asString
        // The back camera sees the request's QR code (written by zxing).
        val code = com.google.zxing.qrcode.QRCodeWriter().encode("http://127.0.0.1/qr/$token", com.google.zxing.BarcodeFormat.QR_CODE, 300, 300)
        val image = java.awt.image.BufferedImage(300, 300, java.awt.image.BufferedImage.TYPE_INT_RGB)
        // A set bit of the QR matrix becomes a black pixel and a clear bit a white one.
        for (x in 0 until 300) for (y in 0 until 300) image.setRGB(x, y, if (code[x, y]) 0 else 0xffffff)
        devices.StandInCamera.setFrameSource(java.io.File("target", "qr-$token.png").also { javax.imageio.ImageIO.write(image, "png", it) })
        StartRun.installBackCamera()
        // The feed's scan button opens the scanner; its preview surface appears and the camera starts.
        val feed = main.supportFragmentManager.fragments.first { it is com.peldavo.app.ui.main.feed.FeedFragment }
        feed.requireView().findViewById<androidx.appcompat.widget.Toolbar>(R.id.folio_bui_toolbar).menu.performIdentifierAction(R.id.action_scan_qr, 0)
        val toScanner = nextStarted()!!
        val scanner = launch(toScanner)
        val texture = scanner.findViewById<android.view.ViewGroup>(R.id.zxing_barcode_surface).getChildAt(0) as android.view.TextureView
        // Robolectric gives the TextureView no real surface, so the test attaches one and calls
        // the listener itself to start the camera.
        texture.setSurfaceTexture(android.graphics.SurfaceTexture(0))
        texture.surfaceTextureListener!!.onSurfaceTextureAvailable(texture.surfaceTexture!!, texture.width, texture.height)
        // The scanner finishes once it has decoded the code from the frames.
        PushJobsTest.until { scanner.isFinishing }
        // The scanner's result goes back to the main tabs, which open the request.
        org.robolectric.Shadows.shadowOf(main).receiveResult(toScanner, org.robolectric.Shadows.shadowOf(scanner).resultCode, org.robolectric.Shadows.shadowOf(scanner).resultIntent)
        settle(2)
        val request = launch(nextStarted()!!)
        assertEquals(com.peldavo.app.ui.main.requests.RequestActivity::class.java, request.javaClass)
        // The request's single PROFILE requirement gives exactly one step.
        assertEquals(1, request.findViewById<android.view.ViewGroup>(R.id.stepsLayout).childCount)
    }
}
