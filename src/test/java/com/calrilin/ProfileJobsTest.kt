package com.calrilin

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.calrilin.StartRun.Companion.launch
import com.calrilin.StartRun.Companion.nextStarted
import com.calrilin.StartRun.Companion.registerUser
import com.calrilin.StartRun.Companion.settle
import com.calrilin.StartRun.Companion.withServer
import com.google.android.material.tabs.TabLayout
import com.peldavo.app.ui.main.MainTabsActivity
import com.peldavo.app.ui.main.profile.ProfileFragment
import com.peldavo.app.ui.main.profile.avatar.ChangeAvatarActivity
import com.peldavo.app.ui.start.SplashScreenActivity
import devices.AndroidKeyStoreProvider
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.ImageView
import org.robolectric.shadows.ShadowLooper
import androidx.recyclerview.widget.RecyclerView
import com.peldavo.app.ui.main.address.AddressChooserActivity
import com.peldavo.app.ui.main.address.AddressPurpose
import com.peldavo.app.ui.main.email.AddEmailActivity
import org.robolectric.Shadows.shadowOf
import com.peldavo.app.ui.main.profile.phone.ChangePhoneNumberActivity
import com.peldavo.app.ui.views.zeplin.ZeplinField1View
import org.robolectric.shadows.ShadowDialog
import com.calrilin.PushJobsTest.Companion.device
import com.calrilin.PushJobsTest.Companion.until
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/** The profile jobs, each from the app's start: a registered user, the splash screen, the main tabs, the Profile tab. */
@LazyApplication(LazyLoad.ON)
@RunWith(RobolectricTestRunner::class)
class ProfileJobsTest {
    @Before
    fun installKeyStore() = AndroidKeyStoreProvider.install()

    @Test
    fun profileTabShowsTheProfile() = withServer { server ->
        val tabs = openProfile()
        val fragment = profileFragment(tabs)
        assertNotNull(fragment.view)
        // The header: the avatar and its change button.
        assertTrue(fragment.requireView().findViewById<View>(R.id.buttonChangeAvatar).isShown)
        StartRun.record(tabs, java.io.File("target/screens").apply { mkdirs() }, 60)
    }

