/*
 * Hosts the signed-in app's three-tab main screen (documents, feed, profile) and acts as the view
 * its presenter drives, mostly by starting another screen for each callback. On create it builds
 * the tab strip, restores the saved tab and subscribes to channel and connectivity events. Each
 * launch or new intent is parsed later, in onResume, by handleIntent, which may cancel a
 * notification, pick a tab and open a document, feed item or follow-up screen. The lifecycle
 * methods, tab selection and the document details listener share the current tab, the
 * pending-intent flag and the transition coordinator. Disposables are split by lifetime: create to
 * destroy, start to stop, and cloud-message registration.
 */
package com.peldavo.app.ui.main

import address.getTitleId
import android.annotation.SuppressLint
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.backup.ui.BackupRepository
import app.bridge.AppLockStatus
import gh.RxBus
import app.cache.encrypted.NetworkChecker
import app.core.support.HeightAnimator
import app.di.AppComponent
import app.di.BaseMvpFragment
import app.di.providers.DocumentPresenter
import app.documents4.DocumentResultHandler
import app.feed.FeedListPresenter
import app.feed2.B2cFeed
import app.feed2.FeedEntity
import app.feed.launch.RequestNavigator
import javax.inject.Provider
import app.injection.cloudmessage.CloudMessageRegistrar
import app.notifications.OneSignalActionHandler
import app.notifications.OneSignalActionListener
import app.injection2.BaseScreenActivity
import app.status.SessionManager
import app.status.TabSelectionAdapter
import app.injection4.MainTabsPager
import app.injection4.MainTabsView
import schedulers.AppSchedulers
import schedulers.SchedulerProvider
import app.ui.util.TabLayoutHelper
import app.ui.util.openSupport
import app.ui.util.showToast
import app.di4.ZendeskWrapper
import com.galroro.sdk.mirelia.model.DocumentCaptureMetadata
import com.galroro.sdk.mirelia.model.DocumentSide
import com.galroro.sdk.mirelia.ui.CustomDocumentCaptureActivity
import com.galroro.sdk.mirelia.ui.nfcscan.NfcDocumentKey
import com.galroro.sdk.mirelia.ui.nfcscan.NfcScannerActivity
import com.galroro.sdk.mirelia.util.DocumentFilter
import com.calrilin.R
import com.google.android.material.tabs.TabLayout
import com.squareup.picasso.Picasso
import com.peldavo.app.data.cloudmessage.CloudMessageUtils
import com.peldavo.app.data.model.DocumentToChoose
import com.peldavo.app.data.model.InquiryRequirement
import com.peldavo.app.data.model.UserChannelHelper
import com.peldavo.app.data.model.bus.BusChannelAdded
import com.peldavo.app.data.model.feed.DirectionalFeed
import com.peldavo.app.data.model.feed.DocumentAction
import com.peldavo.app.data.model.feed.DocumentFeed
import com.peldavo.app.data.model.feed.Feed
import com.peldavo.app.data.model.feed.IdentityFeed
import com.peldavo.app.domain.entities.DocumentGroup
import com.peldavo.app.domain.interactors.FeedEntityHandler
import com.peldavo.app.presentation.mvp.activities.document.share.DocumentShareActivity
import com.peldavo.app.ui.backup.create.BackupSettingsActivity
import com.peldavo.app.ui.main.about.AboutActivity
import com.peldavo.app.ui.main.address.AddressChooserActivity
import com.peldavo.app.ui.main.address.AddressEditorActivity
import com.peldavo.app.ui.main.address.AddressPurpose
import com.peldavo.app.ui.main.contacts.DocumentTransitionCoordinator
import com.peldavo.app.ui.main.contacts.DocumentTransitionCoordinator.DocumentDetailsState
import com.peldavo.app.ui.main.contacts.DocumentsFragment
import com.peldavo.app.ui.main.contacts.OpenDocumentId
import com.peldavo.app.ui.main.email.AddEmailActivity
import com.peldavo.app.ui.main.email.EmailItem
import com.peldavo.app.ui.main.profile.askselfie.AskSelfieActivity
import com.peldavo.app.ui.main.profile.avatar.ChangeAvatarActivity
import com.peldavo.app.ui.main.profile.chooser.document.DocumentChooserActivity
import com.peldavo.app.ui.main.profile.chooser.email.EmailChooserActivity
import com.peldavo.app.ui.main.profile.chooser.phone.PhoneChooserActivity
import com.peldavo.app.ui.main.profile.document.DocumentDetailsFragment
import com.peldavo.app.ui.main.profile.document.type.ChangeTypeActivity
import com.peldavo.app.ui.main.profile.phone.ChangePhoneNumberActivity
import com.peldavo.app.ui.main.rating.RateSuggestionActivity
import com.peldavo.app.ui.main.rating.RatingDialogFragment
import com.peldavo.app.ui.main.rating.RatingTrigger
import com.peldavo.app.ui.main.requests.payment.PaymentActivity
import com.peldavo.app.ui.main.requests.payment.PaymentRequest
import com.peldavo.app.ui.qrscan.BarcodeCaptureActivity
import com.peldavo.app.ui.registration.SetupRegistrationAppLockActivity
import com.peldavo.app.ui.registration.tutorial.RegistrationTutorialActivity
import com.peldavo.app.ui.settings.SettingsActivity
import com.peldavo.app.ui.views.zeplin.ZeplinMisc5View
import com.peldavo.app.ui.webview.BaseWebViewActivity
import com.peldavo.core.analytics.AppAnalyticsState
import com.peldavo.core.analytics.AppAnalyticsUserStory
import com.peldavo.core.analytics.Screen
import com.peldavo.core.common.model.Profile
import com.peldavo.core.mvp.BaseMvpRouterPresenter
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import moxy.presenter.InjectPresenter
import ui.feedback.FeedbackHandler
import java.util.EnumSet
import javax.inject.Inject

/**
 * Implements the transition host so DocumentsFragment can hand over its coordinator, the document
 * action listener for deletions, and the push-click listener. The push handler is bound to this
 * instance in onActivityReady and unbound in onActivityDestroyed.
 */
class MainTabsActivity : BaseScreenActivity<MainView, MainTabsView>(), MainView, DocumentsFragment.TransitionHost, DocumentDetailsFragment.ProfileDocumentActionListener, OneSignalActionListener {
    @Inject
    lateinit var oneSignalClickHandler: OneSignalActionHandler

    @Inject
    lateinit var contactSupportManager: FeedbackHandler
    private var contentContainer: FrameLayout? = null
    private var appLockSubscription: Disposable? = null
    /**
     * Internal so TabLayoutHeightListener can give it the tab strip's measured height. It stays
     * null until onActivityReady runs with an active session.
     */
    internal var tabAdapter: MainTabsPager<BaseMvpFragment<*, *>>? = null
    private var tabLayoutContainer: ViewGroup? = null
    private var tabLayout: TabLayout? = null
    /**
     * Badge inside the feed tab's custom view; the other tabs' badges are hidden and not kept.
     */
    private var feedBadgeView: TextView? = null

