/*
 * Liveness engine choices, sent as the engine field when starting liveness.
 */
package com.galroro.liveness.model

import androidx.annotation.Keep

@Keep
enum class LivenessProvider {
    IDRND,
    JALLELOR,
    DEFAULT
}
