/*
 * Keeps the app's connectivity and restriction flags (deactivated, blocked, update required,
 * deduped) as one merged snapshot, persists the restriction flags and publishes changes. Setters
 * push partial Status updates into statusSubject. On a single background executor, non-null flags
 * are written to preferences, the update is merged with the current and persisted values, and only
 * changed snapshots reach the replaying statusBehaviorSubject. Readers block on its latest value,
 * and checkAllowed tests restrictions before connectivity. Connectivity is watched only while the
 * app is visible, and a deduped notification is shown while the app is deduped and invisible.
 */
package com.peldavo.core.common

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import com.calrilin.R
import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork
import com.peldavo.app.domain.interactors.analytics.AnalyticsCommonInteractor
import com.peldavo.app.ui.main.MainTabsActivity
import com.peldavo.core.analytics.ErrorMessage
import com.peldavo.core.di.AppStatusCallback
import com.peldavo.core.utils.AppPreferences
import dagger.Lazy
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.Executors

class AppStatusManager(appActivityManager: AppActivityManager,
                       private val analyticsInteractorProvider: Lazy<AnalyticsCommonInteractor>,
                       private val notificationUtils: NotificationUtils,
                       private val preferencesProvider: Lazy<AppPreferences>,
                       private val context: Context) {
    /**
     * Held apart from disposables so monitoring can stop and restart with visibility; null or
     * disposed means monitoring is off.
     */
    private var connectivityDisposable: Disposable? = null
    /**
     * First read at the end of init, then fixed, so later preference writes do not change it.
     * connected is always false here, so the app counts as offline until a connectivity result
     * arrives.
     */
    private val defaultStatus by lazy {
        SafeStatus(
            connected = false,
            deactivated = preferencesProvider.get().getBoolean("app.deactivation.status", false),
            blocked = preferencesProvider.get().getBoolean("app.blocked.status", false),
            updateRequired = preferencesProvider.get().getBoolean("app.update_required.status",
                                                                  false),
            deduped = preferencesProvider.get().getBoolean("app.deduped.status", false)
        )
    }
    /**
     * Null until the first merge, which lets isStatusChanged pass the first snapshot; read and
     * written only on the executor thread.
     */
    private var currentStatus: SafeStatus? = null
    private val statusSubject = PublishSubject.create<Status>()
    /**
     * Replays the latest snapshot to new subscribers, which the blocking is* getters and
     * observeStatus rely on.
     */
    private val statusBehaviorSubject = BehaviorSubject.create<SafeStatus>()
            .toSerialized()
    /**
     * One thread keeps preference writes, merges and currentStatus updates in submission order, so
     * two quick updates cannot both merge against the same currentStatus.
     */
    private val executor = Executors.newSingleThreadExecutor()
    private val disposables = CompositeDisposable()

    init {
        // Visibility values other than these two leave monitoring as it is.
        disposables.add(appActivityManager.observeVisibility()
                                 .subscribe { visibility: AppActivityManager.Visibility? ->
                                     when (visibility) {
                                         AppActivityManager.Visibility.VISIBLE -> startConnectivityMonitoring()
                                         AppActivityManager.Visibility.INVISIBLE -> stopConnectivityMonitoring()
                                     }
                                 })

        // Only non-null fields are persisted, so a partial update such as setConnected leaves the
        // stored restriction flags untouched; connected is never persisted.
        disposables.add(statusSubject.observeOn(Schedulers.from(executor))
                              .doOnNext { status ->
                                  status.deactivated?.let { preferencesProvider.get()
                                          .putBoolean("app.deactivation.status", it) }
                                  status.blocked?.let { preferencesProvider.get().putBoolean(
                                          "app.blocked.status", it) }
                                  status.updateRequired?.let {
                                      preferencesProvider.get().putBoolean(
                                              "app.update_required.status", it)
                                  }
                                  status.deduped?.let { preferencesProvider.get().putBoolean(
                                          "app.deduped.status", it) }
                              }
                              .map { status -> status.mergeStatus() }
                              .filter { safeStatus: SafeStatus? -> isStatusChanged(safeStatus!!) }
                              .subscribe { safeStatus ->
                                  currentStatus = safeStatus
                                  // Reached only when the merge changed something: calling
                                  // setBlocked(true) twice emits once.
                                  statusBehaviorSubject.onNext(safeStatus)
                              })

        // The deduped notification is shown only while the app is deduped and in the background
        disposables.add(Observable.combineLatest(statusBehaviorSubject.map(DedupedMapper),
                                               appActivityManager.observeVisibility()
                                                       .map(InvisibleMapper),
                                               DedupedAndInvisibleCombiner)
                              .distinctUntilChanged()
                              .observeOn(AndroidSchedulers.mainThread())
                              .subscribe { shouldShowNotification: Boolean ->
                                  if (shouldShowNotification) showDedupedNotification()
                                  else cancelNotification()
                              })

        // Seeds the pipeline with the persisted flags and connected false. The merge runs on the
        // executor, so the first snapshot arrives after init returns and writes the same flags
        // back to preferences.
        statusSubject.onNext(Status(status = defaultStatus))
    }

    /**
     * Uses id 11 both for the notification and for the DedupService intent, and cancelNotification
     * cancels that same id. Tapping opens MainTabsActivity in a new task, and the action button
     * starts DedupService.
     */
    private fun showDedupedNotification() {
        val intent = MainTabsActivity.intentBuilder(context).build()
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        val nBuilder = notificationUtils.createBuilder(context)
        nBuilder.setSmallIcon(R.drawable.icon_logo_24)
        nBuilder.setColor(ContextCompat.getColor(context, R.color.color_primary))
        nBuilder.setContentTitle(context.getString(R.string.message_app_deduped_title))
        nBuilder.setContentText(context.getString(R.string.message_app_deduped_message))
        nBuilder.setPriority(1)
        nBuilder.setContentIntent(PendingIntent.getActivity(context, 0, intent,
                                                   PendingIntent.FLAG_UPDATE_CURRENT))
        nBuilder.addAction(0, context.getString(R.string.button_continue),PendingIntent.getService(context, 0,
                                                         DedupService.createIntent(context,
                                                                          11),
                                                         PendingIntent.FLAG_UPDATE_CURRENT))


        notificationUtils.notify(11, nBuilder)
    }

    /**
     * Subscribes only when no live subscription exists, so repeated VISIBLE events do not stack.
     * switchMap drops an unfinished internet check when the network state changes, and
     * distinctUntilChanged lets only flips of the boolean reach setConnected on the main thread.
     */
    private fun startConnectivityMonitoring() {
        if (connectivityDisposable == null || connectivityDisposable?.isDisposed == true) {
            connectivityDisposable = ReactiveNetwork.observeNetworkConnectivity(context)
                    .switchMap(ConnectivityMapper)
                    .distinctUntilChanged()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { connected -> setConnected(connected) }
        }
    }

    /**
     * connected keeps its last value after disposal; it is not reset while the app is invisible.
     */
    private fun stopConnectivityMonitoring() {
        if (connectivityDisposable != null && connectivityDisposable?.isDisposed == false) {
            connectivityDisposable?.dispose()
        }
    }

    private fun cancelNotification() = notificationUtils.cancel(
            11)

    /**
     * True for the first snapshot, because currentStatus is null then; after that it uses
     * data-class equality across all five fields.
     */
    private fun isStatusChanged(safeStatus: SafeStatus) =
            currentStatus?.let { it != safeStatus } ?: true

    // Missing values fall back to the current status, then to the persisted one
    private fun Status.mergeStatus(): SafeStatus {
        // Example: if currentStatus has blocked true, Status(connected = true) gives connected
        // true and blocked true. Once a snapshot exists, every field has a current value, so
        // defaultStatus is used only before the first merge.
        val connected = this.connected ?: currentStatus?.connected ?: defaultStatus.connected
        val deactivated = this.deactivated ?: currentStatus?.deactivated
                                  ?: defaultStatus.deactivated
        val blocked = this.blocked ?: currentStatus?.blocked ?: defaultStatus.blocked
        val updateRequired = this.updateRequired ?: currentStatus?.updateRequired
                                     ?: defaultStatus.updateRequired
        val deduped = this.deduped ?: currentStatus?.deduped ?: defaultStatus.deduped

        return SafeStatus(connected,
                          deactivated,
                          blocked,
                          updateRequired,
                          deduped)
    }

    /**
     * Each setter sends one non-null field, so the merge keeps the other four from currentStatus.
     */
    fun setConnected(connected: Boolean) = statusSubject.onNext(Status(connected = connected))
    fun setDeactivated(deactivated: Boolean) = statusSubject.onNext(Status(deactivated = deactivated))
    fun setBlocked(blocked: Boolean) = statusSubject.onNext(Status(blocked = blocked))
    fun setUpdateRequired(updateRequired: Boolean) = statusSubject.onNext(Status(updateRequired = updateRequired))
    fun setDeduped(deduped: Boolean) = statusSubject.onNext(Status(deduped = deduped))
    /**
     * Sets all five fields at once, connected true whatever the real network state, and persists
     * all four restriction flags as false.
     */
    fun resetStatus() = statusSubject.onNext(
            Status(connected = true,
                   deactivated = false,
                   blocked = false,
                   updateRequired = false,
                   deduped = false))

    /**
     * Returns the replayed latest snapshot at once, but blocks the calling thread until the
     * executor publishes the first snapshot after init.
     */
    fun isConnected() = statusBehaviorSubject.take(1)
            .blockingLast().connected

    fun isDeactivated() = statusBehaviorSubject.take(1)
            .blockingLast().deactivated

    fun isBlocked() = statusBehaviorSubject.take(1)
            .blockingLast().blocked

    fun isUpdateRequired() = statusBehaviorSubject.take(1)
            .blockingLast().updateRequired

    fun isDeduped() = statusBehaviorSubject.take(1)
            .blockingLast().deduped

    /**
     * The listener gets the latest snapshot at once and every later change on the main thread; the
     * returned Disposable belongs to the caller.
     */
    fun observeStatus(listener: StatusListener) =
            statusBehaviorSubject.observeOn(AndroidSchedulers.mainThread())
                    .subscribe(StatusListenerAdapter(listener))


    /**
     * Checks in priority order: deactivated, then update required, then deduped, and only the
     * first match fires its callback. blocked is not checked here. Returns true whenever a
     * restriction applies, with or without a callback.
     */
    fun handleRestrictions(callback: AppStatusCallback?): Boolean {
        when {
            isDeactivated() -> {
                callback?.onAppDeactivated()
                return true
            }

            isUpdateRequired() -> {
                callback?.onUpdateRequired()
                return true
            }

            isDeduped() -> {
                callback?.onAppDeduped()
                return true
            }
        }

        return false
    }

    /**
     * Restrictions take precedence. Offline is reported to the callback and tracked in analytics
     * only when no restriction applies. Returns true when either case is found.
     */
    fun checkAllowed(callback: AppStatusCallback?): Boolean {
        if (handleRestrictions(callback)) {
            return true
        }

        when {
            !isConnected() -> {
                callback?.onAppOffline()
                analyticsInteractorProvider.get().trackError(ErrorMessage.AppIsInOffline)
                return true
            }
        }

        return false
    }

    /**
     * Both pass no callback, so only the return value remains, plus the offline analytics event
     * for isAllowed.
     */
    fun isAllowed() = checkAllowed(null)
    fun isRestricted() = handleRestrictions(null)

    interface StatusListener {
        fun onStatusChanged(connected: Boolean, deactivated: Boolean, blocked: Boolean,
                            updateRequired: Boolean, deduped: Boolean)
    }

    /**
     * Partial update in which null means "keep the current value". The secondary constructor turns
     * a full snapshot into an update with every field set.
     */
    private data class Status(val connected: Boolean? = null,
                              val deactivated: Boolean? = null,
                              val blocked: Boolean? = null,
                              val updateRequired: Boolean? = null,
                              val deduped: Boolean? = null) {
        constructor(status: SafeStatus) : this(status.connected, status.deactivated,
                                               status.blocked, status.updateRequired,
                                               status.deduped)
    }

    /**
     * Fully resolved snapshot; its data-class equality drives change detection and the
     * BehaviorSubject replay.
     */
    internal data class SafeStatus(val connected: Boolean,
                                   val deactivated: Boolean,
                                   val blocked: Boolean,
                                   val updateRequired: Boolean,
                                   val deduped: Boolean)

    companion object {
        /**
         * Log tag shared by the connectivity helper objects.
         */
        internal const val TAG = "AppStatusManager"
    }
}