    /**
     * Declaration order fixes each tab's position. Tabs are added in values() order, so a
     * TabLayout position, a saved ordinal and the TAB extra all map back through Tab.values()[n].
     * Reordering the entries changes what saved states and built intents point to.
     */
    enum class Tab(@get:DrawableRes val iconId: Int, @get:StringRes val titleId: Int) {
        TAB_DOCUMENTS(R.drawable.ic_documents, R.string.docs_tab_title),
        TAB_FEED(R.drawable.ic_requests, R.string.activity_tab_title), TAB_PROFILE(R.drawable.ic_profile, R.string.profile);
    }

    @Inject
    lateinit var feedHandler: FeedListPresenter

    @Inject
    lateinit var busManager: RxBus

    @Inject
    lateinit var feedEntityHandler: FeedEntityHandler

    /**
     * A Provider, so each get() asks the injector again. It is used to clear the cache in onStart
     * and after document details close, and for cancelBackup on connectivity.
     */
    @Inject
    lateinit var backupManager: Provider<BackupRepository>

    /**
     * Receives the posted openDocument call after the documents tab has been switched to.
     */
    @Inject
    lateinit var documentsFragmentCM: DocumentPresenter

    @Inject
    lateinit var userChannelHelper: UserChannelHelper

    @Inject
    lateinit var cloudMessageRegistrationManager: CloudMessageRegistrar

    @Inject
    lateinit var picasso: Picasso

    @Inject
    lateinit var networkChecker: NetworkChecker

    @Inject
    lateinit var zendesk: ZendeskWrapper

    @Inject
    lateinit var appLockStateManager: AppLockStatus

    /**
     * The presenter binder sets this before use, and getRouterPresenter hands the same instance to
     * the base activity.
     */
    @InjectPresenter
    lateinit var presenter: MainTabsActivityPresenter
    /**
     * Cleared in onStop, so the feed subscription added in onStart lives only while the screen is
     * started; clear, unlike dispose, keeps the container usable for the next onStart.
     */
    private val startStopDisposables = CompositeDisposable()
    /**
     * Disposed in onActivityDestroyed; subscriptions are only added to it in onActivityReady.
     */
    private val createDisposables = CompositeDisposable()
    private val cloudMessageDisposables = CompositeDisposable()
    /**
     * Registered only on the session path, and unregistered only when non-null, so
     * onActivityDestroyed skips it after the splash screen path.
     */
    private var connectivityReceiver: BroadcastReceiver? = null
    /**
     * Becomes true at the first connected state and is never reset in this class, so cloud
     * messaging is registered at most once per instance.
     */
    private var networkConnected = false
    override fun getRouterPresenter(): BaseMvpRouterPresenter<MainView, MainTabsView> {
        return presenter
    }

    override fun injectComponent(component: AppComponent) {
        component.injectMainTabsActivity(this)
    }

    /**
     * Collects optional extras. build writes only the ones that were set, plus LOGIN_WITH_FOLIO,
     * which is always written and is false unless setFeedTab ran.
     */
    class IntentBuilder(private val context: Context) {
        private var tab: Tab? = null
        private var loginWithFolio = false
        private var cancelNotificationId: Int? = null
        private var nextIntent: Intent? = null
        private var emailVerifyCode: String? = null
        private var documentId: Long? = null
        private var documentUid: String? = null
        private var documentProgressId: Long? = null
        /**
         * Shared by setDocumentId, setDocumentUid and setDocumentProgressId, so the last of those
         * calls decides the EDIT_MODE extra.
         */
        private var editMode: Boolean? = null
        private var feed: Feed? = null
        fun setTab(tab: Tab): IntentBuilder {
            this.tab = tab
            return this
        }

        fun setCancelNotificationId(cancelNotificationId: Int): IntentBuilder {
            this.cancelNotificationId = cancelNotificationId
            return this
        }

        /** The notification's id: opening the intent cancels that notification. */
        fun setRequestCode(notificationId: Int): IntentBuilder = setCancelNotificationId(notificationId)

        fun setNextIntent(nextIntent: Intent): IntentBuilder {
            this.nextIntent = nextIntent
            return this
        }

        fun setEmailVerifyCode(code: String): IntentBuilder {
            this.emailVerifyCode = code
            return this
        }

        /**
         * Uses the local database id, which handleIntent reads back as DOCUMENT_ID and opens
         * through openDocumentById.
         */
        fun setDocumentId(documentId: Long, editMode: Boolean): IntentBuilder {
            this.documentId = documentId
            this.editMode = editMode
            return this
        }

        /**
         * Forces edit mode off. handleIntent opens uid documents through openDocumentByUidDefault,
         * which ignores EDIT_MODE anyway.
         */
        fun setDocumentUid(documentUid: String): IntentBuilder {
            this.documentUid = documentUid
            this.editMode = false
            return this
        }

        /** A document named by its uid (notifications pass the uid string). */
        fun setDocumentId(documentUid: String): IntentBuilder = setDocumentUid(documentUid)

        fun setDocumentProgressId(documentProgressId: Long, editMode: Boolean): IntentBuilder {
            this.documentProgressId = documentProgressId
            this.editMode = editMode
            return this
        }

        fun setFeed(feed: Feed): IntentBuilder {
            this.feed = feed
            return this
        }

        /**
         * Sets the LOGIN_WITH_FOLIO flag and the feed tab. handleIntent only acts on that flag
         * when the feed is a DirectionalFeed that is also an IdentityFeed.
         */
        fun setFeedTab(feed: Feed): IntentBuilder {
            this.loginWithFolio = true
            this.feed = feed
            setTab(Tab.TAB_FEED)
            return this
        }

        fun withAutoOpenFeed(feed: Feed): IntentBuilder = setFeedTab(feed)

        /**
         * Creates a single Intent on the first call and reuses it, so a second build returns the
         * same object with the current values written over it. Extras are overwritten, never
         * removed.
         */
        fun build(): Intent {
            if (intent == null) {
                intent = Intent(context, MainTabsActivity::class.java)
            }
            // The tab is stored as its ordinal. When it is absent, handleIntent reads -1 and falls
            // back to the documents tab.
            intent?.let { i ->
                tab?.let { t -> i.putExtra(TAB, t.ordinal) }
                cancelNotificationId?.let { id -> i.putExtra(CANCEL_NOTIFICATION_ID, id) }
                nextIntent?.let { next ->
                    i.putExtra(NEXT_INTENT, next)
                }
                emailVerifyCode?.let { code ->
                    i.putExtra(NAVIGATE_TO_EMAIL_VERIFY_CODE_EXTRA, code)
                }
                documentId?.let { id ->
                    i.putExtra(DOCUMENT_ID, id)
                }
                documentUid?.let { uid ->
                    i.putExtra(DOCUMENT_UID, uid)
                }
                documentProgressId?.let { id ->
                    i.putExtra(DOCUMENT_PROGRESS_ID, id)
                }
                editMode?.let { edit ->
                    i.putExtra(EDIT_MODE, edit)
                }
                feed?.let { f ->
                    i.putExtra(FEED, f)
                }
                // Always written, so a built intent carries an explicit false when setFeedTab was
                // not used.
                i.putExtra(LOGIN_WITH_FOLIO, loginWithFolio)
            }
            return intent!!
        }

        /**
         * Declared after build, but as a property it is initialised when the builder is
         * constructed.
         */
        private var intent: Intent? = null
    }

