/*
 * Document side values, with Unknown for neither front nor back.
 */
package com.galroro.sdk.mirelia.model;

import androidx.annotation.Keep;

@Keep
public enum DocumentSide {
    Front,
    Back,
    Unknown
}
