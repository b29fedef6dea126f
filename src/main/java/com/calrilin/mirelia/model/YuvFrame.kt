package com.calrilin.mirelia.model

/** The capture frame of this copy of the SDK is the app's one. */
typealias YuvFrame = app.capture2.YuvFrame
