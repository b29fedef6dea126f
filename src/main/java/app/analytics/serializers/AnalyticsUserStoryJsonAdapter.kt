/*
 * Converts analytics user stories to and from a JSON object with a "type" tag and a "value" name
 * for Gson, using the private extension properties below to build the two fields. The document
 * story is rebuilt by its constructor, so only the app enum round-trips by name.
 */
package app.analytics.serializers

import com.galroro.baseui.analytics.AnalyticsUserStory
import com.galroro.sdk.mirelia.analytics.DefaultDocumentAnalyticsUserStory
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.peldavo.core.analytics.AppAnalyticsUserStory
import java.lang.reflect.Type

/**
 *  Custom serialize functions for the [AnalyticsUserStory] typed values.
 */
class AnalyticsUserStoryJsonAdapter :
    JsonSerializer<AnalyticsUserStory>, JsonDeserializer<AnalyticsUserStory> {

    override fun serialize(
        src: AnalyticsUserStory,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement = JsonObject().apply {
        add("type", JsonPrimitive(src.storyTypeName))
        add("value", JsonPrimitive(src.storyValueName))
    }

    /**
     * Both keys must be present. For the "app" tag, an unmatched value name makes valueOf throw
     * IllegalArgumentException.
     */
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): AnalyticsUserStory {
        val type = json.asJsonObject["type"].asString
        val valueStr = json.asJsonObject["value"].asString
        // For "document", valueStr is not read; a new DefaultDocumentAnalyticsUserStory is
        // returned whatever userStoryName was written. Unknown tags give Undefined.
        return when (type) {
            "document" -> DefaultDocumentAnalyticsUserStory()
            "app" -> AppAnalyticsUserStory.valueOf(valueStr)
            else -> AppAnalyticsUserStory.Undefined
        }
    }

    private val AnalyticsUserStory.storyTypeName: String
        get() = when (this) {
            is DefaultDocumentAnalyticsUserStory -> "document"
            else -> "app"
        }

    /**
     * A story that is neither type is written as type "app" with value "Undefined", so it comes
     * back as AppAnalyticsUserStory.Undefined.
     */
    private val AnalyticsUserStory.storyValueName: String
        get() = when (this) {
            is DefaultDocumentAnalyticsUserStory -> userStoryName
            is AppAnalyticsUserStory -> name
            else -> AppAnalyticsUserStory.Undefined.name
        }
}
