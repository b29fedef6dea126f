/*
 * Converts analytics state values to and from a JSON object with a "type" tag and a "value" name,
 * so Gson can handle them through [AnalyticsState]. serialize uses the two private extension
 * properties to pick the tag and the enum name. deserialize reads the tag to choose which enum's
 * valueOf to call. A tag added to stateTypeName needs a matching branch in deserialize.
 */
package app.analytics.serializers

import com.galroro.baseui.analytics.AnalyticsState
import com.galroro.sdk.mirelia.analytics.DocumentAnalyticsState
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.peldavo.core.analytics.AppAnalyticsState
import java.lang.reflect.Type

/**
 *  Custom serialize functions for the [AnalyticsState] typed values.
 */
class AnalyticsStateJsonAdapter : JsonSerializer<AnalyticsState>, JsonDeserializer<AnalyticsState> {

    override fun serialize(
        src: AnalyticsState,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement {
        return JsonObject().apply {
            add("type", JsonPrimitive(src.stateTypeName))
            add("value", JsonPrimitive(src.stateValueName))
        }
    }

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): AnalyticsState {
        // Both keys must be present. For a known tag, an unmatched value name makes the enum
        // valueOf throw IllegalArgumentException instead of falling back.
        val type = json.asJsonObject["type"].asString
        val valueStr = json.asJsonObject["value"].asString
        // A state that is neither enum is written as type "app" with value "Any", so it comes back
        // as AppAnalyticsState.Any.
        return when (type) {
            "document" -> DocumentAnalyticsState.valueOf(valueStr)
            "app" -> AppAnalyticsState.valueOf(valueStr)
            else -> AppAnalyticsState.Any
        }
    }

    private val AnalyticsState.stateTypeName: String
        get() = when (this) {
            is DocumentAnalyticsState -> "document"
            else -> "app"
        }

    private val AnalyticsState.stateValueName: String
        get() = when (this) {
            is DocumentAnalyticsState -> name
            is AppAnalyticsState -> name
            else -> AppAnalyticsState.Any.name
        }
}
