/*
 * Builds the app's dependency graph when the process starts and publishes it, with the application
 * context, through static companion fields that the rest of the app reads. onCreate runs startup
 * in a fixed order: it sets up the logger property, multidex, server environment and native
 * database libraries, then builds the component, and only then does the work that reads it. That
 * work includes SDK setup, session and status listeners, version-upgrade migrations keyed on the
 * stored version code, and first-run analytics. The instance also observes the process lifecycle
 * so that analytics events are flushed whenever the whole app moves to the background.
 */
package com.peldavo.app

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.preference.PreferenceManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import app.bridge.AnalyticsTrackerImpl
import app.bridge.AppStatusManagerImpl
import app.bridge.AuthManagerBridge
import com.galroro.hid.MobileIdState
import com.galroro.sdk.http.ServerInfo
import com.calrilin.R
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.j256.ormlite.logger.LoggerFactory
import com.onesignal.OneSignal
import com.peldavo.app.data.AppDataModule
import com.peldavo.app.data.model.InitializationConfig
import com.peldavo.core.utils.HttpErrorLogger
import app.core.support.AppLogger
import app.core.support.PreferencesStore
import app.di.AppComponent
import app.di.AppComponentImpl
import app.di.AppModule
import app.di.PreferencesMigrator
import app.di.ServerConfig
import io.branch.referral.Branch
import io.reactivex.Completable
import io.reactivex.disposables.Disposable
import app.di2.AppModule3
import app.di2.NetworkModule
import app.di2.SupportModule
import net.sqlcipher.database.SQLiteDatabase
import plugins.ErrorHandlers
import app.di.providers.ProviderModule
import schedulers.AppSchedulers
import app.di3.ServiceModule
import app.share.DocumentCache
import startup.MultiDexInstaller
import app.status.AppStatusManager2
import status.ServerEnvironment
import app.status.SessionManager
import app.di.analytics.AnalyticsModule
import app.di4.ZendeskWrapperFactory

class YourIdApplication : Application(), LifecycleObserver {

    /**
     * Assigns the static component before setupLogger and attachManagers run, because
     * attachManagers reads it through the companion field. The last two calls discard their
     * results and are made only for what the getters do when they are invoked.
     */
    private fun initComponent() {
        val appComponent =
            AppComponentImpl.builder()
                .contextModule(AppModule3(this))
                .networkModule(NetworkModule())
                .analyticsModule(AnalyticsModule())
                .requirementsPresenterModule(ProviderModule())
                .appModule(AppModule())
                .appDataModule(AppDataModule())
                .zendeskWrapperFactory(ZendeskWrapperFactory())
                .supportModule(SupportModule())
                .serviceModule(ServiceModule())
                .build()
        component = appComponent
        setupLogger(appComponent)

        component.appStaticsHolder().attachManagers(
            AppStatusManagerImpl(component.appStatusManager()),
            AuthManagerBridge(component.authManager()),
            AnalyticsTrackerImpl(component.analytics()),
        )

        component.startupInitializer()
        component.legacySettings()
    }

    private fun setupLogger(appComponent: AppComponent) {
        AppLogger.injectComponent(appComponent)
        // Read once, at the first log line: the "app.config" stored by an earlier run decides; a
        // config fetched later switches it through enableServerLogs. A missing config or a null
        // flag counts as disabled.
        AppLogger.setServerLogsEnabledProvider {
            val preferences: PreferencesStore = appComponent.preferences()
            val initConfig: InitializationConfig? = preferences.getJsonObject(
                "app.config",
                InitializationConfig::class.java
            )
            initConfig?.loggingEnabled == true
        }
    }

    /**
     * Loads the cached feeds on the io scheduler and ignores the result, while errors go to
     * AppLogger. The local variable lets doFinally dispose of the subscription after it completes
     * or fails.
     */
    private fun subscribeSettings() {
        var subscription: Disposable? = null
        subscription = component.feedEntityHandler().loadCachedFeeds()
            .subscribeOn(AppSchedulers.io())
            .doFinally {
                subscription?.dispose()
            }
            .subscribe({ doNothing() }, { logError(it) })
    }

