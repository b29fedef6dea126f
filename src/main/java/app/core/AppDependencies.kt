/*
 * Holds the application, error analytics and logger together as one value that can be passed on.
 */
package app.core

import android.app.Application
import analytics.AnalyticsError
import com.galroro.sdk.entity.logger.Logger

class AppDependencies(val application: Application, val analyticsError: AnalyticsError, val logger: Logger)
