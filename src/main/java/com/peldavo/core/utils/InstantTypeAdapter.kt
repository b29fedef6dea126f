/*
 * Gson adapter that writes a Joda Instant as a plain JSON number of epoch milliseconds and reads
 * that number back, so an Instant round-trips without loss.
 */
package com.peldavo.core.utils

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import org.joda.time.Instant
import java.lang.reflect.Type

class InstantTypeAdapter : JsonDeserializer<Instant>, JsonSerializer<Instant> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): Instant {
        // A numeric string also parses here, and anything non-numeric throws.
        return Instant(json.asLong)
    }

    override fun serialize(
        src: Instant,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement {
        return JsonPrimitive(src.millis)
    }
}