    /**
     * The photo-ID section: a new user's "Add photo ID" opens the type screen for My IDs; the passport added there
     * (processed by the document service) is, once the Profile tab is shown again, the section's row, whose tap opens
     * the photo-ID chooser listing it.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    fun photoIdSectionOpensTheTypeScreenThenThePassportsChooser() = withServer {
        val tabs = openProfile()
        assertNotNull(viewWithText(profileFragment(tabs).requireView(), tabs.getString(R.string.photo_id)))
        clickText(profileFragment(tabs).requireView(), tabs.getString(R.string.button_add_photo_id))
        val toType = StartRun.nextStartedOf(com.calrilin.mirelia.ui.type.DocumentTypeActivity::class.java)
        assertTrue(toType.getBooleanExtra("extra.verify", false))
        RequestStepsTest.capturePassport(tabs, toType)
        CaptureDocumentTest.processedDocument()
        showDocumentsThenProfile(tabs)
        val profile = profileFragment(tabs).requireView()
        val passport = tabs.getString(R.string.passport) + ", United States"
        assertEquals(null, viewWithText(profile, tabs.getString(R.string.button_add_photo_id)))
        clickText(profile, passport)
        val chooser = launch(StartRun.nextStartedOf(com.peldavo.app.ui.main.profile.chooser.document.DocumentChooserActivity::class.java))
        // The passport, then the "verify another" row.
        until { ProfileEmailChooserTest.list(chooser).adapter!!.itemCount == 2 }
        assertNotNull(viewWithText(ProfileEmailChooserTest.item(chooser, 0), passport))
    }

    @Test
    fun profileMenuOpensSettingsBackupHelpAboutAndShare() = withServer {
        val tabs = openProfile()
        val toolbar = profileFragment(tabs).requireView().findViewById<androidx.appcompat.widget.Toolbar>(R.id.folio_bui_toolbar)
        toolbar.menu.performIdentifierAction(R.id.action_settings, 0)
        assertEquals(com.peldavo.app.ui.settings.SettingsActivity::class.java.name, nextStarted()!!.component!!.className)
        toolbar.menu.performIdentifierAction(R.id.action_cloud_backup, 0)
        // Other screens started meanwhile (the registration tutorial) are passed over.
        StartRun.nextStartedOf(com.peldavo.app.ui.backup.create.BackupSettingsActivity::class.java)
        toolbar.menu.performIdentifierAction(R.id.action_help, 0)
        assertEquals(com.peldavo.core.zendesk.CustomZendeskActivity::class.java.name, nextStarted()!!.component!!.className)
        // Send logs is offered in debug builds only (a dev, stage or QA server); this app points at the local server.
        assertFalse(toolbar.menu.findItem(R.id.action_send_logs).isVisible)
        toolbar.menu.performIdentifierAction(R.id.action_about, 0)
        val about = launch(nextStarted()!!)
        assertEquals(com.peldavo.app.ui.main.about.AboutActivity::class.java, about.javaClass)
        assertTrue(about.findViewById<android.widget.TextView>(R.id.textAppVersion).isShown)
        // Share the app: a chooser over a plain-text ACTION_SEND with the app's link.
        about.findViewById<View>(R.id.shareLine).performClick()
        val share = nextStarted()!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains(about.getString(R.string.share_app_onelink_uri)))
    }


    @Test
    fun changeAvatarFromTheFrontCamera() = withServer { server ->
        val tabs = openProfile()
        changeAvatar(tabs)
        // Uploaded as the profile's avatar; the profile loads it into the header.
        until { app.status.SessionManager.getInstance().profile?.hasAvatar() == true }
        val header = profileFragment(tabs).requireView()
        // Picasso hands its loads over in batches after a delay on the (paused) clock: the clock moves on as the phone's does.
        until { ShadowLooper.idleMainLooper(250, java.util.concurrent.TimeUnit.MILLISECONDS); header.findViewById<ImageView>(R.id.profileBackground).drawable != null }
        assertTrue(device(server)["faces"].toString(), device(server)["faces"].asJsonArray.any { it.asString.endsWith(":COMPLETED") })
    }

    @Test
    fun aRefusedAvatarChangeIsRetriedFromItsNotification() = withServer { server ->
        val tabs = openProfile()
        server.configure(com.google.gson.JsonObject().apply { addProperty("failNextAvatar", true) })
        changeAvatar(tabs)
        // The server refused the new avatar: the notification's "try again" runs AvatarService, which uploads the kept photo.
        val notifications = shadowOf(tabs.getSystemService(android.app.NotificationManager::class.java))
        until { notifications.allNotifications.isNotEmpty() }
        notifications.allNotifications.last().actions[0].actionIntent.send()
        assertEquals(1, StartRun.runStartedServices(com.peldavo.app.ui.main.profile.avatar.AvatarService::class.java))
        until { app.status.SessionManager.getInstance().profile?.hasAvatar() == true }
    }

    @Test
    fun blockedAppDialogOpensTheAppSettings() = withServer { server ->
        val tabs = openProfile()
        server.setSessionStatus(null, "BLOCKED")
        // The user pulls the profile to refresh it; the server answers that the app is blocked. The screen shows the
        // dialog only once the app's status (merged off the main thread) has taken the block in: else the user pulls again.
        val blockedShown = { (ShadowDialog.getLatestDialog() as? androidx.appcompat.app.AlertDialog)?.isShowing == true && tabs.getString(R.string.app_blocked_title) in dialogTexts() }
        repeat(3) { if (!blockedShown()) { pullProfile(tabs); repeat(60) { if (!blockedShown()) CaptureDocumentTest.tick() } } }
        assertTrue(blockedShown())
        while (nextStarted() != null) Unit
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        settle(1)
        val settings = nextStarted()!!
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS to "package:" + tabs.packageName, settings.action to settings.dataString)
        assertTrue(tabs.isFinishing)
    }

    /**
     * The photo-ID chooser's pick (a user registered by the landing's button, so that the app can read the passports'
     * fields and verify them): of two verified passports, the second added through the chooser's "verify another" row
     * and picked in the chooser that the profile's row opens is stored as the default profile document, and the row's
     * next chooser has it selected.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    fun aPhotoIdPickedInTheProfilesChooserBecomesItsDefault() = withServer {
        val typeScreen = { StartRun.nextStartedOf(com.calrilin.mirelia.ui.type.DocumentTypeActivity::class.java) }
        val chooser = { launch(StartRun.nextStartedOf(com.peldavo.app.ui.main.profile.chooser.document.DocumentChooserActivity::class.java)) }
        val tabs = openProfile { StartRun.registerByButton() }
        clickText(profileFragment(tabs).requireView(), tabs.getString(R.string.button_add_photo_id))
        RequestStepsTest.capturePassport(tabs, typeScreen())
        val first = CaptureDocumentTest.processedDocument().id
        // Back on the Profile tab, the passport's row opens the chooser, whose "verify another" row adds the second.
        showDocumentsThenProfile(tabs)
        val passport = tabs.getString(R.string.passport) + ", United States"
        clickText(profileFragment(tabs).requireView(), passport)
        val adding = chooser()
        ProfileEmailChooserTest.item(adding, 1).performClick()
        // The capture helper sets the phone up afresh: its back camera is taken out and the capture tour shown again.
        shadowOf(tabs.getSystemService(android.hardware.camera2.CameraManager::class.java)).removeCamera("0")
        app.documents3.DocumentManager.component.preferences().putBoolean("doc_tour_shown", false)
        RequestStepsTest.capturePassport(adding, typeScreen())
        val documents = com.peldavo.app.YourIdApplication.component.getDocumentRepository()
        val verified = { documents.getCachedDocuments().blockingGet().filter { (it as? app.document2.IdentityDocument)?.hasVerifications() == true } }
        CaptureDocumentTest.processUntil { verified().size >= 2 }
        val second = verified().single { it.id != first }.id
        // The chooser the profile's row opens now lists both (then "verify another"); the second is picked.
        clickText(profileFragment(tabs).requireView(), passport)
        val picking = chooser()
        until { ProfileEmailChooserTest.list(picking).adapter!!.itemCount == 3 }
        ProfileEmailChooserTest.item(picking, 1).performClick()
        settle(2)
        assertEquals(second, documents.defaultProfileDocumentId)
        clickText(profileFragment(tabs).requireView(), passport)
        assertEquals(second, StartRun.nextStartedOf(com.peldavo.app.ui.main.profile.chooser.document.DocumentChooserActivity::class.java).getLongExtra("KEY_SELECTED_DOCUMENT", -1))
    }

    /** After a pull the fragment replays the update flag before the profile: the tab shown again lays its rows out. */
    @Test
    fun profileShownAgainAfterAPullShowsItsRows() = withServer {
        val tabs = openProfile()
        pullProfile(tabs)
        until { !profileFragment(tabs).requireView().findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(R.id.srl_profile).isRefreshing }
        showDocumentsThenProfile(tabs)
        until { viewWithText(profileFragment(tabs).requireView(), tabs.getString(R.string.add_contact_information))?.isShown == true }
        assertTrue(viewWithText(profileFragment(tabs).requireView(), tabs.getString(R.string.photo_id))!!.isShown)
    }

