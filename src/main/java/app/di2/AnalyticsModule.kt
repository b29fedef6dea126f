/*
 * Adapts domain analytics interactors to the interfaces in the analytics package. Two are wrapped
 * in bridge classes, one is passed through unchanged, and the support handler needs no input.
 */
package app.di2

import app.bridge.AnalyticsErrorReporter
import app.bridge.ExternalIntentLauncher
import app.bridge.ScreenAnalyticsTracker
import com.peldavo.app.domain.interactors.analytics.AnalyticsReporter
import com.peldavo.app.domain.interactors.analytics.AnalyticsScreenInteractor
import com.peldavo.app.domain.interactors.analytics.SessionTimer
import analytics.AnalyticsAppLaunch
import analytics.AnalyticsError
import analytics.AnalyticsScreenInteractor2
import ui.feedback.FeedbackHandler

class AnalyticsModule {

    fun provideAnalyticsError(
        analyticsCommonInteractor: AnalyticsReporter
    ): AnalyticsError = AnalyticsErrorReporter(analyticsCommonInteractor)

    fun provideAnalyticsScreenOpenClose(
        analyticsScreenInteractor: AnalyticsScreenInteractor
    ): AnalyticsScreenInteractor2 = ScreenAnalyticsTracker(analyticsScreenInteractor)

    /**
     * Takes no dependencies, so each call of this method builds a new launcher.
     */
    fun provideContactSupportManager(): FeedbackHandler = ExternalIntentLauncher()

    /**
     * There is no wrapper here: the SessionTimer is returned as it is, which compiles only because
     * it is itself an AnalyticsAppLaunch.
     */
    fun provideAnalyticsAppLaunch(
        analyticsAppLaunchInteractor: SessionTimer
    ): AnalyticsAppLaunch = analyticsAppLaunchInteractor
}
