/*
 * Drives the startup screen through a fixed chain of checks, each one a Single<Boolean> step.
 * runNextStep picks the step for splashState and subscribes to it; when the step emits true it
 * calls advanceStep, which moves splashState forward and runs the next step. Steps that wait on
 * the user return null or false, and they advance later through callbacks passed to view dialogs.
 * A deep-link token comes from the constructor or from branchCallback, and the TOKEN_RECEIVED step
 * reads it. There, registration or the session check chooses between the registration screen, feed
 * screens, token info and the PIN check. Only one step subscription is held at a time, in
 * pendingSubscription.
 */
package com.peldavo.app.ui.start

import android.content.Context

import com.galroro.sdk.http.api.SessionStatusResponse
import com.galroro.sdk.http.appstatus.AppBlockedException
import com.galroro.sdk.http.appstatus.AppDedupedException
import com.galroro.sdk.http.appstatus.AppNeedsUpdateException
import com.galroro.sdk.http.appstatus.SessionDeactivatedException
import com.galroro.sdk.http.errors.KnownApiException
import com.galroro.sdk.http.errors.NoInternetConnectionException
import com.calrilin.R
import com.google.gson.Gson
import com.peldavo.app.data.AuthManager
import com.peldavo.app.data.DataRepository
import com.peldavo.app.data.model.VersionStatus
import com.peldavo.app.data.model.feed.DirectionalFeed
import com.peldavo.app.data.model.feed.Feed
import com.peldavo.app.data.model.feed.FeedType
import com.peldavo.app.data.model.feed.IdentityFeed
import com.peldavo.app.domain.interactors.FeedEntityHandler
import com.peldavo.app.presentation.QrCodeLoginException
import com.peldavo.app.ui.BaseAppRouterPresenter
import com.peldavo.app.ui.applock.AppLockMethod
import com.peldavo.core.db.AppDbHelper

import app.logging.RegistrationRepository

import com.peldavo.app.ui.backup.restore.RestoreBackupManager

import session.FolioSessionManager

import app.documents3.DocumentManager

import app.documents.storage.DocumentStorage

import javax.inject.Provider

import io.branch.referral.Branch
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import com.google.android.gms.common.GoogleApiAvailability

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import io.reactivex.disposables.Disposable

import app.core.support.AppLogger

import app.di.presenters.QrCodeErrorMapper
import app.di.presenters.QrLoginInteractor

import app.status.AppStatusManager2
import app.status.NotificationUtils
import managers.UserState

import moxy.InjectViewState

import app.cache.encrypted.NetworkChecker

import org.json.JSONException
import org.json.JSONObject

import app.encryptedstorage.EncryptedStorage

import app.start.DeepLinkTokenInteractor
import app.start.IncomingFeedMapper
import app.start.DeepLinkView
import app.start.MainStartView

/**
 * deepLinkToken is a var because two paths change it: branchCallback overwrites it with a parsed
 * token, and the error callback in loadFeedEntity clears it.
 */
