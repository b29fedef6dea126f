package com.calrilin

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.calrilin.ProfileEmailTest.Companion.addEmail
import com.calrilin.ProfileJobsTest.Companion.addContact
import com.calrilin.ProfileJobsTest.Companion.clickText
import com.calrilin.ProfileJobsTest.Companion.openProfile
import com.calrilin.ProfileJobsTest.Companion.profileFragment
import com.calrilin.ProfileJobsTest.Companion.viewWithText
import com.calrilin.PushJobsTest.Companion.device
import com.calrilin.PushJobsTest.Companion.until
import com.calrilin.StartRun.Companion.launch
import com.calrilin.StartRun.Companion.nextStarted
import com.calrilin.StartRun.Companion.withServer
import com.peldavo.app.ui.main.email.AddEmailActivity
import devices.AndroidKeyStoreProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import server.ReplacementServer
import java.util.concurrent.TimeUnit

/** Choosing and deleting an e-mail in the chooser the profile's e-mail row opens. */
@LazyApplication(LazyLoad.ON)
@RunWith(RobolectricTestRunner::class)
class ProfileEmailChooserTest {
    @Before
    fun installKeyStore() = AndroidKeyStoreProvider.install()

    @Test
    fun chooseAndDeleteAnEmail() = withServer { server ->
        chooseAndDeleteFirst(server, R.string.email, R.string.add_email, R.string.email_snack_deleted, "emails",
            { add, email -> addEmail(add as AddEmailActivity, server, email) }, "ann@example.org", "bob@example.org")
    }

    /** Addresses typed with capitals are kept as typed: each is listed once, verified, and the second is picked. */
    @Test
    fun aCapitalisedEmailIsListedOnceAndPicked() = withServer { server ->
        chooseAndDeleteFirst(server, R.string.email, R.string.add_email, R.string.email_snack_deleted, "emails",
            { add, email -> addEmail(add as AddEmailActivity, server, email) }, "Zoe.Brandt@Example.ORG", "Kai.Moor@Example.ORG")
    }

    companion object {
        /**
         * From the profile: [add] (the add screen's step) adds [first] from the profile's menu item [addTitle]; the chooser
         * of the row titled [row] adds [second] and picks it ([shown] in the row); back from the chooser keeps the row; then
         * the first is deleted: the server keeps only [shown] under [key], the chooser lists only [shown] and shows [deleted]
         * with no progress left up, and [shown] can still be picked. Before the delete the test clock moves on as a device's
         * does, so earlier messages have timed out and [deleted] is shown at once, not queued (SnackbarManager keeps a
         * queued one only weakly).
         */
        fun chooseAndDeleteFirst(server: ReplacementServer, row: Int, addTitle: Int, deleted: Int, key: String, add: (Activity, String) -> Unit,
                                 first: String, second: String, shown: String = second) {
            val tabs = openProfile()
            addContact(tabs, addTitle)
            add(launch(nextStarted()!!), first)
            val chooser = openChooser(tabs, tabs.getString(row))
            clickText(list(chooser), chooser.getString(addTitle))
            add(launch(nextStarted()!!), second)
            pick(tabs, chooser, 1, shown)

            // Back without a pick keeps the profile's row, so the chooser opens from it again.
            val left = openChooser(tabs, tabs.getString(row))
            left.onBackPressed()
            ShadowLooper.idleMainLooper()
            assertTrue(left.isFinishing && viewWithText(profileFragment(tabs).requireView(), shown) != null)
            val again = openChooser(tabs, tabs.getString(row))
            // Earlier messages (the profile's 'added', LENGTH_LONG: 2.75 s) time out and leave, as before a user deletes on a device.
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
            deleteFirst(again)
            until { device(server)[key].asJsonArray.size() == 1 }
            assertEquals(shown, device(server)[key].asJsonArray[0].asString)
            // The message counts once seen: it times out (or a later one replaces it) on the moving clock.
            var messageSeen = false
            val rows = listOf(shown, again.getString(addTitle))
            fun missing() = texts(list(again)).let { now ->
                listOfNotNull("the deleted row gone (rows $now)".takeIf { now != rows }, "the deleted message".takeIf { !messageSeen }) }
            until({ ", missing ${missing()}" }) {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
                messageSeen = messageSeen || again.getString(deleted) in texts(again.window.decorView)
                missing().isEmpty()
            }
            assertFalse("progress left up", StartRun.progressShowingOn(again))
            pick(tabs, again, 0, shown)
        }

        /** Taps the chooser's row at [position]: the chooser closes and the profile shows [shown]. */
        fun pick(tabs: FragmentActivity, chooser: Activity, position: Int, shown: String) {
            item(chooser, position).performClick()
            until({ ", $shown not picked" }) { chooser.isFinishing && viewWithText(profileFragment(tabs).requireView(), shown) != null }
        }

        fun texts(view: View) = mutableListOf<String>().also { StartRun.visibleTexts(view, it) }

        /** Taps the profile's row titled [title] once the profile shows it, and starts the chooser it opens. */
        fun openChooser(tabs: FragmentActivity, title: String): Activity {
            until { viewWithText(profileFragment(tabs).requireView(), title) != null }
            clickText(profileFragment(tabs).requireView(), title)
            return launch(nextStarted()!!)
        }

        /** The chooser's list, laid out as a user sees it. */
        fun list(chooser: Activity) = chooser.findViewById<RecyclerView>(R.id.chooser_list).apply { measure(0, 0); layout(0, 0, 480, 800) }

        fun item(chooser: Activity, position: Int): View = list(chooser).findViewHolderForAdapterPosition(position)!!.itemView

        /** Edit, check the first row, Delete, and confirm, as a user does. */
        fun deleteFirst(chooser: Activity) {
            shadowOf(chooser).clickMenuItem(R.id.chooser_action_edit)
            item(chooser, 0).performClick()
            chooser.findViewById<View>(R.id.buttonDelete).performClick()
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
    }
}
