/*
 * Engines that Gson reads from matching JSON strings, with @Keep holding the constant names intact
 * when the code is shrunk.
 */
package com.galroro.sdk.livenessinternal.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public enum LivenessProvider {
    @SerializedName("IDRND")
    IDRND,
    @SerializedName("JALLELOR")
    JALLELOR,
    @SerializedName("DEFAULT")
    DEFAULT;
}
