/*
 * Lets Gson read a Boolean from a JSON boolean, from the text "true" or "false" in any letter
 * case, or from the number 0 or 1. Any other string, any other number, or any other primitive kind
 * throws JsonParseException. This adapter only deserializes, so how Booleans are written stays
 * Gson's default.
 */
package com.galroro.sdk.entity.serializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import java.lang.reflect.Type

class BooleanTypeAdapter : JsonDeserializer<Boolean> {

    @Throws(JsonParseException::class)
    override fun deserialize(element: JsonElement?, type: Type?, jdc: JsonDeserializationContext?): Boolean {
        // A non-primitive element, such as an object or an array, fails this cast with a cast
        // exception instead of a JsonParseException.
        val value = element as JsonPrimitive
        return if (value.isBoolean) {
            value.asBoolean
        } else if (value.isString) {
            val text = value.asString
            // The comparison ignores case, so "TRUE" and "False" are both accepted.
            if (text.equals("true", ignoreCase = true)) {
                true
            } else if (text.equals("false", ignoreCase = true)) {
                false
            } else {
                throw JsonParseException("Json parse failed. Can not parse this string as boolean")
            }
        } else if (value.isNumber) {
            // asInt narrows the number first, so 1.0 reads as true and 0.0 as false.
            when (value.asInt) {
                0 -> false
                1 -> true
                else -> throw JsonParseException("Json parse failed. Can not parse this number as boolean")
            }
        } else {
            throw JsonParseException("Json parse failed. Unknown data type")
        }
    }
}
