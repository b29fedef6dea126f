/*
 * Takes identity (C2P) requests from the feed tab through their step screens and checks what the
 * replacement server records. Each test registers a user, creates an inquiry on the server from a
 * kind and a JSON list of requirements, and opens the first feed item through openFirstRequest.
 * From the request screen a step row is tapped, the screen it starts is launched by hand and
 * filled in, and then the positive or negative button sends the answer. settle, and idling the
 * main looper for a second, move requests and screen timers forward. The server's requests map,
 * keyed by the inquiry token, holds the status or sharedTypes checked at the end.
 */
package com.calrilin

import android.content.Intent
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calrilin.StartRun.Companion.launch
import com.calrilin.StartRun.Companion.nextStarted
import com.calrilin.StartRun.Companion.registerUser
import com.calrilin.StartRun.Companion.settle
import com.calrilin.StartRun.Companion.withServer
import com.peldavo.app.ui.main.MainTabsActivity
import com.peldavo.app.ui.start.SplashScreenActivity
import devices.AndroidKeyStoreProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import org.robolectric.shadows.ShadowLooper
import server.ReplacementServer
import java.util.concurrent.TimeUnit

/** Identity (C2P) requests opened from the feed tab: the steps' screens, decline. */
@LazyApplication(LazyLoad.ON)
@RunWith(RobolectricTestRunner::class)
class RequestC2PTest {
    /**
     * Installs the keystore provider before each test, ahead of the lazily built application.
     */
    @Before
    fun installKeyStore() = AndroidKeyStoreProvider.install()

    /**
     * Kept in a companion object, so the helpers and tabs can be used without a test instance.
     */
    companion object {
    /** The main tabs the last openFirstRequest went through (below the request screen). */
    lateinit var tabs: MainTabsActivity

    /** Opens the first feed item as the user does: splash -> main tabs -> feed tab -> item. */
    fun openFirstRequest(): android.app.Activity {
        // The splash screen's intent is launched only so it starts the main tabs.
        launch(Intent(RuntimeEnvironment.getApplication(), SplashScreenActivity::class.java))
        // tabs is set before the feed item opens, so it always holds the main tabs of the last
        // call.
        return openFirstFeedItem((launch(nextStarted()!!) as MainTabsActivity).also { tabs = it })
    }

    /** The main tabs' feed tab, its first item tapped and its screen opened. */
    fun openFirstFeedItem(main: MainTabsActivity): android.app.Activity {
        main.selectTab(MainTabsActivity.Tab.TAB_FEED, false)
        // Settles before emptying the started intents, so intents started while the feed tab loads
        // are dropped too.
        settle(3)
        // Drops every intent started so far, so the next nextStarted is the one from the item's
        // tap.
        while (nextStarted() != null) Unit
        val list = main.findViewById<RecyclerView>(R.id.rv_list)
        // Measured and laid out by hand at 1080 by 1920 so the list binds its view holders;
        // without this, position 0 has no holder and !! fails.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        settle(2)
        // Launches the item's screen and settles 3 more rounds before returning it.
        return launch(nextStarted()!!).also { settle(3) }
    }
    }

