package com.galroro.camera.timer

import app.device.CountdownTimer

/**
 * The capture countdown of the detection screens: the app's CountdownTimer under the names these
 * screens use (durationMillis for its millisInFuture).
 */
abstract class CaptureController(
    val durationMillis: Long,
    intervalMillis: Long
) : CountdownTimer(durationMillis, intervalMillis)
