/*
 * Converts analytics screens to and from a JSON object with a "type" tag and a "value" enum name,
 * so Gson can handle screens from three enums through one interface. screenTypeName maps the
 * runtime class to "document", "face" or "app", and deserialize maps each tag back to that enum's
 * valueOf. The tags in both places must match.
 */
package app.analytics.serializers

import com.galroro.sdk.mirelia.analytics.DocumentCaptureAnalyticsScreen
import com.galroro.sdk.facecapture.analytics.FaceCaptureAnalyticsScreen
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.peldavo.core.analytics.Screen
import com.galroro.baseui.analytics.AnalyticsScreen
import java.lang.reflect.Type

/** Custom serialize / deserialize functions for the [AnalyticsScreen] typed values. */
class ScreenJsonAdapter : JsonSerializer<AnalyticsScreen>, JsonDeserializer<AnalyticsScreen> {

    override fun serialize(
        src: AnalyticsScreen,
        typeOfSrc: Type,
        context: JsonSerializationContext,
    ): JsonElement = JsonObject().apply {
        add("type", JsonPrimitive(src.screenTypeName))
        add("value", JsonPrimitive(src.screenValueName))
    }

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext,
    ): AnalyticsScreen {
        // Both keys must be present. For a known tag, an unmatched value name makes valueOf throw
        // IllegalArgumentException.
        val type = json.asJsonObject["type"].asString
        val valueStr = json.asJsonObject["value"].asString
        // Only an unknown tag falls back to Screen.Undefined.
        return when (type) {
            "document" -> DocumentCaptureAnalyticsScreen.valueOf(valueStr)
            "face" -> FaceCaptureAnalyticsScreen.valueOf(valueStr)
            "app" -> Screen.valueOf(valueStr)
            else -> Screen.Undefined
        }
    }

    private val AnalyticsScreen.screenTypeName: String
        get() = when (this) {
            is DocumentCaptureAnalyticsScreen -> "document"
            is FaceCaptureAnalyticsScreen -> "face"
            else -> "app"
        }

    /**
     * Any other screen type is written as type "app" with value "Undefined", so it comes back as
     * Screen.Undefined.
     */
    private val AnalyticsScreen.screenValueName: String
        get() = when (this) {
            is DocumentCaptureAnalyticsScreen -> name
            is FaceCaptureAnalyticsScreen -> name
            is Screen -> name
            else -> Screen.Undefined.name
        }
}
