/*
 * Log levels that Gson sends by constant name in server log messages.
 */
package com.peldavo.core.di.api

import androidx.annotation.Keep

@Keep
@Suppress("unused")
enum class ServerLogLevel {
    WARN,
    INFO,
    ERROR,
    DEBUG;
}