    /**
     * Without an active session nothing below is set up: the splash screen is launched instead,
     * and tabLayout, tabAdapter and the receiver stay null.
     */
    override fun onActivityReady(savedInstanceState: Bundle?) {
        super.onActivityReady(savedInstanceState)
        val activity = this
        if (SessionManager.getInstance().isSessionActive()) {
            setContentView(R.layout.activity_main_tabs)
            oneSignalClickHandler.listener = this
            oneSignalClickHandler.register()
            bannerView = findViewById(R.id.banner)
            contentContainer = findViewById(R.id.container)
            // Built with currentTab, which still holds its TAB_DOCUMENTS default at this point; a
            // restored tab is applied further down through selectTab.
            tabAdapter = MainTabsPager<BaseMvpFragment<*, *>>(
                supportFragmentManager, currentTab
            )
            // Dedup retry is allowed on every tab except the profile tab, and selectTab keeps this
            // in step on each switch.
            setDedupRetryAllowed(currentTab != Tab.TAB_PROFILE)
            tabLayoutContainer = findViewById(R.id.tab_layout_container)
            val tabs = findViewById<TabLayout>(R.id.tl_main)
            if (tabs != null) {
                // Adding tabs in values() order keeps each widget position equal to the enum
                // ordinal.
                for (item in Tab.values()) {
                    tabs.addTab(
                        tabs.newTab().setIcon(item.iconId).setText(item.titleId)
                    )
                }
                val tabCount = tabs.tabCount
                if (tabCount > 0) {
                    // Each tab gets a custom view with an icon and a badge. The profile tab also
                    // gets an avatar, loaded from the session profile when the profile has a URL.
                    for (i in 0 until tabCount) {
                        val view =
                            LayoutInflater.from(this).inflate(R.layout.layout_tab_with_badge, tabs, false)
                        val badge = view.findViewById<TextView>(R.id.text_badge_number)
                        // Relies on position i matching the enum ordinal, which the loop above
                        // sets up.
                        val selectedTab = Tab.values()[i]
                        if (selectedTab == Tab.TAB_FEED) {
                            feedBadgeView = badge
                        } else {
                            badge.visibility = View.GONE
                        }
                        val imageView = view.findViewById<View>(R.id.icon) as ImageView
                        imageView.setImageResource(Tab.values()[i].iconId)
                        if (selectedTab === Tab.TAB_PROFILE) {
                            val avatarView = view.findViewById<ImageView>(R.id.avatar)
                            profileAvatarView = avatarView
                            if (avatarView != null) {
                                avatarView.visibility = View.VISIBLE
                                val url = SessionManager.getInstance().getProfile()?.avatarUrl
                                if (url != null) {
                                    picasso.load(url).into(avatarView)
                                }
                            }
                        }
                        tabs.getTabAt(i)?.setCustomView(view)
                    }
                }
                // User taps go through selectTabAndRefresh, so landing on the profile tab clears
                // its notification marker.
                tabs.addOnTabSelectedListener(object : TabSelectionAdapter() {
                    override fun onTabSelected(tab: TabLayout.Tab) {
                        activity.selectTabAndRefresh(Tab.values()[tab.position])
                    }
                })
                // Waits for the strip to be laid out, then passes its height to the pager as
                // padding.
                tabs.viewTreeObserver.addOnGlobalLayoutListener(TabLayoutHeightListener(tabs, activity))
                tabLayout = tabs
            }
            // After recreation the saved tab is reselected and the saved pending flag kept. On a
            // fresh start the flag is true, so the first onResume handles the launch intent. For
            // example, a saved ordinal of 2 reselects TAB_PROFILE; a missing key reads 0, which is
            // documents.
            pendingProcessIntent = if (savedInstanceState != null) {
                val tabOrdinal = savedInstanceState.getInt(CURRENT_TAB_ORDINAL_STATE_KEY)
                activity.selectTab(Tab.values()[tabOrdinal])
                savedInstanceState.getBoolean(PENDING_PROCESS_INTENT_FLAG_STATE_KEY, false)
            } else {
                true
            }
            // Each BusChannelAdded event rereads the notified flag on the io scheduler and updates
            // the profile icon on the main thread. Errors are swallowed, and an error also ends
            // the stream.
            activity.createDisposables.add(
                activity.busManager.ofType(BusChannelAdded::class.java)
                    .map { activity.userChannelHelper.isNotified }
                    .subscribeOn(AppSchedulers.io())
                    .observeOn(SchedulerProvider.ui())
                    .subscribe({ profileNotified ->
                        activity.updateProfileTabIcon(
                            profileNotified
                        )
                    }, { })
            )
            // Sets the icon once at start from the current flag, without waiting for a bus event.
            activity.createDisposables.add(
                Single.fromCallable { activity.userChannelHelper.isNotified }
                    .subscribeOn(AppSchedulers.io())
                    .observeOn(SchedulerProvider.ui())
                    .subscribe { profileNotified ->
                        updateProfileTabIcon(profileNotified)
                    }
            )
            // When already online, registration, document sync and the backup call run now; later
            // reconnections go through the connectivity receiver.
            if (activity.networkChecker.isConnected) {
                registerCloudMessaging()
                networkConnected = true
                startDocumentSync()
                activity.triggerBackupCheck()
            }
            registerConnectivityReceiver()
            // Runs on each create that has a session, before any intent is handled in onResume.
            activity.appLockManager.get().lockNow()
            // Writes the shown flags off the main thread; the result and any error are ignored.
            Completable.fromCallable { activity.markMainScreenShown() }.subscribeOn(AppSchedulers.io()).subscribe()
        } else {
            launchSplashScreen()
        }
    }

