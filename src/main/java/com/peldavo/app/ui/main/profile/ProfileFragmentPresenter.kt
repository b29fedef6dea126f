/*
 * Drives the profile screen. It first renders the cached session profile, then reloads it from the
 * data repository after ready, contact, avatar-change and address events. Subscriptions to the
 * bus, the avatar manager, the email, ready and contact presenters are registered in
 * onFirstViewAttach and kept with addDisposable. Most user actions pass the offline guard first,
 * then branch on whether the session profile has a face. Update availability is cached in
 * preferences and shown from that cache at start. The cache changes only when a background check
 * of the store page disagrees with it.
 */
package com.peldavo.app.ui.main.profile

import app.di.presenters.AddressChangeTracker
import app.di.presenters.AddressRepository
import app.status.AppStatusManager2
import app.status.SessionManager
import app.backup.ui.BackupRepository
import gh.RxBus
import com.galroro.sdk.entity.version.VersionInfo
import com.calrilin.R
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.peldavo.app.data.DataRepository
import com.peldavo.app.data.VersionComparator
import com.peldavo.app.data.model.bus.BusChannelAdded
import com.peldavo.app.ui.BaseAppRoutablePresenter
import com.peldavo.app.ui.main.address.AddressPurpose
import com.peldavo.app.ui.main.profile.adapter.ProfileActions
import com.peldavo.app.ui.main.profile.avatar.AvatarManager
import com.peldavo.app.domain.interactors.analytics.AvatarFaceAnalyticsInteractor
import com.peldavo.core.analytics.ErrorMessage
import com.peldavo.core.analytics.Screen
import io.reactivex.disposables.Disposable
import app.managers.email.EmailVerifier
import app.di.providers.ContactListener
import app.di.providers.ContactPresenter
import app.di.providers.DateListener
import app.di.providers.DatePresenter
import app.di.providers.ElapsedListener
import app.di.providers.ReadyListener
import app.di.providers.ReadyPresenter
import app.di.providers.TimerPresenter
import app.core.support.AppLogger
import org.jsoup.Jsoup
import org.jsoup.nodes.Element
import schedulers.AppSchedulers
import schedulers.SchedulerProvider
import app.requirements.presenter.EmailPresenter
import app.requirements.presenter.EmailView
import io.reactivex.Single
import javax.inject.Inject
import moxy.InjectViewState

