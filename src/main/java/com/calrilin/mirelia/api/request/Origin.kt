package com.calrilin.mirelia.api.request

import androidx.annotation.Keep

@Keep
enum class Origin {
    /**
     * Gson serializes each origin as its constant name, e.g. "NFC".
     */
    SURFACE,

    /**
     * Document was scanned via NFC
     */
    NFC,
}
