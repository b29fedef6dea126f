package core

import analytics.AnalyticsError
import analytics.AnalyticsScreenInteractor2
import android.app.Application
import app.core.AppDependencies
import app.lock.AppLockDependencies
import applock.AppLockStateManager
import com.galroro.sdk.entity.logger.Logger

/**
 * The liveness SDK's component (FolioSdk.component): the objects its screens take, read from the
 * dependencies FolioSdk hands to ComponentBuilder.
 */
class ComponentFactoryType(
    private val appLockDependencies: AppLockDependencies,
    private val appDependencies: AppDependencies
) {
    val application: Application get() = appDependencies.application
    val analyticsError: AnalyticsError get() = appDependencies.analyticsError
    val logger: Logger get() = appDependencies.logger
    val appLockStateManager: AppLockStateManager get() = appLockDependencies.getAppLockStateManager()
    val analyticsScreenInteractor: AnalyticsScreenInteractor2 get() = appLockDependencies.getAnalyticsScreenOpenClose()
}
