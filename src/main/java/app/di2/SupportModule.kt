/*
 * Assembles a FaceCaptureModule from application-wide services and a support ticket manager, which
 * this module also supplies through provideSupportTicketManager. The same VersionInfo binding
 * feeds both methods.
 */
package app.di2

import android.app.Application
import app.bridge.AppLockStatus
import app.bridge.ZendeskUploader
import app.di4.ZendeskWrapper
import app.facecapture.FaceCaptureModule
import app.network.NetworkModule
import com.galroro.sdk.entity.buildinfo.BuildInfo
import com.galroro.sdk.entity.logger.Logger
import com.galroro.sdk.entity.preferences.Preferences
import com.galroro.sdk.entity.version.VersionInfo
import javax.inject.Provider
import support.SupportTicketManager
import analytics.AnalyticsAppLaunch
import analytics.AnalyticsError
import analytics.AnalyticsScreenInteractor2
import ui.feedback.FeedbackHandler

class SupportModule {

    /**
     * Network module, lock state, launch and screen analytics, error reporting and preferences
     * come in as Providers and are forwarded unresolved. The support handler, ticket manager,
     * version info, build info and logger are concrete and must be ready before this method runs.
     */
    fun provideSupportManager(
        application: Application,
        folioHttp: Provider<NetworkModule>,
        appLockStateManager: Provider<AppLockStatus>,
        analyticsAppLaunch: Provider<AnalyticsAppLaunch>,
        analyticsScreenOpenClose: Provider<AnalyticsScreenInteractor2>,
        analyticsError: Provider<AnalyticsError>,
        contactSupportManager: FeedbackHandler,
        supportTicketManager: SupportTicketManager,
        versionInfo: VersionInfo,
        buildInfo: BuildInfo,
        preferences: Provider<Preferences>,
        logger: Logger
    ): FaceCaptureModule {
        return FaceCaptureModule(
            application = application,
            folioHTTP = folioHttp,
            appLockStateManager = appLockStateManager,
            analyticsAppLaunch = analyticsAppLaunch,
            analyticsScreenOpenClose = analyticsScreenOpenClose,
            analyticsError = analyticsError,
            contactSupportManager = contactSupportManager,
            supportTicketManager = supportTicketManager,
            versionInfo = versionInfo,
            buildInfo = buildInfo,
            preferences = preferences,
            logger = logger
        )
    }

    /**
     * Each call wraps the given wrapper and version info in a new uploader, exposed only through
     * the SupportTicketManager interface.
     */
    fun provideSupportTicketManager(
        zendesk: ZendeskWrapper,
        versionInfo: VersionInfo
    ): SupportTicketManager = ZendeskUploader(
        zendesk = zendesk,
        versionInfo = versionInfo
    )
}
