package com.galroro.sdk.liveness

import android.app.Activity
import android.graphics.Bitmap

/**
 * The subclass picks the provider and what it needs. requestId may be null.
 */
sealed class LivenessParams(val requestId: String?) {
    /**
     * Liveness check parameters for jalleLor provider
     */
    class JallelorParams(requestId: String?, val activity: Activity) : LivenessParams(requestId)

    /**
     * Liveness check parameters for IDRND provider
     */
    class IdrndParams(requestId: String?, val photo: Bitmap) : LivenessParams(requestId)
}