    private fun doNothing() {
        //  empty on purpose
    }

    private fun logError(e: Throwable) {
        AppLogger.logException(e)
    }

    /**
     * Initialises the SDK, then refreshes the mobile ID state with a null argument. Both results
     * are only logged, and the subscription is not kept.
     */
    private fun initHidSdk() {
        val hidOrigo = component.hidOrigo()
        hidOrigo.initializeSdk(this, "YOUR_HID_APPLICATION_ID", "ORIGO Mobile Keys Example Implementation", 2)
            .andThen(hidOrigo.refreshMobileIdState(null))
            .subscribe(
                { onHidInitialized(it) },
                { onHidInitError(it) }
            )
    }

    private fun onHidInitialized(state: MobileIdState) {
        AppLogger.info(TAG, "HID SDK initialized and updated")
    }

    private fun onHidInitError(throwable: Throwable) {
        AppLogger.errorWithThrowable(TAG, "HID SDK error: ${throwable.message}")
    }

    private fun initZendesk() {
        component.zendeskWrapper().initialize(
            applicationContext,
            getString(R.string.com_zendesk_sdk_url),
            getString(R.string.com_zendesk_sdk_identifier),
            getString(R.string.com_zendesk_sdk_clientIdentifier)
        )
    }

    private fun registerAppStatusListener() {
        // Called from an io thread in onCreate, so the listener is registered some time after
        // onCreate returns.
        val statusManager = component.appStatusManager().get()
        statusManager.subscribeStatus(object : AppStatusManager2.StatusListener {
            override fun onStatusChanged(
                connected: Boolean,
                deactivated: Boolean,
                blocked: Boolean,
                updateRequired: Boolean,
                deduped: Boolean
            ) {
                // A deactivated status without an active session resets auth. The app restarts the
                // flow if it is visible and only stops it if it is in the background.
                if (deactivated && !SessionManager.getInstance().isSessionActive()) {
                    if (component.activityManager().isInForeground()) {
                        val authManager = component.authManager().get()
                        authManager.resetAndRestart()
                    } else {
                        val authManager = component.authManager().get()
                        authManager.resetAndStop()
                    }
                }
            }
        })
    }

    /**
     * Tags crash reports with the visible name of the environment that onCreate set before
     * super.onCreate.
     */
    private fun setCrashlyticsEnvironment() {
        FirebaseCrashlytics.getInstance()
            .setCustomKey("server_environment", ServerEnvironment.get().visibleName)
    }

    private fun onSessionStart() {
        val interactor = component.analyticsScreenInteractor().get()
        interactor.onAppForeground()
    }

    private fun logAppStarted() {
        AppLogger.logDebugWithPriority("YourIdApplication", "App Started")
    }

