/*
 * Binds AnalyticsLivenessInteractor to Type.LOCK_SCREEN and passes its dependencies through
 * unchanged, adding no behavior of its own.
 */
package com.peldavo.app.domain.interactors.analytics

import app.analytics.AppAnalytics
import app.storage.Storage

class LockScreenLivenessAnalyticsInteractor(
    analytics: AppAnalytics,
    userStoryInteractor: AnalyticsUserStoryInteractor,
    analyticsRepository: Storage,
) : AnalyticsLivenessInteractor(analytics, userStoryInteractor, analyticsRepository, AnalyticsLivenessInteractor.Type.LOCK_SCREEN)
