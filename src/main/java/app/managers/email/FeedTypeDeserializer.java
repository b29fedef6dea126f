package app.managers.email;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.peldavo.app.data.model.feed.FeedType;

import java.lang.reflect.Type;

/**
 * Matches enum names without regard to case. Any unmatched string gives UNKNOWN instead of
 * failing. A JSON object or array makes getAsString throw.
 */
public class FeedTypeDeserializer implements JsonDeserializer<FeedType> {
    @Override
    public FeedType deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context)
            throws JsonParseException {
        for (FeedType t : FeedType.values()) {
            if (t.name().toLowerCase().equals(json.getAsString().toLowerCase())) {
                return t;
            }
        }
        return FeedType.UNKNOWN;
    }
}
