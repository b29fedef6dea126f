/*
 * Formats a plain-text diagnostic report from camera configuration, luminosity and light sensor
 * statistics, and device details. buildReport concatenates fixed sections in order: email,
 * luminosity, light sensor, preview size and device info, and each section except the last ends
 * with a newline. Missing inputs never stop the report; they print as "not provided", "no
 * information" or "N/A".
 */
package app.report

import android.os.Build
import android.util.Size
import app.media.RunningStats
import app.screenrecord.CameraConfig
import com.galroro.sdk.entity.version.VersionInfo
import java.util.Locale

internal class DiagnosticReport(
        private val uploadingParams: CameraConfig,
        private val luminosityStats: RunningStats?,
        private val lightSensorStats: RunningStats?,
        private val accuracy: Int?,
        private val maxPossibleValue: Float?
) {
    /**
     * The Email section is filled from uploadingParams.cameraId.
     */
    fun buildReport(versionInfo: VersionInfo) =
            "${email(this.uploadingParams.cameraId)}${luminosityInfo()}${lightSensorInfo()}${previewSize(this.uploadingParams.resolution)}${deviceInfo(versionInfo)}"

    private fun deviceInfo(info: VersionInfo): String {
        // Formatted with the default locale, combining app name and version, the os.name system
        // property, and the OS release, model and display build strings.
        return String.format(
                Locale.getDefault(),
                "Device info: %s/%s (%s; Android %s; %s Build/%s)",
                info.appName,
                info.versionName,
                System.getProperty("os.name"),
                Build.VERSION.RELEASE,
                Build.MODEL,
                Build.DISPLAY
        )
    }

    private fun email(email: String?): String {
        val em = if (email != null) {
            email
        } else {
            "not provided"
        }
        return "Email: $em\n"
    }

    private fun lightSensorInfo(): String {
        // Without light sensor stats the section shrinks to one line; a null accuracy or maximum
        // prints "N/A" while the statistics still print.
        lightSensorStats?.let {
            val average = it.mean
            val max = it.max
            val min = it.min
            val frames = it.count
            val accuracy = if (this.accuracy != null) this.accuracy else "N/A"
            val maxPossibleValue = if (this.maxPossibleValue != null) this.maxPossibleValue else "N/A"
            return "Light sensor: average = $average\n" +
                    "                  max = $max\n" +
                    "                  min = $min\n" +
                    "               frames = $frames\n" +
                    "             accuracy = $accuracy\n" +
                    "   max possible value = $maxPossibleValue\n"
        }
        return "Light sensor: no information\n"
    }

    private fun luminosityInfo(): String {
        luminosityStats?.let {
            return "Luminosity: average = ${it.mean}\n" +
                    "                max = ${it.max}\n" +
                    "                min = ${it.min}\n" +
                    "             frames = ${it.count}\n"
        }
        return "Luminosity: no information\n"
    }

    /**
     * A null size prints "N/A"; otherwise a 1280 by 720 size prints as "1280x720".
     */
    private fun previewSize(size: Size?): String {
        if (size != null) {
            return "Preview size: ${size.width}x${size.height}\n"
        }
        return "Preview size: N/A\n"
    }
}
