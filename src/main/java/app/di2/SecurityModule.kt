/*
 * Builds the FolioSdk instance from the application, network module, logger and analytics hooks.
 */
package app.di2

import android.app.Application
import app.bridge.AppLockStatus
import app.network.NetworkModule
import app.sdk.FolioSdk
import com.galroro.sdk.entity.logger.Logger
import javax.inject.Provider
import analytics.AnalyticsAppLaunch
import analytics.AnalyticsError
import analytics.AnalyticsScreenInteractor2

class SecurityModule {
    /**
     * The lock state is passed as a lambda that calls get() on the Provider each time the SDK
     * invokes it, so the status is looked up then and not at construction. The network module,
     * error reporter and logger must already be built.
     */
    fun provideSecurityManager(
        application: Application,
        folioHttp: NetworkModule,
        appLockStateManager: Provider<AppLockStatus>,
        analyticsAppLaunch: Provider<AnalyticsAppLaunch>,
        analyticsScreenOpenClose: Provider<AnalyticsScreenInteractor2>,
        analyticsError: AnalyticsError,
        logger: Logger
    ): FolioSdk =
        FolioSdk(
            application = application,
            folioHTTP = folioHttp,
            appLockStateManager = { appLockStateManager.get() },
            analyticsAppLaunch = analyticsAppLaunch,
            analyticsError = analyticsError,
            analyticsScreenOpenClose = analyticsScreenOpenClose,
            logger = logger
        )
}
