/*
 * Request origin marker with two values, SURFACE and NFC.
 */
package com.galroro.sdk.mirelia.api.request;

import androidx.annotation.Keep;

@Keep
public enum Origin {
    SURFACE,
    NFC
}
