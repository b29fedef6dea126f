package app.influence

import app.influence2.InfluenceRepository
import com.onesignal.a1_2
import com.onesignal.h2_2
import com.onesignal.m2_2
import com.onesignal.u1_2

/**
 * Provides the [InfluenceRepository] that matches whether [ComponentFactoryType] is enabled.
 */
class NotificationHandlerSelector(
    private val logger: a1_2,
    private val apiClient: h2_2,
    preferences: m2_2?,
    timeProvider: u1_2?
) {
    private var cachedHandler: InfluenceRepository? = null
    /**
     * Null preferences or timeProvider throws NullPointerException at construction, despite the
     * nullable parameter types.
     */
    private val config: ComponentFactoryType = ComponentFactoryType(logger, preferences!!, timeProvider!!)

    val handler: InfluenceRepository
        /**
         * Fetch the [InfluenceRepository] to use.
         *
         * @return The [InfluenceRepository] to use.
         */
        get() = if (cachedHandler != null) createFindCachedCacheHandler() else createHandler()

    /**
     * Enabled state picks a strategy backed by MeasureSourcesRequest, disabled by
     * MeasureOutcomeRequest.
     */
    private fun createHandler(): BaseState {
        return if (config.isEnabled()) EnabledNotificationStrategy(
            logger,
            config,
            MeasureSourcesRequest(apiClient)
        ) else DisabledNotificationStrategy(
            logger,
            config,
            MeasureOutcomeRequest(apiClient)
        )
    }

    /**
     * Reuses the cached handler when its type matches the current enabled state,
     * otherwise creates a new one.
     *
     * @return [InfluenceRepository]
     */
    private fun createFindCachedCacheHandler(): InfluenceRepository {
        // A cached handler is reused only if its type matches the current enabled state; a
        // mismatch falls through to a new handler.
        if (!config.isEnabled()) {
            if (cachedHandler is DisabledNotificationStrategy) return cachedHandler!!
        }
        if (config.isEnabled()) {
            if (cachedHandler is EnabledNotificationStrategy) return cachedHandler!!
        }
        return createHandler()
    }
}
