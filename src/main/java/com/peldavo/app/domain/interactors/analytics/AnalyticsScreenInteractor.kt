package com.peldavo.app.domain.interactors.analytics

import androidx.annotation.Keep
import com.galroro.baseui.analytics.AnalyticsState
import com.galroro.baseui.analytics.AnalyticsUserStory
import app.analytics.AppAnalytics
import com.peldavo.app.data.AppLockStore
import com.peldavo.app.ui.applock.AppLockScreenFilter
import app.storage.Storage
import com.peldavo.core.analytics.AppAnalyticsState
import com.peldavo.core.analytics.AppAnalyticsUserStory
import com.peldavo.core.analytics.Screen
import com.galroro.baseui.analytics.AnalyticsScreen
import javax.inject.Provider
import schedulers.SchedulerProvider
import io.reactivex.disposables.Disposable
import app.core.support.AppLogger
import io.reactivex.Completable
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import kotlin.math.max

/**
 * Tracks screen visibility and sends screen view and deactivation analytics events.
 */
class AnalyticsScreenInteractor(
    private val analytics: AppAnalytics,
    private val appLaunchInteractor: Provider<SessionTimer>,
    private val userStoryInteractor: Provider<AnalyticsUserStoryInteractor>,
    private val preferences: Provider<Storage>,
    private val appLockManager: Provider<AppLockStore>
) {

    /**
     * Kept under its own name because storage reads it back by class. Both "sent" flags default to
     * true, so a fresh install reports no close or deactivation until a screen has been opened.
     */
    @Keep
    data class PreferenceData(
        var currentUserStory: AnalyticsUserStory = AppAnalyticsUserStory.Undefined,
        var currentScreen: AnalyticsScreen = Screen.Undefined,
        val currentStates: MutableSet<AnalyticsState> = HashSet(),
        var viewTimeAppear: Long = 0L,
        var viewTimeClosed: Long = 0L,
        var deactivationEventWasSent: Boolean = true,
        var viewEventWasSent: Boolean = true,
        var lastActivityTime: Long = 0L
    )

    /**
     * Loaded once from storage, with a blank PreferenceData as fallback. The open view therefore
     * survives a process restart.
     */
    private val preferenceData: PreferenceData by lazy {
        preferences.get().get(KEY_ANALYTICS_SCREEN, lazyOf(PreferenceData()), PreferenceData::class.java)
    }
    /**
     * First tick after 1 s, then every 5 s. Each tick refreshes lastActivityTime, which
     * onAppForeground uses as the close time if the process died with a view still open.
     */
    private val ticker: Observable<Long> =
            Observable.interval(1, 5, TimeUnit.SECONDS, SchedulerProvider.mainThread())
    private var tickSubscription: Disposable? = null
    private var delayedCloseSubscription: Disposable? = null
    /**
     * Sets, so suppressing the same screen twice still skips only one event.
     */
    private val suppressedScreens: MutableSet<Screen> = LinkedHashSet()
    private val exemptedScreens: MutableSet<Screen> = LinkedHashSet()

    /**
     * Returns true if the screen should be skipped because it is flagged to be suppressed.
     */
    private fun consumeSuppressedScreen(screen: AnalyticsScreen): Boolean {
        // Each suppression entry skips exactly one event. The exact screen entry is consumed
        // first, and the Screen.Any entry only if there is none.
        return when {
            suppressedScreens.contains(screen) || suppressedScreens.contains(Screen.Any) -> {
                if (!suppressedScreens.remove(screen)) suppressedScreens.remove(Screen.Any)
                true
            }

            // While exemptions are pending, every screen not listed is skipped. A listed screen
            // passes once and its entry is removed.
            exemptedScreens.isNotEmpty() -> !exemptedScreens.remove(screen)
            else -> false
        }
    }

    private fun cancelTicker() {
        tickSubscription?.dispose()
    }

    private fun sendViewEvent(closeEventTime: Long) {
        // The suppression check runs against the screen being closed, not the one being opened.
        if (consumeSuppressedScreen(preferenceData.currentScreen)) return

        // prevent send multiple events on one close
        if (!preferenceData.viewEventWasSent && preferenceData.currentScreen != Screen.Undefined) {
            preferenceData.viewTimeClosed = closeEventTime
            // Clamped so a clock moved backwards yields 0. For example, appear 10_000 and closed
            // 13_500 give 3_500 ms.
            val viewDuration =
                    max(
                            0L,
                            preferenceData.viewTimeClosed - preferenceData.viewTimeAppear
                    )
            analytics.trackStoryCompleted(
                    preferenceData.currentUserStory,
                    preferenceData.currentScreen,
                    viewDuration,
                    ArrayList(preferenceData.currentStates)
            )
            preferenceData.viewEventWasSent = true
            savePreferences()
        }
    }

    /** @param isForced if true reset timestamp on apps launch */
    private fun sendDeactivationEvent(
        userStory: AnalyticsUserStory,
        screen: AnalyticsScreen,
        states: Set<AnalyticsState>,
        activityTime: Long,
        isForced: Boolean
    ) {
        // Also runs from the delayed timer started when the app goes to the background.
        synchronized(preferenceData) {
            val now = System.currentTimeMillis()

            // A zero activityTime means no close was recorded. Otherwise at least 2_000 ms must
            // have passed: closed at 10_000 and now 11_500 sends nothing.
            if (activityTime > 0 &&
                            (now - activityTime) >= DEACTIVATION_MINIMAL_INTERVAL_MILLIS
            ) {
                analytics.trackStoryProgress(userStory, screen, ArrayList(states))

                preferenceData.deactivationEventWasSent = true
                savePreferences()
                // Only the delayed background call resets the session start.
                if (isForced) {
                    appLaunchInteractor.get().resetSessionStart()
                }
            }
        }
    }

    /**
     * Updates the currently displayed screen information.
     *
     * Resolution logic, when no states are set explicitly:
     * 1) take previously added states
     * 2) remove toRemove
     * 3) add toAdd
     *
     * @param userStory A user story associated with this screen.
     * @param screen An [AnalyticsScreen] which is going to be shown.
     * @param explicitStates Analytics states set explicitly, replacing the current ones.
     * @param stateToAdd A new analytics state.
     * @param stateToRemove Analytics state element which should be removed.
     */
    private fun updateScreen(
        userStory: AnalyticsUserStory?,
        screen: AnalyticsScreen,
        explicitStates: Set<AnalyticsState>?,
        stateToAdd: Set<AnalyticsState>?,
        stateToRemove: Set<AnalyticsState>?
    ) {
        // Don't update screen if it locked and lock enabled
        if (!AppLockScreenFilter.shouldLockScreen(screen) &&
                        appLockManager.get().isEnabled() &&
                        userStoryInteractor.get().getCurrentUserStory() != AppAnalyticsUserStory.ForgotPIN
        ) {
            // Returns before the pending background deactivation is disposed, so it still fires
            // while a locked screen shows. ForgotPIN is the exception.
            return
        }

        // reset delayed task
        delayedCloseSubscription?.dispose()
        // Any opened screen cancels a pending deactivation, including one that is suppressed
        // below.
        preferenceData.deactivationEventWasSent = false

        // A suppressed screen neither closes nor replaces the current view.
        if (consumeSuppressedScreen(screen)) return

        // Explicit states replace everything. Otherwise removal runs before addition, so a state
        // in both sets ends up present.
        val newStates = HashSet<AnalyticsState>().apply {
            explicitStates?.let { addAll(it) }
                    ?: run {
                        addAll(preferenceData.currentStates)
                        stateToRemove?.let { removeAll(it) }
                        stateToAdd?.let { addAll(it) }
                    }
        }

        // Reopening the same screen with the same states while its view is open keeps the running
        // view and its start time.
        if (preferenceData.viewEventWasSent ||
                        preferenceData.currentScreen != screen ||
                        preferenceData.currentStates != newStates
        ) {
            // The previous view is closed before its data is overwritten.
            sendViewEvent(System.currentTimeMillis())

            if (userStory != null) {
                userStoryInteractor.get().pushUserStory(userStory)
            }

            preferenceData.viewTimeAppear = System.currentTimeMillis()
            preferenceData.viewTimeClosed = 0
            // Read back from the interactor rather than taken from the argument, so a null story
            // keeps the current top story.
            preferenceData.currentUserStory = userStoryInteractor.get().getCurrentUserStory()
            preferenceData.currentScreen = screen
            preferenceData.currentStates.clear()
            preferenceData.currentStates.addAll(newStates)
            preferenceData.viewEventWasSent = false
        }
        // Saved even when the view is unchanged, to persist the cleared deactivation flag.
        savePreferences()
    }

    private fun startTicker() {
        // cancelTicker disposes but keeps the reference, so a disposed subscription is replaced. A
        // live one is kept.
        tickSubscription?.let { if (it.isDisposed) subscribeTicker() } ?: subscribeTicker()
    }

    private fun subscribeTicker() {
        tickSubscription = ticker.subscribe({ persistState() }, { AppLogger.logException(it) })
    }

    private fun savePreferences() {
        preferenceData.lastActivityTime = System.currentTimeMillis()
        preferences.get().put(KEY_ANALYTICS_SCREEN, preferenceData)
    }

    /**
     * Refreshes the last activity time and stores the current screen data.
     */
    private fun persistState() = savePreferences()

    /** Prepared screen view. */
    inner class EventBuilder(private val screen: AnalyticsScreen) {

        private var userStory: AnalyticsUserStory? = null
        private var explicitStates: MutableSet<AnalyticsState>? = null
        private var addedStates: MutableSet<AnalyticsState>? = null
        private var removedStates: MutableSet<AnalyticsState>? = null

        /**
         * Adds an analytics state element to the builder.
         *
         * @param addStates Analytics state elements which should be added. In case when some state
         *         has been already explicitly set with [setState], an exception is thrown.
         * @throws RuntimeException
         */
        fun addState(vararg addStates: AnalyticsState): EventBuilder {
            // Explicit states and add/remove are mutually exclusive on one builder.
            if (explicitStates != null) {
                throw RuntimeException("You cannot add state, because some state already set")
            }
            if (addedStates == null) {
                addedStates = HashSet()
            }
            addedStates?.addAll(addStates)
            return this
        }

        /** Finally commits screen show to stack. */
        fun commit() {
            updateScreen(userStory, screen, explicitStates, addedStates, removedStates)
        }

        /**
         * Removes specific analytics state from the builder.
         *
         * In case when some state has been already explicitly set with [setState], an exception is
         * thrown.
         *
         * @param removeStates Analytics state elements which should be removed.
         * @exception RuntimeException
         */
        fun removeState(vararg removeStates: AnalyticsState): EventBuilder {
            if (explicitStates != null) {
                throw RuntimeException("You cannot remove state, because some state already set")
            }
            if (removedStates == null) {
                removedStates = HashSet()
            }
            removedStates?.addAll(removeStates)
            return this
        }

        /**
         * Sets explicitly analytics state elements.
         *
         * Note, that in case when some state has been already set with [addState] or
         * [removeState], an exception is thrown.
         *
         * @param asts Analytics state elements which should be set.
         * @exception RuntimeException
         */
        fun setState(vararg asts: AnalyticsState): EventBuilder {
            if (addedStates != null || removedStates != null) {
                throw RuntimeException(
                        "You cannot set state, because some state already added(removed)"
                )
            }
            if (explicitStates == null) {
                explicitStates = HashSet()
            }
            explicitStates?.addAll(asts)
            return this
        }

        /**
         * Sets explicitly analytics state elements.
         *
         * Note, that in case when some state has been already set with [addState] or
         * [removeState], an exception is thrown.
         *
         * @param asts A set of the analytics states elements.
         * @exception RuntimeException
         */
        fun setStates(asts: Set<AnalyticsState>): EventBuilder {
            if (addedStates != null || removedStates != null) {
                throw RuntimeException(
                        "You cannot set state, because some state already added(removed)"
                )
            }
            if (explicitStates == null) {
                explicitStates = HashSet()
            }
            explicitStates?.addAll(asts)
            return this
        }

        /**
         * Adds a particular user story to the builder.
         *
         * @param userStory An object derived with the base implementation of the
         *         [AnalyticsUserStory] class or the [AnalyticsUserStory] class itself.
         * @return the builder instance.
         */
        fun withUserStory(userStory: AnalyticsUserStory?): EventBuilder {
            this@EventBuilder.userStory = userStory
            return this
        }
    }

    /** Use when we want to remove some screen from showing on. */
    fun suppressScreens(vararg screens: Screen) {
        suppressedScreens.addAll(screens)
    }

    /** Use when we want to use explicit [suppressScreens] flag in another place. */
    fun exemptScreens(vararg screens: Screen) {
        exemptedScreens.addAll(screens)
    }

    /**
     * Ends screen view session. Sends screen closed event.
     *
     * @param userStory An object derived with the base implementation of the
     *         [AnalyticsUserStory] class or the [AnalyticsUserStory] class itself.
     * @param screen An [AnalyticsScreen] which starts to show.
     * @param states A list of the analytics states elements.
     */
    fun endUserStoryView(
        userStory: AnalyticsUserStory?,
        screen: AnalyticsScreen,
        states: Set<AnalyticsState> = emptySet()
    ) {
        // Screen.Any matches any screen. States must match exactly unless they contain
        // AppAnalyticsState.Any. The story is removed whether or not a close was sent.
        if ((preferenceData.currentScreen == screen || screen == Screen.Any) &&
                        (preferenceData.currentStates == states ||
                                states.contains(AppAnalyticsState.Any))
        ) {
            sendViewEvent(System.currentTimeMillis())
        }
        if (userStory != null) {
            userStoryInteractor.get().removeUserStory(userStory)
        }
    }

    /**
     * Closes screen view session. Sends screen closed event.
     *
     * @param screen An [AnalyticsScreen] which starts to show.
     * @param states A list of the analytics states elements.
     */
    fun closeScreenView(
        screen: AnalyticsScreen,
        states: Set<AnalyticsState> = emptySet()
    ) {

        // States are compared only when screen is Screen.Any. Suppression is consumed only when
        // the screen condition holds.
        if ((preferenceData.currentScreen == screen ||
                        (screen == Screen.Any &&
                                (preferenceData.currentStates == states ||
                                        states.contains(AppAnalyticsState.Any)))) &&
                        !consumeSuppressedScreen(screen)
        ) {
            sendViewEvent(System.currentTimeMillis())
        }
    }

    /**
     * Starts screen view session. Sends screen opened event.
     *
     * @param userStory An object derived with the base implementation of the
     *         [AnalyticsUserStory] class or the [AnalyticsUserStory] class itself.
     * @param screen An [AnalyticsScreen] which starts to show.
     * @param states A list of the analytics states elements.
     */
    fun openScreen(
        userStory: AnalyticsUserStory?,
        screen: AnalyticsScreen,
        states: Set<AnalyticsState> = emptySet()
    ) {
        startTicker()
        // Reports the previous session's deactivation if it is still pending, timed from its
        // close.
        if (!preferenceData.deactivationEventWasSent) {
            sendDeactivationEvent(
                    preferenceData.currentUserStory,
                    preferenceData.currentScreen,
                    preferenceData.currentStates,
                    preferenceData.viewTimeClosed,
                    false
            )
        }

        // setStates with an empty set still counts as explicit, so opening a screen never carries
        // earlier states over.
        EventBuilder(screen).withUserStory(userStory).setStates(states).commit()
    }

    /**
     * Starts screen view session without a user story. Sends screen opened event.
     *
     * @param screen An [AnalyticsScreen] which starts to show.
     * @param states A list of the analytics states elements.
     */
    fun openScreenWithoutStory(
        screen: AnalyticsScreen,
        states: Set<AnalyticsState> = emptySet()
    ) = openScreen(null, screen, states)

    fun openUserStory(userStory: AnalyticsUserStory?, screen: AnalyticsScreen) =
        openScreen(userStory, screen)

    fun getCurrentScreen(): AnalyticsScreen = preferenceData.currentScreen

    /**
     * Returns the stored set itself, so callers see later changes.
     */
    fun getCurrentStates(): Set<AnalyticsState> = preferenceData.currentStates

    fun createBuilder(screen: AnalyticsScreen) = EventBuilder(screen)

    /**
     * Called when the application goes to the background.
     */
    fun onAppBackground() {
        // Closes whatever view is open, whatever its states.
        closeScreenView(Screen.Any, setOf(AppAnalyticsState.Any))
        persistState()
        // The ticker stops so lastActivityTime stays at the background moment.
        cancelTicker()
        if (preferenceData.currentScreen != Screen.Undefined) {
            val userStory = preferenceData.currentUserStory
            val screen = preferenceData.currentScreen
            val states = HashSet(preferenceData.currentStates)
            // Captured now because preferenceData may change before the timer fires.
            // viewTimeClosed was just set by the close above, or is 0 if no view was open.
            val deactivationTime = preferenceData.viewTimeClosed
            delayedCloseSubscription?.dispose()

            // Waits exactly the minimal interval so the elapsed-time check can pass. Opening any
            // screen first disposes this timer.
            delayedCloseSubscription =
                    Completable.timer(
                                    DEACTIVATION_MINIMAL_INTERVAL_MILLIS,
                                    TimeUnit.MILLISECONDS,
                                    SchedulerProvider.mainThread()
                            )
                            .subscribe {
                                sendDeactivationEvent(
                                        userStory,
                                        screen,
                                        states,
                                        deactivationTime,
                                        true
                                )
                            }
        }
        savePreferences()
    }

    /**
     * Called when the application goes to the foreground.
     */
    fun onAppForeground() {
        // A view still open here was not closed before the process stopped. The last tick or save
        // time stands in as its close time.
        if (!preferenceData.viewEventWasSent && preferenceData.lastActivityTime > 0) {
            sendViewEvent(preferenceData.lastActivityTime)
        }

        if (!preferenceData.deactivationEventWasSent) {
            sendDeactivationEvent(
                    preferenceData.currentUserStory,
                    preferenceData.currentScreen,
                    preferenceData.currentStates,
                    preferenceData.lastActivityTime,
                    false
            )
        }

        // No view counts as open until the next openScreen.
        preferenceData.viewEventWasSent = true
        savePreferences()
    }

    companion object {
        private const val KEY_ANALYTICS_SCREEN = "key.analytics.screen"
        /**
         * Minimum gap, in ms, between a view closing and its deactivation event.
         */
        private const val DEACTIVATION_MINIMAL_INTERVAL_MILLIS: Long = 2000
    }
}
