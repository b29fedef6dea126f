/*
 * Three local document states, PENDING, VERIFIED and CUSTOM, kept from removal by code shrinking.
 */
package com.galroro.sdk.renvenix.model;

import androidx.annotation.Keep;

@Keep
public enum LocalDocumentType {
    PENDING,
    VERIFIED,
    CUSTOM
}
