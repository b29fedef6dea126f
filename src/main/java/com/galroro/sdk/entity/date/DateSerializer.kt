/*
 * Lets Gson read and write java.util.Date values as strings by routing both directions through
 * DateTimeUtils.
 */
package com.galroro.sdk.entity.date

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import java.util.Date

internal class DateSerializer : JsonSerializer<Date>, JsonDeserializer<Date> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext,
    ): Date {
        // asString reads the element's text and hands it to the Joda parser in DateTimeUtils.
        return DateTimeUtils.parseDateString(json.asString)
    }

    override fun serialize(
        date: Date,
        type: Type,
        jsc: JsonSerializationContext,
    ): JsonElement = JsonPrimitive(DateTimeUtils.formatServerDate(date))
}