    companion object {
        /** The Documents tab, then the Profile tab again, as a user switches tabs. */
        fun showDocumentsThenProfile(tabs: MainTabsActivity) {
            val tabLayout = tabs.findViewById<TabLayout>(R.id.tl_main)
            tabLayout.getTabAt(MainTabsActivity.Tab.TAB_DOCUMENTS.ordinal)!!.select()
            settle(3)
            tabLayout.getTabAt(MainTabsActivity.Tab.TAB_PROFILE.ordinal)!!.select()
            settle(3)
        }

        /** The header's change button, the selfie tour (no face captured on this phone yet), and the photo the front camera took, confirmed. */
        fun changeAvatar(tabs: FragmentActivity) {
            StartRun.cameraShows("/face.jpg")
            profileFragment(tabs).requireView().findViewById<View>(R.id.buttonChangeAvatar).performClick()
            takeAvatar(launch(nextStarted()!!) as ChangeAvatarActivity)
        }

        /** On the avatar screen [change]: the selfie tour, and the photo the front camera took, confirmed. */
        fun takeAvatar(change: FragmentActivity) {
            repeat(2) {
                change.supportFragmentManager.fragments.last().requireView().findViewById<View>(R.id.buttonContinue).performClick()
                settle(1)
            }
            until { change.supportFragmentManager.findFragmentByTag("AvatarCaptureResultFragment")?.view != null }
            change.findViewById<View>(R.id.okButton).performClick()
        }

        /** A user registered by [register] starts the app and opens the Profile tab as a user does. */
        fun openProfile(register: () -> Unit = { registerUser() }): MainTabsActivity {
            register()
            launch(Intent(RuntimeEnvironment.getApplication(), SplashScreenActivity::class.java))
            val tabs = launch(nextStarted()!!) as MainTabsActivity
            tabs.findViewById<TabLayout>(R.id.tl_main).getTabAt(MainTabsActivity.Tab.TAB_PROFILE.ordinal)!!.select()
            settle(3)
            // The start's countries download is in: the phone screen takes its country (its dial code) from it as it opens.
            until { app.documents3.DocumentManager.component.countryRepository().findCountryByCode("US") != null }
            return tabs
        }

        /** The profile's "Add contact information" menu, item [title] (a string id), as a user taps them. */
        fun addContact(tabs: FragmentActivity, title: Int) {
            val profile = profileFragment(tabs).requireView()
            clickText(profile, tabs.getString(R.string.add_contact_information))
            StartRun.clickPopupItem(tabs.getString(title))
        }

        /** Clicks the view that shows [text] or the nearest parent that takes clicks. */
        fun clickText(root: View, text: String) {
            var view: View = viewWithText(root, text)!!
            while (!view.hasOnClickListeners()) view = view.parent as View
            view.performClick()
        }

        fun viewWithText(view: View, text: String): View? = when {
            view is TextView && view.text.toString() == text -> view
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { viewWithText(view.getChildAt(it), text) }
            else -> null
        }

        fun dialogTexts() = mutableListOf<String>().also { StartRun.visibleTexts(ShadowDialog.getLatestDialog().window!!.decorView, it) }

        /** The user pulls the profile tab down to refresh it. */
        fun pullProfile(tabs: FragmentActivity) {
            val refresh = profileFragment(tabs).requireView().findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(R.id.srl_profile)
            (androidx.swiperefreshlayout.widget.SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
                .get(refresh) as androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener).onRefresh()
        }

        fun profileFragment(tabs: FragmentActivity) =
            tabs.supportFragmentManager.findFragmentByTag(MainTabsActivity.Tab.TAB_PROFILE.name) as ProfileFragment
    }
}
