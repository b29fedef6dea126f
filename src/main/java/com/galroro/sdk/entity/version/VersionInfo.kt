/*
 * Describes the running app and SDK to callers; create returns an AppVersionInfo built from the
 * context, logger and server environment plus two fixed string literals.
 */
package com.galroro.sdk.entity.version

import android.content.Context
import com.galroro.sdk.entity.appinfo.AppVersionInfo
import com.galroro.sdk.entity.logger.Logger

interface VersionInfo {
    val appName: String
    val versionCode: Long
    val versionName: String
    val sdkName: String
    val sdkVersion: String
    val userAgentAppId: String
    val serverEnvironment: String

    companion object {
        fun create(
            applicationContext: Context, logger: Logger, serverEnvironment: String
        ): VersionInfo {
            // Each call builds a new instance, and the two literals are the same for every caller.
            return AppVersionInfo(
                applicationContext,
                logger,
                serverEnvironment,
                "FolioSDK",
                "1.0.0"
            )
        }
    }
}
