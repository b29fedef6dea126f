package com.calrilin

import com.peldavo.app.YourIdApplication
import com.peldavo.app.ui.main.rating.RatingTrigger
import com.peldavo.app.ui.main.rating.RatingTrigger.RatingPopupTrigger.AppLaunch
import com.peldavo.app.ui.main.rating.RatingTrigger.RatingPopupTrigger.DocDetailsClosed
import android.view.View
import android.widget.LinearLayout
import com.calrilin.DocumentsListTest.Companion.openDocumentsList
import com.calrilin.DocumentsListTest.Companion.storeDocument
import com.calrilin.PushJobsTest.Companion.until
import com.calrilin.StartRun.Companion.launch
import com.calrilin.StartRun.Companion.nextStarted
import com.calrilin.StartRun.Companion.registerUser
import com.calrilin.StartRun.Companion.withServer
import com.galroro.sdk.docentity.DocumentType
import com.peldavo.app.ui.main.MainTabsActivity
import com.peldavo.app.ui.main.profile.document.DocumentDetailsFragment
import com.peldavo.app.ui.main.rating.RateSuggestionActivity
import devices.AndroidKeyStoreProvider
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The rating prompt's rules (RatingTrigger with the app's preferences and the default config), and the dialog from the app's start. */
@org.robolectric.annotation.experimental.LazyApplication(org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON)
@RunWith(RobolectricTestRunner::class)
class ProfileRatingTest {
    @Before
    fun installKeyStore() = AndroidKeyStoreProvider.install()

    private fun trigger() = RuntimeEnvironment.getApplication().let { RatingTrigger(YourIdApplication.component.preferencesStore()) }

    private fun RatingTrigger.shows(on: RatingTrigger.RatingPopupTrigger) = canShowRating(on).blockingGet()

    /** The default counts [3, 10]: launches 3 and 10, then every launch past the last count (not every one past the first). */
    @Test
    fun showsOnTheListedLaunchesThenPastTheLast() {
        val t = trigger()
        val shown = (1..11).filter { t.notifyAppLaunched(); t.shows(AppLaunch) }
        assertEquals(listOf(3, 10, 11), shown)
    }

    @Test
    fun ratedDismissedOrFailedBlocksThePrompt() {
        repeat(3) { trigger().notifyAppLaunched() }
        trigger().notifyRateSuggestionDismissed()
        assertEquals(false, trigger().shows(AppLaunch))
        val rated = trigger().apply { notifyUserRatedApp() }
        assertEquals(false, rated.shows(AppLaunch))
    }

    @Test
    fun errorBlocksForAWeek() {
        val t = trigger()
        repeat(3) { t.notifyAppLaunched() }
        t.notifyFaceError()
        assertEquals(false, t.shows(AppLaunch))
    }

    @Test
    fun documentCountsSinceTheUpdateTrigger() {
        val t = trigger()
        t.notifyDocumentsCount(1)
        assertEquals(true, t.shows(DocDetailsClosed))
        t.notifyDocumentsCount(3)
        assertEquals(false, t.shows(DocDetailsClosed))
        t.notifyAppUpdated()
        t.notifyDocumentsCount(4)
        assertEquals(true, t.shows(DocDetailsClosed))
        // Removing documents lowers the count taken at the update (3 -> 1), so 2 left is one added.
        t.notifyDocumentsCount(2)
        assertEquals(true, t.shows(DocDetailsClosed))
    }

    /**
     * From the app's start with the server's rating config (documents count 1): a document is added, its details
     * open and close, and the rating dialog shows its stars; a tap on the fifth opens the store suggestion, whose
     * Later closes it and whose Rate opens the app's store page.
     */
    @Test
    fun anAddedDocumentBringsTheRatingDialogAndAStarRates() = withServer {
        registerUser()
        val list = openDocumentsList()
        storeDocument(DocumentType.MEMBERSHIP_CARD)
        until { list.adapter!!.itemCount == 2 }
        val tabs = list.context as MainTabsActivity
        list.apply { measure(0, 0); layout(0, 0, 480, 800) }.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        repeat(40) { CaptureDocumentTest.tick() }
        // The details' Done closes them.
        tabs.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.first { it is DocumentDetailsFragment }
            .requireView().findViewById<View>(R.id.button_done).performClick()
        until { CaptureDocumentTest.tick(); tabs.supportFragmentManager.findFragmentByTag("RatingDialogFragment")?.view != null }
        val stars = tabs.supportFragmentManager.findFragmentByTag("RatingDialogFragment")!!.requireView().findViewById<LinearLayout>(R.id.starsLayout)
        assertEquals(5, stars.childCount)
        stars.getChildAt(4).performClick()
        val suggestion = StartRun.nextStartedOf(RateSuggestionActivity::class.java)
        val later = launch(suggestion)
        later.findViewById<View>(R.id.laterButton).performClick()
        assertEquals(true, later.isFinishing)
        val rate = launch(suggestion)
        rate.findViewById<View>(R.id.rateButton).performClick()
        assertEquals("market://details?id=" + rate.packageName, nextStarted()?.data.toString())
        assertEquals(true, rate.isFinishing)
    }
}
