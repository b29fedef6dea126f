/*
 * Lists six kinds of document verification check, kept from removal by code shrinking.
 */
package com.galroro.sdk.docentity;

import androidx.annotation.Keep;

@Keep
public enum DocumentVerification {
    FACE,
    SPOOFING,
    NFC,
    BARCODE,
    REGISTRY,
    DEDUP
}
