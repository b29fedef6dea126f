package com.peldavo.core.di.api

import androidx.annotation.Keep
import json.JsonKey
import java.util.Date

/**
 * Log entry request body; every JSON key matches its property name. Both device ids may be null.
 */
@Keep
class ServerLogMessageBody(message: String,
                                    messageLevel: ServerLogLevel,
                                    timestamp: Date,
                                    nativeDeviceId: String?,
                                    deviceId: String?)
{
    @JsonKey("message") val message: String = message

    @JsonKey("messageLevel") val messageLevel: ServerLogLevel = messageLevel

    @JsonKey("timestamp") val timestamp: Date = timestamp

    @JsonKey("nativeDeviceId") val nativeDeviceId: String? = nativeDeviceId

    @JsonKey("deviceId") val deviceId: String? = deviceId
}
