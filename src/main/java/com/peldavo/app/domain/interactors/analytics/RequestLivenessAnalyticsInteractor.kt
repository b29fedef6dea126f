/*
 * Binds AnalyticsLivenessInteractor to Type.REQUEST and passes its dependencies through unchanged,
 * adding no behavior of its own.
 */
package com.peldavo.app.domain.interactors.analytics

import app.analytics.AppAnalytics
import app.storage.Storage

class RequestLivenessAnalyticsInteractor(
    analytics: AppAnalytics,
    userStoryInteractor: AnalyticsUserStoryInteractor,
    analyticsRepository: Storage,
) : AnalyticsLivenessInteractor(analytics, userStoryInteractor, analyticsRepository, AnalyticsLivenessInteractor.Type.REQUEST)
