package app.status

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.NetworkInfo
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import app.core.support.AppLogger
import app.core.support.PreferencesStore
import app.di2.ScreenView
import com.calrilin.R
import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork
import com.peldavo.app.domain.interactors.analytics.AnalyticsReporter
import com.peldavo.app.ui.main.MainTabsActivity
import com.peldavo.core.analytics.ErrorMessage
import com.peldavo.core.common.AppActivityManager
import com.peldavo.core.common.DedupService
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Predicate
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import java.util.concurrent.Executors
import javax.inject.Provider

/**
 * AppStatusManager2
 * - Keeps the source of truth for app-wide status.
 * - Listens to network and activity visibility to update connectivity.
 * - Manages notifications for "deduped" state when app is in background.
 */
class AppStatusManager2(
    appActivityManager: AppActivityManager,
    private val analyticsCommonInteractor: Provider<AnalyticsReporter>,
    private val notificationUtils: NotificationUtils,
    private val preferences: Provider<PreferencesStore>,
    private val context: Context,
) {

    /**
     * Receives each consolidated status on the main thread through subscribeStatus. On subscribe
     * it first gets the current snapshot, which the BehaviorSubject replays.
     */
    interface StatusListener {
        fun onStatusChanged(
            connected: Boolean,
            deactivated: Boolean,
            blocked: Boolean,
            updateRequired: Boolean,
            deduped: Boolean
        )
    }

    //region Models & State

    /**
     * The minimal "source of truth" payload for reading/writing app status.
     * All fields are optional to allow partial updates.
     */
    private class Status(
        private val connected: Boolean? = null,
        private val deactivated: Boolean? = null,
        private val blocked: Boolean? = null,
        private val updateRequired: Boolean? = null,
        private val deduped: Boolean? = null
    ) {
        /**
         * Copies a full snapshot, so no field is null. The init block uses it to seed the stream
         * with the persisted flags.
         */
        constructor(status: SafeStatus) : this(
            status.isConnected(),
            status.isDeactivated(),
            status.isBlocked(),
            status.isUpdateRequired(),
            status.isDeduped()
        )

        /**
         * A null from any getter means this update leaves that field as it was.
         */
        fun isBlocked(): Boolean? = blocked
        fun isConnected(): Boolean? = connected
        fun isDeactivated(): Boolean? = deactivated
        fun isDeduped(): Boolean? = deduped
        fun isUpdateRequired(): Boolean? = updateRequired

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Status) return false
            return connected == other.connected &&
                    deactivated == other.deactivated &&
                    blocked == other.blocked &&
                    updateRequired == other.updateRequired &&
                    deduped == other.deduped
        }

        /**
         * Null fields hash as 0, which keeps this consistent with the field-wise equals above.
         */
        override fun hashCode(): Int {
            var result = connected?.hashCode() ?: 0
            result = 31 * result + (deactivated?.hashCode() ?: 0)
            result = 31 * result + (blocked?.hashCode() ?: 0)
            result = 31 * result + (updateRequired?.hashCode() ?: 0)
            result = 31 * result + (deduped?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String =
            "Status(connected=$connected, deactivated=$deactivated, blocked=$blocked, updateRequired=$updateRequired, deduped=$deduped)"
    }

    /**
     * Non-null consolidated status used for broadcasting.
     */
    private class SafeStatus(
        private val connected: Boolean,
        private val deactivated: Boolean,
        private val blocked: Boolean,
        private val updateRequired: Boolean,
        private val deduped: Boolean
    ) {
        fun isConnected(): Boolean = connected
        fun isDeactivated(): Boolean = deactivated
        fun isBlocked(): Boolean = blocked
        fun isDeduped(): Boolean = deduped
        fun isUpdateRequired(): Boolean = updateRequired

        /**
         * isStatusChanged relies on this field-wise equality, so a merge that reproduces the
         * current snapshot is dropped.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SafeStatus) return false
            return connected == other.connected &&
                    deactivated == other.deactivated &&
                    blocked == other.blocked &&
                    updateRequired == other.updateRequired &&
                    deduped == other.deduped
        }

        /**
         * Each flag adds 1 or 0 to a 31-based chain. All false gives 0, and only connected true
         * gives 31^4 = 923521.
         */
        override fun hashCode(): Int {
            var result = if (connected) 1 else 0
            result = 31 * result + (if (deactivated) 1 else 0)
            result = 31 * result + (if (blocked) 1 else 0)
            result = 31 * result + (if (updateRequired) 1 else 0)
            result = 31 * result + (if (deduped) 1 else 0)
            return result
        }

        override fun toString(): String =
            "SafeStatus(connected=$connected, deactivated=$deactivated, blocked=$blocked, updateRequired=$updateRequired, deduped=$deduped)"
    }

    //endregion

    //region Dependencies & Streams

    // Lazy read of the persisted flags (connected always starts as false)
    private val lazyStatus: Lazy<SafeStatus> = lazy {
        // This is read once, on first access, and later preference writes never change it. It only
        // serves as the fallback until cachedStatus is set. connected is never persisted, so it
        // starts false until the network monitor reports.
        SafeStatus(
            connected = false,
            deactivated = preferences.get().getBoolean(Keys.DEACTIVATED, false),
            blocked = preferences.get().getBoolean(Keys.BLOCK, false),
            updateRequired = preferences.get().getBoolean(Keys.UPDATE_REQUIRED, false),
            deduped = preferences.get().getBoolean(Keys.DEDUPED, false)
        )
    }

    // Single-thread executor for preference writes and merges
    private val ioExecutor = Executors.newSingleThreadExecutor()

    // Network monitor disposable
    private var statusDisposable: Disposable? = null

    // Input events (partial updates)
    private val statusSubject: PublishSubject<Status> = PublishSubject.create()

    // Derived consolidated state stream
    private val safeStatusSubject: Subject<SafeStatus> =
        BehaviorSubject.create<SafeStatus>().toSerialized()

    // Last applied snapshot for change detection
    private var cachedStatus: SafeStatus? = null

    private val disposables = CompositeDisposable()

    //endregion

    init {
        // Observe activity visibility to manage network state wiring
        disposables.add(appActivityManager.observeVisibility()
            .subscribe { onVisibilityChanged(it) })

        // Persist raw updates asynchronously (off main), then merge + apply
        disposables.add(statusSubject
            .observeOn(Schedulers.from(ioExecutor))
            .doOnNext { persistStatus(it) }
            .map { mergeStatus(it) }
            .filter { isStatusChanged(it) }
            .subscribe { applyStatus(it) })

        // Manage dedupe notification state:
        // Show only when: deduped && !deactivated && in background (UI invisible)
        disposables.add(Observable
            .combineLatest(
                safeStatusSubject
                    .map { it.isDeduped() && !it.isDeactivated() },
                appActivityManager.observeVisibility()
                    .map { it == AppActivityManager.Visibility.INVISIBLE }
            ) { dedupedAndNotDeactivated, invisible -> dedupedAndNotDeactivated && invisible }
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { shouldShowDedupNotification ->
                if (shouldShowDedupNotification) showDedupNotification() else cancelDedupNotification()
            })

        // Initialize stream with last known persisted flags
        // (will be merged with existing defaults; connected default=FALSE)
        statusSubject.onNext(Status(getSafeStatus()))
    }

    //region Status setters / derivations

    private fun applyStatus(status: SafeStatus) {
        // mergeStatus, isStatusChanged and this method all run on the single ioExecutor thread.
        // cachedStatus therefore needs no extra locking as long as it is touched only there.
        cachedStatus = status
        safeStatusSubject.onNext(status)
    }

    private fun getSafeStatus(): SafeStatus {
        // Lazy read from prefs happens here
        return lazyStatus.value
    }

    /**
     * Assemble a safe (non-null) status from a partial update,
     * falling back to the last known values for missing fields.
     */
    private fun mergeStatus(status: Status): SafeStatus {
        // Each missing field comes from the last applied snapshot, or from the persisted one
        // before anything was applied. Example: with cached connected=true and deduped=false,
        // Status(deduped=true) gives connected=true and deduped=true.
        return SafeStatus(
            connected = status.isConnected() ?: (cachedStatus ?: getSafeStatus()).isConnected(),
            deactivated = status.isDeactivated() ?: (cachedStatus ?: getSafeStatus()).isDeactivated(),
            blocked = status.isBlocked() ?: (cachedStatus ?: getSafeStatus()).isBlocked(),
            updateRequired = status.isUpdateRequired() ?: (cachedStatus ?: getSafeStatus()).isUpdateRequired(),
            deduped = status.isDeduped() ?: (cachedStatus ?: getSafeStatus()).isDeduped()
        )
    }

    /**
     * The first merged status always passes, since there is no cached one to compare with.
     */
    private fun isStatusChanged(status: SafeStatus): Boolean =
        cachedStatus?.let { it != status } ?: true

    /**
     * Persist the partial update to preferences in one place.
     */
    private fun persistStatus(status: Status) {
        // connected is never written, so it resets to false on every start. These writes happen
        // before the merge, so an update later filtered out as unchanged is still written.
        status.isDeactivated()?.let { preferences.get().putBoolean(Keys.DEACTIVATED, it) }
        status.isBlocked()?.let { preferences.get().putBoolean(Keys.BLOCK, it) }
        status.isUpdateRequired()?.let { preferences.get().putBoolean(Keys.UPDATE_REQUIRED, it) }
        status.isDeduped()?.let { preferences.get().putBoolean(Keys.DEDUPED, it) }
    }

    /**
     * Public mutators.
     * All updates are funneled into statusSubject in [Status] form (partial),
     * then persisted and merged by the stream above.
     */
    fun setUpdateRequired(value: Boolean) {
        // Only this field changes; the others keep their last applied values.
        statusSubject.onNext(Status(updateRequired = value))
    }

    fun setDeactivated(value: Boolean) {
        statusSubject.onNext(Status(deactivated = value))
    }

    fun setDeduped(value: Boolean) {
        statusSubject.onNext(Status(deduped = value))
    }

    /**
     * Full reset sets connected=true and all restriction flags=false.
     */
    fun resetStatus() {
        // Sets connected to true without any network check, and connected is not persisted. While
        // monitoring runs, the next network result replaces it.
        statusSubject.onNext(Status(connected = true, deactivated = false, blocked = false, updateRequired = false, deduped = false))
    }

    //endregion

    //region Notifications

    private fun showDedupNotification() {
        val notificationIntent: Intent = MainTabsActivity.createBuilder(context).build()
        // Required to start an activity from a non-activity context.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        // Request code 0 with FLAG_UPDATE_CURRENT reuses the same PendingIntent on each show and
        // replaces its extras instead of creating new ones.
        val notification = notificationUtils.getNotificationBuilder(context)
            .setSmallIcon(R.drawable.folio_bui_icon_logo_24)
            .setColor(ContextCompat.getColor(context, R.color.folio_bui_color_primary))
            .setContentTitle(context.getString(R.string.message_app_deduped_title))
            .setContentText(context.getString(R.string.message_app_deduped_message))
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setContentIntent(
                PendingIntent.getActivity(
                    context,
                    0,
                    notificationIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            )
            .addAction(
                0,
                context.getString(R.string.button_continue),
                PendingIntent.getService(
                    context,
                    0,
                    DedupService.createContinueIntent(context, DEDUP_NOTIFICATION_ID),
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            )

        // Uses the same id as cancelDedupNotification, so a repeated show replaces the posted
        // notification and cancel removes it.
        notificationUtils.notify(DEDUP_NOTIFICATION_ID, notification)
    }

    private fun cancelDedupNotification() {
        notificationUtils.cancel(DEDUP_NOTIFICATION_ID)
    }

    //endregion

    //region Network / Visibility

    /**
     * Start monitoring network when the app becomes visible; stop when invisible.
     */
    private fun startMonitoringNetwork() {
        // True when no subscription exists yet or the previous one was disposed. Repeated VISIBLE
        // events therefore never start a second monitor.
        if (statusDisposable?.isDisposed != false) {
            statusDisposable = ReactiveNetwork.observeNetworkConnectivity(context)
                .switchMap { internetStatus ->
                    if (internetStatus.state() == NetworkInfo.State.CONNECTED) {
                        AppLogger.debug(TAG, "Connected to network")
                        // Internet reachability is probed only while a network is connected.
                        // takeUntil still emits the first true and then completes the probe; false
                        // results keep flowing.
                        ReactiveNetwork.observeInternetConnectivity()
                            .doOnNext {
                                if (it == true) {
                                    AppLogger.debug(TAG, "Connected to internet")
                                } else if (it == false) {
                                    AppLogger.debug(TAG, "Not connected to internet")
                                }
                            }
                            .takeUntil(Predicate { it == true })
                    } else {
                        AppLogger.debug(TAG, "Not connected to network")
                        // Without a network this reports false at once, with no probe. The
                        // distinctUntilChanged below collapses repeated false values.
                        Observable.just(false)
                    }
                }
                .distinctUntilChanged()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { isConnected -> setConnected(isConnected) }
        }
    }

    private fun stopMonitoringNetwork() {
        statusDisposable?.let {
            // The reference is kept, and startMonitoringNetwork sees it as disposed and subscribes
            // again. The last connected value stays in the status while monitoring is stopped.
            if (!it.isDisposed) it.dispose()
        }
    }

    /**
     * React to activity visibility changes:
     *  - VISIBLE   -> start network monitoring
     *  - INVISIBLE -> stop network monitoring
     */
    private fun onVisibilityChanged(visibility: AppActivityManager.Visibility?) {
        // Null or any other visibility leaves monitoring as it is.
        when (visibility) {
            AppActivityManager.Visibility.VISIBLE -> startMonitoringNetwork()
            AppActivityManager.Visibility.INVISIBLE -> stopMonitoringNetwork()
            else -> Unit
        }
    }

    //endregion

    //region Public API (reads/blocking)

    fun isUpdateRequired(): Boolean =
        safeStatusSubject.take(1).blockingLast().isUpdateRequired()

    /**
     * take(1) on the BehaviorSubject yields the current snapshot. Before the first applyStatus, it
     * blocks the caller until the initial merge on ioExecutor completes.
     */
    fun isDeactivated(): Boolean =
        safeStatusSubject.take(1).blockingLast().isDeactivated()

    fun isBlocked(): Boolean =
        safeStatusSubject.take(1).blockingLast().isBlocked()

    fun isConnected(): Boolean =
        safeStatusSubject.take(1).blockingLast().isConnected()

    fun isDeduped(): Boolean =
        safeStatusSubject.take(1).blockingLast().isDeduped()

    /**
     * A deduped app needs the user's go-ahead (the dedup alert) before a document verification.
     * Continuing resets the registration and clears the dedup flag, so consent counts as given
     * once the app is no longer deduped.
     */
    fun hasVerificationConsent(): Boolean = !isDeduped()

    /**
     * Blocks UI actions (e.g., overlays) when disconnected.
     * Logs analytics when offline condition is actively enforced.
     */
    fun blockIfOffline(view: ScreenView?): Boolean =
        when {
            // Restrictions are checked first, so their views take precedence over the offline
            // overlay and no offline analytics event is logged in that case.
            blockIfRestricted(view) -> true
            !isConnected() -> {
                view?.showAlertOnActionAppIsInOffline()
                analyticsCommonInteractor.get().trackError(ErrorMessage.AppIsInOffline)
                true
            }
            else -> false
        }

    /**
     * Blocks UI actions when app is globally restricted (deactivated, updateRequired, deduped).
     */
    fun blockIfRestricted(view: ScreenView?): Boolean {
        // The checks run in this order: deactivated wins over updateRequired, and updateRequired
        // over deduped. blocked is not consulted. Each check is a separate blocking read, so the
        // flags can come from different snapshots.
        when {
            isDeactivated() -> {
                view?.hideProgress()
                return true
            }
            isUpdateRequired() -> {
                view?.showAlertOnActionAppUpdateRequired()
                return true
            }
            isDeduped() -> {
                view?.showAlertOnActionAppDeduped()
                return true
            }
        }
        return false
    }

    /**
     * Convenience check without view callbacks.
     */
    fun isBlockedOffline(): Boolean = blockIfOffline(null)

    /**
     * Convenience check without view callbacks.
     */
    fun isRestricted(): Boolean = blockIfRestricted(null)

    /**
     * Subscribes to the consolidated status stream on the main thread.
     */
    fun subscribeStatus(listener: StatusListener): Disposable =
        safeStatusSubject
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Callbacks arrive on the main thread and continue until the caller disposes the
                // returned Disposable.
                listener.onStatusChanged(
                    connected = it.isConnected(),
                    deactivated = it.isDeactivated(),
                    blocked = it.isBlocked(),
                    updateRequired = it.isUpdateRequired(),
                    deduped = it.isDeduped()
                )
            }

    //endregion

    //region Connectivity setters

    fun setBlocked(value: Boolean) {
        statusSubject.onNext(Status(blocked = value))
    }

    fun setConnected(value: Boolean) {
        // Comes from the network monitor on the main thread and is then merged on ioExecutor like
        // any other update.
        statusSubject.onNext(Status(connected = value))
    }

    //endregion

    companion object {
        private const val TAG = "AppStatusManager"

        // Notification id used for the dedup notification
        private const val DEDUP_NOTIFICATION_ID = 11

        /**
         * Preference keys for the persisted flags. Renaming one makes its stored value read back
         * as false.
         */
        private object Keys {
            const val DEACTIVATED = "app.deactivation.status"
            const val BLOCK = "app.blocked.status"
            const val UPDATE_REQUIRED = "app.update_required.status"
            const val DEDUPED = "app.deduped.status"
        }
    }
}
