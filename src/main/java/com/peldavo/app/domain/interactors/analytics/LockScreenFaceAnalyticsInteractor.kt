/*
 * Binds AnalyticsFaceInteractor to Type.LOCK_SCREEN and passes its dependencies through unchanged,
 * adding no behavior of its own.
 */
package com.peldavo.app.domain.interactors.analytics

import app.analytics.AppAnalytics
import app.storage.Storage

class LockScreenFaceAnalyticsInteractor(
    analytics: AppAnalytics,
    userStoryInteractor: AnalyticsUserStoryInteractor,
    analyticsRepository: Storage,
) : AnalyticsFaceInteractor(analytics, userStoryInteractor, analyticsRepository, AnalyticsFaceInteractor.Type.LOCK_SCREEN)