@InjectViewState
class SplashScreenActivityPresenter(private var deepLinkToken: DeepLinkTokenInfo?, private val fromDeepLink: Boolean) :
    BaseAppRouterPresenter<MainStartView, DeepLinkView>() {

    /**
     * @property CHECK_UPDATES to check for app updates and block app if it's deprecated. Async.
     * @property APP_STATUS Check whether the app is blocked, deactivated or deduped.
     * @property PLAY_SERVICES Check that user's device have Google Play Services.
     * @property INIT_DAGGER_TREE First launch. Dagger objects needed.
     * @property BRANCH_IO to get feed token from branch.io. Async.
     * @property TOKEN_RECEIVED Register or check the session and handle the token.
     * @property CHECK_PIN Check app lock.
     * @property DONE All the necessary checks done. Where we go after depends on token, locks and account existence.
     */
    enum class SplashState {
        /**
         * Declaration order is not run order. advanceStep goes INIT_DAGGER_TREE, CHECK_UPDATES,
         * APP_STATUS, PLAY_SERVICES, BRANCH_IO, TOKEN_RECEIVED, then DONE. CHECK_PIN is entered
         * only through goToPinCheck and leads to DONE.
         */
        CHECK_UPDATES,
        APP_STATUS,
        PLAY_SERVICES,
        INIT_DAGGER_TREE,
        BRANCH_IO,
        TOKEN_RECEIVED,
        CHECK_PIN,
        DONE,
    }

    /**
     * injectDependencies fills these lateinit fields through appComponent.inject(this), and
     * reading one before that throws UninitializedPropertyAccessException. Most are Provider
     * wrappers that are resolved with get() where they are used.
     */
    @Inject
    lateinit var encryptedStorage: Provider<EncryptedStorage>

    @Inject
    lateinit var appDbHelper: Provider<AppDbHelper>

    @Inject
    lateinit var mireLia: Provider<DocumentManager>

    @Inject
    lateinit var renveNix: Provider<DocumentStorage>

    /**
     * Holds the subscription of the step now running. runNextStep disposes the old one before
     * storing a new one, and onDetach and goToPinCheck also dispose it.
     */
    private var pendingSubscription: Disposable? = null
    /**
     * branchCallback writes this flag and the interval polling in waitForBranch reads it on an
     * RxJava scheduler thread, so it is volatile for visibility across threads.
     */
    @Volatile
    private var branchReady = false

    @Inject
    lateinit var notificationUtils: NotificationUtils

    @Inject
    lateinit var appStatusManager: Provider<AppStatusManager2>

    @Inject
    lateinit var dataRepository: Provider<DataRepository>

    @Inject
    lateinit var context: Context

    @Inject
    lateinit var authManager: Provider<AuthManager>

    @Inject
    lateinit var coreApiManager: Provider<RegistrationRepository>

    @Inject
    lateinit var gson: Gson

    @Inject
    lateinit var restoreBackupManager: Provider<RestoreBackupManager>

    @Inject
    lateinit var feedEntityHandler: Provider<FeedEntityHandler>

    @Inject
    lateinit var loginWithFolioInteractor: Provider<QrLoginInteractor>

    @Inject
    lateinit var networkChecker: NetworkChecker

    @Inject
    lateinit var deviceAuth: Provider<FolioSessionManager>

    /**
     * Starts at INIT_DAGGER_TREE, not at the first enum constant, and only advanceStep and
     * goToPinCheck change it.
     */
    private var splashState = SplashState.INIT_DAGGER_TREE

    /**
     * state is captured so that nextStep advances from the state this step was started for. If
     * splashState has moved on by the time the Single emits true, advanceStep ignores the call.
     */
    private fun runNextStep() {
        val state = splashState
        val nextStep = { advanceStep(state) }
        val next = when (state) {
            SplashState.TOKEN_RECEIVED -> processToken(deepLinkToken)
            SplashState.INIT_DAGGER_TREE -> initDaggerTree()
            SplashState.CHECK_UPDATES -> checkUpdates(nextStep)
            SplashState.APP_STATUS -> checkAppStatus(nextStep)
            SplashState.PLAY_SERVICES -> checkPlayServices(nextStep)
            SplashState.CHECK_PIN -> checkPin(null)
            SplashState.BRANCH_IO -> waitForBranch()
            // Single.never never emits, so DONE ends the chain while still disposing the previous
            // step's subscription below.
            SplashState.DONE -> Single.never<Boolean>()
        }
        // A null step drives progress itself through callbacks. runNextStep subscribes nothing for
        // it and leaves pendingSubscription as it is.
        next?.let {
            // subscribeOn(io) matters only for steps without their own subscribeOn. Where a step
            // already uses subscribeOn(mainThread), RxJava keeps the one nearest the source, so
            // that step runs on the main thread. Errors are only logged and never advance the
            // state.
            pendingSubscription?.dispose()
            pendingSubscription = next
                .subscribeOn(Schedulers.io())
                .subscribe({ if (it) nextStep() }, AppLogger::logException)
        }
    }

    /**
     * Both methods give the same branchCallback to the view. Its completion sets branchReady,
     * which waitForBranch polls for.
     */
    fun initBranchSession() {
        viewState.onBranchSessionError(branchCallback)
    }

    fun reInitBranchSession() {
        viewState.onBranchSessionStarted(branchCallback)
    }

    /**
     * Opens token info with the current deepLinkToken, which may be null.
     */
    fun openPinScreen() {
        router.showTokenInfo(deepLinkToken)
    }

    /**
     * Every attach, not only the first, runs the step for the current splashState. A step cut off
     * by onDetach therefore starts again from the beginning.
     */
    override fun onAttach() {
        super.onAttach()
        runNextStep()
    }

    override fun onDetach() {
        super.onDetach()
        // Cancels the pending step so its callbacks stop reaching the view. splashState is kept
        // for the next attach.
        pendingSubscription?.dispose()
    }

    override fun injectDependencies() {
        appComponent.inject(this)
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // The device ID is fetched on io and handed to SessionManager on the main thread only for
        // deep-link launches, and errors are ignored. Other launches show the content at once.
        if (fromDeepLink || deepLinkToken != null) {
            Single.fromCallable { deviceAuth.get().getDeviceId() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ app.status.SessionManager.getInstance().setDeviceId(it) }, { })
        } else {
            viewState.showContent()
        }
    }

    /**
     * When the status is OK, handleVersionStatus calls onReady and the map also gives true.
     * advanceStep's state check turns whichever call comes second into a no-op. FORCE_UPDATE and
     * BLOCKED give false, so the state stays at CHECK_UPDATES while a dialog or the hidden splash
     * takes over.
     */
    private fun checkUpdates(onReady: () -> Unit): Single<Boolean>? {
        if (networkChecker.isConnected()) {
            return dataRepository.get()
                .getVersionStatus()
                .doOnSuccess {
                    status ->
                    handleVersionStatus(status, onReady)
                }
                .map { it == VersionStatus.OK }
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn {
                    // App-status exceptions go to handleAppStatusError, whose navigation callback
                    // reruns this step. Other errors open the error dialog, and false keeps the
                    // state.
                    handleAppStatusError(it, {
                        runNextStep()
                    }, {
                        showErrorDialog(it)
                    })
                    false
                }
        } else {
            // Offline, the version check is skipped. checkPinLock runs on the main thread, and
            // returning null means progress continues only through goToPinCheck or the onboarding
            // callback.
            Single.fromCallable { checkPinLock() }
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe()
            return null
        }
    }

    /**
     * Reads the stored flags without a network call and always returns null. Only the plain path
     * and the first action of the deduped dialog call onReady. Blocked hides the splash and leaves
     * the state; deactivated and deduped hand off to checkPinLock.
     */
    private fun checkAppStatus(onReady: () -> Unit): Single<Boolean>? {
        if (appStatusManager.get().isBlocked()) {
            viewState.hideSplash()
        } else if (appStatusManager.get().isDeactivated()) {
            viewState.showPrivacyDialog { checkPinLock() }
        } else if (appStatusManager.get().isDeduped()) {
            viewState.showAppDeduped({ onReady() }, { checkPinLock() })
        } else {
            onReady()
        }
        return null
    }

    private fun checkPlayServices(onReady: () -> Unit): Single<Boolean>? {
        val resultCode = GoogleApiAvailability
            .getInstance()
            .isGooglePlayServicesAvailable(context)
        // GoogleApiAvailability returns ConnectionResult codes, where 0 is SUCCESS. Any other code
        // is passed to the view, and the state stays at PLAY_SERVICES.
        if (resultCode != 0) {
            viewState.showProgress(resultCode)
        } else {
            viewState.showSkipButton()
            onReady()
        }
        return null
    }

    /**
     * Runs on the io scheduler that runNextStep applies, so these objects are first created off
     * the main thread. Returning true moves to CHECK_UPDATES.
     */
    private fun initDaggerTree(): Single<Boolean> = Single.fromCallable {
        // Create the lazy dependencies before the next steps need them
        appDbHelper.get()
        mireLia.get()
        renveNix.get()
        UserState.getInstance()
        appLockManager
        true
    }

    private fun waitForBranch(): Single<Boolean> {
        viewState.showProgressIndicator()

        // If token already exists there is no need to wait for branch.io
        return if (deepLinkToken != null) {
            Single.just(true)
        } else {

            // Poll until branchReady.
            // After 5 seconds the result is returned anyway.
            Observable.interval(10, TimeUnit.MILLISECONDS)
                .takeUntil { branchReady }
                .take(5, TimeUnit.SECONDS)
                .lastElement()
                .map { true }
                .toSingle()
                .doOnError {
                    // Reached only when no tick arrived before the cap, making toSingle fail on an
                    // empty Maybe. runNextStep then just logs the error, and the state stays at
                    // BRANCH_IO.
                    AppLogger.error("SplashScrActPresenter", "BranchIO not initialized: " + it.message)
                }
        }
    }

    /**
     * If registration is required and the device is online, it registers, fetches the registration
     * status, then opens the token or the registration screen. Offline, it shows an error dialog
     * and returns false. Otherwise checkSession handles the token.
     */
    private fun processToken(token: DeepLinkTokenInfo?): Single<Boolean>? {
        return if (UserState.getInstance().isRegistrationRequired()) {
            // Register
            if (networkChecker.isConnected()) {
                // The key store is emptied and then initialised before registerDeviceFlow runs.
                encryptedStorage.get().keyStore.clear()
                encryptedStorage.get().keyStore.init()
                authManager.get()
                    .registerDeviceFlow()
                    .andThen(coreApiManager.get().getRegistrationStatus())
                    .observeOn(AndroidSchedulers.mainThread())
                    .flatMap {
                        openTokenOrMain(token)
                    }.onErrorReturn {
                        // The navigation callback reruns TOKEN_RECEIVED. Any other error is shown
                        // as a no-internet error, whatever its real cause.
                        handleAppStatusError(it, {
                            runNextStep()
                        }, {
                            showErrorDialog(NoInternetConnectionException())
                        })
                        false
                    }
            } else {
                // subscribeOn(mainThread) sits nearest the source, so the dialog opens on the main
                // thread even though runNextStep adds io. false leaves the next move to the
                // dialog's callbacks.
                Single.fromCallable {
                    showErrorDialog(NoInternetConnectionException())
                    false
                }.subscribeOn(AndroidSchedulers.mainThread())
            }
        } else {
            // Already registered
            checkSession(token)
        }
    }

    /**
     * Gives one error path to every branch of onInitialDataReceived, rerunning the step or showing
     * the error dialog.
     */
    private fun handleSessionStatus(token: DeepLinkTokenInfo?, sessionStatus: SessionStatusResponse): Single<Boolean> {
        return onInitialDataReceived(token, sessionStatus)
            .observeOn(AndroidSchedulers.mainThread()).onErrorReturn {
                handleAppStatusError(it, {
                    runNextStep()
                }) {
                    showErrorDialog(it)
                }
                false
            }
    }

    /**
     * With a stored session the flow jumps to CHECK_PIN. Without one, onboarding is shown and its
     * callback reruns the current step.
     */
    private fun checkPinLock() {
        if (UserState.getInstance().hasSession()) {
            goToPinCheck()
        } else {
            viewState.showOnboarding { runNextStep() }
        }
    }

    /**
     * @param breakLoop Callback to be invoked instead of opening the PIN screen.
     */
    private fun checkPin(breakLoop: (() -> Unit)?): Single<Boolean> {
        // PIN enabled or listed: a given breakLoop runs instead of token info, though runNextStep
        // always passes null. Otherwise the loading screen opens. Both branches return true, so
        // CHECK_PIN advances to DONE.
        return if (appLockManager.isMethodEnabled(AppLockMethod.PIN) || appLockManager.lockMethods.contains(AppLockMethod.PIN)) {
            Single.fromCallable {
                if (breakLoop != null) {
                    breakLoop.invoke()
                } else {
                    router.showTokenInfo(deepLinkToken)
                }
                true
            }
        } else {
            Single.fromCallable {
                router.showLoading()
                true
            }
        }
    }

    private fun goToPinCheck() {
        // Disposing first stops the old step from advancing out of its old state. When a step
        // function calls this and then returns null, the CHECK_PIN subscription made here stays
        // stored, because runNextStep replaces it only for a non-null step.
        pendingSubscription?.dispose()
        splashState = SplashState.CHECK_PIN
        runNextStep()
    }

    private fun onInitialDataReceived(token: DeepLinkTokenInfo?, r: SessionStatusResponse): Single<Boolean> {
        // Branches are checked in a fixed priority: an active backup restore wins over any status,
        // and unknown statuses return false and leave the state. For example, ACTIVE with a stored
        // session loads the profile before openTokenOrPin; without one it goes straight to
        // openTokenOrMain.
        return if (restoreBackupManager.get().isActive()) {
            Single.fromCallable {
                router.showRetryButton()
                true
            }
        } else if (r.status == SessionStatusResponse.SessionStatus.BACKUP) {
            Single.fromCallable {
                UserState.getInstance().markBackupSession()
                // Marks the backup session, then reruns the step for the current state.
                runNextStep()
                true
            }
                .subscribeOn(AndroidSchedulers.mainThread())
        } else if (r.status == SessionStatusResponse.SessionStatus.ACTIVE) {
            if (!UserState.getInstance().hasSession()) {
                openTokenOrMain(token)
            } else {
                dataRepository.get().getProfile()
                    .flatMap {
                        openTokenOrPin(token)
                    }
            }
        } else if (r.status == SessionStatusResponse.SessionStatus.REGISTRATION) {
            // observeOn(io) makes the flatMap build and subscribe openTokenOrMain on io; results
            // then come back on the main thread.
            Single.just(true)
                .observeOn(Schedulers.io())
                .flatMap { openTokenOrMain(token) }
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn {
                    handleAppStatusError(it, {
                        runNextStep()
                    }) {
                        showErrorDialog(it)
                    }
                    false
                }
        } else if (r.status == SessionStatusResponse.SessionStatus.BLOCKED) {
            Single.fromCallable {
                viewState.showPrivacyDialog { checkPinLock() }
                true
            }
                .subscribeOn(AndroidSchedulers.mainThread())
        } else if (r.status == SessionStatusResponse.SessionStatus.DEDUPED) {
            Single.fromCallable {
                // Sets the deduped flag and waits for the status to report it before showing the
                // dialog. Both dialog actions lead to checkPinLock.
                showWithStatus({ setDeduped(true) }, { isDeduped() }) { viewState.showAppDeduped({ checkPinLock() }, { checkPinLock() }) }
                true
            }
                .subscribeOn(AndroidSchedulers.mainThread())
        } else {
            Single.just(false)
        }
    }

    private fun handleAppStatusError(it: Throwable, navigationCallback: () -> Unit, errorCallback: () -> Unit) {
        // navigationCallback is used only by the first action of the deduped dialog, and
        // errorCallback only for other throwables. AppNeedsUpdateException opens showTermsDialog,
        // just like FORCE_UPDATE in handleVersionStatus.
        when (it) {
            is AppBlockedException -> viewState.hideSplash()
            is AppNeedsUpdateException -> viewState.showTermsDialog { checkPinLock() }
            is AppDedupedException -> viewState.showAppDeduped({ navigationCallback() }, { checkPinLock() })
            is SessionDeactivatedException -> {
                viewState.showPrivacyDialog { checkPinLock() }
            }
            else -> errorCallback()
        }
    }

    private fun openTokenOrMain(token: DeepLinkTokenInfo?): Single<Boolean> {
        // With a token, it dispatches by type. Without one, it navigates to the registration
        // screen and emits true.
        return token?.let {
            handleToken(it)
        } ?: Single.fromCallable {
            openMain()
            true
        }
    }

    private fun openMain() {
        router.navigateToRegistrationScreen()
    }

    private fun handleToken(token: DeepLinkTokenInfo): Single<Boolean> {
        // This when is an expression without else, so the compiler requires a branch for every
        // DeepLinkTokenType.
        return when (token.type) {
            DeepLinkTokenType.INVITE_C2P -> {
                handleInvite(token)
            }
            DeepLinkTokenType.DOCUMENT_ISSUE -> {
                handleDocumentIssue(token)
            }
            DeepLinkTokenType.VERIFY_EMAIL -> {
                handleVerifyEmail(token)
            }
            DeepLinkTokenType.LOGIN_WITH_FOLIO -> {
                handleLoginWithFolio(token)
            }
        }
    }

    private fun handleInvite(token: DeepLinkTokenInfo): Single<Boolean> {
        // With an active session the repository fetches the feed and token info opens. Without
        // one, feedEntityHandler fetches the entity and the feed opens directly.
        // handleDocumentIssue makes the same split with FeedType.DOCUMENT.
        return if (authManager.get().isSessionActive()) {
            loadIdentityFeed(token)
        } else {
            loadFeedEntity(token, FeedType.IDENTITY)
        }
    }

    private fun handleDocumentIssue(token: DeepLinkTokenInfo): Single<Boolean> {
        return if (authManager.get().isSessionActive()) {
            loadDocumentFeed(token)
        } else {
            loadFeedEntity(token, FeedType.DOCUMENT)
        }
    }

    private fun handleLoginWithFolio(tokenInfo: DeepLinkTokenInfo): Single<Boolean> {
        // Without a session, the token value is used as the QR login code, and the identity feed
        // it returns is opened.
        return if (authManager.get().isSessionActive()) {
            loadLoginFeed(tokenInfo)
        } else {
            loginWithFolioInteractor.get().loginWithQrCode(tokenInfo.value)
                .flatMap {
                    openIdentityFeed(it.identityFeed)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn {
                    // QR login failures show the title and message from QrCodeErrorMapper; other
                    // errors open the error dialog with a cancel button. Both end on token info,
                    // and false keeps the state.
                    if (it is QrCodeLoginException) {
                        val title = QrCodeErrorMapper.getErrorTitle(it.response)
                        val message = QrCodeErrorMapper.getErrorMessage(it.response)
                        viewState.showPermissionRationale(title, message) {
                            router.showTokenInfo(deepLinkToken)
                        }
                    } else {
                        showErrorDialog(it, {
                            router.showTokenInfo(deepLinkToken)
                        }, R.string.folio_bui_cancel)
                    }
                    false
                }
        }
    }

    private fun handleVerifyEmail(token: DeepLinkTokenInfo): Single<Boolean> {
        // Without an active session, the registration-in-progress preference picks token info over
        // the registration screen. With one, the token value goes to the router.
        return if (!authManager.get().isSessionActive()) {
            Single.fromCallable {
                if (preferences.getBoolean("request.registration.in_progress", false)) {
                    router.openTokenInfo(token)
                } else {
                    openMain()
                }
                true
            }
        } else {
            Single.fromCallable {
                // The main tabs (profile) with the code, which opens its verification.
                router.showErrorMessage(token.value)
                true
            }.observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn {
                    handleAppStatusError(it, {
                        runNextStep()
                    }) {
                        showErrorDialog(it)
                    }
                    false
                }
        }
    }

    private fun loadIdentityFeed(token: DeepLinkTokenInfo): Single<Boolean> {
        // Status exceptions rerun the step. Other failures go to showFeedError, which picks the
        // screen by session state. loadDocumentFeed follows the same pattern.
        return dataRepository.get()
            .getIdentityFeed(token.value)
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                storeFeedAndOpen(it, token)
                true
            }.onErrorReturn {
                handleAppStatusError(it, {
                    runNextStep()
                }) {
                    showFeedError(it)
                }
                false
            }
    }

    private fun loadDocumentFeed(token: DeepLinkTokenInfo): Single<Boolean> {
        return dataRepository.get()
            .getDocumentFeed(token.value)
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                storeFeedAndOpen(it, token)
                true
            }.onErrorReturn {
                handleAppStatusError(it, {
                    runNextStep()
                }) {
                    showFeedError(it)
                }
                false
            }
    }

    private fun loadLoginFeed(token: DeepLinkTokenInfo): Single<Boolean> {
        return dataRepository.get()
            .getIdentityFeed(token.value)
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                storeFeedAndOpen(it, token)
                // Must come after storeFeedAndOpen, because that call removes this key among the
                // stale ones.
                preferences.putBoolean("login.with.folio.is_pending", true)
                true
            }.onErrorReturn {
                handleAppStatusError(it, {
                    runNextStep()
                }) {
                    showFeedError(it)
                }
                false
            }
    }

    private fun loadFeedEntity(token: DeepLinkTokenInfo, feedType: FeedType): Single<Boolean> {
        // The error callback clears deepLinkToken and reruns the current step. While
        // TOKEN_RECEIVED is current, that rerun calls processToken(null), so no token handler runs
        // again.
        return feedEntityHandler.get().fetchEntityByToken(token.value, feedType)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMapSingle {
                openFeed(it.feed)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorReturn {
                showErrorDialog(it, {
                    deepLinkToken = null
                    runNextStep()
                }, R.string.folio_bui_cancel)
                false
            }
    }

    private fun openFeed(feed: Feed): Single<Boolean> {
        return navigate {
            router.showFeed(feed)
        }
    }

    private fun openIdentityFeed(feed: IdentityFeed): Single<Boolean> {
        return navigate {
            router.showFeed(feed)
        }
    }

    private fun storeFeedAndOpen(feed: Feed, token: DeepLinkTokenInfo) {
        // Stores the feed and removes inquiry and login keys that an earlier feed may have left
        // behind, then opens token info.
        storeFeed(feed)
        preferences.removeKeys(
            "feeds.inquiry.feed_id",
            "feeds.inquiry.decline_pending",
            "feeds.inquiry.pending",
            "login.with.folio.is_pending"
        )
        router.openTokenInfo(token)
    }

    private fun openTokenOrPin(token: DeepLinkTokenInfo?): Single<Boolean> {
        return token?.let {
            handleToken(it)
        } ?: navigate {
            router.showTokenInfo(deepLinkToken)
        }
    }

    /**
     * fromCallable delays the navigation until subscription, and true lets the step advance.
     */
    private fun navigate(navigationCallback: () -> Unit): Single<Boolean> = Single.fromCallable {
        navigationCallback()
        true
    }

    private fun checkSession(token: DeepLinkTokenInfo?): Single<Boolean>? {
        // The server is asked only when online or the session is active; otherwise the flow goes
        // straight to the PIN check and returns null. doFinally runs after success, error or
        // disposal. The stopBackgroundWork call after two seconds is not stored in
        // pendingSubscription, so detaching does not cancel it.
        return if (networkChecker.isConnected() || authManager.get().isSessionActive()) {
            authManager.get()
                .fetchSessionStatus()
                .observeOn(Schedulers.io())
                .flatMap { sessionStatus ->
                    handleSessionStatus(token, sessionStatus)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn { throwable ->
                    onSessionCheckError(throwable)
                    false
                }
                .doFinally {
                    // Refresh the session in the background once the check has finished
                    Completable.timer(2, TimeUnit.SECONDS)
                        .andThen(authManager.get().stopBackgroundWork())
                        .subscribeOn(Schedulers.io())
                        .subscribe()
                }
        } else {
            goToPinCheck()
            null
        }
    }

    private fun onSessionCheckError(e: Throwable) {
        // A 404 KnownApiException with a stored session is treated as deactivation: the flag is
        // set and checkPinLock runs. Without a stored session, the local session is reset and the
        // step reruns. Other errors go to the PIN check when the session is inactive; otherwise a
        // dialog offers going back or finishing.
        handleAppStatusError(e, {
            runNextStep()
        }) {
            if (e is KnownApiException && e.httpCode == 404) {
                if (UserState.getInstance().hasSession()) { // Current session existed before, so it's expired
                    AppLogger.info("Session expired", "${e.code}, ${e.key}, ${e.message}")
                    AppLogger.logException(SessionDeactivatedException())
                    appStatusManager.get().setDeactivated(true)
                    checkPinLock()
                } else {
                    UserState.getInstance().resetSession()
                    runNextStep()
                }
            } else if (!authManager.get().isSessionActive()) {
                goToPinCheck()
            } else {
                showErrorDialog(e, {
                    router.navigateBackOrFinish()
                }, R.string.folio_camera_ok)
            }
        }
    }

    private fun showFeedError(e: Throwable) {
        // The dialog's action opens the registration screen when the session is active, otherwise
        // token info.
        showErrorDialog(e, {
            if (authManager.get().isSessionActive()) {
                openMain()
            } else {
                router.showTokenInfo(deepLinkToken)
            }
        }, R.string.folio_camera_ok)
    }

    private fun showErrorDialog(e: Throwable, navigationCallback: (() -> Unit)? = null, button: Int? = null) {
        // With an active session the caller's callback and button go through unchanged, possibly
        // null. Without one they default to goToPinCheck and continue_offline. The last lambda
        // reruns the current step in both cases.
        if (authManager.get().isSessionActive()) {
            viewState.showThrowableError(
                e,
                false,
                false,
                navigationCallback,
                button,
                { runNextStep() }
            )
        } else {
            val callback = navigationCallback ?: { goToPinCheck() }
            val buttonResId = button ?: R.string.continue_offline
            viewState.showThrowableError(
                e,
                false,
                false,
                callback,
                buttonResId,
                { runNextStep() }
            )
        }
    }

    private fun handleVersionStatus(status: VersionStatus, onReady: () -> Unit) {
        // Statuses other than the three listed do nothing here, and checkUpdates maps them to
        // false, so the state stays at CHECK_UPDATES.
        when (status) {
            VersionStatus.OK -> onReady()
            VersionStatus.FORCE_UPDATE -> showWithStatus({ setUpdateRequired(true) }, { isUpdateRequired() }) { viewState.showTermsDialog { checkPinLock() } }
            VersionStatus.BLOCKED -> showWithStatus({ setBlocked(true) }, { isBlocked() }) { viewState.hideSplash() }
            else -> {
            }
        }
    }

    /**
     * Sets an app status flag, then runs [show] once the status carries it: the flag is merged on
     * the status manager's own thread, and the status dialogs dismiss themselves on resume when
     * they do not see their flag.
     */
    private fun showWithStatus(set: AppStatusManager2.() -> Unit, isSet: AppStatusManager2.() -> Boolean, show: () -> Unit) {
        val status = appStatusManager.get().apply(set)
        // seen is assigned only after subscribeStatus returns, so a callback delivered during
        // subscription finds it null and is skipped. show runs at most once, on the first later
        // callback where isSet holds.
        var seen: Disposable? = null
        seen = status.subscribeStatus(object : AppStatusManager2.StatusListener {
            override fun onStatusChanged(connected: Boolean, deactivated: Boolean, blocked: Boolean, updateRequired: Boolean, deduped: Boolean) {
                if (seen?.isDisposed == false && status.isSet()) {
                    seen?.dispose()
                    show()
                }
            }
        })
    }

    /**
     * Example: advanceStep(CHECK_UPDATES) while splashState is already APP_STATUS returns without
     * changing anything. DONE maps to itself, and runNextStep then subscribes Single.never.
     */
    private fun advanceStep(state: SplashState) {
        // to proceed step-by-step
        if (state == splashState) {
            splashState = when (state) {
                SplashState.INIT_DAGGER_TREE -> SplashState.CHECK_UPDATES
                SplashState.CHECK_UPDATES -> SplashState.APP_STATUS
                SplashState.APP_STATUS -> SplashState.PLAY_SERVICES
                SplashState.PLAY_SERVICES -> SplashState.BRANCH_IO
                SplashState.BRANCH_IO -> SplashState.TOKEN_RECEIVED
                SplashState.TOKEN_RECEIVED -> SplashState.DONE
                SplashState.CHECK_PIN -> SplashState.DONE
                SplashState.DONE -> SplashState.DONE
            }
            runNextStep()
        }
    }

    private val branchCallback = Branch.BranchReferralInitListener { referringParams, error ->
        if (error == null) {
            // params are the deep linked params associated with the link that the user clicked before showing up
            if (referringParams != null) {
                // A JSONException is logged and leaves deepLinkToken unchanged.
                try {
                    deepLinkToken = parseToken(referringParams)
                } catch (e: JSONException) {
                    AppLogger.warning("SplashScrActPresenter", "JSONException while getting info from branch.io: ${e.message}")
                }
            } else {
                AppLogger.warning("SplashScrActPresenter", "referringParams is null while getting info from branch.io")
            }
        } else {
            AppLogger.info("SplashScrActPresenter", "onInitFinished: ${error.message}")
        }
        // Set in every branch, including errors, so waitForBranch stops polling whether or not a
        // token was parsed.
        branchReady = true
    }

    /**
     * Builds the token from the branch.io params: invites and logins carry yourid_token, other types yourid_service.
     */
    private fun parseToken(params: JSONObject): DeepLinkTokenInfo {
        // getString throws JSONException when a key is missing, and branchCallback catches it.
        val type1 = params.getString("yourid_type")
        val deepLinkTokenType = DeepLinkTokenType.fromBranchTypeStr(type1)

        val service1 = if (deepLinkTokenType == DeepLinkTokenType.INVITE_C2P || deepLinkTokenType == DeepLinkTokenType.LOGIN_WITH_FOLIO) {
            params.getString("yourid_token")
        } else {
            params.getString("yourid_service")
        }
        return DeepLinkTokenInteractor.createTokenInfo(deepLinkTokenType, service1)!!
    }

    private fun storeFeed(feedItem: Feed) {
        // Applies the incoming defaults to the feed as a DirectionalFeed and stores the Gson JSON
        // as a string preference.
        val toBundle = IncomingFeedMapper.applyIncomingDefaults(feedItem as DirectionalFeed)
        val feedJson = gson.toJson(toBundle)
        preferences.putString("feeds.inquiry.json", feedJson)
    }
}
