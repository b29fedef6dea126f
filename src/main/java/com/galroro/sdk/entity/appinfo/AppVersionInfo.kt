/*
 * Supplies the host app's version details to the SDK through VersionInfo. The SDK name and version
 * and the server environment are fixed when the object is built. The user agent id, app name,
 * version code and version name are getters, so each read queries Android again and nothing is
 * cached. Each package-manager lookup catches NameNotFoundException, reports it to the injected
 * logger as non-fatal, and returns a fallback of "Unknown" or 0. The user agent id uses a string
 * resource when one exists and only otherwise falls back to the app label.
 */
package com.galroro.sdk.entity.appinfo

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import com.galroro.sdk.entity.logger.Logger
import com.galroro.sdk.entity.version.VersionInfo

internal class AppVersionInfo(
    private val context: Context,
    private val logger: Logger,
    serverEnvironment: String,
    override val sdkName: String,
    override val sdkVersion: String,
) : VersionInfo {
    /**
     * Removes every run of whitespace, so "qa 2" is stored as "qa2".
     */
    override val serverEnvironment: String = serverEnvironment.replace(Regex("\\s+"), "")

    override val userAgentAppId: String
        get() {
            // getIdentifier returns 0 when the app defines no such string resource, which sends
            // the lookup to the label fallback below.
            val resId = context.resources.getIdentifier("folio_app_user_agent_id", "string", context.packageName)
            if (resId != 0) {
                return context.getString(resId)
            }

            return try {
                val pm = context.packageManager
                val ai = pm.getApplicationInfo(context.applicationInfo.packageName, 0)
                // The app label has its whitespace stripped, so "My App" becomes "MyApp".
                pm.getApplicationLabel(ai).toString().replace(Regex("\\s+"), "")
            } catch (nnfe: PackageManager.NameNotFoundException) {
                logger.logNonFatalException(nnfe)
                "Unknown"
            }
        }

    override val appName: String
        get() {
            return try {
                val pm = context.packageManager
                val ai = pm.getApplicationInfo(context.applicationInfo.packageName, 0)
                pm.getApplicationLabel(ai).toString().replace(Regex("\\s+"), "")
            } catch (nnfe: PackageManager.NameNotFoundException) {
                logger.logNonFatalException(nnfe)
                "Unknown"
            }
        }

    override val versionCode: Long
        get() {
            return try {
                val pInfo = context.packageManager.getPackageInfo(context.packageName, 0)
                // longVersionCode exists from API 28 onward; older devices widen the int version
                // code.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    pInfo.longVersionCode
                } else {
                    @Suppress("DEPRECATION")
                    (pInfo.versionCode.toLong())
                }
            } catch (nnfe: PackageManager.NameNotFoundException) {
                logger.logNonFatalException(nnfe)
                // A failed lookup reports version code 0.
                0
            }
        }
    override val versionName: String
        get() {
            return try {
                context.packageManager.getPackageInfo(context.packageName, 0).versionName
            } catch (nnfe: PackageManager.NameNotFoundException) {
                logger.logNonFatalException(nnfe)
                "Unknown"
            }
        }

}