    /**
     * Every upgrade clears the deactivated flag and "update.available", logs the change and
     * notifies the rating trigger. The version blocks below add up: an upgrade from 320 runs all
     * four, and one from 340 runs only the 346 and 360 blocks.
     */
    private fun runVersionMigration(oldVersion: Int, newVersion: Int) {
        val statusManager = component.appStatusManager().get()
        statusManager.setDeactivated(false)

        val preferences = component.preferences()
        preferences.putBoolean("update.available", false)

        val updateMessage = String.format("Upgrading app from version %d to version %d", oldVersion, newVersion)
        AppLogger.info("YourIdApplication", updateMessage)

        component.ratingTrigger().notifyAppUpdated()
        if (oldVersion <= 329) {
            // Runs synchronously on the calling thread, which is the main thread during onCreate.
            PreferencesMigrator().migrate()
        }

        if (oldVersion <= 334) {
            var disposable: Disposable? = null
            // Building the encrypted database helper migrates the unencrypted database (AppDbHelper's init).
            disposable = Completable.fromAction { component.database() }
                .doFinally { disposable?.dispose() }
                .subscribe { setLegacyFlag(oldVersion) }
        }

        if (oldVersion <= 346) {
            val preferences = component.preferences()
            // Drops the stored analytics user and device ids for installs from 346 or older.
            preferences.removeKeys(
                "analytics.user.id.default",
                "analytics.user.id",
                "analytics.device.id"
            )
        }

        if (oldVersion <= 360) {
            // The two migrations are subscribed independently, so neither waits for the other.
            // Each one logs its outcome at info level, failures included.
            var bundleDisposable: Disposable? = null
            bundleDisposable = component.documentRepository().migrateBundles()
                .doFinally { bundleDisposable?.dispose() }
                .subscribe({ onBundleMigrated() }, { onBundleMigrationFailed(it) })

            var groupDisposable: Disposable? = null
            groupDisposable = component.documentRepository().addDocumentGroups()
                .doFinally { groupDisposable?.dispose() }
                .subscribe({ onDocumentGroupsAdded() }, { onDocumentGroupsFailed(it) })
        }
    }

    /**
     * Reached only from the 334 block, so the flag is true only for old versions 330 to 334. For
     * example, 332 gives true and 329 gives false.
     */
    private fun setLegacyFlag(version: Int) {
        val useLegacy = version > 329
        component.legacySettings().setUseLegacy(useLegacy)
    }

    private fun onBundleMigrated() {
        AppLogger.info(TAG, "Bundle migration success")
    }

    private fun onBundleMigrationFailed(e: Throwable) {
        AppLogger.info(TAG, "Bundle migration failed, exception $e")
    }

    private fun onDocumentGroupsAdded() {
        AppLogger.info(TAG, "Add document groups success")
    }

    private fun onDocumentGroupsFailed(e: Throwable) {
        AppLogger.info(TAG, "Add document groups failed, exception $e")
    }

