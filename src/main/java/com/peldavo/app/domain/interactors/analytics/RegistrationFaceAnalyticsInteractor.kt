/*
 * Binds AnalyticsFaceInteractor to Type.REGISTRATION and passes its dependencies through
 * unchanged, adding no behavior of its own.
 */
package com.peldavo.app.domain.interactors.analytics

import app.analytics.AppAnalytics
import app.storage.Storage

class RegistrationFaceAnalyticsInteractor(
    analytics: AppAnalytics,
    userStoryInteractor: AnalyticsUserStoryInteractor,
    analyticsRepository: Storage,
) : AnalyticsFaceInteractor(analytics, userStoryInteractor, analyticsRepository, AnalyticsFaceInteractor.Type.REGISTRATION)
