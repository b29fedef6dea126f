/*
 * Supplies the camera by building it with a single CameraSourceBuilder made from the application.
 * Each createCameraSource call reapplies the base settings to that same builder and then builds.
 * As a result, the base configureBuilder decides facing, frame rate, overlay, focus mode and
 * logger for every camera.
 */
package com.galroro.camera.ui

import android.app.Application
import com.galroro.baseui.analytics.AnalyticsContext
import com.galroro.baseui.analytics.AnalyticsErrorLogger
import com.galroro.baseui.analytics.AnalyticsHelper
import applock.AppLockStateManager
import com.galroro.camera.Camera
import com.galroro.camera.CameraSourceBuilder
import com.galroro.entity.logger.Logger2

abstract class BaseFrameDetectionFragmentPresenter<VIEW : DetectionView>(
    application: Application,
    analyticsError: AnalyticsErrorLogger,
    logger: Logger2,
    appLockStateManager: AppLockStateManager,
    analyticsScreenOpenClose: AnalyticsHelper,
    analyticsContext: AnalyticsContext
) : BaseDetectionFragmentPresenter<VIEW>(
    analyticsError,
    logger,
    appLockStateManager,
    analyticsScreenOpenClose,
    analyticsContext
) {
    private val cameraSourceBuilder = CameraSourceBuilder(application)

    override fun createCameraSource(): Camera = cameraSourceBuilder.apply {
        configureBuilder(this)
    }.build()
}
