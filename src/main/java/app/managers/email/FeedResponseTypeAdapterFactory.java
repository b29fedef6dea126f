/*
 * Lets Gson read FeedResponse values with two extra rules and write them unchanged. The factory
 * answers only for FeedResponse. For that type it parses the input into a JSON tree and returns
 * null for an object with no members. Otherwise it hands the tree to the next adapter in Gson's
 * chain to build the object, then drops null entries from its feed list.
 */
package app.managers.email;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.peldavo.app.data.model.feed.Feed;
import com.peldavo.app.data.model.feed.FeedResponse;

import java.io.IOException;
import java.util.Iterator;

public class FeedResponseTypeAdapterFactory implements TypeAdapterFactory {

    @Override
    public final <T> TypeAdapter<T> create(final Gson gson, TypeToken<T> type) {
        if (type.getRawType() != FeedResponse.class) {
            return null;
        }
        // getDelegateAdapter skips this factory, so fromJsonTree below reaches the normal adapter
        // instead of recursing back into read.
        final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
        final TypeAdapter<JsonElement> elementAdapter = gson.getAdapter(JsonElement.class);
        return new TypeAdapter<T>() {
            @Override
            public void write(JsonWriter out, T value) throws IOException {
                delegate.write(out, value);
            }

            @Override
            public T read(JsonReader in) throws IOException {
                JsonObject jsonObject = ((JsonElement) elementAdapter.read(in)).getAsJsonObject();
                // When the object has no members, the result is null and no FeedResponse is built.
                if (jsonObject.entrySet().isEmpty()) {
                    return null;
                }
                FeedResponse data = (FeedResponse) delegate.fromJsonTree(jsonObject);
                if (data.getFeeds() != null) {
                    // Removing through the iterator avoids ConcurrentModificationException; for
                    // example, feeds [a, null, b] become [a, b].
                    for (Iterator<Feed> iterator = data.getFeeds().iterator(); iterator.hasNext(); ) {
                        if (((Feed) iterator.next()) == null) {
                            iterator.remove();
                        }
                    }
                }
                return (T) data;
            }
        };
    }
}
