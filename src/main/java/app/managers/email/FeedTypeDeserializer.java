/*
 * Turns a JSON string into a FeedType by comparing it with each constant's name, ignoring case,
 * and returns UNKNOWN when none matches.
 */
package app.managers.email;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.peldavo.app.data.model.feed.FeedType;

import java.lang.reflect.Type;
import java.util.Locale;

public class FeedTypeDeserializer implements JsonDeserializer<FeedType> {
    @Override
    public FeedType deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context)
            throws JsonParseException {
        for (FeedType t : FeedType.values()) {
            // Locale.ROOT makes the lowercasing the same on every device locale, so "unknown" and
            // "UNKNOWN" both match UNKNOWN.
            if (t.name().toLowerCase(Locale.ROOT).equals(json.getAsString().toLowerCase(Locale.ROOT))) {
                return t;
            }
        }
        return FeedType.UNKNOWN;
    }
}
