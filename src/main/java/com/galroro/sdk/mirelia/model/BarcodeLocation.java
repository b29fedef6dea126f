/*
 * Barcode placement on a document; Gson reads and writes each constant by its uppercase name.
 */
package com.galroro.sdk.mirelia.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public enum BarcodeLocation {
    @SerializedName("FRONTSIDE") FRONTSIDE,
    @SerializedName("BACKSIDE") BACKSIDE
}
