/*
 * Builds a User-Agent string once, at construction, from app version details, the os.name property
 * and Android build fields.
 */
package app.useragent

import android.os.Build
import com.galroro.sdk.entity.version.VersionInfo
import java.util.Locale

class UserAgent(versionInfo: VersionInfo) {

    /**
     * Locale.US fixes the formatting regardless of the device locale, giving the shape
     * "appId/versionName (code; env; os; Android release; model Build/display) sdk/sdkVersion
     * (Android)".
     */
    @Suppress("LocaleDefault")
    val userAgent = String.format(
        Locale.US,
        "%s/%s (%s; %s; %s; Android %s; %s Build/%s) %s/%s (Android)",
        versionInfo.userAgentAppId,
        versionInfo.versionName,
        versionInfo.versionCode,
        versionInfo.serverEnvironment,
        System.getProperty("os.name"),
        Build.VERSION.RELEASE,
        Build.MODEL,
        Build.DISPLAY,
        versionInfo.sdkName,
        versionInfo.sdkVersion
    )
}