    /**
     * startStopDisposables is not disposed here because onStop already clears it.
     */
    override fun onActivityDestroyed() {
        createDisposables.dispose()
        cloudMessageDisposables.dispose()
        appLockSubscription?.dispose()
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver)
            connectivityReceiver = null
        }
        oneSignalClickHandler.unregister()
        super.onActivityDestroyed()
    }

    /**
     * Only after recreation: reapplies pendingTab, which only the public selectTab overload sets.
     * A tab requested that way during this creation therefore wins over the one restored in
     * onActivityReady.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        if (savedInstanceState != null) {
            pendingTab?.let { selectTab(it, false) }
        }
    }

    /**
     * Counts pending, undeleted request wrappers and skips modal B2C feeds. For example, the
     * entities [modal B2cFeed, pending wrapper, deleted pending wrapper] give 1.
     */
    private fun countPendingItems(): Int {
        var pendingRequests = 0
        for (e in feedEntityHandler.entities) {
            if (e is B2cFeed && e.requestInfo?.isModal == true) {
                continue
            }
            if (e is app.feed2.DirectionalFeedWrapper && !e.isDeleted && e.isPending) {
                pendingRequests++
            }
        }
        return pendingRequests
    }

    /**
     * paused turns false here and true in onPause; the CLOSED transition reads it to skip screen
     * analytics while in the background.
     */
    override fun onResume() {
        super.onResume()
        paused = false
        // Each arrival is handled at most once, because every path clears the flag right before
        // handleIntent.
        if (pendingProcessIntent) {
            if (appLockStateManager.isUnlocked() && appLockStateManager.isLockEnabled()) {
                // Handle the intent once the app lock has been unlocked
                appLockSubscription = appLockStateManager.awaitUnlock().subscribe {
                    processPendingIntentOnResume()
                }
            } else {
                // Otherwise handle the intent immediately
                pendingProcessIntent = false
                handleIntent()
            }
        }
    }

    private fun processPendingIntentOnResume() {
        if (pendingProcessIntent) {
            pendingProcessIntent = false
            handleIntent()
        }
    }

    /**
     * Updates currentTab first, because the dedup flag below and later tab checks read it. When
     * select changes the widget's tab, the listener set in onActivityReady calls back here with
     * the same tab and then refreshes profile state.
     */
    private fun selectTab(tab: Tab) {
        currentTab = tab
        tabLayout?.getTabAt(currentTab.ordinal)?.select()
        // Closed before the swap, which detaches the documents tab and its views at once.
        documentTransitionCoordinator?.setState(DocumentDetailsState.CLOSING_IMMEDIATELY)
        tabAdapter?.selectTab(currentTab, supportFragmentManager)
        setDedupRetryAllowed(currentTab != Tab.TAB_PROFILE)
    }

    /**
     * Public entry, also used by openDocumentDetails and openRatingDetails; it records the tab for
     * onPostCreate.
     */
    override fun selectTab(tab: Tab, scroll: Boolean) {
        pendingTab = tab
        selectTab(tab)
    }

    private fun selectTabAndRefresh(tab: Tab) {
        selectTab(tab)
        refreshProfileTabState()
    }

    /**
     * Reads the current intent once per pending arrival. Document extras, NEXT_INTENT and the
     * email code are removed after use, so a later call with the same intent does not repeat them.
     * TAB, FEED and CANCEL_NOTIFICATION_ID stay.
     */
    private fun handleIntent() {
        val intent = intent
        // Cancels the notification that launched the screen; hasExtra guards the read, so the
        // default 0 is never used.
        if (intent.hasExtra(CANCEL_NOTIFICATION_ID)) {
            val notificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val id = intent.getIntExtra(CANCEL_NOTIFICATION_ID, 0)
            notificationManager.cancel(id)
        }
        // -1 means no tab was requested; it becomes TAB_DOCUMENTS below unless an issuance feed
        // has already chosen documents.
        val tabOrdinal = intent.getIntExtra(TAB, -1)
        val feed = intent.getParcelableExtra<Feed>(FEED)
        // Any DocumentFeed starts document processing, whatever its action.
        val isIssuanceFeed = feed is DocumentFeed
        if(isIssuanceFeed){
            documentProcessingStarter.get().start()
        }
        val identityFeed = if(isIssuanceFeed) (feed as DocumentFeed) else null
        var accepted = false
        var opened = false
        var explicitNextIntent = false
        var defaultTab = tabOrdinal
        // An issuance feed opens its document directly. Without a uid, the feed id is looked up
        // among the loaded feed entities and that entity's uid is used. If neither yields a uid,
        // accepted stays false and the feed goes to presenter.onFeedClicked.
        if (identityFeed != null && identityFeed.action === DocumentAction.ISSUANCE) {
            val documentUid: String? = (feed as DocumentFeed).documentUid
            if (documentUid != null) {
                defaultTab = Tab.TAB_DOCUMENTS.ordinal
                openDocumentByUidDefault(documentUid)
                accepted = true
            } else {
                val id: String? = (feed as DocumentFeed).id
                if (id != null) {
                    val entityInfo: FeedEntity? = feedEntityHandler.findEntityById(id)
                    val e = entityInfo?.feed
                    var f: DocumentFeed? = null
                    if (e is DocumentFeed) {
                        f = e
                    }
                    val docUid: String? = f?.documentUid
                    if (f != null && docUid != null) {
                        defaultTab = Tab.TAB_DOCUMENTS.ordinal
                        openDocumentByUidDefault(docUid)
                        accepted = true
                    }
                }
            }
        } else if (feed is DirectionalFeed) {
            // Only an identity feed flagged by setFeedTab is opened here; any other directional
            // feed goes to presenter.onFeedClicked below.
            if (intent.getBooleanExtra(LOGIN_WITH_FOLIO, false) && feed is IdentityFeed) {
                loginWithFolio(feed as IdentityFeed)
                opened = true
            }
        } else if (intent.hasExtra(NAVIGATE_TO_EMAIL_VERIFY_CODE_EXTRA)) {
            // Removed after use so a repeated handleIntent does not reopen verification. It counts
            // as an explicit next screen for the analytics check at the end.
            showEmailVerification(intent.getStringExtra(NAVIGATE_TO_EMAIL_VERIFY_CODE_EXTRA))
            intent.removeExtra(NAVIGATE_TO_EMAIL_VERIFY_CODE_EXTRA)
            explicitNextIntent = true
        }
        if (defaultTab == -1) {
            defaultTab = Tab.TAB_DOCUMENTS.ordinal
        }
        // Compared before selectTab below changes currentTab; it is used only for analytics
        // suppression.
        val tabChanged = currentTab.ordinal != defaultTab
        // For example, a DirectionalFeed without the login flag is neither accepted nor opened, so
        // it is passed to the presenter.
        if (feed != null && !accepted && !opened) {
            presenter.onFeedClicked(feed, null)
        }
        // With no feed, the tutorial replaces this screen only when all of these hold: the
        // tutorial start flag is unset, tutorials are allowed, the intent is not a
        // registration-with-request one, no intent is still pending, and the target tab is not the
        // feed tab. finish() does not stop the rest of this method.
        if (feed == null) {
            val registerRequestContext =
                intent.getBooleanExtra(EXTRA_REGISTRATION_WITH_REQUEST, false)
            val startRegistrationTutorial =
                preferences.get().getBoolean(START_REGISTRATION_TUTORIAL_KEY, false)
            val isTutorialAllowed = preferences.get().getBoolean(KEY_IS_TUTORIALS_ALLOWED, false)
            if (!startRegistrationTutorial && isTutorialAllowed && !registerRequestContext && !pendingProcessIntent && defaultTab != Tab.TAB_FEED.ordinal) {
                startActivity(Intent(this, RegistrationTutorialActivity::class.java))
                finish()
            }
        }
        // Tab.values()[defaultTab] requires the TAB extra to be a real ordinal, 0 to 2, as
        // IntentBuilder writes it.
        selectTab(Tab.values()[defaultTab])
        // Shared by the id and progress paths; the uid path always opens read-only.
        val editMode = intent.getBooleanExtra(EDIT_MODE, false)
        // Each of these switches to the documents tab and posts the open; removing the extra keeps
        // the same intent from reopening it.
        if (intent.hasExtra(DOCUMENT_ID)) {
            openDocumentById(intent.getLongExtra(DOCUMENT_ID, -1), editMode, false)
            this.intent.removeExtra(DOCUMENT_ID)
        }
        if (intent.hasExtra(DOCUMENT_UID)) {
            val documentUid = intent.getStringExtra(DOCUMENT_UID)
            if (documentUid != null) {
                openDocumentByUidDefault(documentUid)
            }
            this.intent.removeExtra(DOCUMENT_UID)
        }
        if (intent.hasExtra(DOCUMENT_PROGRESS_ID)) {
            openDocumentProgress(intent.getLongExtra(DOCUMENT_PROGRESS_ID, -1), editMode, false)
            this.intent.removeExtra(DOCUMENT_PROGRESS_ID)
        }
        // Started after the tab switch, so it opens above this screen and counts as an explicit
        // next screen below.
        if (intent.hasExtra(NEXT_INTENT)) {
            val nextIntent = intent.getParcelableExtra<Intent>(NEXT_INTENT)
            intent.removeExtra(NEXT_INTENT)
            startActivity(nextIntent)
            explicitNextIntent = true
        }
        // For example, the intent asks for the feed tab while documents is current and carries
        // NEXT_INTENT, so the Requests screen view is suppressed.
        if (tabChanged && explicitNextIntent) {
            analyticsScreenInteractor.get().suppressScreens(screenForTab(Tab.values()[defaultTab]))
        }
    }

    /**
     * The else branch covers only null, since all three tabs are matched.
     */
    private fun screenForTab(tab: Tab?): Screen {
        return when (tab) {
            Tab.TAB_DOCUMENTS -> Screen.Documents
            Tab.TAB_FEED -> Screen.Requests
            Tab.TAB_PROFILE -> Screen.YourProfile
            else -> Screen.Undefined
        }
    }

    /**
     * The new intent is not handled here; onResume processes it, after app lock when that path
     * applies.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        pendingProcessIntent = true
    }

    /**
     * Reselects the current tab and refreshes profile state. While started, it recounts the feed
     * badge on each merged feed update; an error is ignored and ends that stream until the next
     * onStart.
     */
    override fun onStart() {
        super.onStart()

        tabLayout?.getTabAt(currentTab.ordinal)?.select()
        refreshProfileTabState()
        startStopDisposables.add(
            feedHandler.mergedItems
                .observeOn(SchedulerProvider.ui())
                .subscribe(
                    { listItem -> onFeedItemsUpdated(listItem) },
                    { })
        )

        backupManager.get()?.clearCache()
        // Paired with pauseCurrent in onStop.
        tabAdapter?.resumeCurrent()
    }

    /**
     * The current fragment is paused before the feed subscription is dropped and before the base
     * stop runs.
     */
    override fun onStop() {
        tabAdapter?.pauseCurrent()
        startStopDisposables.clear()
        super.onStop()
    }

    /**
     * Closes the current tab's analytics screen view for any analytics state, before the base
     * pause runs.
     */
    override fun onPause() {
        analyticsScreenInteractor.get().closeScreenView(screenForTab(currentTab), EnumSet.of<AppAnalyticsState>(AppAnalyticsState.Any))
        super.onPause()
        paused = true
    }

    /**
     * Both values are read back in onActivityReady on recreation; saving the flag keeps an intent
     * that arrived but was not yet handled.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(CURRENT_TAB_ORDINAL_STATE_KEY, currentTab.ordinal)
        outState.putBoolean(PENDING_PROCESS_INTENT_FLAG_STATE_KEY, pendingProcessIntent)
    }

    /**
     * Needs an active session and a positive Play Services check from CloudMessageUtils. Success
     * does nothing and errors are only printed; the subscription is disposed with
     * cloudMessageDisposables on destroy.
     */
    @SuppressLint("CheckResult")
    private fun registerCloudMessaging() {
        if (SessionManager.getInstance().isSessionActive() && CloudMessageUtils.checkPlayServices(
                this,
                preferences.get()
            )
        ) {
            cloudMessageDisposables.add(
                cloudMessageRegistrationManager.registerDevice()
                    .subscribeOn(AppSchedulers.io())
                    .subscribe({ noopRegistration() }, { this.logError(it) })
            )
        }
    }

    private fun startDocumentSync() {
        documentProcessingStarter.get().start()
    }

    private fun registerConnectivityReceiver() {
        // Any connectivity broadcast that does not report a loss reruns document sync and the
        // backup call, even when already online. Broadcasts without extras are ignored.
        connectivityReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (intent.extras != null) {
                    val noConnectivity = intent.extras!!
                        .getBoolean(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)
                    if (!noConnectivity) {
                        if (!networkConnected) {
                            registerCloudMessaging()
                            networkConnected = true
                        }
                        startDocumentSync()
                        triggerBackupCheck()
                    }
                }
            }
        }

        val filter = IntentFilter()
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        // CONNECTIVITY_ACTION is a sticky broadcast, so the receiver can be called once right
        // after registration with the current state.
        registerReceiver(connectivityReceiver, filter)
    }

    /**
     * The shared view is not used; RequestNavigator opens the item without a transition view.
     */
    override fun openIdentity(identityFeed: IdentityFeed, view: View?) {
        RequestNavigator.openIdentity(this, identityFeed, null)
    }

    override fun openDocument(documentFeed: DocumentFeed, view: View?) {
        RequestNavigator.openDocument(this, documentFeed, null)
    }

    override fun openDialog() {
        startActivity(ChangeAvatarActivity.createLaunchIntent(this, true))
    }

    private fun noopRegistration() { // no-op
    }

    private fun logError(throwable: Throwable) {
        throwable.printStackTrace()
    }

    /**
     * The emitted list is not read; the badge is recounted from feedEntityHandler's entities
     * instead.
     */
    private fun onFeedItemsUpdated(items: ListDataHandler.Item<List<FeedEntity>>) {
        updateRequestBadge(countPendingItems())
    }

    override fun onDocumentDeleted(documentId: Long) {
        handleDocumentDeleted()
    }

    // Nothing to update when a document is deleted
    private fun handleDocumentDeleted() {
    }

    /**
     * All three open variants build an OpenDocumentId with only one key set and share
     * openDocumentDetails.
     */
    fun openDocumentById(id: Long, editMode: Boolean, isFromNewVersion: Boolean) {
        openDocumentDetails(OpenDocumentId(dbId = id), editMode, isFromNewVersion)
    }

    fun openDocumentByUid(documentId: String, editMode: Boolean, isFromNewVersion: Boolean) {
        openDocumentDetails(OpenDocumentId(documentId = documentId), editMode, isFromNewVersion)
    }

    fun openDocumentProgress(id: Long, editMode: Boolean, isFromNewVersion: Boolean) {
        openDocumentDetails(OpenDocumentId(docProgressId = id), editMode, isFromNewVersion)
    }

    private fun openDocumentByUidDefault(documentUid: String) {
        openDocumentByUid(documentUid, false, true)
    }

    /**
     * The open is posted 50 ms later, but the tab switch runs now, so the documents tab is in
     * place when documentsFragmentCM.openDocument runs. tabLayout must exist, which holds only on
     * the session path.
     */
    private fun openDocumentDetails(openDocumentId: OpenDocumentId, editMode: Boolean, isFromNewVersion: Boolean) {
        analyticsScreenInteractor.get().exemptScreens(Screen.DocumentSummary)
        tabLayout!!.postDelayed({ openDocumentDetailsDelayed(openDocumentId, editMode, isFromNewVersion) }, 50)
        selectTab(Tab.TAB_DOCUMENTS, false)
    }

    private fun openDocumentDetailsDelayed(openDocumentId: OpenDocumentId, editMode: Boolean, isFromNewVersion: Boolean){
        documentsFragmentCM.openDocument(openDocumentId, editMode, isFromNewVersion)
    }

    /**
     * Keeps the coordinator so selectTab can close details immediately. Its listener slides the
     * bottom tab container out while details are open and back in when they close.
     */
    override fun setTransitionCoordinator(coordinator: DocumentTransitionCoordinator) {
        documentTransitionCoordinator = coordinator
        coordinator.addListener(object : DocumentTransitionCoordinator.DocumentDetailsListener {
            // True while slideUp is animating, so showLayout leaves the translation to the
            // animation instead of snapping it to 0.
            private var restoreTranslation = false
            // Moves the container down by its own height, off the bottom edge, over the enter
            // transition length.
            private fun slideDown() {
                tabLayoutContainer!!.animate()
                    .translationY(tabLayoutContainer!!.height.toFloat())
                    .setDuration(resources.getInteger(R.integer.document_enter_transition_length).toLong())
                    .start()
            }

            private fun showLayout() {
                tabLayoutContainer!!.visibility = View.VISIBLE
                if (!restoreTranslation) {
                    tabLayoutContainer!!.translationY = 0f
                }
                tabLayout?.let { TabLayoutHelper.setEnabled(it, true) }
            }

            // Starts one full height below and animates to 0 over the exit transition length.
            private fun slideUp() {
                val container = tabLayoutContainer
                if (container != null) {
                    container.visibility = View.VISIBLE
                    container.translationY = container.height.toFloat()
                    container.animate()
                        .translationY(0f)
                        .setDuration(resources.getInteger(R.integer.document_exit_transition_length).toLong())
                        .withStartAction { restoreTranslation = true }
                        .withEndAction { restoreTranslation = false }
                        .start()
                }
            }

            // Entering details hides the tabs only when the documents tab is current; closing
            // restores them from any tab.
            override fun onStateChanged(newState: DocumentDetailsState) {
                when (newState) {
                    DocumentDetailsState.DELETING, DocumentDetailsState.CLOSING -> {
                        screenClosed(Screen.DocumentSummary)
                        slideUp()
                    }
                    DocumentDetailsState.OPENING -> if (currentTab == Tab.TAB_DOCUMENTS) {
                        slideDown()
                    }
                    // Fully closed: records the Documents screen only when not paused, shows the
                    // tab bar, clears the backup cache and may show the rating popup.
                    DocumentDetailsState.CLOSED -> {
                        if (!paused) {
                            screenOpened(AppAnalyticsUserStory.Documents, Screen.Documents)
                        }
                        showLayout()
                        backupManager.get().clearCache()
                        presenter.showRatingPopup(RatingTrigger.RatingPopupTrigger.DocDetailsClosed)
                    }
                    // The strip is disabled as soon as opening starts, so taps cannot change the
                    // tab until showLayout enables it again.
                    DocumentDetailsState.OPEN_INITIATED, DocumentDetailsState.OPEN_ITEM_LAYOUT_PENDING -> if (currentTab == Tab.TAB_DOCUMENTS) {
                        tabLayout?.let { TabLayoutHelper.setEnabled(it, false) }
                        screenClosed(Screen.Documents)
                    }
                    // INVISIBLE rather than GONE keeps the container's height, which slideUp reads
                    // as its start offset.
                    DocumentDetailsState.OPENED -> {
                        tabLayoutContainer?.visibility = View.INVISIBLE
                        presenter.onDocumentsChanged()
                    }
                    // Reached from selectTab: there is no animation and the bar is shown at once.
                    DocumentDetailsState.CLOSING_IMMEDIATELY -> {
                        showLayout()
                        presenter.showRatingPopup(RatingTrigger.RatingPopupTrigger.DocDetailsClosed)
                    }
                    else -> { // ignore
                    }
                }
            }
        })
    }

    /**
     * Called from onStart and on user tab taps. It removes the last analytics user story every
     * time; on the profile tab it also clears the notified flag and the icon marker.
     */
    private fun refreshProfileTabState() {
        analyticsUserStoryInteractor.get().removeLastUserStory()
        if (currentTab == Tab.TAB_PROFILE) {
            userChannelHelper.isNotified = false
            updateProfileTabIcon(false)
        }
    }

    /**
     * Zero hides the badge with INVISIBLE, which keeps its space, and the text is still set. For
     * example, 3 pending items show "3".
     */
    private fun updateRequestBadge(numberPendingRequests: Int) {
        feedBadgeView?.let { badgeView ->
            badgeView.visibility =
                if (numberPendingRequests > 0) View.VISIBLE else View.INVISIBLE
            badgeView.text = numberPendingRequests.toString()
        }
    }

    /**
     * true selects the notification variant of the profile icon, false the plain one.
     */
    private fun updateProfileTabIcon(visibility: Boolean) {
        val iconId = if (visibility) R.drawable.ic_profile_notification else R.drawable.ic_profile
        tabLayout?.getTabAt(Tab.TAB_PROFILE.ordinal)?.setIcon(iconId)
    }

    /**
     * Calls cancelBackup on the repository each time it runs: once on create when online, and on
     * each connected broadcast.
     */
    private fun triggerBackupCheck() {
        backupManager.get().cancelBackup()
    }

    /**
     * Called on the io scheduler from onActivityReady.
     */
    private fun markMainScreenShown() {
        preferences.get().putBoolean("main_screen_shown", true)
        preferences.get().putBoolean("request.registration.in_progress", false)
    }

    /**
     * Removes the request through the presenter before opening the selfie screen for that id.
     */
    override fun openRequest(id: Long) {
        presenter.removeRequest(id)
        startActivity(AskSelfieActivity.createIntent(this, id))
    }

    override fun removeRequest(id: Long) {
        startActivity(DocumentShareActivity.createIntent(this, id))
    }

    override fun openRequirement(id: Long) {
        presenter.removeRequest(id)
        startActivity(ChangeAvatarActivity.createLaunchIntent(this, true))
    }

    override fun openStore() {
        val openIntent = RateSuggestionActivity.createIntent(this)
        startActivity(openIntent)
    }

    override fun showAlert(externalUrl: String, showContact: Boolean, email: String) {
        startActivity(
            BaseWebViewActivity.LAUNCHER.createExternalUrlIntent(
                this,
                externalUrl,
                true,
                showContact,
                email
            )
        )
    }

    override fun notifySuggestionAdded(email: String, isSuggestion: Boolean) {
        startActivity(
            AddEmailActivity.newIntentWithEmail(
                this,
                email,
                isSuggestion
            )
        )
    }

    /**
     * Dismisses the rating dialog, found by its tag, and the improve-suggestion dialog if either
     * is showing; the latter reference is cleared.
     */
    override fun showMainScreen() {
        val ratingDialog =
            supportFragmentManager.findFragmentByTag(RATING_DIALOG_FRAGMENT_TAG) as DialogFragment?
        if (ratingDialog != null && ratingDialog.isVisible) {
            ratingDialog.dismiss()
        }
        if (improveSuggestionDialog != null && improveSuggestionDialog?.isShowing?:false ) {
            improveSuggestionDialog?.dismiss()
            improveSuggestionDialog = null
        }
    }

    override fun setLoading(isLoading: Boolean) {
        startActivity(BackupSettingsActivity.createIntent(this, isLoading))
    }

    /**
     * The result returns under REQUEST_APP_LOCK, which onActivityResult passes on only if
     * DocumentResultHandler recognises the code.
     */
    override fun showEmpty() {
        val setupIntent = Intent(this, SetupRegistrationAppLockActivity::class.java)
        setupIntent.putExtra("setup_pin", true)
        startActivityForResult(setupIntent, REQUEST_APP_LOCK)
    }

    override fun showPhoneItems(
        phones: List<String>,
        defaultItem: String?,
        identityVerification: Boolean
    ) {
        startActivity(
            PhoneChooserActivity.createIntent(
                this,
                phones,
                defaultItem,
                identityVerification
            )
        )
    }

    override fun showEmailItems(
        emails: List<EmailItem>,
        defaultItem: String?,
        identityVerification: Boolean
    ) {
        startActivity(
            EmailChooserActivity.newIntent(
                this,
                emails,
                defaultItem,
                identityVerification
            )
        )
    }

    override fun showAddressPicker(addressPurpose: AddressPurpose) {
        val title = getString(addressPurpose.getTitleId())
        startActivity(AddressEditorActivity.createNewIntent(this, title))
    }

    override fun showAddressEditor(addressPurpose: AddressPurpose, addressId: Long?) {
        val title = resources.getString(addressPurpose.getTitleId())
        startActivity(AddressChooserActivity.createIntent(this, title, addressId))
    }

    /**
     * Expands over 500 ms against contentContainer; nothing happens when the layout has no banner
     * view.
     */
    override fun showTopBanner() {
        val banner = bannerView
        if (banner != null) {
            banner.setText(R.string.banner_not_activated)
            HeightAnimator.expandToHeight(banner, contentContainer, 500)
        }
    }

    override fun hideTopBanner() {
        val banner = bannerView
        if (banner != null) {
            HeightAnimator.collapseToHeight(banner, contentContainer, 500)
        }
    }

    override fun showProfile(profile: Profile) {
        if (profileAvatarView != null) {
            val url = profile.avatarUrl
            if (url != null) {
                picasso.load(url).into(profileAvatarView)
            }
        }
    }

    override fun closeScreen() {
        val intent = Intent(this, SettingsActivity::class.java)
        startActivity(intent)
    }

    override fun showMessage() {
        val scanIntent = BarcodeCaptureActivity.createIntent(this)
        startActivityForResult(scanIntent, REQUEST_CODE_QR_SCAN_IDENTITY)
    }

    override fun showMessage(phoneNumber: String?) {
        val changePhoneIntent = ChangePhoneNumberActivity.createIntent(this, phoneNumber, false)
        startActivity(changePhoneIntent)
    }

    /**
     * Keeps the dialog so showMainScreen can dismiss it. Yes asks the presenter for the improve
     * flow; Not now and dismissal ask it for a rating.
     */
    override fun showFeedbackForm() {
        improveSuggestionDialog =
            AlertDialog.Builder(this).setView(R.layout.dialog_improve_suggestion_content)
                .setPositiveButton(R.string.folio_bui_yes, { dialog, which ->
                    onImproveSuggestionYes(dialog, which)
                })
                .setNegativeButton(R.string.improve_suggestion_not_now, { dialog, which ->
                    onImproveSuggestionNotNow(dialog, which)
                })
                .setOnDismissListener { dialog -> onImproveSuggestionDismissed(dialog) }.show()
    }

    fun openNfcScanner(nfcDocumentKey: NfcDocumentKey) {
        startActivity(NfcScannerActivity.createIntent(this, nfcDocumentKey))
    }

    /**
     * The result returns under REQUEST_CODE_DOCUMENT_CAPTURE and goes to
     * presenter.startDocumentCapture on success.
     */
    override fun showDocumentCapture(metadata: DocumentCaptureMetadata, documentSide: DocumentSide) {
        restartActivity()

        startActivityForResult(
            CustomDocumentCaptureActivity.createIntent(this, metadata, documentSide, null),
            REQUEST_CODE_DOCUMENT_CAPTURE
        )
    }

    private fun restartActivity(){
        val intent = Intent(this, MainTabsActivity::class.java)
        // Single top: this instance stays (onNewIntent) to receive the result of the screen started next.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        startActivity(intent)
    }

    /**
     * Sets the group on the presenter's capture handler before the picker starts, so it is in
     * place when the result arrives.
     */
    override fun showDocumentGroup(documentGroup: DocumentGroup) {
        restartActivity()
        presenter.documentCaptureResultHandler.documentGroup = documentGroup
        startActivityForResult(
            DocumentResultHandler.createDocumentTypeIntent(this, documentGroup),
            REQUEST_CODE_DOCUMENT_CAPTURE
        )
    }

    override fun showDocuments(
        documentsToChoose: List<DocumentToChoose>,
        defaultItem: Long?,
        identityVerification: Boolean
    ) {
        startActivity(
            DocumentChooserActivity.createIntent(
                this,
                documentsToChoose,
                defaultItem,
                identityVerification,
                getString(R.string.photo_id),
                requirementFilter = null,
                position = -1
            )
        )
    }

    override fun showPaymentRequest(
        paymentEntityId: String,
        paymentRequest: PaymentRequest,
        planId: String
    ) {
        startActivity(
            PaymentActivity.FACTORY.createIntent(
                this,
                paymentEntityId,
                paymentRequest,
                null,
                InquiryRequirement.PaymentProcessor.UNKNOWN,
                planId
            )
        )
    }

    override fun showPaymentDetails(entityId: Long) {
        startActivityForResult(
            ChangeTypeActivity.createIntent(this, entityId),
            REQ_BILLING_DIALOG
        )
    }

    override fun showMessageResource(subject: Int) {
        showToast(this, getString(subject))
    }

    /**
     * Always targets MY_ID with an empty DocumentFilter, and records that group on the capture
     * handler first.
     */
    override fun showNoInternet() {
        presenter.documentCaptureResultHandler.documentGroup = DocumentGroup.MY_ID
        startActivityForResult(
            DocumentResultHandler.createFilteredDocumentTypeIntent(
                this,
                DocumentFilter(),
                DocumentGroup.MY_ID
            ), REQUEST_CODE_DOCUMENT_CAPTURE
        )
    }

    /**
     * The documents tab is selected here and again inside openDocumentDetails.
     */
    override fun openRatingDetails(documentId: Long) {
        selectTab(Tab.TAB_DOCUMENTS, false)
        openDocumentById(documentId, false, true)
    }

    override fun showRetry() {
        zendesk.openHelpCenter(this)
    }

    override fun openCapture() {
        showDocumentGroup(DocumentGroup.MY_ID)
    }

    override fun onRetry() {
        startActivityForResult(
            DocumentResultHandler.createDocumentTypeIntent(this, DocumentGroup.OTHER),
            REQUEST_CODE_DOCUMENT_CAPTURE
        )
    }

    fun loginWithFolio(identityFeed: IdentityFeed) {
        RequestNavigator.openIdentity(this, identityFeed, null)
    }

    override fun shareFolio() {
        val subject = getString(R.string.share_app_subject)
        val shareLink = getString(R.string.share_app_onelink_uri)
        val message = getString(R.string.share_app_text, shareLink)
        val title = getString(R.string.share)
        val sendIntent = Intent(Intent.ACTION_SEND)
        sendIntent.type = "text/plain"
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
        sendIntent.putExtra(Intent.EXTRA_TEXT, message)
        startActivity(Intent.createChooser(sendIntent, title))
    }

    override fun showSuccess() {
        val intent = Intent(this, AboutActivity::class.java)
        startActivity(intent)
    }

    override fun showInfo(text: String?) {
        startActivity(AddEmailActivity.newIntentWithVerifyEmail(this, text))
    }

    override fun showLoading() {
        val ratingDialog = RatingDialogFragment.createInstance()
        ratingDialog.show(supportFragmentManager, RATING_DIALOG_FRAGMENT_TAG)
    }

    /**
     * Opens wireless settings unless nothing handles them or they resolve to the class named here;
     * in either case Bluetooth settings open instead.
     */
    override fun showRatingDialog() {
        val intent = Intent(Settings.ACTION_WIRELESS_SETTINGS)
        val name = intent.resolveActivity(packageManager)
        if (name != null && name.className != "com.android.settings.Settings\$NetworkDashboardActivity") {
            startActivity(intent)
        } else {
            startActivity(Intent(Settings.ACTION_BLUETOOTH_SETTINGS))
        }
    }

    /**
     * Requires a non-null token.
     */
    private fun showEmailVerification(emailVerifyToken: String?) {
        startActivity(AddEmailActivity.newIntentWithCode(this, emailVerifyToken!!))
    }

    /** Shows the progress dialog through BaseCoreActivity.showProgressIndicator. */
    override fun showProgress() {
        showProgressIndicator()
    }

    override fun showEmptyState() {
        contactSupportManager.showFeedbackPrompt(this)
    }

    override fun hideProgress() {
        openSupport(this)
    }

    override fun openContactSupport() {
        openSupport(this)
    }

    /**
     * Opens this app's details page in system settings through a package URI.
     */
    public override fun openAppSettings() {
        val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
        val uri: Uri = Uri.fromParts("package", packageName, null)
        intent.setData(uri)
        startActivity(intent)
    }

    private fun onImproveSuggestionYes(d: DialogInterface, i: Int) {
        presenter.onImproveSuggestion()
    }

    private fun onImproveSuggestionNotNow(d: DialogInterface, i: Int) {
        presenter.requestRating()
    }

    private fun onImproveSuggestionDismissed(d: DialogInterface) {
        presenter.requestRating()
    }

    /**
     * Routes results by request code; codes not matched here reach the presenter only if
     * DocumentResultHandler recognises them.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Opens the scanned identity when the result holds an identity.feed extra.
            REQUEST_CODE_QR_SCAN_IDENTITY -> if (resultCode == RESULT_OK) {
                val identityFeed: IdentityFeed? = data?.getParcelableExtra("identity.feed")
                if (identityFeed != null) {
                    loginWithFolio(identityFeed)
                }
            }
            // A success result needs data, and a cancel passes its data, possibly null, to
            // handleCaptureIntent. Other result codes are ignored.
            REQUEST_CODE_DOCUMENT_CAPTURE -> if (resultCode == RESULT_OK) {
                presenter.startDocumentCapture(data!!)
            } else if (resultCode == RESULT_CANCELED) {
                presenter.handleCaptureIntent(data)
            }
            // Opens the NFC scanner with the key carried in the result.
            REQUEST_CODE_NFC_SCAN_ID -> {
                if (resultCode == RESULT_OK) {
                    val nfcKey: NfcDocumentKey? = data?.getParcelableExtra("EXTRA_NFC_KEY")
                    if (nfcKey != null) {
                        openNfcScanner(nfcKey)
                    }
                }
            }
            else -> if (DocumentResultHandler.isRequestCode(requestCode)) {
                presenter.handleActivityResult(requestCode, resultCode, data)
            }
        }
    }

    /**
     * Defaults to documents. It is changed only by the private selectTab and saved in
     * onSaveInstanceState.
     */
    private var currentTab = Tab.TAB_DOCUMENTS
    private var pendingTab: Tab? = null
    private var bannerView: ZeplinMisc5View? = null
    /**
     * Starts true and stays so until the first onResume.
     */
    private var paused = true
    /**
     * Set on a fresh create and on each new intent, cleared right before handleIntent, and saved
     * across recreation.
     */
    private var pendingProcessIntent = false

    private var improveSuggestionDialog: AlertDialog? = null
    private var profileAvatarView: ImageView? = null
    /**
     * Set by DocumentsFragment through setTransitionCoordinator; until then selectTab has nothing
     * to close.
     */
    private var documentTransitionCoordinator: DocumentTransitionCoordinator? = null

    companion object {
        private const val EXTRA_REGISTRATION_WITH_REQUEST = "extra_registration_with_request"

        private const val CANCEL_NOTIFICATION_ID = "extra.cancel_notification_id"

        /**
         * Carries only the registration flag, which handleIntent uses to skip the tutorial.
         */
        fun createIntent(appContext: Context, registrationWithProfile: Boolean): Intent {
            val mainTabIntent = Intent(appContext, MainTabsActivity::class.java)
            mainTabIntent.putExtra(EXTRA_REGISTRATION_WITH_REQUEST, registrationWithProfile)
            return mainTabIntent
        }

        private const val CURRENT_TAB_ORDINAL_STATE_KEY = "current_tab_oridnal"

        private const val PENDING_PROCESS_INTENT_FLAG_STATE_KEY = "state_pending_process_intent"
        private const val REQ_BILLING_DIALOG = 905
        /**
         * onActivityResult matches these branches first, so a code that DocumentResultHandler also
         * claims would never reach it.
         */
        private const val REQUEST_CODE_QR_SCAN_IDENTITY = 110
        private const val REQUEST_CODE_NFC_SCAN_ID = 120
        private const val REQUEST_CODE_DOCUMENT_CAPTURE = 111
        private const val REQUEST_APP_LOCK = 903

        private const val TAB = "extra_tab"

        private const val FEED = "extra_info_feed"

        private const val LOGIN_WITH_FOLIO = "extra_login_with_folio"

        private const val DOCUMENT_ID = "extra.document.id"

        private const val DOCUMENT_UID = "extra.document.uid"

        private const val DOCUMENT_PROGRESS_ID = "extra.document.progress.id"

        private const val NEXT_INTENT = "extra.next_intent"

        private const val EDIT_MODE = "extra.edit_mode"

        private const val NAVIGATE_TO_EMAIL_VERIFY_CODE_EXTRA = "extra.navigate_to_email_verify_code"

        private const val RATING_DIALOG_FRAGMENT_TAG = "RatingDialogFragment"

        private const val START_REGISTRATION_TUTORIAL_KEY = "start_registration_tutorial"

        private const val KEY_IS_TUTORIALS_ALLOWED = "KEY_IS_TUTORIALS_ALLOWED"

        /**
         * Each of the four factory names returns a new IntentBuilder for the given context.
         */
        fun createBuilder(context: Context): IntentBuilder {
            return IntentBuilder(context)
        }

        fun builder(context: Context): IntentBuilder = createBuilder(context)

        fun intentBuilder(context: Context): IntentBuilder = createBuilder(context)

        fun getIntentBuilder(context: Context): IntentBuilder = createBuilder(context)
    }
}