    @SuppressLint("CommitPrefEdits", "ApplySharedPref")
    private fun checkVersionUpgrade() {
        val prefs = component.storage().sharedPreferencesProvider()
        val sharedPreferences = prefs.getPreferences("app_version")
        var oldVersion = sharedPreferences.getInt("last_used_version", 0)
        val newVersion = component.versionInfo().versionCode.toInt()

        if (oldVersion == 0) {
            val oldSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
            val defaultVersion = oldSharedPreferences.getInt("last_used_version", 0)
            if (defaultVersion != 0) {
                oldVersion = defaultVersion
            } else {
                AppLogger.info(TAG, "App starting first time")
            }
        }

        // Skips migration on a first install (0), a same-version start or a downgrade.
        if (oldVersion in 1 until newVersion) {
            runVersionMigration(oldVersion, newVersion)
        }

        // The new version is always written, and commit writes it synchronously, so the next start
        // compares against this build.
        sharedPreferences.edit()
            .putInt("last_used_version", newVersion)
            .commit()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onAppBackgrounded() {
        component.analyticsEventTracker().flush()
    }

    override fun onCreate() {
        // Taken before any setup, so the session start recorded below includes the time onCreate
        // itself takes.
        val startTime = System.currentTimeMillis()

        // Set as a system property before any ORMLite class is used, so that ORMLite logs through
        // Android's logging.
        System.setProperty("com.j256.ormlite.logger.type", LoggerFactory.LogType.ANDROID.name)

        MultiDexInstaller.install(this)

        // Set before super.onCreate and before the component is built, so the environment is known
        // to everything created afterwards and to the server checks in the companion.
        ServerEnvironment.set(ServerConfig)

        super.onCreate()

        ProcessLifecycleOwner.get().lifecycle.addObserver(this)

        // Loads the SQLCipher native libraries before initComponent, because the encrypted
        // database can be opened during the version migration below.
        SQLiteDatabase.loadLibs(this)

        // loggingEnabled is a constant true, so the HTTP error handler is always installed.
        if (loggingEnabled) {
            ErrorHandlers.setErrorHandler(HttpErrorLogger())
        }

        // Both static fields are set before initComponent, so code that runs while the graph is
        // built can read them.
        context = applicationContext
        instance = this

        initComponent()

        initHidSdk()

        val sessionTimer = component.sessionTimer().get()
        sessionTimer.setSessionStart(startTime)

        // These calls run on the io scheduler without being tracked, and any error they raise is
        // not handled here.
        Completable.fromCallable { onSessionStart() }
            .subscribeOn(AppSchedulers.io())
            .subscribe()

        Completable.fromCallable { registerAppStatusListener() }
            .subscribeOn(AppSchedulers.io())
            .subscribe()

        setCrashlyticsEnvironment()

        Branch.getAutoInstance(this)

        // Registered before checkVersionUpgrade and the rest of startup, so these callbacks see
        // every activity the app creates.
        registerActivityLifecycleCallbacks(component.applockComponent())
        registerActivityLifecycleCallbacks(component.activityTracker())

        checkVersionUpgrade()

        subscribeSettings()

        initZendesk()

        DocumentCache.clearOldFiles(this)

        // Tells the rating trigger about a crash in the previous run.
        if (FirebaseCrashlytics.getInstance().didCrashOnPreviousExecution()) {
            component.ratingTrigger().notifyAppCrashed()
        }

        Completable.fromCallable { logAppStarted() }
            .subscribeOn(AppSchedulers.io())
            .subscribe()

        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.NONE, OneSignal.LOG_LEVEL.NONE)
        // The app id is set after initWithContext, in the order the calls appear here.
        OneSignal.initWithContext(this)
        OneSignal.setAppId(getString(R.string.one_signal_app_id))

        // Check if this is the first run of the app
        val prefs = component.storage().sharedPreferencesProvider()
        val prefsJava = prefs.getPreferences("app_version")
        // Kept in the same "app_version" file as the version code. The default of true means that
        // on a fresh install, trackRefresh and trackSkip run once before the flag is stored as
        // false with apply, which writes it asynchronously.
        val isFirstRun = prefsJava.getBoolean("KEY_IS_FIRST_RUN", true)

        if (isFirstRun) {

            val analytics = component.analytics().get()

            analytics.trackRefresh()
            analytics.trackSkip()

            prefsJava.edit().putBoolean("KEY_IS_FIRST_RUN", false).apply()
        }

        // Ensure tutorials are allowed
        val preferences = component.preferences()
        // After every onCreate the tutorials flag is true, whatever value was stored before.
        if (!preferences.getBoolean("KEY_IS_TUTORIALS_ALLOWED", false)) {
            preferences.putBoolean("KEY_IS_TUTORIALS_ALLOWED", true)
        }
    }

    companion object {
        @JvmStatic
        lateinit var component: AppComponent
            private set

        @SuppressLint("StaticFieldLeak")
        @JvmStatic
        lateinit var context: Context
            private set

        @SuppressLint("StaticFieldLeak")
        @JvmStatic
        lateinit var instance: YourIdApplication
            private set

        @JvmStatic
        fun instance(): YourIdApplication = instance

        @JvmStatic
        fun getComponentInstance(): AppComponent = component

        @JvmStatic
        fun appComponent(): AppComponent = component

        @JvmStatic
        fun component(): AppComponent = component

        val appPackage: String = "com.calrilin"

        private const val TAG = "YourIdApplication"

        private val loggingEnabled = true

        @JvmStatic
        fun isQaServer(): Boolean {
            return ServerEnvironment.get() == ServerInfo.QA
        }

        @JvmStatic
        fun isStageServer(): Boolean {
            return ServerEnvironment.get() == ServerInfo.STAGE
        }

        @JvmStatic
        fun isDevServer(): Boolean {
            return ServerEnvironment.get() == ServerInfo.DEV
        }
    }
}
