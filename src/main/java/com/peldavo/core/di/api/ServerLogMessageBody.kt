/*
 * Gson body for one server log entry. Each constructor argument is copied into a property
 * serialised under the same JSON key. Both device IDs may be null.
 */
package com.peldavo.core.di.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.util.Date

@Keep
class ServerLogMessageBody(message: String,
                                    messageLevel: ServerLogLevel,
                                    timestamp: Date,
                                    nativeDeviceId: String?,
                                    deviceId: String?)
{
    @SerializedName("message") val message: String = message

    /**
     * Written as the constant's name, for example ERROR.
     */
    @SerializedName("messageLevel") val messageLevel: ServerLogLevel = messageLevel

    @SerializedName("timestamp") val timestamp: Date = timestamp

    @SerializedName("nativeDeviceId") val nativeDeviceId: String? = nativeDeviceId

    @SerializedName("deviceId") val deviceId: String? = deviceId
}