@InjectViewState
class ProfileFragmentPresenter : BaseAppRoutablePresenter<ProfileView, ProfileRouter>(),
    ProfileActions,
    ReadyListener,
    ContactListener {
    @Inject
    lateinit var emailsHandlerManager: EmailVerifier

    @Inject
    lateinit var backupManager: BackupRepository

    @Inject
    lateinit var dataRepository: DataRepository

    @Inject
    lateinit var busManager: RxBus

    @Inject
    lateinit var avatarManager: AvatarManager

    @Inject
    lateinit var verifyEmailManager: EmailPresenter

    @Inject
    lateinit var profileFragmentCM: ReadyPresenter

    @Inject
    lateinit var appStatusManager: AppStatusManager2

    @Inject
    lateinit var enterPhoneManager: ContactPresenter

    @Inject
    lateinit var addressSelectorManager: DatePresenter

    @Inject
    lateinit var addressEditorManager: TimerPresenter

    @Inject
    lateinit var defaultAddressInteractor: AddressChangeTracker

    @Inject
    lateinit var addressService: AddressRepository

    @Inject
    lateinit var versionInfo: VersionInfo

    @Inject
    lateinit var analyticsFaceAvatarInteractor: AvatarFaceAnalyticsInteractor

    /**
     * Holds the last state pushed by avatarManager, starting at IDLE. It is re-applied after every
     * profile render so the progress indicator follows it, and onAvatarIdle reads it.
     */
    private var avatarState: AvatarManager.AvatarState = AvatarManager.AvatarState.IDLE

    override fun routerClass() = ProfileRouter::class.java

    override fun injectDependencies() {
        appComponent.injectProfileFragmentPresenter(this)
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.setProfile(SessionManager.getInstance().profile)
        // A channel-added bus event only re-renders the session profile without reloading it; bus
        // errors go to showException.
        addDisposable(busManager.ofType(BusChannelAdded::class.java).subscribe(
            { showPhoneAdded() },
            { showPhoneError(it) }
        ))
        // Avatar states are moved to the UI thread because showAvatarState touches the view and
        // may start refreshProfile.
        addDisposable(avatarManager.observeState().observeOn(SchedulerProvider.ui()).subscribe(
            { showAvatarState(it) },
            { viewState.showException(it) }
        ))
        // Only setEmail reacts, by showing a snack bar; the success and error callbacks are
        // ignored here.
        addDisposable(verifyEmailManager.subscribe(object : EmailView {
            override fun showEmailSuccess(email: String) {}

            override fun setEmail(email: String) {
                viewState.showSnackBar(R.string.email_snack_added)
            }

            override fun showEmailError(email: String) {}
        }))
        // The presenter subscribes itself as ReadyListener and ContactListener, so onReady and
        // onContact below receive those events.
        addDisposable(profileFragmentCM.subscribe(this))
        addDisposable(enterPhoneManager.subscribe(this))
        // Shows the cached update flag at once, before any network check has run.
        checkUpdateFlag()
    }

    override fun onReady() {
        refreshProfile()
    }

    /**
     * The phone argument is not used; the whole profile is reloaded instead.
     */
    override fun onContact(phone: String) {
        refreshProfile()
        viewState.showSnackBar(R.string.phone_snack_number_added)
    }

    override fun addPhotoId() {
        router?.showNoInternet()
    }

    override fun dismiss() {
        analyticsScreenInteractor.closeScreenView(
            screen = Screen.YourProfile,
        )
    }

    override fun copyToClipboard(phone: String) {
        if (appStatusManager.blockIfOffline(viewState)) {
            return
        }
        // A null session profile counts as having no face, because only an exact true passes, so
        // it also leads to the selfie dialog.
        if (SessionManager.getInstance().profile?.hasFace() == true) {
            router?.showMessage(phone)
        } else {
            viewState.showAddSelfieDialog()
        }
    }

    override fun onRefresh() {
        if (appStatusManager.blockIfOffline(viewState)) {
            return
        }
        if (SessionManager.getInstance().profile?.hasFace() == true) {
            router?.showMessage(null)
        } else {
            viewState.showAddSelfieDialog()
        }
    }

    override fun logout() {
        if (appStatusManager.blockIfOffline(viewState)) {
            return
        }
        // Pending face-avatar analytics are cancelled before the dialog opens; when offline,
        // neither step happens.
        analyticsFaceAvatarInteractor.cancel()
        router?.openDialog()
    }

    override fun openHelp() {
        if (appStatusManager.blockIfOffline(viewState)) {
            return
        }
        router?.showInfo(null)
    }

    /**
     * If saved addresses exist, the DatePresenter flow and showAddressEditor are used; otherwise
     * the TimerPresenter flow and showAddressPicker. Each branch subscribes before routing.
     */
    override fun openAddress(addressPurpose: AddressPurpose) {
        val useDataPicker = addressService.getAddresses().isNotEmpty()
        if (useDataPicker) {
            // Declared before it is assigned so the anonymous listener can remove its own
            // subscription once a result arrives.
            var disposable: Disposable? = null
            disposable = addressSelectorManager.subscribe(object : DateListener {
                override fun onDate(date: Long?) {
                    saveAddress(addressPurpose, date)
                    refreshProfile()
                    removeDisposable(disposable)
                }
            })
            addDisposable(disposable)
            router?.showAddressEditor(addressPurpose, null)
        } else {
            var disposable: Disposable? = null
            disposable = addressEditorManager.subscribe(object : ElapsedListener {
                // A result saves the address in the background, reloads the profile and ends this
                // one-shot subscription; onCancelled only ends it.
                override fun onElapsed(l: Long) {
                    saveAddress(addressPurpose, l)
                    refreshProfile()
                    removeDisposable(disposable)
                }

                override fun onCancelled() {
                    removeDisposable(disposable)
                }
            })
            addDisposable(disposable)
            router?.showAddressPicker(addressPurpose)
        }
    }

    override fun retry() {
        analyticsScreenInteractor.openScreenWithoutStory(
            screen = Screen.YourProfile,
        )
    }

    /**
     * Writes the description to the Crashlytics log and records it as a non-fatal exception, so it
     * shows up in crash reports even though nothing crashed.
     */
    fun logDescription(description: String) {
        FirebaseCrashlytics.getInstance().log("Logs description: $description")
        FirebaseCrashlytics.getInstance().recordException(SendLogsManuallyException(description))
    }

    fun showError() {
        viewState.showSendLogsDialog()
    }

    /**
     * The update check is skipped while the app is deactivated. Example: the stored flag is false
     * and the check returns true, so true is stored, the error is tracked and the view is told. A
     * second true then matches the stored flag and does nothing. A failed check never calls the
     * callback, so the stored flag stays as it was.
     */
    fun refreshProfile() {
        loadProfile()
        if (!appStatusManager.isDeactivated()) {
            checkForUpdate { updateAvailable ->
                if (preferences.getBoolean(PREF_KEY_UPDATE_AVAILABLE, false) != updateAvailable) {
                    preferences.putBoolean(PREF_KEY_UPDATE_AVAILABLE, updateAvailable)
                    applyUpdateAvailable(updateAvailable)
                }
            }
        }
    }

    /**
     * AppUpdateRequired is tracked only when an update is available, but the view receives the
     * value either way, including false.
     */
    fun applyUpdateAvailable(isAvailable: Boolean) {
        if (isAvailable) {
            analyticsCommonInteractor.trackError(ErrorMessage.AppUpdateRequired)
        }
        viewState.showUpdateAvailable(isAvailable)
    }

    fun onPhoneRequested() {
        router?.showRetry()
    }

    fun onPhoneRemoveRequested() {
        router?.closeScreen()
    }

    fun onAvatarIdle() {
        // Logs out only while the avatar state is IDLE and the session profile lacks a face, with
        // a null profile counting as no face. logout still applies the offline guard.
        if (avatarState == AvatarManager.AvatarState.IDLE && SessionManager.getInstance().profile?.hasFace() != true) {
            logout()
        }
    }

    /**
     * The page fetch runs on the io scheduler and the callback on the UI thread. Any error,
     * including a failed fetch, is only logged and the callback is skipped.
     */
    private fun checkForUpdate(callback: (Boolean) -> Unit) {
        addDisposable(Single
            .fromCallable { fetchStoreVersion() }
            .subscribeOn(AppSchedulers.io())
            .observeOn(SchedulerProvider.ui())
            .subscribe({ callback(it) }, { logError(it) })
        )
    }

    // The store version is compared, and an update is reported when it is newer than the installed one.
    private fun fetchStoreVersion(): Boolean {
        // The replacement server stands in for the store when the app points at it.
        val store = app.di.ServerConfig.current().let { if (it == com.galroro.sdk.http.ServerInfo.LOCAL) "http://" + it.host else "https://play.google.com" }
        // Jsoup's get blocks for up to 30000 ms (30 s) and throws on connection or HTTP errors,
        // which end the Single with an error.
        val doc: Element? = Jsoup.connect("$store/store/apps/details?id=com.calrilin")
            .timeout(30000)
            .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
            .referrer("http://www.google.com")
            .get()
            .select("div[itemprop=softwareVersion]")
            .first()
        // No matching element, or an element with no text, means no store version is known, which
        // reports no update.
        val versionName: String? = doc?.ownText()
        return versionName?.let {
            // Only a positive comparison counts; an equal or lower store version gives false.
            VersionComparator.compareVersions(it, versionInfo.versionName) > 0
        } ?: false
    }

    private fun loadProfile() {
        viewState.setRefreshing(true)
        // Each email in the fresh profile that removeEmailFromDb reports as removed is passed to
        // verifyEmailManager.setEmail.
        addDisposable(dataRepository.getProfile().subscribe(
            {
                for (email in it.emails) {
                    if (emailsHandlerManager.removeEmailFromDb(email)) {
                        verifyEmailManager.setEmail(email)
                    }
                }
                viewState.setRefreshing(false)
                viewState.setProfile(it)
                // Re-applies avatar progress after setProfile so a pending avatar change stays
                // visible.
                viewState.showAvatarProgress(avatarState == AvatarManager.AvatarState.IN_PROGRESS)
                router?.showProfile(it)
            },
            {
                // Refreshing is cleared on failure as well as success, so the indicator never
                // stays on.
                viewState.setRefreshing(false)
                viewState.showException(it)
            }
        ))
    }

    fun observeBackup() {
        val obs = backupManager
            .observeConnected()
            .subscribeOn(AppSchedulers.io())
            .observeOn(SchedulerProvider.ui())
        addDisposable(obs.subscribe(
            {
                // Because of the short circuit, a true value skips the offline guard entirely;
                // with false, blockIfOffline runs and only a non-blocking result continues.
                // Example: false while online clears loading, then showEmpty depends on
                // isConnected.
                if (it || !appStatusManager.blockIfOffline(viewState)) {
                    router?.setLoading(false)
                    if (!appStatusManager.isConnected()) {
                        router?.showEmpty()
                    }
                }
            },
            viewState::showException
        ))
    }

    private fun showPhoneAdded() {
        viewState.setProfile(SessionManager.getInstance().profile)
        viewState.showAvatarProgress(avatarState == AvatarManager.AvatarState.IN_PROGRESS)
    }

    private fun showPhoneError(throwable: Throwable) {
        viewState.showException(throwable)
    }

    private fun showAvatarState(state: AvatarManager.AvatarState) {
        avatarState = state
        viewState.showAvatarProgress(avatarState == AvatarManager.AvatarState.IN_PROGRESS)
        // A CHANGED state reloads the profile so the new avatar is read from the repository.
        if (avatarState == AvatarManager.AvatarState.CHANGED) {
            refreshProfile()
        }
    }

    private fun checkUpdateFlag() {
        applyUpdateAvailable(preferences.getBoolean(PREF_KEY_UPDATE_AVAILABLE, false))
    }

    /**
     * The save runs on the io scheduler and failures are only logged. The caller's refreshProfile
     * runs right away and does not wait for the save.
     */
    private fun saveAddress(addressPurpose: AddressPurpose, date: Long?) {
        defaultAddressInteractor.updateDefaultAddress(addressPurpose, date)
            .subscribeOn(AppSchedulers.io())
            .subscribe({ }, { logError(it) })
    }

    fun onAddressChangeRequested() {
        router?.showSuccess()
    }

    private fun logError(throwable: Throwable) {
        AppLogger.logException(throwable)
    }

    companion object {
        /**
         * Stored in preferences, so the last known update result is shown by checkUpdateFlag at
         * the next first attach.
         */
        private const val PREF_KEY_UPDATE_AVAILABLE = "update.available"
    }
}
