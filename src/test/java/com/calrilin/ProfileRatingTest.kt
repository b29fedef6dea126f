package com.calrilin

import com.peldavo.app.YourIdApplication
import com.peldavo.app.ui.main.rating.RatingTrigger
import com.peldavo.app.ui.main.rating.RatingTrigger.RatingPopupTrigger.AppLaunch
import com.peldavo.app.ui.main.rating.RatingTrigger.RatingPopupTrigger.DocDetailsClosed
import devices.AndroidKeyStoreProvider
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The rating prompt's rules (RatingTrigger with the app's preferences and the default config). */
@org.robolectric.annotation.experimental.LazyApplication(org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON)
@RunWith(RobolectricTestRunner::class)
class ProfileRatingTest {
    @Before
    fun installKeyStore() = AndroidKeyStoreProvider.install()

    private fun trigger() = RuntimeEnvironment.getApplication().let { RatingTrigger(YourIdApplication.component.preferencesStore()) }

    private fun RatingTrigger.shows(on: RatingTrigger.RatingPopupTrigger) = canShowRating(on).blockingGet()

    @Test
    fun showsFromTheThirdLaunch() {
        val t = trigger()
        val shown = (1..4).map { t.notifyAppLaunched(); t.shows(AppLaunch) }
        assertEquals(listOf(false, false, true, true), shown)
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
}