    @Test
    fun declineIsSentAfterTheDeclinedScreen() = withServer { server ->
        registerUser()
        // createInquiry returns the token that keys this request in the server's state.
        val token = server.createInquiry("C2P", """[{"type":"EMAIL"}]""")
        val request = openFirstRequest()
        // Right after the decline tap the server still shows PENDING, because the declined screen
        // comes first.
        request.findViewById<android.view.View>(R.id.negativeFeedbackButton).performClick()
        assertEquals("PENDING", server.state().getAsJsonObject("requests").getAsJsonObject(token)["status"].asString)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) // the declined screen's timer
        // After the timer, settle lets the decline request reach the server.
        settle(3)
        // DECLINED only after the timer shows that the decline is sent once the declined screen
        // ends.
        assertEquals("DECLINED", server.state().getAsJsonObject("requests").getAsJsonObject(token)["status"].asString)
        assertEquals(true, request.isFinishing)
    }

    @Test
    fun profileStepsAreListedAndTheEmailStepOpensTheAddEmailScreen() = withServer { server ->
        registerUser()
        // Three required profile fields must give three step rows.
        server.createInquiry("C2P", """[{"type":"PROFILE","requiredFields":["EMAIL","PHONE","HOME_ADDRESS"]}]""")
        val request = openFirstRequest()
        val steps = request.findViewById<ViewGroup>(R.id.stepsLayout)
        assertEquals(3, steps.childCount)
        // The first row is tapped; with no e-mail stored yet it must start AddEmailActivity.
        steps.getChildAt(0).performClick()
        settle(2)
        assertEquals(com.peldavo.app.ui.main.email.AddEmailActivity::class.java.name, nextStarted()?.component?.className)
    }

    @Test
    fun emailStepPicksTheVerifiedEmailAndTheRequestIsShared() = withServer { server ->
        registerUser()
        val repo = com.peldavo.app.YourIdApplication.component.getDataRepositoryProvider().get() // the user has a verified e-mail
        // Adds the e-mail and then verifies it with the server's code; defer makes lastCode be
        // read only after addEmail completes, when the code exists.
        val verified = repo.addEmail("ann@example.org").andThen(io.reactivex.Single.defer { repo.verifyEmailCode(server.lastCode("ann@example.org")!!, "ann@example.org") }).toFuture()
        // Polls until the verification future completes, before the inquiry is created.
        com.calrilin.PushJobsTest.until { verified.isDone }
        val token = server.createInquiry("C2P", """[{"type":"PROFILE","requiredFields":["EMAIL"]}]""")
        val request = openFirstRequest()
        request.findViewById<ViewGroup>(R.id.stepsLayout).getChildAt(0).performClick()
        settle(2)
        // The e-mail step starts a chooser of the user's e-mails, and its first row is picked.
        val chooser = launch(nextStarted()!!)
        val list = chooser.findViewById<RecyclerView>(R.id.chooser_list)
        // Laid out by hand like the feed list, so row 0 has a view holder.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        settle(2)
        request.findViewById<android.view.View>(R.id.positiveFeedbackButton).performClick()
        settle(5)
        // sharedTypes is compared as JSON text; the e-mail requirement is shared as PROFILE.
        assertEquals("[\"PROFILE\"]", server.state().getAsJsonObject("requests").getAsJsonObject(token)["sharedTypes"].toString())
    }

    @Test
    fun documentStepOpensTheFilteredDocumentTypes() = withServer { server ->
        registerUser()
        // A DOCUMENT requirement asking for DOC_TYPE must start the document type screen.
        server.createInquiry("C2P", """[{"type":"DOCUMENT","requiredFields":["DOC_TYPE"]}]""")
        val request = openFirstRequest()
        request.findViewById<ViewGroup>(R.id.stepsLayout).getChildAt(0).performClick()
        settle(2)
        assertEquals(com.calrilin.mirelia.ui.type.DocumentTypeActivity::class.java.name, nextStarted()?.component?.className)
    }

    /**
     * Opens a C2P request holding [requirement] (a registered user), hands its custom requirement screen, the first
     * field's row and the toolbar's menu to [fill], then shares the request: the server records CUSTOM shared.
     */
    private fun sharesCustomRequirement(server: ReplacementServer, requirement: String, fill: (android.app.Activity, android.view.View, android.view.Menu) -> Unit) {
        registerUser()
        // The requirement is wrapped in brackets to form a one-element requirement list.
        val token = server.createInquiry("C2P", "[$requirement]")
        val request = openFirstRequest()
        request.findViewById<ViewGroup>(R.id.stepsLayout).getChildAt(0).performClick()
        settle(2)
        // The custom requirement screen, started by the step's tap.
        val custom = launch(nextStarted()!!)
        val fields = custom.findViewById<RecyclerView>(R.id.list)
        // Laid out by hand, so position 0 has a view holder to hand to fill.
        fields.measure(0, 0); fields.layout(0, 0, 1080, 1920)
        // The toolbar menu is passed so fill can press Done with performIdentifierAction, which
        // returns true only when the item was handled.
        fill(custom, fields.findViewHolderForAdapterPosition(0)!!.itemView, custom.findViewById<androidx.appcompat.widget.Toolbar>(R.id.folio_bui_toolbar).menu)
        settle(2)
        request.findViewById<android.view.View>(R.id.positiveFeedbackButton).performClick()
        settle(5)
        // A custom requirement must be recorded as CUSTOM in the shared types.
        assertEquals("[\"CUSTOM\"]", server.state().getAsJsonObject("requests").getAsJsonObject(token)["sharedTypes"].toString())
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) // the success screen's timer closes the request
        assertEquals(true, request.isFinishing)
    }

    @Test
    fun customRequirementIsFilledFieldByFieldAndShared() = withServer { server ->
        sharesCustomRequirement(server, """{"type":"CUSTOM","customFields":[{"name":"nick","type":"TEXT","title":"Nickname"}],"requiredFields":["nick"]}""") { custom, row, menu ->
            row.findViewById<android.view.View>(R.id.clickable).performClick()
            // Tapping the row opens the field's editor in the same activity, since the editText is
            // found on the custom screen.
            settle(1)
            // Typing a value into the required field is what lets Done become enabled.
            custom.findViewById<android.widget.EditText>(R.id.editText).setText("Ann")
            settle(1) // the menu takes the enabled Done
            assertEquals(true, menu.performIdentifierAction(R.id.action_done, 0)) // the field's Done
            settle(1)
            assertEquals(true, menu.performIdentifierAction(R.id.action_done, 0)) // the requirement's Done
        }
    }

    @Test
    fun customBooleanFieldIsSwitchedAndDoneIsTappedInTheToolbar() = withServer { server ->
        sharesCustomRequirement(server, """{"type":"CUSTOM","customFields":[{"name":"adult","type":"BOOLEAN","title":"Adult"}],"requiredFields":["adult"]}""") { _, row, menu ->
            row.findViewById<android.view.View>(R.id.switcher).performClick()
            settle(1)
            assertEquals(true, menu.performIdentifierAction(R.id.action_done, 0)) // enabled once the required switch is set
        }
    }

    @Test
    fun customRequirementShowsItsDescriptionAboveItsFields() = withServer { server ->
        sharesCustomRequirement(server, """{"type":"CUSTOM","infos":[{"name":"CUSTOM_DESCRIPTION","value":"Tell us you are of age"}],"customFields":[{"name":"adult","type":"BOOLEAN","title":"Adult"}],"requiredFields":["adult"]}""") { custom, description, menu ->
            assertEquals("Tell us you are of age", (description as android.widget.TextView).text.toString())
            // The switch is in the field row at position 1, below the description.
            custom.findViewById<RecyclerView>(R.id.list).findViewHolderForAdapterPosition(1)!!.itemView.findViewById<android.view.View>(R.id.switcher).performClick()
            settle(1)
            assertEquals(true, menu.performIdentifierAction(R.id.action_done, 0))
        }
    }

    @Test
    fun indirectCustomRequirementIsAnsweredByItsPageThroughTheBridge() = withServer { server ->
        registerUser()
        val page = server.baseUrl() + "custom/form"
        // The INDIRECT type plus CUSTOM_INDIRECT_URL sends the requirement to that page on the
        // replacement server.
        val token = server.createInquiry("C2P", """[{"type":"CUSTOM","infos":[{"name":"CUSTOM_REQUIREMENT_TYPE","value":"INDIRECT"},{"name":"CUSTOM_INDIRECT_URL","value":"$page"}]}]""")
        val request = openFirstRequest()
        request.findViewById<ViewGroup>(R.id.stepsLayout).getChildAt(0).performClick()
        settle(2)
        launch(nextStarted()!!) // the requirement screen hands an indirect one to the web view
        // The web view screen is the second started screen, after the requirement screen.
        val web = launch(nextStarted()!!) as com.peldavo.app.ui.webview.BaseWebViewActivity
        val webView = web.findViewById<android.webkit.WebView>(R.id.webView)
        // The web view must have loaded exactly the page named in the inquiry.
        assertEquals(page, org.robolectric.Shadows.shadowOf(webView).lastLoadedUrl)
        // The page starts (no browser engine here) and calls the bridge with its result.
        webView.webViewClient.onPageStarted(webView, page, null)
        // androidInject is the name under which the bridge object is registered on the web view.
        val bridge = org.robolectric.Shadows.shadowOf(webView).getJavascriptInterface("androidInject")
        // Calls onPurchase by reflection with a JSON result, as the page's script would through
        // the bridge.
        bridge.javaClass.getMethod("onPurchase", String::class.java).invoke(bridge, """{"answer":"42"}""")
        settle(2)
        // Receiving the result through the bridge closes the web screen.
        assertEquals(true, web.isFinishing)
        request.findViewById<android.view.View>(R.id.positiveFeedbackButton).performClick()
        settle(5)
        // An indirect answer is also recorded as CUSTOM on the server.
        assertEquals("[\"CUSTOM\"]", server.state().getAsJsonObject("requests").getAsJsonObject(token)["sharedTypes"].toString())
    }

    @Test
    fun addressStepTakesANewAddressFromTheEditorAndTheRequestIsShared() = withServer { server ->
        registerUser()
        val token = server.createInquiry("C2P", """[{"type":"PROFILE","requiredFields":["HOME_ADDRESS"]}]""")
        val request = openFirstRequest()
        request.findViewById<ViewGroup>(R.id.stepsLayout).getChildAt(0).performClick()
        settle(2)
        // No address yet: the step opens the editor; the user fills it (country from the picker).
        val editor = launch(nextStarted()!!)
        editor.findViewById<android.widget.EditText>(R.id.streetInput).setText("Unter den Linden 1")
        editor.findViewById<android.widget.EditText>(R.id.cityInput).setText("Berlin")
        editor.findViewById<android.widget.EditText>(R.id.postalCodeInput).setText("10115")
        // Opens the country picker, which is searched by name below.
        editor.findViewById<android.view.View>(R.id.countryView).performClick()
        settle(1)
        editor.findViewById<android.widget.EditText>(R.id.textSearch).setText("Germany")
        // Laid out at 480 by 2000 so the filtered rows exist as child views.
        val countries = editor.findViewById<RecyclerView>(R.id.countryList).apply { measure(0, 0); layout(0, 0, 480, 2000) }
        (0 until countries.childCount).map { countries.getChildAt(it) }
            .first { it !is android.widget.TextView && "Germany" in mutableListOf<String>().also { t -> StartRun.visibleTexts(it, t) } }.performClick()
        settle(1)
        // Done saves the address and returns to the request.
        editor.findViewById<android.view.View>(R.id.doneButton).performClick()
        settle(3)
        request.findViewById<android.view.View>(R.id.positiveFeedbackButton).performClick()
        settle(5)
        // A home address is shared as PROFILE, like the e-mail.
        assertEquals("[\"PROFILE\"]", server.state().getAsJsonObject("requests").getAsJsonObject(token)["sharedTypes"].toString())
    }

    @Test
    fun deletingTheRequestFromItsScreenLeavesNoProgress() = withServer { server ->
        registerUser()
        server.createInquiry("C2P", """[{"type":"EMAIL"}]""")
        val request = openFirstRequest()
        // The request sheet's delete removes the request.
        request.findViewById<android.view.View>(R.id.buttonDelete).performClick()
        settle(3)
        // No feed entities remain stored locally after the delete.
        assertEquals(0, com.peldavo.app.YourIdApplication.component.getFeedEntityHandler().loadAllEntities().blockingGet().size)
        // No progress indicator is left showing on the request screen.
        assertFalse(StartRun.progressShowingOn(request))
        assertEquals(true, request.isFinishing)
    }

    /** A registered user's stored card, and a C2P request opened beside it with its steps fragment. */
    private fun c2pRequestBesideACard(server: ReplacementServer): Triple<Long, androidx.fragment.app.FragmentActivity, androidx.fragment.app.Fragment> {
        registerUser()
        // A membership card stored locally; its id is used in the activity results below.
        val id = DocumentsListTest.storeDocument(com.galroro.sdk.docentity.DocumentType.MEMBERSHIP_CARD)
        server.createInquiry("C2P", """[{"type":"EMAIL"}]""")
        val request = openFirstRequest() as androidx.fragment.app.FragmentActivity
        // The steps fragment is the C2PRequestFragment, whose onActivityResult the tests call
        // directly.
        val steps = request.supportFragmentManager.fragments.first { it is com.peldavo.app.ui.main.requests.c2p.C2PRequestFragment }
        return Triple(id, request, steps)
    }

    /** A back side whose page is no longer cached stores nothing and leaves the document's status as it was, not in progress. */
    @Test
    fun aBackSideWhosePageIsGoneLeavesTheStatusAsItWas() = withServer { server ->
        val (id, request, steps) = c2pRequestBesideACard(server)
        // The status manager is a lazy property of the component, read by reflection from its
        // delegate field.
        val statuses = org.robolectric.util.ReflectionHelpers.getField<Lazy<app.documents.notifications.DocumentStatusManager>>(com.peldavo.app.YourIdApplication.component, "documentStatusManager\$delegate").value
        // The status before the result, to compare with afterwards.
        val before = statuses.getStatus(id)
        // Sends a result carrying a bitmap id that is not in the cache, so there is no page to
        // store.
        steps.onActivityResult(302, android.app.Activity.RESULT_OK, Intent().putExtra("document.id", id).putExtra("temporary_bitmap_id", "gone"))
        settle(3)
        // The document's status must equal the status it had before the result.
        assertEquals(before, statuses.getStatus(id))
        assertFalse(StartRun.progressShowingOn(request))
    }

    @Test
    fun aBackSideReturnedToTheRequestIsStoredAndLeavesNoProgress() = withServer { server ->
        val (id, request, steps) = c2pRequestBesideACard(server)
        // The back side's capture (asked for by a document's alert) returns its page to the request.
        val bitmapId = app.documents3.DocumentManager.component.bitmapCache().addBitmap(android.graphics.Bitmap.createBitmap(64, 40, android.graphics.Bitmap.Config.ARGB_8888))
        steps.onActivityResult(302, android.app.Activity.RESULT_OK, Intent().putExtra("document.id", id).putExtra("temporary_bitmap_id", bitmapId))
        settle(3)
        // The stored back side is an encrypted webp file in the document's storage.
        assertEquals(true, com.peldavo.app.YourIdApplication.component.documentStorage().getDocumentFile(id, "backside.webp.encrypted").exists())
        assertFalse(StartRun.progressShowingOn(request))
        // A page for a document that is gone fails to store: the error shows and the progress goes too.
        val lost = app.documents3.DocumentManager.component.bitmapCache().addBitmap(android.graphics.Bitmap.createBitmap(64, 40, android.graphics.Bitmap.Config.ARGB_8888))
        // id + 100 names no stored document, so storing this page fails.
        steps.onActivityResult(302, android.app.Activity.RESULT_OK, Intent().putExtra("document.id", id + 100).putExtra("temporary_bitmap_id", lost))
        settle(3)
        // Even after the failure, no progress indicator remains.
        assertFalse(StartRun.progressShowingOn(request))
    }
}
