/*
 * Detection presenter whose CameraRecorder comes from one RecorderPreview built with the
 * application. Each createCameraSource call applies configureCameraBuilder to that same factory,
 * then builds.
 */
package com.galroro.sdk.camera.ui

import analytics.AnalyticsError
import analytics.AnalyticsScreenInteractor2
import android.app.Application
import app.camera.RecorderPreview
import app.camera.ui.PreviewView2
import applock.AppLockStateManager
import camera.capture.CameraRecorder
import com.galroro.sdk.baseui.analytics.AnalyticsContext
import com.galroro.sdk.entity.logger.Logger

abstract class BaseFrameDetectionFragmentPresenter<VIEW : PreviewView2>(
    application: Application,
    analyticsError: AnalyticsError,
    logger: Logger,
    appLockStateManager: AppLockStateManager,
    analyticsScreenOpenClose: AnalyticsScreenInteractor2,
    analyticsContext: AnalyticsContext
) : BaseDetectionFragmentPresenter<VIEW>(
    analyticsError,
    logger, appLockStateManager, analyticsScreenOpenClose, analyticsContext
) {

    private val cameraSourceFactory: RecorderPreview = RecorderPreview(application)

    override fun createCameraSource(): CameraRecorder {
        // Every call reconfigures the shared factory with the current cameraSettings, facing and
        // logger before building.
        return cameraSourceFactory.also(::configureCameraBuilder).build()
    }
}
